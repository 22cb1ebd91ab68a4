package engine;

import java.awt.image.BufferedImage;

public abstract class MovieSequence {

	public MovieSequence(String name, int frames) {
	}

	public abstract void handle(int frame);

	public abstract void sendInputEvent(InputEvent event);

	public int countFrames() {
		return 0;
	}

	public void finish() {
		
	}

	public BufferedImage getCurrentFrameImage() {
		return null;
	}

	public boolean inFrameRange(int from, int to) {
		return false;
	}
}
