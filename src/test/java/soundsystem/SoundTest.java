/*
 * The test loads the standard sound bank and first scans the game's source files for every effect
 * name passed to soundEngine with the "Standart" bank, checking that each one is in the bank. It
 * then checks voice limits, looped effects with a release, muting and a looping music stream. Open
 * source lines are counted across all mixers to see whether a play opened a new line or reused
 * one.
 */
package soundsystem;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;

import org.junit.Test;

public class SoundTest {

	private static int lines() {
		int n = 0;
		for (Mixer.Info i : AudioSystem.getMixerInfo()) {
			n += AudioSystem.getMixer(i).getSourceLines().length;
		}
		return n;
	}

	private static void waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		assertTrue(c.getAsBoolean());
	}

	@Test
	public void effekteUndMusik() throws Exception {
		SoundEngine.setDataPath("GameData/sfx/");
		SoundEngine e = new SoundEngine();
		e.addBank(e.loadBank(new File("standart.sbk")));
		SoundBank b = e.getBank(0);

		// every name the game's code plays, stops or asks for ("crush" + 1..3 as well)
		StringBuilder code = new StringBuilder();
		for (Path p : Files.walk(Path.of("src/main/java")).filter(p -> p.toString().endsWith(".java")).toList()) {
			code.append(Files.readString(p));
		}
		// Group 1 is the effect name; group 2 matches a " +" after it, meaning a number is
		// appended, so that name is checked with 1, 2 and 3.
		Matcher m = Pattern.compile("soundEngine\\.\\w+\\(\"Standart\", \"(\\w+)\"( \\+)?").matcher(code);
		int found = 0;
		while (m.find()) {
			for (int i = 1; i <= (m.group(2) != null ? 3 : 1); i++) {
				String name = m.group(1) + (m.group(2) != null ? i : "");
				assertNotNull(name, b.getSound(name));
				found++;
			}
		}
		assertTrue(found > 40);

		// one voice: a second play restarts the clip instead of opening another
		b.getSound("jump").setVoices(1);
		int n = lines();
		// The sound is played as "JUMP" and queried as "standart" and "jump", so the assertions
		// depend on bank and sound names matching regardless of case.
		e.playSound("Standart", "JUMP");
		assertTrue(e.isPlaying("standart", "jump"));
		assertEquals(n + 1, lines());
		e.playSound("Standart", "jump");
		assertEquals(n + 1, lines());

		// looped with a release: plays past its length until stopped, then fades out
		b.getSound("wind").setLooped(true);
		b.getSound("wind").setADSR(200, 0, 0, 200);
		e.playSound("Standart", "wind");
		Thread.sleep(700);
		assertTrue(e.isPlaying("Standart", "wind"));
		e.stopSound("Standart", "wind");
		waitFor(() -> !e.isPlaying("Standart", "wind"));

		// mute stops the effects and keeps them silent
		e.playSound("Standart", "wind");
		e.setMute(true);
		assertFalse(e.isPlaying("Standart", "wind"));
		e.playSound("Standart", "jump");
		assertFalse(e.isPlaying("Standart", "jump"));

		SoundStream s = new SoundStream(new File("title.ogg"));
		s.setLooped(true);
		s.setLoopPos(112000);
		int m0 = lines();
		s.play();
		// The stream opens its line asynchronously, so the count is polled instead of checked
		// right after play, and polled again after stop until the line is released.
		waitFor(() -> lines() == m0 + 1);
		Thread.sleep(500);
		assertTrue(s.isPlaying());
		s.stop();
		assertFalse(s.isPlaying());
		waitFor(() -> lines() == m0);
	}
}
