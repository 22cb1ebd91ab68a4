/*
 * Drives the config menu of a started game with key presses and checks each item's label and
 * effect, then checks that Back writes prefs.ini and that the next start builds its menu and
 * downscale from that file. openConfig starts a game, skips the intro, enters main menu item 1 and
 * waits for the ConfigMenu; select only moves the selection downward before pressing Enter.
 */
package Game;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import mapsystem.Map;
import menusystem.Menu;

public class ConfigMenuTest {

	@After
	public void clean() {
		// Runs after every test, so a prefs.ini or profile written by one test is not read when
		// the next one starts.
		for (String f : new String[] { "prefs.ini", "profile0", "profile0.bak" }) {
			new File(f).delete();
		}
	}

	private static String label(Game_2 g, int i) {
		return TestGame.field(g.getCurrentMenu().getItem(i), "text");
	}

	private static void select(Game_2 g, int item) {
		// Only Down is pressed, so a selection already past the item is left where it is; the
		// selection stays on an item after Enter, which lets repeated select(g, 0) calls toggle
		// the same item.
		while (g.getCurrentMenu().getSelection() < item) {
			TestGame.press(g, KeyEvent.VK_DOWN);
		}
		TestGame.press(g, KeyEvent.VK_ENTER);
	}

	private static Game_2 openConfig() {
		Game_2 g = TestGame.start();
		TestGame.skipIntro(g);
		select(g, 1);
		TestGame.waitFor(() -> g.getCurrentMenu().getName().equals("ConfigMenu"), 1000);
		return g;
	}

	// every item switches, the savegame reset moves profile0 away, Back saves prefs.ini, the next start reads it
	@Test
	public void configSwitchesSavesAndReadsBack() throws Exception {
		// Removed first, so no earlier prefs.ini is read at start.
		new File("prefs.ini").delete();
		// profile0 must exist for the savegame reset to move it away; it is written as four bytes
		// followed by two ints, twelve bytes in all.
		Files.write(new File("profile0").toPath(), new byte[] { 3, 3, 100, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		Game_2 g = openConfig();
		select(g, 0);
		assertEquals("Screen: fullscreen", label(g, 0));
		assertSame(g, GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow());
		select(g, 0);
		assertEquals("Screen: window", label(g, 0));
		assertNull(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow());
		select(g, 1);
		assertEquals("Music: off", label(g, 1));
		select(g, 2);
		assertEquals("Sound: off", label(g, 2));
		assertTrue(TestGame.field(Game_2.soundEngine, "mute"));
		// Each Enter steps the downscale and wraps from 2 to 0; the loop ends on 1, the value the
		// saved prefs are checked for below.
		for (int ds : new int[] { 1, 2, 0, 1 }) {
			select(g, 3);
			assertEquals(ds, Map.getDownScale());
			assertEquals("Downscale: " + ds, label(g, 3));
		}
		select(g, 4);
		assertFalse(new File("profile0").exists());
		assertTrue(new File("profile0.bak").exists());
		assertEquals("Savegame reset", TestGame.field(g, "sysMsg"));
		assertFalse(((engine.EasyTimer) TestGame.field(g, "sysMsgTimer")).finished());
		// Kept so the second start can be checked to build a new menu instead of showing this one
		// again.
		Menu config = g.getCurrentMenu();
		select(g, 5);
		TestGame.waitFor(() -> g.getCurrentMenu().getName().equals("MainMenu"), 1000);
		Properties p = new Properties();
		try (FileReader r = new FileReader("prefs.ini")) {
			p.load(r);
		}
		assertEquals("false", p.getProperty("music"));
		assertEquals("false", p.getProperty("sound"));
		assertEquals("1", p.getProperty("downscale"));
		TestGame.stop(g);

		Game_2 g2 = openConfig();
		assertNotSame(config, g2.getCurrentMenu());
		assertEquals("Music: off", label(g2, 1));
		assertEquals("Sound: off", label(g2, 2));
		assertEquals("Downscale: " + p.getProperty("downscale"), label(g2, 3));
		assertEquals(Integer.parseInt(p.getProperty("downscale")), Map.getDownScale());
		TestGame.stop(g2);
	}

	// prefs.ini sets the screen label and the downscale of the next start
	@Test
	public void prefsFileSetsScreenAndDownscale() throws Exception {
		Files.write(new File("prefs.ini").toPath(), "windowed=false\nmusic=true\nsound=true\ndownscale=2\n".getBytes());
		Game_2 g = openConfig();
		assertEquals("Screen: fullscreen", label(g, 0));
		assertEquals("Music: on", label(g, 1));
		assertEquals("Downscale: 2", label(g, 3));
		assertEquals(2, Map.getDownScale());
		TestGame.stop(g);
	}
}
