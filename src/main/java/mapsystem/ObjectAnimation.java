/*
 * Named frame range of an object model with a frame speed and looping; loadObjectModel fills it
 * from anim lines.
 */
package mapsystem;

public class ObjectAnimation {

	private String name = "";
	int start, end;
	int speed = 1;
	boolean loop = true;

	public ObjectAnimation() {
	}

	public String getName() {
		return name;
	}

	public void setEndFrame(int f) {
		end = f;
	}

	public void setFrameSpeed(int s) {
		speed = s;
	}

	public void setName(String n) {
		name = n;
	}

	public void setStartFrame(int f) {
		start = f;
	}
}
