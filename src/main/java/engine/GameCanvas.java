package engine;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.io.File;
import mapsystem.Map;
import menusystem.Menu;

public abstract class GameCanvas extends java.awt.Frame implements java.awt.event.KeyListener {

	public GameCanvas(int width, int height, String title) {
	}

	public abstract void doGameLogic();

	public abstract void doInits();

	public void addDisplayLayer(DisplayLayer l) {
		
	}

	public void drawOnTop(Graphics g) {
		
	}

	public InputManager getCurrentInputManager() {
		return null;
	}

	public Map getCurrentMap() {
		return null;
	}

	public Menu getCurrentMenu() {
		return null;
	}

	public DisplayLayer getDisplayLayer(String name) {
		return null;
	}

	public int getMapX() {
		return 0;
	}

	public int getMapY() {
		return 0;
	}

	public String getStdText(int i) {
		return null;
	}

	public Font getSystemFont() {
		return null;
	}

	public void hideMouse() {
		
	}

	public void insDisplayLayer(DisplayLayer l, int index) {
		
	}

	public void keyTyped(KeyEvent e) {
		
	}

	public void loadStdTexts(File f) {
		
	}

	public void openScreen() {
		
	}

	public void openWindow() {
		
	}

	public void paintSystemScreen(Graphics g) {
		
	}

	public void setCurrentInputManager(InputManager im) {
		
	}

	public void setCurrentMap(Map m) {
		
	}

	public void setCurrentMenu(Menu menu) {
		
	}

	public void setDrawFps(boolean b) {
		
	}

	public void setGameFps(int fps) {
		
	}

	public void setMapX(int x) {
		
	}

	public void setMapY(int y) {
		
	}

	public void setPauseWithoutFocus(boolean b) {
		
	}

	public void setStdTextBase(String base) {
		
	}

	public void setSysMsg(String msg) {
		
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}
}
