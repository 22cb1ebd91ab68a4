package soundsystem;

import java.io.File;

public class SoundStream {

	public SoundStream(File f) {
	}

	public boolean isPlaying() {
		return false;
	}

	public void play() {
		
	}

	public void setFadeOutTime(int t) {
		
	}

	public void setLoopPos(int pos) {
		
	}

	public void setLooped(boolean b) {
		
	}

	public void setVolume(float v) {
		
	}

	public void stop() {
		
	}
}
