package soundsystem;

import java.io.File;
import java.io.IOException;

public class SoundEngine {

	public SoundEngine() {
	}

	public static void setDataPath(String p) {
		
	}

	public void addBank(SoundBank b) {
		
	}

	public SoundBank getBank(int i) {
		return null;
	}

	public boolean isPlaying(String bank, String sound) {
		return false;
	}

	public SoundBank loadBank(File f) throws IOException {
		return null;
	}

	public void playSound(String bank, String sound) {
		
	}

	public void setMute(boolean m) {
		
	}

	public void stopSound(String bank, String sound) {
		
	}
}
