package mapsystem;

public class ActionObject {

	public ActionObject(ObjectModel model, int x, int y, int layer) {
	}

	public ObjectController getController() {
		return null;
	}

	public int getCurrentAnim() {
		return 0;
	}

	public ObjectAnimation getCurrentAnimObj() {
		return null;
	}

	public int getCurrentFrame() {
		return 0;
	}

	public int getInitX() {
		return 0;
	}

	public int getInitY() {
		return 0;
	}

	public int getLayer() {
		return 0;
	}

	public ObjectModel getModel() {
		return null;
	}

	public double getRotation() {
		return 0;
	}

	public int getX() {
		return 0;
	}

	public int getY() {
		return 0;
	}

	public double getZoomfactor() {
		return 0;
	}

	public boolean isCurrentAnimationFinished() {
		return false;
	}

	public boolean isDead() {
		return false;
	}

	public void reset() {
		
	}

	public void setCollisionArea(int x, int y, int w, int h) {
		
	}

	public void setController(ObjectController c) {
		
	}

	public void setCurrentAnim(String name) {
		
	}

	public void setCurrentAnim(int index) {
		
	}

	public void setDead(boolean d) {
		
	}

	public void setInitX(int x) {
		
	}

	public void setInitY(int y) {
		
	}

	public void setLayer(int l) {
		
	}

	public void setRotation(double deg) {
		
	}

	public void setX(int x) {
		
	}

	public void setY(int y) {
		
	}

	public void setZoomfactor(double z) {
		
	}
}
