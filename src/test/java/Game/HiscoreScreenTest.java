/*
 * Writes a .hiscore table, opens the hiscore screen from main menu item 2 and checks that the game
 * loaded its names and scores, then that Escape returns to the main menu.
 */
package Game;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Test;

public class HiscoreScreenTest {

	@After
	public void clean() {
		new File(".hiscore").delete();
	}

	// the hiscore screen shows .hiscore's table sliding in; Escape returns to the main menu
	@Test
	public void hiscoreShowsTableAndEscapeReturns() throws Exception {
		try (RandomAccessFile w = new RandomAccessFile(".hiscore", "rw")) {
			for (int i = 0; i < 8; i++) {
				w.writeBytes("Player" + i + "\n");
				// Each name line is followed by a 4-byte int, and the scores fall by 100, so entry
				// 7 holds 900 - 700 = 200.
				w.writeInt(900 - i * 100);
			}
		}
		Game_2 g = TestGame.start();
		TestGame.skipIntro(g);
		TestGame.press(g, KeyEvent.VK_DOWN);
		TestGame.press(g, KeyEvent.VK_DOWN);
		TestGame.press(g, KeyEvent.VK_ENTER);
		TestGame.waitFor(() -> (int) TestGame.field(g, "gameState") == 5, 1000);
		assertNull(g.getCurrentMenu());
		assertEquals("Player7", ((String[]) TestGame.field(g, "hiscoreNames"))[7]);
		assertEquals(200, ((int[]) TestGame.field(g, "hiscoreScore"))[7]);
		// Escape is pressed only once the table has slid in to offset 0.
		TestGame.waitFor(() -> (int) TestGame.field(g, "menuScrollX") == 0, 2000);
		TestGame.press(g, KeyEvent.VK_ESCAPE);
		TestGame.waitFor(() -> (int) TestGame.field(g, "gameState") == 0, 1000);
		assertEquals("MainMenu", g.getCurrentMenu().getName());
		TestGame.stop(g);
	}
}
