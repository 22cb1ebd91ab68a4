package engine;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

// plays its sequences one after the other, one frame per handle(), all drawing into the frame image
public class Movie {

	private String name;
	private ArrayList<MovieSequence> sequences = new ArrayList<MovieSequence>();
	private int current;
	private BufferedImage frameImage;

	// the second argument is not used
	public Movie(String name, Object unknown) {
		this.name = name;
	}

	public void addMovieSequence(MovieSequence s) {
		s.movie = this;
		sequences.add(s);
	}

	// after the end: the last sequence
	public MovieSequence getCurrentMovieSequence() {
		// Called for its side effect, which moves current past finished sequences.
		isFinished();
		// Needs at least one sequence.
		return sequences.get(Math.min(current, sequences.size() - 1));
	}

	public BufferedImage getFrameImage() {
		return frameImage;
	}

	public void handle() {
		if (isFinished()) {
			return;
		}
		MovieSequence s = sequences.get(current);
		// Counted up before handle(), so the first call gets 1.
		s.frame++;
		s.handle(s.frame);
		// A sequence ends after countFrames() calls, or sooner if it calls finish() itself.
		if (s.frame >= s.countFrames()) {
			s.finish();
		}
	}

	// also steps past sequences that have finished
	public boolean isFinished() {
		while (current < sequences.size() && sequences.get(current).finished) {
			current++;
		}
		return current >= sequences.size();
	}

	public void setFrameImage(BufferedImage img) {
		frameImage = img;
	}

	/**
	 * Rewinds every sequence, so a movie can be played again.
	 */
	public void start() {
		current = 0;
		for (MovieSequence s : sequences) {
			s.frame = 0;
			s.finished = false;
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
