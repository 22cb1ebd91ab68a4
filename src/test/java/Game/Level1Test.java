package Game;

import static org.junit.Assert.*;
import static java.awt.event.KeyEvent.*;

import java.awt.EventQueue;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import GameObjects.Hero;
import GameObjects.Mover;
import GameObjects.Shoot;
import mapsystem.ActionObject;
import mapsystem.Map;
import mapsystem.Tile;

// Level 1 through the game as Main starts it: Play on the main menu, then key events into level 1
// (the hero starts on the ground at y=416 near the wall of column 0; the tiles it is moved to stand on a floor).
public class Level1Test {

	private Game_2 g;
	private Map map;
	private Hero h;
	private ActionObject cat;

	/**
	 * Runs both before and after each test, so every test starts and ends with TestGame.cleanUp
	 * and a fresh g.
	 */
	@Before
	@After
	public void clean() {
		TestGame.cleanUp(g);
		g = null;
	}

	private void play() {
		g = TestGame.start();
		TestGame.skipIntro(g);
		TestGame.press(g, VK_ENTER);
		// startGame hides the loading screen once loadLevel has returned
		TestGame.waitFor(() -> state() == 1 && g.getCurrentMap() != null && !g.getDisplayLayer("loadingScreen").isViewable(), 20000);
		map = g.getCurrentMap();
		h = TestGame.field(g, "myHero");
		cat = map.getActionObject("Katze");
	}

	private int state() {
		return TestGame.field(g, "gameState");
	}

	private void key(int code, boolean down) throws Exception {
		// Press and release are separate events so a key can be held across waits. invokeAndWait
		// lets the game handle each one before the test goes on.
		KeyEvent e = new KeyEvent(g, down ? KEY_PRESSED : KEY_RELEASED, System.currentTimeMillis(), 0, code, CHAR_UNDEFINED);
		EventQueue.invokeAndWait(() -> g.dispatchEvent(e));
	}

	// runs r between two frames of the paused map (as Warp moves the hero inside a frame)
	private void paused(Runnable r) throws Exception {
		// The 60 ms lets a frame already in progress finish, so it cannot mix the old and new hero
		// state with r's changes.
		map.Play(false);
		Thread.sleep(60);
		r.run();
		map.Play(true);
	}

	// the hero's feet (hot spot) at the bottom middle of the first cell on bl or bl+1 with this tile
	private int[] moveHero(String info, int group) throws Exception {
		// Layer bl is searched before bl+1, row by row, and the first match wins. If no cell
		// matches, the test fails.
		for (int l = Game_2.bl; l <= Game_2.bl + 1; l++) {
			for (int y = 0; y < map.getHeight(); y++) {
				for (int x = 0; x < map.getWidth(); x++) {
					Tile t = map.getTile(x, y, l);
					if (t.getInfo().equals(info) && t.getCollisionGroup() == group) {
						// Tiles are 32 px, so cell (3, 12) puts the feet at x=112, y=416.
						moveHero(x * 32 + 16, y * 32 + 32);
						return new int[] { x, y };
					}
				}
			}
		}
		throw new AssertionError("no tile " + info);
	}

	private void moveHero(int x, int y) throws Exception {
		paused(() -> {
			h.setX(x);
			h.setY(y);
			// Speeds are zeroed so an earlier run or fall cannot carry the hero off the target
			// cell.
			h.setSpeedX(0);
			h.setSpeedY(0);
		});
	}

	// fade in, level texts; the marker on bl+2 became the Mover; every object has its controller on this map
	@Test
	public void levelOneLoads() throws Exception {
		play();
		assertTrue((int) TestGame.field(Game_2.mainFade, "alpha") > 0);
		assertFalse(g.getDisplayLayer("TitlePicture").isViewable());
		List<String> en = Files.readAllLines(Paths.get("GameData/stdTexts.en"));
		// The line after the section header reads "1=text", so getStdText(1) must equal that text
		// without its prefix.
		assertEquals(en.get(en.indexOf("-- Level 1 --") + 1), "1=" + g.getStdText(1));
		for (int i = 0; i < map.countActionObjects(); i++) {
			assertSame(map, map.getActionObject(i).getController().getMap());
		}
		assertSame(h, cat.getController());
		ActionObject mover = map.getActionObject("Mover");
		assertTrue(mover.getController() instanceof Mover);
		assertSame(map, mover.getController().getMap());
		assertEquals(Game_2.bl, mover.getLayer());
		assertEquals(0, map.getTileAt(9, 9, Game_2.bl));
		// the level plays: the mover moves, the fade ends
		int x = mover.getX();
		TestGame.waitFor(() -> mover.getX() != x, 2000);
		TestGame.waitFor(() -> (int) TestGame.field(Game_2.mainFade, "alpha") == 0, 3000);
	}

	// right arrow and D run right with the camera, up/W/SPACE jump and land, A runs into the wall, DOWN looks down
	@Test
	public void heroRunsJumpsStopsAtWallAndLooksDown() throws Exception {
		play();
		TestGame.waitFor(() -> !h.isFalling(), 2000);
		int y = cat.getY();
		for (int k : new int[] { VK_RIGHT, VK_D }) {
			int x = cat.getX();
			key(k, true);
			TestGame.waitFor(() -> cat.getX() > x + 150, 3000);
			key(k, false);
		}
		// Once the map scrolls, the camera keeps the hero 320 px right of the map's left edge.
		TestGame.waitFor(() -> g.getMapX() == cat.getX() - 320, 1000);
		assertTrue(g.getMapX() > 0);
		for (int k : new int[] { VK_UP, VK_W, VK_SPACE }) {
			key(k, true);
			// A jump must rise more than 60 px, and the hero must land back on the start y before
			// the next key is tried.
			TestGame.waitFor(() -> cat.getY() < y - 60, 2000);
			key(k, false);
			TestGame.waitFor(() -> cat.getY() == y && !h.isJumping() && !h.isFalling(), 3000);
		}
		key(VK_A, true);
		TestGame.waitFor(() -> cat.getX() < 60, 4000);
		// The sleeps let the hero reach the wall. An unchanged x after another 300 ms with A held
		// means the wall stopped it.
		Thread.sleep(300);
		int x = cat.getX();
		Thread.sleep(300);
		key(VK_A, false);
		assertEquals(x, cat.getX());
		// collision area 20 wide around x: the wall's right side is x=32
		assertEquals(42, x);
		key(VK_DOWN, true);
		TestGame.waitFor(() -> Game_2.lookDown == 64, 2000);
		key(VK_DOWN, false);
		TestGame.waitFor(() -> Game_2.lookDown == 0, 2000);
	}

	// with nuts, X and SHIFT each throw a shot that flies the way the hero looks
	@Test
	public void nutsThrowShots() throws Exception {
		play();
		// Two nuts let both X and SHIFT throw, each taking one.
		h.setNuts(2);
		TestGame.press(g, VK_X);
		ActionObject shot = map.getActionObject("Schuss");
		assertTrue(shot.getController() instanceof Shoot);
		assertEquals(1, h.getNuts());
		TestGame.waitFor(() -> shot.getX() > cat.getX() + 30, 1000);
		// The next throw waits for shoottimer to reach 0. Without this wait SHIFT would not throw
		// and nuts would stay at 1.
		TestGame.waitFor(() -> (int) TestGame.field(h, "shoottimer") == 0, 2000);
		TestGame.press(g, VK_SHIFT);
		assertEquals(0, h.getNuts());
	}

	// pickups count and vanish, water slows the run
	@Test
	public void tilesActAsHeroSays() throws Exception {
		play();
		// Group 5 tiles are pickups with the amount after the colon. A taken pickup becomes tile
		// 0.
		int[] c = moveHero("Nuts:5", 5);
		TestGame.waitFor(() -> h.getNuts() == 5, 1000);
		assertEquals(0, map.getTileAt(c[0], c[1], Game_2.bl));
		int[] d = moveHero("Score:50", 5);
		// Score:50 counts as one gem and adds 50 to the score.
		TestGame.waitFor(() -> h.getCountGems() == 1, 1000);
		assertEquals(50, h.getScore());
		assertEquals(0, map.getTileAt(d[0], d[1], Game_2.bl));
		// in water the run speed settles at 2.5 instead of 4
		int x = moveHero("", 6)[0] * 32 + 16;
		key(VK_RIGHT, true);
		TestGame.waitFor(() -> cat.getX() > x + 30, 2000);
		double s = h.getSpeedX();
		key(VK_RIGHT, false);
		// The speed is sampled while Right is still held. The range 1 to 3.2 takes 2.5 and
		// excludes 4.
		assertTrue(s > 1 && s < 3.2);
		assertTrue((boolean) TestGame.field(h, "inWater"));
	}

	// the frame shows the heart and the energy bar; less energy, shorter bar
	@Test
	public void hudShowsHeartAndEnergy() throws Exception {
		play();
		TestGame.waitFor(() -> (int) TestGame.field(Game_2.mainFade, "alpha") == 0, 3000);
		BufferedImage frame = TestGame.field(g, "buffer");
		BufferedImage heart = TestGame.field(TestGame.field(g, "heart"), "image");
		// The centre pixel of the heart drawn at (10, 10) is compared with the frame buffer,
		// avoiding its transparent edge.
		int hx = heart.getWidth() / 2;
		int hy = heart.getHeight() / 2;
		TestGame.waitFor(() -> frame.getRGB(10 + hx, 10 + hy) == heart.getRGB(hx, hy), 1000);
		int red = Color.RED.getRGB();
		TestGame.waitFor(() -> frame.getRGB(600, 15) == red, 1000);
		h.setEnergy(40);
		// At 40 energy the bar no longer reaches x=600 but still covers x=540, so it shortens from
		// its right end.
		TestGame.waitFor(() -> frame.getRGB(600, 15) != red && frame.getRGB(540, 15) == red, 1000);
	}

	// the flag sets the respawn point; a dead hero spins away and returns there after 2 s with a life less;
	// below zero lives the game-over menu shows
	@Test
	public void deadHeroRespawnsAtFlagThenGameOver() throws Exception {
		play();
		int[] f = moveHero("flag:1", 4);
		// Touching the flag moves the hero's initX to the flag cell's centre, and the flag tile's
		// info changes.
		TestGame.waitFor(() -> cat.getInitX() == f[0] * 32 + 16, 1000);
		assertNotEquals("flag:1", map.getTile(f[0], f[1], Game_2.bl).getInfo());
		// The hero is moved away from the flag so the respawn visibly brings it back.
		moveHero(300, 416);
		long t = System.currentTimeMillis();
		paused(() -> h.kill());
		TestGame.waitFor(() -> cat.getRotation() > 0, 1000);
		// While dying the hero is drawn on bl+1. After the respawn it is back on bl.
		assertEquals(Game_2.bl + 1, cat.getLayer());
		TestGame.waitFor(() -> h.getLifes() == 2, 3000);
		// The check uses 1900 ms rather than 2000 to leave slack for timer resolution.
		assertTrue(System.currentTimeMillis() - t > 1900);
		assertEquals(Game_2.bl, cat.getLayer());
		TestGame.waitFor(() -> cat.getY() == f[1] * 32 + 32, 2000);
		assertEquals(f[0] * 32 + 16, cat.getX());
		h.setLifes(0);
		paused(() -> h.kill());
		TestGame.waitFor(() -> state() == 3, 4000);
		assertEquals("GameOverMenu", g.getCurrentMenu().getName());
	}

	// killed while the super cat grows, the hero respawns with its weight and the map solid again: it lands
	@Test
	public void heroKilledAsSuperCatGrowsLandsAfterRespawn() throws Exception {
		play();
		moveHero("Supercat:40", 5);
		// weightless while it grows
		TestGame.waitFor(() -> (boolean) TestGame.field(h, "superCat") && h.getWeight() == 0, 1000);
		paused(() -> h.kill());
		TestGame.waitFor(() -> h.getLifes() == 2, 3000);
		moveHero(300, 300);
		TestGame.waitFor(() -> cat.getY() == 416, 2000);
	}

	// Escape opens Resume/Config/Exit and pauses the map; Escape and Resume play on, also after Config → Back; Exit goes to the title menu
	@Test
	public void escapeMenu() throws Exception {
		play();
		ActionObject mover = map.getActionObject("Mover");
		TestGame.press(g, VK_ESCAPE);
		// gameState 2 is the escape menu.
		assertEquals(2, state());
		assertEquals("EscapeMenu", g.getCurrentMenu().getName());
		for (int i = 0; i < 3; i++) {
			assertEquals(new String[] { "Resume", "Config", "Exit" }[i], TestGame.field(g.getCurrentMenu().getItem(i), "text"));
		}
		int x = mover.getX();
		// The mover standing still for 300 ms shows the map is paused.
		Thread.sleep(300);
		assertEquals(x, mover.getX());
		TestGame.press(g, VK_ESCAPE);
		assertEquals(1, state());
		TestGame.waitFor(() -> mover.getX() != x, 1000);
		TestGame.press(g, VK_ESCAPE);
		// Escape then Enter takes the first item, Resume.
		TestGame.press(g, VK_ENTER);
		assertEquals(1, state());
		assertNull(g.getCurrentMenu());
		TestGame.press(g, VK_ESCAPE);
		TestGame.press(g, VK_DOWN);
		TestGame.press(g, VK_ENTER);
		assertEquals("ConfigMenu", g.getCurrentMenu().getName());
		// the config menu's Back (item 5) returns to the escape menu, whose Resume plays on
		for (int i = 0; i < 5; i++) {
			TestGame.press(g, VK_DOWN);
		}
		TestGame.press(g, VK_ENTER);
		assertEquals("EscapeMenu", g.getCurrentMenu().getName());
		// Back returns with Config selected, so one Up reaches Resume.
		TestGame.press(g, VK_UP);
		TestGame.press(g, VK_ENTER);
		assertEquals(1, state());
		int x2 = mover.getX();
		TestGame.waitFor(() -> mover.getX() != x2, 1000);
		TestGame.press(g, VK_ESCAPE);
		// Two Downs reach Exit.
		TestGame.press(g, VK_DOWN);
		TestGame.press(g, VK_DOWN);
		TestGame.press(g, VK_ENTER);
		assertEquals(0, state());
		assertEquals("MainMenu", g.getCurrentMenu().getName());
		assertNull(g.getCurrentMap());
		assertTrue(g.getDisplayLayer("TitlePicture").isViewable());
	}

	// the exit tile ends the level: the result screen for 10 s, then profile0 and level 2
	@Test
	public void exitTileFinishesLevel() throws Exception {
		play();
		h.setScore(1234);
		h.setPaws(2);
		h.setNuts(7);
		h.setLifes(5);
		h.setEnergy(60);
		// Group 7 "next Level" is the exit tile. It leads to gameState 4, the result screen.
		moveHero("next Level", 7);
		TestGame.waitFor(() -> state() == 4, 1000);
		TestGame.waitFor(() -> TestGame.field(g, "levelFinished") != null, 1000);
		assertEquals("Level finished!", g.getStdText(25));
		assertFalse(TestGame.<Boolean>field(map, "playing"));
		long t = System.currentTimeMillis();
		TestGame.waitFor(() -> state() == 1 && g.getCurrentMap() != map && g.getCurrentMap() != null, 15000);
		// The check uses 9000 ms of the 10 s to leave timing slack.
		assertTrue(System.currentTimeMillis() - t > 9000);
		// The level field counts from 0, so 1 here is level 2.
		assertEquals(1, (int) TestGame.field(g, "level"));
		List<String> en = Files.readAllLines(Paths.get("GameData/stdTexts.en"));
		assertEquals(en.get(en.indexOf("-- Level 2 --") + 1), "1=" + g.getStdText(1));
		try (DataInputStream in = new DataInputStream(new FileInputStream("profile0"))) {
			// profile0 holds level, lives, energy and nuts as bytes, then score and paws as ints,
			// with the values set before the exit.
			assertArrayEquals(new int[] { 1, 5, 60, 7, 1234, 2 },
					new int[] { in.readByte(), in.readByte(), in.readByte(), in.readByte(), in.readInt(), in.readInt() });
		}
	}
}
