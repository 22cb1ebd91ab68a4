/*
 * The map is written as text into a temporary folder, loaded, and its solidity rules are set; then
 * small square objects are placed with recording controllers and stepped frame by frame. Each test
 * reads positions and the collision records after the last frame to check landing, jumping, walls,
 * the group 13 solid mode, reports from non-solid tiles, object-on-object contact, pushing by mass
 * and timed events. Rec turns every collision into a string: the model name and class for an
 * object, or group, class, layer, tile x and tile y for a tile.
 */
package mapsystem;

import GameObjects.Faller;
import engine.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

// Rules the physics rests on, on a small map: walls at columns 0 and 11, ceiling row 0, ground row 6,
// a low ceiling over columns 1-2, a group 13 tile (solid mode 10) at (8,5), pickups at (5,5) layer 0 and (6,5) layer 1.
public class PhysicsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private Map map;

	static class Rec extends ObjectController {
		List<String> got = new ArrayList<String>();

		public void handle() {
		}

		public void kill() {
		}

		public void sendInputEvent(InputEvent ie) {
		}

		public void sendCollision(ActionObject o, int c) {
			got.add(o.getModel().getName() + " " + c);
		}

		public void sendCollision(int g, int c, int l, int x, int y) {
			got.add(g + " " + c + " " + l + " " + x + " " + y);
		}
	}

	@Before
	public void load() throws Exception {
		String[] l0 = { "111111111111", "100000000001", "100000000001", "111000000001", "100000000001", "100003002001", "111111111111", "111111111111" };
		// In each tile line the last number before the optional info is the tile's collision
		// group, as the records show: tile 1 reports group 1, tile 2 reports group 13 and tile 3
		// reports group 5.
		StringBuilder s = new StringBuilder("tilesize 32\nsize 12 8 2\ntile 0 0 0\ntile 0 1 1\ntile 0 2 13\ntile 0 3 5 Score:10\nlayer\n");
		for (String r : l0) {
			// Splitting on the empty string yields single characters, so a row like "1000" is
			// written as "1 0 0 0".
			s.append(String.join(" ", r.split(""))).append('\n');
		}
		s.append("layer\n");
		for (int y = 0; y < 8; y++) {
			// Layer 1 is empty apart from tile 3 at column 6 of row 5.
			s.append(y == 5 ? "0 0 0 0 0 0 3 0 0 0 0 0\n" : "0 0 0 0 0 0 0 0 0 0 0 0\n");
		}
		File f = dir.newFile("t.map");
		Files.write(f.toPath(), s.toString().getBytes("UTF-8"));
		map = Map.loadMap(f);
		// Only layer 0 can block, only groups 1 and 13 are solid there, and group 13 gets solid
		// mode 10.
		map.setSolidCollisionLayers(new int[] { 0 });
		map.setSolidCollisionGroup(new int[] { 1, 13 });
		map.setCollisionGroupSolidMode(13, 10);
	}

	private <C extends ObjectController> C add(C c, String name, int size, int x, int y) {
		ObjectModel m = new ObjectModel(name);
		m.setFrameSize(size);
		m.getCollisionArea().setBounds(0, 0, size, size);
		ActionObject o = new ActionObject(m, x, y, 0);
		o.setController(c);
		// The controller is given the map so that its step can test the tiles around its object.
		c.setMap(map);
		map.addActionObject(o);
		return c;
	}

	// n frames as Map plays them; the records hold the last frame only
	private void run(int n) {
		// Every frame steps each object once in index order, and the Rec records are cleared only
		// just before the final frame, so they hold that frame's collisions alone.
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < map.countActionObjects(); j++) {
				if (i == n - 1 && map.getActionObject(j).getController() instanceof Rec) {
					((Rec) map.getActionObject(j).getController()).got.clear();
				}
			}
			for (int j = 0; j < map.countActionObjects(); j++) {
				map.getActionObject(j).getController().step();
			}
		}
	}

	@Test
	public void landsOnGroundAndJumpsExactlyItsHeight() {
		Rec c = add(new Rec(), "a", 32, 128, 40);
		run(60);
		// Row 6 starts at y 192, so a 32-pixel object rests at 160; the record gives group 1,
		// class 7, layer 0 and tile 4,6, as 128 / 32 is 4.
		assertEquals(160, c.getObject().getY());
		assertTrue(c.got.contains("1 7 0 4 6"));
		assertFalse(c.isFalling() || c.isJumping());
		// The jump starts only from the ground and rises exactly 50 pixels, to 110; a second
		// doJump while still rising returns false.
		assertTrue(c.doJump(8, 50));
		int top = 160;
		for (int i = 0; i < 40; i++) {
			run(1);
			top = Math.min(top, c.getObject().getY());
			if (i == 3) {
				assertTrue(c.isJumping());
				assertFalse(c.doJump(8, 50));
			}
		}
		assertEquals(110, top);
		assertEquals(160, c.getObject().getY());
		assertFalse(c.isJumping());
	}

	@Test
	public void ceilingEndsTheJump() {
		// At x 40 the object covers columns 1 and 2 under the low ceiling, whose row 3 ends at y
		// 128. The jump stops there instead of rising to 60, reports class 6 on tile 1,3, and the
		// object falls back to 160.
		Rec c = add(new Rec(), "a", 32, 40, 160);
		run(2);
		c.doJump(8, 100);
		int top = 160;
		boolean hit = false;
		for (int i = 0; i < 30; i++) {
			run(1);
			top = Math.min(top, c.getObject().getY());
			hit |= c.got.contains("1 6 0 1 3");
		}
		assertEquals(128, top);
		assertTrue(hit);
		assertEquals(160, c.getObject().getY());
	}

	@Test
	public void wallsStopAndSolidModeBlocksOnlyTheTopPixels() {
		// The 16-pixel object at y 176 lies in the lower half of row 5, so it passes under the
		// group 13 tile at column 8 and stops only at the left wall, at x 32, with class 8.
		Rec small = add(new Rec(), "small", 16, 300, 176);
		small.setSpeedX(-5);
		run(60);
		assertEquals(32, small.getObject().getX());
		assertTrue(small.got.contains("1 8 0 0 5"));
		Rec big = add(new Rec(), "big", 32, 300, 160);
		big.setSpeedX(5);
		run(20);
		// Column 11 begins at 352, so a 32-pixel object moving right stops at 320 and reports
		// class 9.
		assertEquals(320, big.getObject().getX());
		assertTrue(big.got.contains("1 9 0 11 5"));
		big.setSpeedX(-5);
		run(20);
		// At y 160 the object covers the top of row 5, so tile 8,5 blocks it from the side at 8 *
		// 32 + 32 = 288.
		assertEquals(288, big.getObject().getX());
		assertTrue(big.got.contains("13 8 0 8 5"));
		Rec drop = add(new Rec(), "drop", 32, 256, 40);
		run(40);
		// Falling onto tile 8,5, the object rests on its top at 160 - 32 = 128 and reports class
		// 7.
		assertEquals(128, drop.getObject().getY());
		assertTrue(drop.got.contains("13 7 0 8 5"));
	}

	@Test
	public void nonSolidTilesAreReportedOnEveryLayerAsClassZero() {
		Rec c = add(new Rec(), "a", 32, 176, 100);
		// Checkpoint 0 lies at 176 + 24 = 200, 160 + 16 = 176 once landed, which is cell 6,5,
		// where group 5 is present only on layer 1.
		c.addCheckPoint(new java.awt.Point(24, 16));
		run(30);
		assertEquals(160, c.getObject().getY());
		// The object spans columns 5 and 6, so it reports tile 3 of layer 0 at 5,5 and tile 3 of
		// layer 1 at 6,5, both with class 0.
		assertTrue(c.got.contains("5 0 0 5 5"));
		assertTrue(c.got.contains("5 0 1 6 5"));
		assertTrue(c.checkPointCollision(0, 5, 1));
		assertFalse(c.checkPointCollision(0, 5, 0));
	}

	@Test
	public void catLandingOnFallerGivesFaller6AndCat7() {
		final List<String> fallerGot = new ArrayList<String>();
		Faller f = add(new Faller() {
			public void sendCollision(ActionObject ao, int cc) {
				fallerGot.add(ao.getModel().getName() + " " + cc);
				super.sendCollision(ao, cc);
			}
		}, "Faller", 32, 160, 100);
		Rec cat = add(new Rec(), "Katze", 32, 160, 66);
		run(6);
		// The cat ends at 68, 32 pixels above the faller's start at 100, so it rests on top of the
		// faller.
		assertEquals(68, cat.getObject().getY());
		assertTrue(cat.got.contains("Faller 7"));
		assertTrue(fallerGot.contains("Katze 6"));
		assertEquals(0.5, f.getWeight(), 0);
	}

	// a dropping (set not solid) passes through the cat, touching it on the way, and lands on the ground
	@Test
	public void objectSetNotSolidPassesThroughSolidOnes() {
		Rec cat = add(new Rec(), "Katze", 32, 160, 160);
		// The dropping starts inside the cat's span of 160 to 191, falls through it and rests at
		// 192 - 16 = 176, while the cat stays at 160 and records class 6.
		Rec drop = add(new Rec(), "drop", 16, 168, 100);
		drop.setObjectSolid(false);
		boolean touched = false;
		for (int i = 0; i < 40; i++) {
			run(1);
			touched |= cat.got.contains("drop 6");
		}
		assertTrue(touched);
		assertEquals(176, drop.getObject().getY());
		assertEquals(160, cat.getObject().getY());
	}

	@Test
	public void sideContactsAndMassDecidesWhoIsPushed() {
		Rec a = add(new Rec(), "a", 32, 100, 40);
		Rec b = add(new Rec(), "b", 32, 140, 40);
		a.setWeight(0);
		b.setWeight(0);
		b.setMass(0.5);
		a.setSpeedX(3);
		run(10);
		// Pushed from the left, the lighter b moves past 140 and stays flush against a, with a
		// recording class 9 and b recording class 8.
		assertEquals(a.getObject().getX() + 32, b.getObject().getX());
		assertTrue(b.getObject().getX() > 140);
		assertTrue(a.got.contains("b 9"));
		assertTrue(b.got.contains("a 8"));
		// With mass 1000 b no longer moves, and a stays flush at bx - 32.
		b.setMass(1000);
		int bx = b.getObject().getX();
		run(10);
		assertEquals(bx, b.getObject().getX());
		assertEquals(bx - 32, a.getObject().getX());
	}

	@Test
	public void timedEventRunsOncePerFrameAndEndsOnRemainOne() {
		Rec c = add(new Rec(), "a", 32, 128, 160);
		final List<Integer> remain = new ArrayList<Integer>();
		// A TimedEvent of 3 runs once per frame with 3, 2 and 1 frames remaining and does not run
		// again, so six frames give three calls.
		c.addTimedEvent(new TimedEvent(3) {
			public void handle() {
				remain.add(getRemainFrames());
			}
		});
		run(1);
		assertEquals(1, remain.size());
		run(5);
		assertEquals(java.util.Arrays.asList(3, 2, 1), remain);
	}
}
