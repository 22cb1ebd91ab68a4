/*
 * Each test starts from a freshly loaded lev1.map and checks one map rule: that saving and loading
 * give back the same layers, tiles, tile data and objects, that lookups off the map return tile 0,
 * how command strings are split, how an object is built from a map cell, that handle mode 3 kills
 * an object outside the drawn view, and when an animation counts as finished. Counter is a
 * controller that does nothing except count its kill calls, so the tests can see which objects the
 * map killed.
 */
package mapsystem;

import engine.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class MapTest {

	private Map map;

	@Before
	public void load() throws Exception {
		Map.setDataPath("GameData/");
		// This runs before every test, so changes a test makes to tiles, tile data or model handle
		// modes are gone in the next test.
		map = Map.loadMap(new File("lev1.map"));
	}

	@Test
	public void saveAndLoadRoundTrip() throws Exception {
		// One cell and one tile's info are changed first, so the round trip has to carry edited
		// data and not only what the file already held.
		map.setTileAt(3, 4, 2, 7);
		map.getTile(19).setInfo("sign:2");
		// saved outside GameData: the icon sets, models and background it names are still found
		File f = File.createTempFile("roundtrip", ".map");
		try {
			map.saveMap(f);
			Map back = Map.loadMap(f);
			assertEquals(map.countLayers(), back.countLayers());
			assertEquals(map.countTiles(), back.countTiles());
			for (int l = 0; l < map.countLayers(); l++) {
				for (int y = 0; y < map.getHeight(); y++) {
					for (int x = 0; x < map.getWidth(); x++) {
						assertEquals(map.getTileAt(x, y, l), back.getTileAt(x, y, l));
					}
				}
			}
			for (int i = 0; i < map.countTiles(); i++) {
				assertEquals(map.getTile(i).getInfo(), back.getTile(i).getInfo());
				assertEquals(map.getTile(i).getCollisionGroup(), back.getTile(i).getCollisionGroup());
			}
			// The name is looked up as "katze" while the original map is asked for "Katze"; the
			// test relies on action object names matching regardless of case.
			ActionObject cat = back.getActionObject("katze");
			assertEquals(map.getActionObject("Katze").getX(), cat.getX());
			assertEquals(map.getActionObject("Katze").getY(), cat.getY());
			assertNotNull(back.getObjectModel("Schuss"));
		} finally {
			f.delete();
		}
	}

	@Test
	public void offTheMapIsTileZero() {
		// Three kinds of out-of-range lookup: x of -1, y equal to the height (one row past the
		// last), and a layer index the test treats as beyond the map; each must return the very
		// same Tile object as index 0.
		for (Tile t : new Tile[] { map.getTile(-1, 3, 1), map.getTile(0, map.getHeight(), 1), map.getTile(2, 2, 4) }) {
			assertSame(map.getTile(0), t);
			assertEquals(0, t.getCollisionGroup());
			assertEquals("", t.getInfo());
		}
	}

	@Test
	public void commands() {
		// The command is the part before the colon and the values are the comma-separated integers
		// after it; without a colon the whole string is the command and the value array is empty.
		assertEquals("WarpTo", Map.getCommandFromCommand("WarpTo:3,-4"));
		assertArrayEquals(new int[] { 3, -4 }, Map.getValuesFromCommand("WarpTo:3,-4"));
		assertEquals("Wind links", Map.getCommandFromCommand("Wind links"));
		assertEquals(0, Map.getValuesFromCommand("Wind links").length);
	}

	@Test
	public void objectFromMapTile() {
		// lev1: the mover platform (tile 22) at cell 9,9 of layer 1
		Counter c = new Counter();
		// With 32-pixel tiles, cell 9,9 puts the object at 288,288 on layer 1, and its frame must
		// match icon 22 of icon set 0 at pixel 16,16.
		map.addActionObjectFromMap("Mover", 9, 9, 1, c);
		ActionObject o = map.getActionObject("mover");
		assertSame(c, o.getController());
		assertEquals(9 * 32, o.getX());
		assertEquals(9 * 32, o.getY());
		assertEquals(1, o.getLayer());
		BufferedImage icon = map.getIconSet(0).icons[22];
		assertEquals(icon.getRGB(16, 16), ((BufferedImage) o.getModel().getFrame(o.getCurrentFrame())).getRGB(16, 16));
		// The next object made from the map has handleMode 0 even though the existing model with
		// that name was just set to 3, so a new object does not take over that earlier setting.
		map.getObjectModel("mover").setHandleMode(3);
		map.addActionObjectFromMap("Mover", 2, 2, 1, new Counter());
		assertEquals(0, map.getActionObject(map.countActionObjects() - 1).getModel().handleMode);
	}

	@Test
	public void handleModeThreeKillsOnceOffView() {
		Counter in = new Counter(), out = new Counter();
		// Cell 1,1 lies at 32,32, inside the 200 by 200 view drawn below; cell 30,1 lies at
		// 960,32, outside it.
		map.addActionObjectFromMap("seen", 1, 1, 1, in);
		map.addActionObjectFromMap("gone", 30, 1, 1, out);
		map.getObjectModel("seen").setHandleMode(3);
		map.getObjectModel("gone").setHandleMode(3);
		map.Play(true);
		BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 3; i++) {
			map.drawMap(img.getGraphics(), 0, 0, 200, 200);
		}
		// After three draws the off-view object has been killed exactly once, not once per draw,
		// and the visible one never.
		assertEquals(0, in.kills);
		assertEquals(1, out.kills);
	}

	@Test
	public void animationFinishedAfterOnePass() {
		ActionObject cat = map.getActionObject("Katze");
		cat.setCurrentAnim("rechts laufen"); // frames 2-3, 6 game frames each, looped
		// Two frames shown for 6 game frames each make one pass 12 animate calls long, so it is
		// unfinished after 11 calls, finished on the 12th while still on frame 3, and back on
		// frame 2 after the 13th.
		for (int i = 0; i < 11; i++) {
			cat.animate();
			assertFalse(cat.isCurrentAnimationFinished());
		}
		cat.animate();
		assertTrue(cat.isCurrentAnimationFinished());
		assertEquals(3, cat.getCurrentFrame());
		cat.animate();
		assertEquals(2, cat.getCurrentFrame());
		// Setting the animation that is already running keeps its finished state instead of
		// starting it again.
		cat.setCurrentAnim("rechts laufen");
		assertTrue(cat.isCurrentAnimationFinished());
		cat.setCurrentAnim("tot"); // frame 8, not looped
		assertFalse(cat.isCurrentAnimationFinished());
		for (int i = 0; i < 30; i++) {
			cat.animate();
		}
		assertEquals(8, cat.getCurrentFrame());
		assertTrue(cat.isCurrentAnimationFinished());
	}

	private static class Counter extends ObjectController {
		int kills;

		public void handle() {
		}

		public void kill() {
			kills++;
		}

		public void sendCollision(ActionObject ao, int collisionClass) {
		}

		public void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY) {
		}

		public void sendInputEvent(InputEvent ie) {
		}
	}
}
