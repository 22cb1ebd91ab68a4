package engine;

import java.awt.image.BufferedImage;

public class Movie {

	public Movie(String name, Object unknown) {
	}

	public void addMovieSequence(MovieSequence s) {
		
	}

	public MovieSequence getCurrentMovieSequence() {
		return null;
	}

	public BufferedImage getFrameImage() {
		return null;
	}

	public void handle() {
		
	}

	public boolean isFinished() {
		return false;
	}

	public void setFrameImage(BufferedImage img) {
		
	}

	public void start() {
		
	}
}
