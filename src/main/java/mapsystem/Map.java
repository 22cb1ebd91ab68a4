package mapsystem;

import engine.DebugStopWatch;
import java.awt.Graphics;
import java.io.File;
import java.io.IOException;

public class Map {

	public static File getDataFile(String name) {
		return null;
	}

	public static Map loadMap(File f) throws IOException {
		return null;
	}

	public static ObjectModel loadObjectModel(File f) throws IOException {
		return null;
	}

	public static String getCommandFromCommand(String info) {
		return null;
	}

	public static int getDownScale() {
		return 0;
	}

	public static int[] getValuesFromCommand(String info) {
		return null;
	}

	public static void setDataPath(String p) {
		
	}

	public static void setDownScale(int d) {
		
	}

	public static void updateTileset(Map src, Map dst) {
		
	}

	public void Play(boolean b) {
		
	}

	public void addActionObject(ActionObject o) {
		
	}

	public void addActionObject(ObjectModel m, int x, int y, int layer) {
		
	}

	public void addActionObjectFromMap(String name, int x, int y, int layer, ObjectController c) {
		
	}

	public void addActionObjectFromMap(String name, int x, int y, int w, int h, int layer, ObjectController c) {
		
	}

	public ActionObject addActionObjectFromMapSubTile(String name, int x, int y, int layer, int subX, int subY, int subSize, ObjectController c) {
		return null;
	}

	public void addDebugStopWatch(DebugStopWatch w) {
		
	}

	public void addMapAnimation(MapAnimation a) {
		
	}

	public void addObjectModel(ObjectModel m) {
		
	}

	public void addParticleEffect(ParticleEffect e) {
		
	}

	public void close() {
		
	}

	public int countActionObjects() {
		return 0;
	}

	public int countLayers() {
		return 0;
	}

	public int countTiles() {
		return 0;
	}

	public void delActionObject(ActionObject o) {
		
	}

	public void delActionObject(int index) {
		
	}

	public void delObjectModel(ObjectModel m) {
		
	}

	public void delParticleEffect(ParticleEffect e) {
		
	}

	public void doWallCollisionMap(ActionObject obj, int mode) {
		
	}

	public void drawMap(Graphics g, int x, int y, int w, int h) {
		
	}

	public ActionObject getActionObject(String name) {
		return null;
	}

	public ActionObject getActionObject(int index) {
		return null;
	}

	public Background getBackground(int nr) {
		return null;
	}

	public double getDistance(ActionObject a, ActionObject b) {
		return 0;
	}

	public double getDistance(ActionObject a, int x, int y) {
		return 0;
	}

	public int getHeight() {
		return 0;
	}

	public IconSet getIconSet(int nr) {
		return null;
	}

	public ObjectModel getObjectModel(String name) {
		return null;
	}

	public ParticleEffect getParticleEffect(String name) {
		return null;
	}

	public int getPixelHeight() {
		return 0;
	}

	public int getPixelWidth() {
		return 0;
	}

	public int[] getSolidCollisionGroups() {
		return null;
	}

	public Tile getTile(int index) {
		return null;
	}

	public Tile getTile(int x, int y, int layer) {
		return null;
	}

	public int getTileAt(int x, int y, int layer) {
		return 0;
	}

	public Tile getTileObjAt(int x, int y, int layer) {
		return null;
	}

	public int getTileSize() {
		return 0;
	}

	public int getWidth() {
		return 0;
	}

	public boolean isGroupSolid(int group) {
		return false;
	}

	public boolean isShowCollisionAreas() {
		return false;
	}

	public void limitObjectToMapBounds(ActionObject obj, boolean x, boolean y) {
		
	}

	public boolean mapCollision(ActionObject obj, int layer, int group) {
		return false;
	}

	public void saveMap(File f) throws IOException {
		
	}

	public void setCollisionGroupSolidMode(int group, int mode) {
		
	}

	public void setEmptyTile(int t) {
		
	}

	public void setMapToAllObjectControllers() {
		
	}

	public void setShowCollisionAreas(boolean b) {
		
	}

	public void setShowDebugInfos(boolean b) {
		
	}

	public void setSolidCollisionGroup(int[] groups) {
		
	}

	public void setSolidCollisionLayers(int[] layers) {
		
	}

	public void setTileAt(int x, int y, int layer, int tile) {
		
	}
}
