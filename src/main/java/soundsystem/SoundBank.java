package soundsystem;

public class SoundBank {

	public int countSounds() {
		return 0;
	}

	public Sound getSound(String name) {
		return null;
	}

	public Sound getSound(int index) {
		return null;
	}
}
