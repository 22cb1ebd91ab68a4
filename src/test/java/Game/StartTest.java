package Game;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class StartTest {

	// window, intro, Enter skips it: the title picture and the main menu slide in
	@Test
	public void startShowsIntroThenTitleMenu() {
		Game_2 g = TestGame.start();
		assertEquals("Fidget 1.0", g.getTitle());
		assertEquals(640, g.getWidth());
		assertEquals(480, g.getHeight());
		// The intro object exists only once the intro runs, in game state 6.
		TestGame.waitFor(() -> TestGame.field(g, "intro") != null, 2000);
		assertEquals(6, (int) TestGame.field(g, "gameState"));
		TestGame.press(g, KeyEvent.VK_ENTER);
		// State 0 is the main menu, the same state skipIntro waits for.
		TestGame.waitFor(() -> (int) TestGame.field(g, "gameState") == 0, 1000);
		assertEquals("MainMenu", g.getCurrentMenu().getName());
		assertTrue(g.getDisplayLayer("TitlePicture").isViewable());
		assertFalse(g.getDisplayLayer("loadingScreen").isViewable());
		// originX reaches 0 when the menu has finished sliding in.
		TestGame.waitFor(() -> (int) TestGame.field(g.getCurrentMenu(), "originX") == 0, 2000);
		// once faded in, the frame shows the title picture where no menu item lies
		BufferedImage frame = TestGame.field(g, "buffer");
		// This is polled rather than read once because the picture fades in; pixel 5,5 lies
		// outside every menu item.
		TestGame.waitFor(() -> frame.getRGB(5, 5) == ((BufferedImage) TestGame.field(TestGame.field(g, "titleImg"), "image")).getRGB(5, 5), 3000);
		TestGame.stop(g);
	}

	// without keys the intro plays to its end and the title menu follows
	@Test
	public void introEndsByItself() {
		Game_2 g = TestGame.start();
		// 30 s is an upper bound on the intro's own length.
		TestGame.waitFor(() -> (int) TestGame.field(g, "gameState") == 0 && TestGame.field(g, "intro") == null, 30000);
		assertEquals("MainMenu", g.getCurrentMenu().getName());
		TestGame.stop(g);
	}

	// up/down and W/S move the highlight within the items, Enter opens the selected one
	@Test
	public void mainMenuNavigation() {
		Game_2 g = TestGame.start();
		TestGame.skipIntro(g);
		int[] keys = { KeyEvent.VK_DOWN, KeyEvent.VK_S, KeyEvent.VK_S, KeyEvent.VK_W, KeyEvent.VK_UP, KeyEvent.VK_UP };
		// The selection stops at 2 and at 0 instead of wrapping, so a repeated S or UP at the ends
		// leaves it unchanged.
		int[] sel = { 1, 2, 2, 1, 0, 0 };
		for (int i = 0; i < keys.length; i++) {
			TestGame.press(g, keys[i]);
			assertEquals(sel[i], g.getCurrentMenu().getSelection());
		}
		// DOWN from item 0 selects item 1, which opens ConfigMenu.
		TestGame.press(g, KeyEvent.VK_DOWN);
		TestGame.press(g, KeyEvent.VK_ENTER);
		TestGame.waitFor(() -> g.getCurrentMenu().getName().equals("ConfigMenu"), 1000);
		TestGame.stop(g);
	}
}
