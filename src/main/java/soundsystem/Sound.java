package soundsystem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class Sound {

	// one thread steps the envelopes of all sounds
	private static final ScheduledExecutorService takt = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "Sound ADSR");
		t.setDaemon(true);
		return t;
	});
	// set once no clip could be had: effects stay silent from then on
	private static boolean keinTon;

	final String name;
	private final AudioFormat format;
	private final byte[] data;
	private final long laenge;
	private final List<Stimme> stimmen = new ArrayList<Stimme>();
	private int voices = 4; // layered until setVoices says otherwise
	private boolean looped;
	private int a, d, s, r;

	// one voice is one clip; the newest stands last in stimmen
	private static class Stimme {
		Clip clip;
		FloatControl gain;
		boolean an;
		long start, ende, los; // los: the release began (0: not yet)
		ScheduledFuture<?> tick;
	}

	Sound(String name, File f) throws IOException, UnsupportedAudioFileException {
		this.name = name;
		try (AudioInputStream in = AudioSystem.getAudioInputStream(f)) {
			format = in.getFormat();
			data = in.readAllBytes();
		}
		// The length is in ms: bytes over frame size give frames, times 1000 over the frame rate.
		// 88200 bytes of 4-byte frames at 22050 Hz give 1000 ms.
		laenge = (long) (data.length / format.getFrameSize() * 1000 / format.getFrameRate());
	}

	// in ms: a fades in; d and s hold the sound before its release starts by itself (both 0: held
	// until stopSound); r fades out
	public synchronized void setADSR(int a, int d, int s, int r) {
		this.a = a;
		this.d = d;
		this.s = s;
		this.r = r;
	}

	public synchronized void setLooped(boolean b) {
		looped = b;
	}

	public synchronized void setVoices(int v) {
		voices = v;
	}

	synchronized boolean isPlaying() {
		for (Stimme v : stimmen) {
			if (spielt(v, System.currentTimeMillis())) {
				return true;
			}
		}
		return false;
	}

	// a looped sound plays on (a release under way is taken back); else a free voice, a new one up
	// to voices, or the oldest starts again
	synchronized void play() {
		long t = System.currentTimeMillis();
		Stimme v = null;
		for (Stimme x : stimmen) {
			// A looped sound keeps a single voice. Setting start back makes the attack resume from
			// the current level: with a = 200 and level 0.5, start becomes t - 100.
			if (looped && spielt(x, t)) {
				if (x.los > 0) {
					x.start = t - (long) (pegel(x, t) * a);
					x.los = 0;
					huelle(x);
				}
				return;
			}
			if (v == null && !spielt(x, t)) {
				v = x;
			}
		}
		if (v == null && stimmen.size() < voices) {
			v = neueStimme();
		}
		// When no clip can be had, or voices is 0 with none made, play stays silent.
		if (v == null && stimmen.isEmpty()) {
			return;
		}
		if (v == null) {
			// The newest voice is always moved last, so index 0 is the oldest; it is cut off and
			// reused.
			v = stimmen.get(0);
		}
		stimmen.remove(v);
		stimmen.add(v);
		// The clip is stopped and rewound first, so a reused clip starts from its beginning.
		v.clip.stop();
		v.clip.setFramePosition(0);
		v.an = true;
		v.start = t;
		v.ende = t + laenge;
		v.los = 0;
		huelle(v);
		if (looped) {
			v.clip.loop(Clip.LOOP_CONTINUOUSLY);
		} else {
			v.clip.start();
		}
	}

	// sofort: without the release
	synchronized void stop(boolean sofort) {
		long t = System.currentTimeMillis();
		for (Stimme v : stimmen) {
			// Voices already releasing are skipped unless the stop is immediate. Voices that no
			// longer play are always skipped.
			if (v.los > 0 && !sofort || !spielt(v, t)) {
				continue;
			}
			// Without a release time or a gain control, the voice is cut at once.
			if (r > 0 && v.gain != null && !sofort) {
				v.los = t;
				huelle(v);
			} else {
				v.clip.stop();
				v.an = false;
			}
		}
	}

	private boolean spielt(Stimme v, long t) {
		// A looped voice counts as playing until it is stopped. Any other voice plays until its
		// length has passed or while its clip still runs.
		return v.an && (looped || t < v.ende || v.clip.isRunning());
	}

	private Stimme neueStimme() {
		if (keinTon) {
			return null;
		}
		try {
			Stimme v = new Stimme();
			v.clip = AudioSystem.getClip();
			v.clip.open(format, data, 0, data.length);
			if (v.clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
				v.gain = (FloatControl) v.clip.getControl(FloatControl.Type.MASTER_GAIN);
			}
			stimmen.add(v);
			return v;
		} catch (LineUnavailableException | IllegalArgumentException ex) {
			System.err.println("Sound: no audio line, effects stay silent (" + ex + ")");
			keinTon = true;
			return null;
		}
	}

	private float anstieg(Stimme v, long t) {
		return a > 0 ? Math.min(1, (t - v.start) / (float) a) : 1;
	}

	// level 0..1 of the envelope at t
	private float pegel(Stimme v, long t) {
		// When d + s > 0, the release starts by itself at start + a + d + s, even if stop is never
		// called.
		if (v.los == 0 && d + s > 0 && t - v.start >= a + d + s) {
			v.los = v.start + a + d + s;
		}
		if (v.los == 0) {
			return anstieg(v, t);
		}
		// The release falls linearly from the level reached at los to 0 over r. With a = 100, a
		// stop at 50 ms holds 0.5, which is 0.25 after a further r / 2.
		return r > 0 ? anstieg(v, v.los) * Math.max(0, 1 - (t - v.los) / (float) r) : 0;
	}

	// sets the voice's gain from its envelope; true while the envelope still changes
	private synchronized boolean ticken(Stimme v) {
		float p = pegel(v, System.currentTimeMillis());
		if (v.gain != null) {
			// 20 log10 turns the level into dB, so 0.5 is about -6 dB. A level of 0 gives
			// -Infinity, which the max raises to the control's minimum.
			v.gain.setValue(Math.max(v.gain.getMinimum(), (float) (20 * Math.log10(p))));
		}
		if (v.los > 0 && p <= 0) {
			v.clip.stop();
			v.an = false;
		}
		// Ticking goes on while the release runs, while the attack rises, and while a
		// self-starting release is still due.
		boolean weiter = v.an && (v.los > 0 || p < 1 || d + s > 0);
		if (!weiter && v.tick != null) {
			v.tick.cancel(false);
			v.tick = null;
		}
		return weiter;
	}

	private void huelle(Stimme v) {
		if (ticken(v) && v.tick == null) {
			// The first tick runs here at once, so the gain is right before the clip sounds. After
			// that, a voice has at most one 10 ms tick on the shared thread. ticken is
			// synchronized, so ticks never interleave with play or stop.
			v.tick = takt.scheduleAtFixedRate(() -> ticken(v), 10, 10, TimeUnit.MILLISECONDS);
		}
	}
}
