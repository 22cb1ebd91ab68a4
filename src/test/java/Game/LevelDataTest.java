/*
 * Loads lev1.map to lev15.map and fin.map from GameData and checks them against the tables below:
 * models, animations, spawned models, tile commands, collision groups and the texts signs and the
 * extro use. Across all levels it collects model names, tile infos and groups and counts paws,
 * score pickups and diamonds, then checks these totals after the loop. Text sections are read from
 * stdTexts.en and stdTexts.de by texts.
 */
package Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mapsystem.Map;
import mapsystem.ObjectModel;
import mapsystem.Tile;

import org.junit.Test;

/** The fifteen levels and fin.map hold what the game code looks up in them. */
public class LevelDataTest {

	// animation names the controllers set; "X" stands for links and rechts
	static final String[][] ANIMS = { { "Katze", "X springen", "X laufen", "X stehen", "tot", "feuertot", "eistot", "Supercat" },
			{ "Schuss", "Schuss", "kill", "kill burn", "burn" }, { "Spinne", "tot" }, { "Spinnenwebe", "tot" },
			{ "Krabbe", "tot" }, { "Knuss", "tot" }, { "Bee", "fliegen X", "treffer X", "tod X" }, { "BeeHive", "treffer", "tod" },
			{ "Hund", "stehen X", "knurr X", "lauf X", "sprung X", "tot X", "treffer X" },
			{ "Drache", "X", "vorne", "front", "feuer X" }, { "Vogel", "X" }, { "Kroko", "X", "X schnapp" }, { "Koala", "warten", "werfen" },
			{ "Fishbone", "hoch", "runter" }, { "Fisch1", "X" }, { "Fisch2", "X" }, { "Fisch3", "X" }, { "Bear", "laufen X" },
			{ "Pingu", "laufen X" }, { "BlauesDing", "X", "stehen", "tot" }, { "Princess", "free" } };
	/**
	 * Each pair is a model that, when present as an action object, needs the second model in the
	 * same map; for VogelKacke and dSchuss the animation at index 1 must also be named Kill.
	 */
	static final String[][] SPAWNS = { { "Spinnenwebe", "Spinne" }, { "BeeHive", "Bee" }, { "Koala", "Knuss" },
			{ "Vogel", "VogelKacke" }, { "Drache", "dSchuss" } };
	/**
	 * Each entry is model:count; fin.map needs that model with an animation at index count - 1, so
	 * "Katze:5" needs index 4.
	 */
	static final String[] CREDITS = { "Katze:5", "Princess:2", "Elefant:1", "Spinne:1", "Feuer:1", "Fisch1:1", "Fisch2:1", "Fisch3:1",
			"Krabbe:1", "Fishbone:1", "Vogel:2", "Drache:1", "BlauesDing:1", "Bee:1", "Pingu:2", "Bear:1", "Koala:1", "Kroko:1", "Hund:3",
			"Schnecke:1" };

	static Map load(String name) throws Exception {
		// The data path is set before every load, because loadMap is given only the bare file
		// name.
		Map.setDataPath("GameData/");
		return Map.loadMap(new File(name));
	}

	/** section -> std texts, as GameCanvas reads them */
	static java.util.Map<String, java.util.Map<Integer, String>> texts(String lang) throws Exception {
		java.util.Map<String, java.util.Map<Integer, String>> t = new HashMap<>();
		java.util.Map<Integer, String> sec = null;
		for (String l : Files.readAllLines(new File("GameData/stdTexts." + lang).toPath(), StandardCharsets.UTF_8)) {
			// A line starting with "-- " opens a new section keyed by the whole line, such as "--
			// Level 1 --"; a key=value line before any header finds sec null and throws.
			if (l.startsWith("-- ")) {
				t.put(l, sec = new HashMap<>());
			} else if (l.contains("=")) {
				// The number before the first '=' is the key and everything after it is the text,
				// trailing spaces included: "1=Hello" gives 1 -> "Hello".
				sec.put(Integer.parseInt(l.substring(0, l.indexOf('='))), l.substring(l.indexOf('=') + 1));
			}
		}
		return t;
	}

	static void anims(ObjectModel m, String... names) {
		for (String n : names) {
			// Every X is replaced, so "X laufen" checks "links laufen" and "rechts laufen", and a
			// bare "X" checks "links" and "rechts".
			for (String x : n.contains("X") ? new String[] { n.replace("X", "links"), n.replace("X", "rechts") } : new String[] { n }) {
				assertNotNull(m.getName() + " has no animation '" + x + "'", m.getAnimation(x));
			}
		}
	}

	@Test
	public void levelsHoldWhatTheCodeLooksUp() throws Exception {
		List<java.util.Map<String, java.util.Map<Integer, String>>> langs = Arrays.asList(texts("en"), texts("de"));
		Set<String> models = new HashSet<>(), infos = new HashSet<>();
		Set<Integer> groups = new HashSet<>();
		int paws = 0, score = 0, diamonds = 0;
		for (int n = 1; n <= 15; n++) {
			Map map = load("lev" + n + ".map");
			String lev = "lev" + n + ": ";
			// The base layer sits three below the top, so a map needs at least four layers for bl
			// to be 1 or more.
			int bl = map.countLayers() - 3;
			assertTrue(lev + "layers", bl >= 1);
			assertNotNull(lev + "Katze", map.getActionObject("Katze"));
			assertNotNull(lev + "Schuss", map.getObjectModel("Schuss"));
			for (int i = 0; i < map.countActionObjects(); i++) {
				models.add(map.getActionObject(i).getModel().getName());
			}
			for (String[] a : ANIMS) {
				if (map.getObjectModel(a[0]) != null) {
					anims(map.getObjectModel(a[0]), Arrays.copyOfRange(a, 1, a.length));
				}
			}
			for (String[] s : SPAWNS) {
				if (map.getActionObject(s[0]) != null) {
					ObjectModel m = map.getObjectModel(s[1]);
					assertNotNull(lev + s[0] + " spawns " + s[1], m);
					if (s[1].equals("VogelKacke") || s[1].equals("dSchuss")) {
						assertEquals(lev + s[1], "Kill", m.getAnimation(1).getName());
					}
				}
			}
			boolean exit = false;
			for (int i = 0; i < map.countTiles(); i++) {
				Tile t = map.getTile(i);
				String info = t.getInfo(), cmd = Map.getCommandFromCommand(info);
				groups.add(t.getCollisionGroup());
				// The marker key joins icon set and icon number with no separator, so set 1 icon
				// 17 gives "marker117", one of the names checked at the end.
				infos.addAll(Arrays.asList(cmd, info, "marker" + t.getIconSetNr() + t.getIconNr()));
				// Values are only read for group 7 tiles, so a sign or timedsign tile in another
				// group leaves v null and fails below.
				int[] v = t.getCollisionGroup() == 7 ? Map.getValuesFromCommand(info) : null;
				exit |= cmd.equals("next Level");
				if (cmd.equals("sign") || cmd.equals("timedsign")) {
					for (java.util.Map<String, java.util.Map<Integer, String>> txt : langs) {
						// A sign's first value picks text v[0] + 1 in that level's section: v[0] =
						// 2 needs key 3, in both languages.
						assertNotNull(lev + info, txt.get("-- Level " + n + " --").get(v[0] + 1));
					}
				}
				if (t.getCollisionGroup() == 5) {
					// Group 5 infos must be name:number, as in "Nuts:5"; a missing or non-numeric
					// part throws and fails the test.
					Integer.parseInt(info.split(":")[1]);
				}
				if (t.getCollisionGroup() == 8) {
					Integer.parseInt(info);
				}
				if (t.getIconSetNr() == 1) {
					// In icon set 1, icon 17 carries four values, icon 7 two and every other icon
					// none.
					assertEquals(lev + info, t.getIconNr() == 17 ? 4 : t.getIconNr() == 7 ? 2 : 0, Map.getValuesFromCommand(info).length);
				}
			}
			// Counts every cell on every layer, so each placed pickup counts, while the loop above
			// sees each tile type once.
			for (int l = 0; l < map.countLayers(); l++) {
				for (int y = 0; y < map.getHeight(); y++) {
					for (int x = 0; x < map.getWidth(); x++) {
						String info = map.getTile(x, y, l).getInfo();
						paws += info.startsWith("Paw:") ? 1 : 0;
						if (info.startsWith("Score:")) {
							// substring(6) drops "Score:", so "Score:50" adds 50; only "Score:100"
							// counts as a diamond.
							score += Integer.parseInt(info.substring(6));
							diamonds += info.equals("Score:100") ? 1 : 0;
						}
					}
				}
			}
			assertTrue(lev + "exit", exit);
		}
		// The totals run over all fifteen levels, not one.
		assertEquals("paws for the medal", 14, paws);
		// the pickups of a whole game reach the hiscore table (lowest entry 10000), and 100 diamonds a life
		assertTrue("score pickups " + score, score > 10000);
		assertTrue("diamonds " + diamonds, diamonds >= 100);
		Map last = load("lev15.map");
		// lev15.map is loaded again to look at a single cell: column 0, row 1 of layer 2 must hold
		// a tile.
		assertTrue("medal tile", last.getTileAt(0, 1, 2) != 0);
		assertNotNull(last.getActionObject("Princess"));
		for (String m : "Spinne Feuer Krabbe Fisch1 Fisch2 Fisch3 Elefant Fishbone Drache Vogel BlauesDing BeeHive Bear Pingu Kroko Koala Spinnenwebe Hund Princess"
				.split(" ")) {
			assertTrue("no level holds " + m, models.contains(m));
		}
		// Each collision group from 1 to 16 must occur in at least one level.
		for (int g = 1; g <= 16; g++) {
			assertTrue("no tile of group " + g, groups.contains(g));
		}
		for (String i : ("marker17,marker110,marker115,marker117,marker118,gen:rain,gen:snow,gen:beam,gen:beamfx,pop,slide,Knopf,copy,"
				+ "Wind links,Wind rechts,Wind hoch,WindXY,Warp,WarpTo,kill,scroll,noscroll,sign,snow,timedsign,flag").split(",")) {
			assertTrue("no tile " + i, infos.contains(i));
		}
	}

	@Test
	public void finMapHoldsTheCast() throws Exception {
		Map fin = load("fin.map");
		for (String c : CREDITS) {
			ObjectModel m = fin.getObjectModel(c.split(":")[0]);
			assertNotNull(c, m);
			assertNotNull(c, m.getAnimation(Integer.parseInt(c.split(":")[1]) - 1));
		}
		// fin.map holds models only, with no action objects placed in it.
		assertEquals("credits add the cast themselves", 0, fin.countActionObjects());
		for (java.util.Map<String, java.util.Map<Integer, String>> t : Arrays.asList(texts("en"), texts("de"))) {
			// Extro texts 1 to 48 must exist in both languages.
			for (int i = 1; i <= 48; i++) {
				assertNotNull("extro text " + i, t.get("-- Extro --").get(i));
			}
		}
	}
}
