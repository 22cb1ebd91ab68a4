/*
 * Streams one audio file on a daemon thread that decodes it to 16-bit signed little-endian PCM and
 * writes it to a SourceDataLine, setting the gain before each buffer from volume plus the fade
 * level. stop only records a time; pegel turns that into a linear fade over fadeOutTime seconds
 * and clears thread at zero, which ends the loop. At the end of the data the stream drains and
 * ends, or reopens at loopPos when looped. thread and stopZeit are guarded by the object's lock,
 * and the settings are volatile so the playing thread sees changes.
 */
package soundsystem;

import java.io.EOFException;
import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

// music (OGG Vorbis) decoded on a thread of its own into a SourceDataLine
public class SoundStream {

	private final File file;
	private volatile boolean looped;
	private volatile int loopPos;
	private volatile int fadeOutTime;
	private volatile float volume;
	private Thread thread;
	private long stopZeit;

	public SoundStream(File f) {
		file = SoundEngine.datei(f);
	}

	public synchronized boolean isPlaying() {
		// False while a fade-out runs, even though the thread still plays.
		return thread != null && stopZeit == 0;
	}

	// plays on where it still fades out
	public synchronized void play() {
		// Clearing stopZeit makes pegel return 1 again, so a fading thread goes on at full level;
		// a new thread starts only when none runs.
		stopZeit = 0;
		if (thread == null) {
			thread = new Thread(this::spielen, "SoundStream " + file.getName());
			thread.setDaemon(true);
			thread.start();
		}
	}

	// seconds
	public void setFadeOutTime(int t) {
		fadeOutTime = t;
	}

	// sample frame the loop returns to
	public void setLoopPos(int pos) {
		loopPos = pos;
	}

	public void setLooped(boolean b) {
		looped = b;
	}

	// gain in dB
	public void setVolume(float v) {
		volume = v;
	}

	public synchronized void stop() {
		// A second stop keeps the first time, so the fade is not restarted.
		if (thread != null && stopZeit == 0) {
			stopZeit = System.currentTimeMillis();
		}
	}

	// level 0..1 of the fade; clears thread once faded out
	private synchronized float pegel() {
		if (stopZeit == 0) {
			return 1;
		}
		// fadeOutTime 2, 500 ms after stop: 1 - 500/2000 = 0.75; with fadeOutTime 0 the level is 0
		// and playback ends before the next buffer.
		float p = fadeOutTime > 0 ? 1 - (System.currentTimeMillis() - stopZeit) / (fadeOutTime * 1000f) : 0;
		if (p <= 0) {
			// Cleared here so that a later play starts a fresh thread while this one leaves its
			// loop.
			thread = null;
		}
		return p;
	}

	private AudioInputStream oeffnen(long pos) throws Exception {
		AudioInputStream ogg = AudioSystem.getAudioInputStream(file);
		AudioFormat f = ogg.getFormat();
		// The frame size is channels*2 bytes, for example 4 for stereo.
		AudioInputStream in = AudioSystem.getAudioInputStream(new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,
				f.getSampleRate(), 16, f.getChannels(), f.getChannels() * 2, f.getSampleRate(), false), ogg);
		byte[] buf = new byte[4096];
		// The decoded stream can only be read forward, so pos frames are read and discarded:
		// loopPos 44100 in stereo skips 176400 bytes.
		for (long n = pos * in.getFormat().getFrameSize(); n > 0;) {
			int k = in.read(buf, 0, (int) Math.min(n, buf.length));
			if (k < 0) {
				throw new EOFException("loop position past the end");
			}
			n -= k;
		}
		return in;
	}

	private void spielen() {
		try {
			AudioInputStream in = oeffnen(0);
			AudioFormat f = in.getFormat();
			try (SourceDataLine line = AudioSystem.getSourceDataLine(f)) {
				line.open(f);
				FloatControl gain = line.isControlSupported(FloatControl.Type.MASTER_GAIN)
						? (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN) : null;
				line.start();
				int fs = f.getFrameSize();
				byte[] buf = new byte[fs * 2048];
				long frames = 0, t0 = System.currentTimeMillis();
				// Line buffer length in ms: a 176400-byte buffer with 4-byte frames at 44100 Hz
				// holds 44100 frames, giving 1000.
				long puffer = line.getBufferSize() / fs * 1000L / (long) f.getFrameRate();
				float p;
				while ((p = pegel()) > 0) {
					if (gain != null) {
						gain.setValue(Math.max(gain.getMinimum(),
								Math.min(gain.getMaximum(), volume + (float) (20 * Math.log10(p)))));
					}
					int n = in.read(buf);
					if (n < 0) {
						// The decoder cannot rewind, so a loop reopens the file and skips forward
						// to loopPos.
						in.close();
						if (!looped) {
							line.drain();
							break;
						}
						in = oeffnen(loopPos);
						// Nothing was read, so the next pass reads from the reopened stream.
						continue;
					}
					line.write(buf, 0, n);
					frames += n / fs;
					// a line that takes data faster than it plays (the null device) is held to the rate
					long vor = frames * 1000 / (long) f.getFrameRate() - (System.currentTimeMillis() - t0) - puffer;
					if (vor > 0) {
						Thread.sleep(vor);
					}
				}
			} finally {
				// Closes whichever stream in refers to last, since looping replaces it.
				in.close();
			}
		} catch (Exception ex) {
			// Any failure (no file, unsupported format, no line, loop position past the end) is
			// printed and ends playback.
			System.err.println("SoundStream " + file + ": " + ex);
		} finally {
			synchronized (this) {
				// Only cleared while it still points to this thread; after a fade cleared it and
				// play started another, this keeps the new one.
				if (thread == Thread.currentThread()) {
					thread = null;
				}
			}
		}
	}
}
