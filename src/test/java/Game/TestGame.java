package Game;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;

/** Shared test driver: starts the game as Main does and sends keys through the window's own AWT dispatch. */
public class TestGame {

	/** Runs Main.main(args) with the flags of a fresh process and waits until doInits ran. */
	public static Game_2 start(String... args) {
		// These statics outlive a test within the same JVM, so each start resets them, or one
		// test's settings would leak into the next.
		Main.devmode = false;
		Main.debug = false;
		Main.hwGfxAcc = true;
		Main.language = "en";
		Prefs.windowed = true;
		Prefs.music = true;
		Prefs.sound = true;
		Prefs.downscale = 0;
		Main.main(args);
		Game_2 game = null;
		// getFrames also returns windows from earlier tests; only a displayable one counts, and if
		// there are several, the last one found wins.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Game_2 && f.isDisplayable()) {
				game = (Game_2) f;
			}
		}
		if (game == null) {
			fail("no game window");
		}
		Game_2 g = game;
		// the loading screen layer is the last thing doInits adds
		waitFor(() -> g.getDisplayLayer("loadingScreen") != null, 20000);
		sleep(100);
		// other programs' windows on the shared display must not pause the game under test
		g.setPauseWithoutFocus(false);
		return g;
	}

	/** Closes the game, if one runs, and removes the files a game writes into the working directory. */
	public static void cleanUp(Game_2 g) {
		if (g != null) {
			stop(g);
		}
		// Deleting a file that is missing is silently ignored, so this can also run before any
		// game has written them.
		for (String f : new String[] { "prefs.ini", ".hiscore", "profile0", "profile0.bak" }) {
			new java.io.File(f).delete();
		}
	}

	/**
	 * Polls every 20 ms; the deadline is checked only after the condition is false, so a condition
	 * that turns true at the deadline still passes.
	 */
	public static void waitFor(BooleanSupplier c, int millis) {
		long end = System.currentTimeMillis() + millis;
		while (!c.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out after " + millis + " ms");
			}
			sleep(20);
		}
	}

	/** Key down, two frames, key up, two frames after the game has taken the event. */
	public static void press(Game_2 g, int keyCode) {
		send(g, new KeyEvent(g, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		sleep(40);
		send(g, new KeyEvent(g, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		// Waits until the input manager has drained its queue, so the next press meets the state
		// this one produced.
		waitFor(() -> ((java.util.Queue<?>) field(g.getCurrentInputManager(), "events")).isEmpty(), 5000);
		sleep(40);
	}

	public static void type(Game_2 g, char c) {
		// KEY_TYPED carries the character itself and an undefined key code.
		send(g, new KeyEvent(g, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
		sleep(40);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		// Walks from the class up through its superclasses, so inherited private fields are found;
		// the first match from the subclass upward wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException ex) {
				// look in the superclass
			} catch (IllegalAccessException ex) {
				throw new RuntimeException(ex);
			}
		}
		throw new RuntimeException("no field " + name);
	}

	/** Presses Enter while the intro runs, then waits for the main menu. */
	public static void skipIntro(Game_2 g) {
		// At most 50 presses; stops as soon as the game leaves the intro state 6.
		for (int i = 0; i < 50 && (int) field(g, "gameState") == 6; i++) {
			press(g, KeyEvent.VK_ENTER);
		}
		waitFor(() -> (int) field(g, "gameState") == 0 && g.getCurrentMenu() != null
				&& g.getCurrentMenu().getName().equals("MainMenu"), 5000);
	}

	public static void stop(Game_2 g) {
		try {
			// invokeAndWait returns only after dispose has run on the event thread, so the window
			// is gone before cleanUp deletes its files.
			EventQueue.invokeAndWait(g::dispose);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		sleep(100);
	}

	private static void send(Game_2 g, KeyEvent e) {
		// dispatched on the event thread straight to the window, as AWT does for its focus owner
		try {
			EventQueue.invokeAndWait(() -> g.dispatchEvent(e));
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException ex) {
			// Restores the interrupt flag so the caller can still see it.
			Thread.currentThread().interrupt();
		}
	}
}
