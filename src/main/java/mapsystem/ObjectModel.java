package mapsystem;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class ObjectModel {

	public ObjectModel(String name) {
	}

	public void addAnimation(ObjectAnimation a) {
		
	}

	public ObjectAnimation getAnimation(String name) {
		return null;
	}

	public ObjectAnimation getAnimation(int index) {
		return null;
	}

	public Rectangle getCollisionArea() {
		return null;
	}

	public Image getFrame(int index) {
		return null;
	}

	public int getFrameSize() {
		return 0;
	}

	public int getHotSpotCompensationY() {
		return 0;
	}

	public String getName() {
		return null;
	}

	public void initFrames(int n) {
		
	}

	public void setFrameImageManually(BufferedImage img, int index) {
		
	}

	public void setFrameSize(int s) {
		
	}

	public void setHandleMode(int m) {
		
	}

	public void setHotSpot(int h) {
		
	}

	public void setName(String n) {
		
	}
}
