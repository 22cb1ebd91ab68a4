package Game;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import javax.swing.SwingUtilities;

import org.junit.Test;

import Editor.EditorTest;
import Editor.Editor_2;
import mapsystem.Map;

public class EditorF12Test {

	// F12 in a level with -devmode: the level shows in the editor, a tile set there is in the level that plays on
	@Test
	public void f12EditsTheRunningLevel() throws Exception {
		Game_2 g = TestGame.start("-devmode");
		TestGame.skipIntro(g);
		TestGame.press(g, KeyEvent.VK_ENTER);
		// gameState 1 means a level is playing. Loading a level can take long, hence 20 s.
		TestGame.waitFor(() -> (int) TestGame.field(g, "gameState") == 1 && g.getCurrentMap() != null, 20000);
		Map map = g.getCurrentMap();
		TestGame.press(g, KeyEvent.VK_F12);
		// This is a one-element array so the lambda can store the editor window it finds.
		Editor_2[] ed = new Editor_2[1];
		TestGame.waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof Editor_2 && f.isVisible()) ed[0] = (Editor_2) f;
			return ed[0] != null;
		}, 5000);
		assertSame(map, TestGame.field(ed[0], "map"));
		// The tile to set always differs from the current one, so the assert below passes only if
		// the edit reached the running map.
		int t = map.getTileAt(0, 0, Game_2.bl) == 0 ? 1 : 0;
		EditorTest.click(ed[0], t, Game_2.bl, 5, 5);
		// The window is closed on the event thread with WINDOW_CLOSING, the event its close button
		// would send.
		SwingUtilities.invokeAndWait(() -> ed[0].dispatchEvent(new WindowEvent(ed[0], WindowEvent.WINDOW_CLOSING)));
		assertFalse(ed[0].isVisible());
		// the game loop runs again: Escape opens the escape menu
		TestGame.press(g, KeyEvent.VK_ESCAPE);
		TestGame.waitFor(() -> (int) TestGame.field(g, "gameState") == 2, 5000);
		assertSame(map, g.getCurrentMap());
		assertEquals(t, map.getTileAt(0, 0, Game_2.bl));
		TestGame.stop(g);
	}
}
