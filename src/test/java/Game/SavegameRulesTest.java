package Game;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import GameObjects.Hero;
import mapsystem.ActionObject;

// the rules that saving and the hiscores rest on: profile and hiscore round trips, hiscore ranking, the medal choice
public class SavegameRulesTest {

	private Game_2 g;

	/**
	 * Running before and after each test means neither a failed earlier run nor this one leaves a
	 * window or save files behind for the next test.
	 */
	@Before
	@After
	public void clean() {
		TestGame.cleanUp(g);
		g = null;
	}

	/**
	 * Every argument is looked up as an int parameter, so only methods whose parameters are all
	 * ints can be reached; with no arguments the no-parameter method is found.
	 */
	private Object call(String name, Object... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			types[i] = int.class;
		}
		Method m = Game_2.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m.invoke(g, args);
	}

	private void set(String name, Object v) throws Exception {
		Field f = Game_2.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(g, v);
	}

	// saveProfile and loadProfile: level, energy, nuts, score and paws come back; fewer than 3 lives come back as 3
	@Test
	public void profileRoundTrip() throws Exception {
		g = TestGame.start();
		Hero h = new Hero();
		// One life goes in so the round trip shows that fewer than 3 come back as 3.
		h.setLifes(1);
		h.setEnergy(55);
		h.setNuts(12);
		h.setScore(98765);
		h.setPaws(7);
		set("myHero", h);
		set("level", 9);
		call("saveProfile", 0);
		Hero back = new Hero();
		set("myHero", back);
		set("level", 0);
		call("loadProfile", 0);
		assertEquals(9, (int) TestGame.field(g, "level"));
		assertArrayEquals(new int[] { 3, 55, 12, 98765, 7 },
				new int[] { back.getLifes(), back.getEnergy(), back.getNuts(), back.getScore(), back.getPaws() });
	}

	// saveHiscore and loadHiscore: the eight names and scores come back
	@Test
	public void hiscoreRoundTrip() throws Exception {
		g = TestGame.start();
		String[] names = { "A", "Bb", "Noname", "Dddddddd", "E", "F", "G", "H" };
		int[] scores = { 9000, 8000, 7000, 6000, 5000, 4000, 3000, 7 };
		set("hiscoreNames", names.clone());
		set("hiscoreScore", scores.clone());
		call("saveHiscore");
		set("hiscoreNames", new String[8]);
		set("hiscoreScore", new int[8]);
		call("loadHiscore");
		assertArrayEquals(names, (String[]) TestGame.field(g, "hiscoreNames"));
		assertArrayEquals(scores, (int[]) TestGame.field(g, "hiscoreScore"));
	}

	// a score goes above the first entry it is not below (a tie goes above); the rest moves down, the last drops out;
	// a score below the table gets no entry
	@Test
	public void hiscoreRanking() throws Exception {
		g = TestGame.start();
		TestGame.skipIntro(g);
		// 80000 ties the entry at index 4 and goes above it, into index 3 with an empty name;
		// editMyHiscore reports that as 4, one more than the index.
		call("viewHiscore", 80000);
		assertEquals(4, (int) TestGame.field(g, "editMyHiscore"));
		assertArrayEquals(new String[] { "Slowgan", "Elli", "Phanta", "", "Hannibal", "Bonehard", "Fidget", "Sunny" },
				(String[]) TestGame.field(g, "hiscoreNames"));
		assertArrayEquals(new int[] { 120000, 110000, 100000, 80000, 80000, 60000, 40000, 20000 },
				(int[]) TestGame.field(g, "hiscoreScore"));
		// 19999 is below the lowest entry of 20000, so editMyHiscore is 0 for no entry.
		call("viewHiscore", 19999);
		assertEquals(0, (int) TestGame.field(g, "editMyHiscore"));
	}

	// all 14 paws: the medal ending, where the medal appears and frees the princess
	@Test
	public void medalChoice() throws Exception {
		// Written before the game starts so it is there to be loaded; the bytes and ints must
		// follow the layout loadProfile reads.
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream("profile0"))) {
			out.write(new byte[] { 14, 3, 100, 0 });
			out.writeInt(0);
			out.writeInt(14);
		}
		g = TestGame.start();
		TestGame.skipIntro(g);
		TestGame.press(g, java.awt.event.KeyEvent.VK_ENTER);
		TestGame.waitFor(() -> g.getCurrentMap() != null && g.getCurrentMap().getActionObject("Princess") != null, 20000);
		ActionObject princess = g.getCurrentMap().getActionObject("Princess");
		// A higher frame rate lets the scene play out within the wall-clock waits below.
		g.setGameFps(300);
		((Hero) TestGame.field(g, "myHero")).setX(31 * 32 + 16);
		TestGame.waitFor(() -> g.getCurrentMap().getActionObject("Medal") != null, 20000);
		// The princess is still captive when the medal appears; she must be freed within the next
		// 1500 ms.
		assertEquals("gefangen", princess.getCurrentAnimObj().getName());
		TestGame.waitFor(() -> princess.getCurrentAnimObj().getName().equals("free"), 1500);
	}
}
