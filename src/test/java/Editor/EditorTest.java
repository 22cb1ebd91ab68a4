package Editor;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import javax.swing.*;

import org.junit.Test;

import Game.TestGame;
import mapsystem.Map;

public class EditorTest {

	// picks the menu item by its text and answers its file chooser with f
	static void choose(Editor_2 ed, String item, File f) throws Exception {
		JMenu m = ed.getJMenuBar().getMenu(0);
		for (int i = 0; i < m.getItemCount(); i++)
			if (m.getItem(i).getText().startsWith(item)) SwingUtilities.invokeLater(m.getItem(i)::doClick);
		JFileChooser c = TestGame.field(ed, "chooser");
		TestGame.waitFor(c::isShowing, 5000);
		SwingUtilities.invokeAndWait(() -> { c.setSelectedFile(f); c.approveSelection(); });
		TestGame.waitFor(() -> !c.isShowing(), 5000);
		SwingUtilities.invokeAndWait(() -> {}); // the menu action has returned
	}

	// selects tile and layer, then clicks at x,y of the map view
	public static void click(Editor_2 ed, int tile, int layer, int x, int y) throws Exception {
		JPanel v = TestGame.field(ed, "view");
		SwingUtilities.invokeAndWait(() -> {
			TestGame.<JList<?>>field(ed, "tileList").setSelectedIndex(tile);
			TestGame.<JComboBox<?>>field(ed, "layerBox").setSelectedIndex(layer);
			// Only a press is sent, with no release.
			v.dispatchEvent(new MouseEvent(v, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
		});
	}

	// -editor: open lev1.map, set a tile by a click, save; the saved map loads with that tile and all else unchanged
	@Test
	public void editorOpensSetsAndSaves() throws Exception {
		File out = new File("GameData/edTestSave.map").getAbsoluteFile(); // icon sets are named relative to the map
		Editor_2 ed = new Editor_2();
		ed.setVisible(true);
		choose(ed, "Open", new File("GameData/lev1.map").getAbsoluteFile());
		Map old = Map.loadMap(new File("GameData/lev1.map"));
		// The tile chosen always differs from the old one, so the assert proves the click changed
		// it.
		int t = old.getTileAt(2, 1, 0) == 1 ? 2 : 1;
		// With 32-pixel tiles, x 69 and y 39 fall in column 2, row 1.
		click(ed, t, 0, 2 * 32 + 5, 32 + 7);
		choose(ed, "Save", out);
		Map m = Map.loadMap(out);
		// The saved map is already loaded, so the file is deleted before any assert can fail.
		ed.dispose();
		out.delete();
		assertEquals(t, m.getTileAt(2, 1, 0));
		assertEquals(old.countTiles(), m.countTiles());
		assertEquals(old.countActionObjects(), m.countActionObjects());
		for (int l = 0; l < old.countLayers(); l++)
			for (int y = 0; y < old.getHeight(); y++)
				for (int x = 0; x < old.getWidth(); x++)
					if (x != 2 || y != 1 || l != 0) assertEquals(old.getTileAt(x, y, l), m.getTileAt(x, y, l));
	}

	// -updateMap SRC DST OUT in its own process: OUT has SRC's tiles, DST's layers and objects
	@Test
	public void updateMap() throws Exception {
		File d = new File("GameData"), png = new File(d, "edTest.png"), obj = new File(d, "edTest.obj");
		File src = new File(d, "edTestSrc.map"), dst = new File(d, "edTestDst.map"), out = new File(d, "edTestOut.map");
		// The size line gives width 3, height 1 and the layer count, which matches the number of
		// "layer" blocks.
		String head = "tilesize 32\nsize 3 1 %d\niconset edTest.png\n";
		try {
			// This is a blank 64 by 32 icon set holding two 32-pixel icons.
			ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", png);
			Files.writeString(obj.toPath(), "name EdBox\nimage edTest.png\nframesize 32\nhotspot 0\n"
					+ "collision 0 0 32 32\nhandlemode 0\nanim 0 0 1 1 stehen\n");
			Files.writeString(src.toPath(), String.format(head, 1) + "tile 0 0 0\ntile 0 1 5 Score:10\n"
					+ "tile 0 0 1\nlayer\n1 2 1\n");
			// dst differs in tile 1 (group 2, info "alt"), has two layers and holds the EdBox
			// object at x 64.
			Files.writeString(dst.toPath(), String.format(head, 2) + "tile 0 0 0\ntile 0 1 2 alt\n"
					+ "model edTest.obj\nobject EdBox 64 0 1\nlayer\n0 1 0\nlayer\n1 0 1\n");
			// The command runs in its own JVM with the same class path. Its exit code is not
			// checked, so a failure shows only in the asserts.
			Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "Game.Main",
					"-updateMap", "edTestSrc", "edTestDst", "edTestOut").inheritIO().start();
			p.waitFor();
			Map m = Map.loadMap(out);
			// Tiles, group and info must come from src, while layers and the object come from dst.
			assertEquals(3, m.countTiles());
			assertEquals("Score:10", m.getTile(1).getInfo());
			assertEquals(5, m.getTile(1).getCollisionGroup());
			assertEquals(2, m.countLayers());
			assertEquals(1, m.getTileAt(1, 0, 0));
			assertEquals(1, m.getTileAt(2, 0, 1));
			assertEquals(64, m.getActionObject("EdBox").getX());
		} finally {
			// The test files are removed even when an assert fails.
			for (File f : new File[] { png, obj, src, dst, out }) f.delete();
		}
	}
}
