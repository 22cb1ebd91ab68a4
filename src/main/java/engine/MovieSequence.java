package engine;

import java.awt.image.BufferedImage;

// no other non-private members: Game_2's anonymous sequences must reach Game_2's own ones
public abstract class MovieSequence {

	private String name;
	private int frames;
	/**
	 * Package-private, kept and stepped by Movie.
	 */
	int frame;
	boolean finished;
	Movie movie;

	public MovieSequence(String name, int frames) {
		this.name = name;
		this.frames = frames;
	}

	// frame counts from 1
	public abstract void handle(int frame);

	public abstract void sendInputEvent(InputEvent event);

	public int countFrames() {
		return frames;
	}

	public void finish() {
		finished = true;
	}

	public BufferedImage getCurrentFrameImage() {
		// Needs the sequence to have been added to a movie.
		return movie.getFrameImage();
	}

	/**
	 * Both ends included.
	 */
	public boolean inFrameRange(int from, int to) {
		return frame >= from && frame <= to;
	}

	@Override
	public String toString() {
		return name;
	}
}
