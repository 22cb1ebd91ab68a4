package Game;

import static org.junit.Assert.*;

import org.junit.Test;

public class FlagsTest {

	// -de: the menus take stdTexts.de; texts keep their trailing space, missing numbers are ""
	@Test
	public void germanTexts() {
		Game_2 g = TestGame.start("-de");
		TestGame.skipIntro(g);
		assertEquals("Spielen", TestGame.field(g.getCurrentMenu().getItem(0), "text"));
		assertEquals("Spielstand löschen", g.getStdText(15));
		// The kept trailing space lets callers append a value directly, as the "Downscale: " label
		// does.
		assertEquals("Verkleinerung: ", g.getStdText(14));
		assertEquals("", g.getStdText(6));
		TestGame.stop(g);
	}

	// -debug draws the frame rate, -noHW switches the Java2D pipelines off before the window
	@Test
	public void debugAndNoHW() {
		Game_2 g = TestGame.start("-debug", "-noHW");
		assertTrue(TestGame.field(g, "drawFps"));
		// A frame rate above 10 shows the loop keeps running with the hardware pipelines switched
		// off.
		TestGame.waitFor(() -> (int) TestGame.field(g, "fps") > 10, 3000);
		assertEquals("false", System.getProperty("sun.java2d.opengl"));
		assertEquals("false", System.getProperty("sun.java2d.xrender"));
		TestGame.stop(g);
	}
}
