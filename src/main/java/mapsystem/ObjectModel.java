/*
 * Describes one kind of object: its frame images, frame size, a hotspot code, a collision
 * rectangle and a list of named animations, looked up by name or by index.
 */
package mapsystem;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class ObjectModel {

	String file;
	int hotSpot = 0;
	int handleMode = 0;
	ArrayList<ObjectAnimation> anims = new ArrayList<ObjectAnimation>();
	private String name;
	private BufferedImage[] frames = new BufferedImage[0];
	private int frameSize;
	private Rectangle collisionArea = new Rectangle();

	public ObjectModel(String name) {
		this.name = name;
	}

	public void addAnimation(ObjectAnimation a) {
		anims.add(a);
	}

	public ObjectAnimation getAnimation(String name) {
		// An unknown name gives index -1, which the index overload turns into null.
		return getAnimation(indexOf(name));
	}

	public ObjectAnimation getAnimation(int index) {
		return index >= 0 && index < anims.size() ? anims.get(index) : null;
	}

	int indexOf(String name) {
		for (int i = 0; i < anims.size(); i++) {
			if (anims.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	public Rectangle getCollisionArea() {
		// The live rectangle is returned, so edits made through it stay, and once it is non-empty
		// setFrameSize no longer resets it.
		return collisionArea;
	}

	public Image getFrame(int index) {
		return frames[index];
	}

	public int getFrameSize() {
		return frameSize;
	}

	public int getHotSpotCompensationY() {
		// Row hotSpot/3 times half a frame: hotSpot 5 with frameSize 32 gives 1*32/2 = 16, and X
		// uses column 5%3 = 2, giving 32.
		return hotSpot / 3 * frameSize / 2;
	}

	int getHotSpotCompensationX() {
		return hotSpot % 3 * frameSize / 2;
	}

	public String getName() {
		return name;
	}

	public void initFrames(int n) {
		frames = new BufferedImage[n];
	}

	public void setFrameImageManually(BufferedImage img, int index) {
		frames[index] = img;
	}

	public void setFrameSize(int s) {
		frameSize = s;
		if (collisionArea.isEmpty()) {
			collisionArea.setBounds(0, 0, s, s);
		}
	}

	public void setHandleMode(int m) {
		handleMode = m;
	}

	public void setHotSpot(int h) {
		hotSpot = h;
	}

	public void setName(String n) {
		name = n;
	}
}
