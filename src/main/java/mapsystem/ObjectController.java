package mapsystem;

import engine.InputEvent;
import java.awt.Point;

public abstract class ObjectController {

	public ObjectController() {
	}

	public abstract void handle();

	public abstract void kill();

	public abstract void sendCollision(ActionObject ao, int collisionClass);

	public abstract void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY);

	public abstract void sendInputEvent(InputEvent ie);

	public void accelerateX(double target, double step) {
		
	}

	public void accelerateY(double target, double step) {
		
	}

	public void addCheckPoint(Point p) {
		
	}

	public void addCheckRectangle(int w, int h) {
		
	}

	public void addTimedEvent(TimedEvent te) {
		
	}

	public void addX(int dx) {
		
	}

	public void addY(int dy) {
		
	}

	public void breakJump() {
		
	}

	public void breakJump(boolean b) {
		
	}

	public boolean checkPointCollision(int index, int collisionGroup, int layer) {
		return false;
	}

	public int checkPointsCollision(int[] indices, int collisionGroup, int layer) {
		return 0;
	}

	public void copyInternPosToObjectPos() {
		
	}

	public void copyObjectPosToInternPos() {
		
	}

	public int countCheckPoints() {
		return 0;
	}

	public void divideSpeedX(double d) {
		
	}

	public void divideSpeedY(double d) {
		
	}

	public boolean doJump(int speed, int height) {
		return false;
	}

	public int getColGroupFromMyPos(int dx, int dy) {
		return 0;
	}

	public int getColGroupFromMyPos(int dx, int dy, int layer) {
		return 0;
	}

	public Map getMap() {
		return null;
	}

	public ActionObject getObject() {
		return null;
	}

	public double getSpeedX() {
		return 0;
	}

	public double getSpeedY() {
		return 0;
	}

	public double getWeight() {
		return 0;
	}

	public double getX() {
		return 0;
	}

	public double getY() {
		return 0;
	}

	public void glueObjectX(ActionObject obj) {
		
	}

	public boolean isFalling() {
		return false;
	}

	public boolean isJumping() {
		return false;
	}

	public boolean isObjectSolid() {
		return false;
	}

	public void moveIntoDirection(int x, int y, double speed) {
		
	}

	public void resetJump() {
		
	}

	public void restoreLastObjectPosition() {
		
	}

	public void setBounce(double b) {
		
	}

	public void setCheckCollisions(boolean b) {
		
	}

	public void setColPrecision(int p) {
		
	}

	public void setFilterObjectCollisions(boolean b) {
		
	}

	public void setFriction(double f) {
		
	}

	public void setMap(Map map) {
		
	}

	public void setMapSolid(boolean b) {
		
	}

	public void setMass(double m) {
		
	}

	public void setObject(ActionObject obj) {
		
	}

	public void setObjectSolid(boolean b) {
		
	}

	public void setSolid(boolean b) {
		
	}

	public void setSpeedX(double s) {
		
	}

	public void setSpeedY(double s) {
		
	}

	public void setWallStuckHandling(int mode) {
		
	}

	public void setWeight(double w) {
		
	}

	public void setX(double x) {
		
	}

	public void setY(double y) {
		
	}
}
