/*
 * Loads sound banks from text files, finds a sound by bank name and sound name (both ignoring
 * case), and plays or stops it; mute stops everything and blocks later plays.
 */
package soundsystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.UnsupportedAudioFileException;

public class SoundEngine {

	/**
	 * Static, so it applies to every engine and to SoundStream files opened through datei.
	 */
	private static String dataPath = "";
	private final List<SoundBank> banks = new ArrayList<SoundBank>();
	/**
	 * Read by playSound on whatever thread calls it, so changes must be visible across threads.
	 */
	private volatile boolean mute;

	public static void setDataPath(String p) {
		dataPath = p;
	}

	// a relative file that does not exist as given is opened under the data path
	static File datei(File f) {
		return f.exists() ? f : new File(dataPath, f.getPath());
	}

	public void addBank(SoundBank b) {
		banks.add(b);
	}

	public SoundBank getBank(int i) {
		return banks.get(i);
	}

	public boolean isPlaying(String bank, String sound) {
		Sound s = finden(bank, sound);
		return s != null && s.isPlaying();
	}

	// lines "name=file.wav", the files beside the bank; the bank is named after its file
	public SoundBank loadBank(File f) throws IOException {
		f = datei(f);
		// Strips only the last extension: "a.b.txt" gives bank "a.b", and a name without a dot
		// stays whole.
		SoundBank bank = new SoundBank(f.getName().replaceFirst("\\.[^.]*$", ""));
		for (String zeile : Files.readAllLines(f.toPath())) {
			int i = zeile.indexOf('=');
			if (zeile.isBlank() || zeile.startsWith("#")) {
				continue;
			}
			try {
				// Name is the text before the first '=', file the text after it, both trimmed:
				// "jump = jump.wav" gives sound "jump" from jump.wav in the bank file's folder.
				bank.add(new Sound(zeile.substring(0, i).trim(),
						new File(f.getParentFile(), zeile.substring(i + 1).trim())));
			} catch (UnsupportedAudioFileException ex) {
				// One unreadable audio file aborts the whole bank, reported as an IOException.
				throw new IOException(ex);
			}
		}
		return bank;
	}

	public void playSound(String bank, String sound) {
		Sound s = finden(bank, sound);
		// Mute is checked only here, so a muted engine starts nothing.
		if (s != null && !mute) {
			s.play();
		}
	}

	// mute stops what plays and keeps effects silent until unmuted
	public void setMute(boolean m) {
		mute = m;
		if (m) {
			for (SoundBank b : banks) {
				for (int i = 0; i < b.countSounds(); i++) {
					// stop(true) ends each voice at once, skipping the release fade.
					b.getSound(i).stop(true);
				}
			}
		}
	}

	public void stopSound(String bank, String sound) {
		Sound s = finden(bank, sound);
		if (s != null) {
			// stop(false) lets a voice with a release fade out.
			s.stop(false);
		}
	}

	private Sound finden(String bank, String sound) {
		for (SoundBank b : banks) {
			// The first bank with a matching name wins; if it lacks the sound, the result is null
			// without looking at later banks.
			if (b.name.equalsIgnoreCase(bank)) {
				return b.getSound(sound);
			}
		}
		return null;
	}
}
