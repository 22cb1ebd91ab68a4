/*
 * A named list of Sounds; getSound(String) returns the first whose name matches ignoring case, or
 * null, and the index overload throws when out of range.
 */
package soundsystem;

import java.util.ArrayList;
import java.util.List;

public class SoundBank {

	final String name;
	private final List<Sound> sounds = new ArrayList<Sound>();

	SoundBank(String name) {
		this.name = name;
	}

	void add(Sound s) {
		sounds.add(s);
	}

	public int countSounds() {
		return sounds.size();
	}

	public Sound getSound(String name) {
		for (Sound s : sounds) {
			if (s.name.equalsIgnoreCase(name)) {
				return s;
			}
		}
		return null;
	}

	public Sound getSound(int index) {
		return sounds.get(index);
	}
}
