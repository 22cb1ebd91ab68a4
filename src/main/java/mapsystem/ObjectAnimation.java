package mapsystem;

public class ObjectAnimation {

	public ObjectAnimation() {
	}

	public String getName() {
		return null;
	}

	public void setEndFrame(int f) {
		
	}

	public void setFrameSpeed(int s) {
		
	}

	public void setName(String n) {
		
	}

	public void setStartFrame(int f) {
		
	}
}
