package Game;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import GameObjects.Hero;
import engine.Movie;
import mapsystem.ActionObject;
import mapsystem.Map;

// Levels 2-15, game over, the extro, the hiscore entry and -devmode, through the game as Main starts it
public class LevelsTest {

	private Game_2 g;

	@Before
	@After
	public void clean() {
		TestGame.cleanUp(g);
		g = null;
		// unlimitedLifes is static and devmodeCheats sets it, so it must be reset or later tests
		// would never lose lives.
		Game_2.unlimitedLifes = false;
	}

	private int state() {
		return TestGame.field(g, "gameState");
	}

	private Hero hero() {
		return TestGame.field(g, "myHero");
	}

	// profile0 as saveProfile writes it, then Play on the main menu; the level has loaded
	private void play(int level, int lifes, int energy, int nuts, int score, int paws, String... args) throws Exception {
		pressPlay(level, lifes, energy, nuts, score, paws, args);
		TestGame.waitFor(() -> state() == 1 && g.getCurrentMap() != null && !g.getDisplayLayer("loadingScreen").isViewable(), 20000);
	}

	private void pressPlay(int level, int lifes, int energy, int nuts, int score, int paws, String... args) throws Exception {
		// This is the profile layout saveProfile writes. The byte casts mean values above 127
		// wrap.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream("profile0"))) {
			out.write(new byte[] { (byte) level, (byte) lifes, (byte) energy, (byte) nuts });
			out.writeInt(score);
			out.writeInt(paws);
		}
		g = TestGame.start(args);
		TestGame.skipIntro(g);
		TestGame.press(g, VK_ENTER);
	}

	// Play resumes from profile0: level, lives, energy, nuts, score and paws
	@Test
	public void playResumesFromProfile() throws Exception {
		play(6, 4, 80, 9, 4321, 5);
		assertEquals(6, (int) TestGame.field(g, "level"));
		Hero h = hero();
		assertArrayEquals(new int[] { 4, 80, 9, 4321, 5 }, new int[] { h.getLifes(), h.getEnergy(), h.getNuts(), h.getScore(), h.getPaws() });
	}

	// the controllers act in their levels: the koala throws nuts, the dragon shoots, the web spawns spiders;
	// four falling blocks end the dog, and with it level 14; six hits end the bee hive
	@Test
	public void enemiesAct() throws Exception {
		// The level field counts from 0, so 10 is level 11 and 13 below is level 14.
		play(10, 3, 100, 0, 0, 0);
		Map map = g.getCurrentMap();
		hero().setX(19 * 32 + 16);
		// The test waits for the koala's nut and the dragon's shot to appear with the hero placed
		// at column 19.
		TestGame.waitFor(() -> map.getActionObject("Knuss") != null && map.getActionObject("dSchuss") != null, 5000);
		TestGame.stop(g);
		play(13, 3, 100, 0, 0, 0);
		Map dog = g.getCurrentMap();
		hero().setX(25 * 32);
		ActionObject hund = dog.getActionObject("Hund"), faller = dog.getActionObject("Faller");
		for (int i = 0; i < 4; i++) {
			assertEquals(1, state());
			Thread.sleep(600);
			// Each hit is a collision of group 6 from the falling block. The state stays 1 until
			// the fourth hit.
			hund.getController().sendCollision(faller, 6);
		}
		assertTrue(hund.isDead());
		TestGame.waitFor(() -> state() == 4, 1000);
		TestGame.stop(g);
		// the sixth hit ends the hive: its death animation plays out and it leaves the map
		play(8, 3, 100, 0, 0, 0);
		Map bees = g.getCurrentMap();
		ActionObject hive = bees.getActionObject("BeeHive");
		for (int i = 0; i < 6; i++) {
			hive.getController().kill();
		}
		// The wait ends when the hive is gone or its animation has left "tod". The assert then
		// requires it gone.
		TestGame.waitFor(() -> bees.getActionObject("BeeHive") == null || !hive.getCurrentAnimObj().getName().equals("tod"), 3000);
		assertNull(bees.getActionObject("BeeHive"));
	}

	// a level whose map fails to load returns to the title menu, which still takes keys
	@Test
	public void levelWithoutMapReturnsToTitle() throws Exception {
		// Level index 15 would be lev16.map, past the fifteen map files, so loading fails.
		pressPlay(15, 3, 100, 0, 0, 0);
		TestGame.waitFor(() -> g.getDisplayLayer("TitlePicture").isViewable(), 10000);
		TestGame.press(g, VK_DOWN);
		assertEquals(0, state());
		assertNull(g.getCurrentMap());
		// One Down moving the selection to 1 shows the title menu still takes keys.
		assertEquals(1, g.getCurrentMenu().getSelection());
	}

	// below zero lives the game-over menu: Continue starts again from profile0, Give up returns to the title
	@Test
	public void gameOverContinueAndGiveUp() throws Exception {
		play(3, 3, 100, 2, 700, 1);
		for (int i = 0; i < 2; i++) {
			hero().setLifes(0);
			// The map is paused and the hero killed between frames, as in Level1Test.paused.
			g.getCurrentMap().Play(false);
			Thread.sleep(60);
			hero().kill();
			g.getCurrentMap().Play(true);
			TestGame.waitFor(() -> state() == 3, 4000);
			assertEquals("GameOverMenu", g.getCurrentMenu().getName());
			if (i == 0) {
				// Continue, the first item, reloads profile0: level 3 and score 700 again.
				TestGame.press(g, VK_ENTER);
				TestGame.waitFor(() -> state() == 1 && g.getCurrentMap() != null, 10000);
				assertEquals(3, (int) TestGame.field(g, "level"));
				assertEquals(700, hero().getScore());
			}
		}
		TestGame.press(g, VK_DOWN);
		TestGame.press(g, VK_ENTER);
		assertEquals(0, state());
		assertEquals("MainMenu", g.getCurrentMenu().getName());
		assertTrue(g.getDisplayLayer("TitlePicture").isViewable());
	}

	// finishing level 15 plays the extro (the plain ending below 14 paws); Escape ends the credits; the hiscore
	// takes the name: letters the font has, backspace, 8 letters at most; Enter saves; profile0 becomes profile0.bak
	@Test
	public void extroToHiscoreEntry() throws Exception {
		// 13 paws is below 14, so the plain ending plays. setGameFps(300) shortens the waits
		// through the extro.
		play(14, 3, 100, 0, 150000, 13);
		g.setGameFps(300);
		ActionObject princess = g.getCurrentMap().getActionObject("Princess");
		hero().setX(31 * 32 + 16);
		TestGame.waitFor(() -> state() == 7, 1000);
		TestGame.waitFor(() -> princess.getCurrentAnimObj().getName().equals("free"), 30000);
		assertNull(g.getCurrentMap().getActionObject("Medal"));
		TestGame.waitFor(() -> TestGame.<Movie>field(g, "extro").getCurrentMovieSequence().toString().equals("Credits"), 30000);
		TestGame.press(g, VK_ESCAPE);
		TestGame.waitFor(() -> state() == 5, 2000);
		assertEquals(1, (int) TestGame.field(g, "editMyHiscore"));
		// '#' is not typed and the backspace removes 'b'. Input stops at 8 letters, so
		// "Acdefghijkl" is stored as "Acdefghi".
		for (char c : "Ab#\bcdefghijkl".toCharArray()) {
			if (c == '\b') {
				TestGame.press(g, VK_BACK_SPACE);
			} else {
				TestGame.type(g, c);
			}
		}
		TestGame.press(g, VK_ENTER);
		try (RandomAccessFile in = new RandomAccessFile(".hiscore", "r")) {
			assertEquals("Acdefghi", in.readLine());
			assertEquals(150000, in.readInt());
		}
		assertFalse(new File("profile0").exists());
		assertTrue(new File("profile0.bak").exists());
	}

	// -devmode: Cheats sets unlimited lives and the start level (level 2 too); F11 shows the collision areas;
	// F10 finishes the level
	@Test
	public void devmodeCheats() throws Exception {
		g = TestGame.start("-devmode");
		TestGame.skipIntro(g);
		// With -devmode, this sequence opens the fifth main-menu item, Cheats, and comes back to
		// the main menu with unlimited lives on and a start level picked, as the asserts check.
		for (int k : new int[] { VK_DOWN, VK_DOWN, VK_DOWN, VK_DOWN, VK_ENTER, VK_ENTER, VK_DOWN, VK_ENTER, VK_DOWN, VK_ENTER }) {
			TestGame.press(g, k);
		}
		assertTrue(Game_2.unlimitedLifes);
		assertEquals("MainMenu", g.getCurrentMenu().getName());
		// Four Ups return to Play.
		for (int k : new int[] { VK_UP, VK_UP, VK_UP, VK_UP, VK_ENTER }) {
			TestGame.press(g, k);
		}
		TestGame.waitFor(() -> state() == 1 && g.getCurrentMap() != null, 20000);
		// Level 1 is the second level, the start level set by the cheats.
		assertEquals(1, (int) TestGame.field(g, "level"));
		TestGame.press(g, VK_F11);
		assertTrue(g.getCurrentMap().isShowCollisionAreas());
		TestGame.press(g, VK_F10);
		TestGame.waitFor(() -> state() == 4, 1000);
	}
}
