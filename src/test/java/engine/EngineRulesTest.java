package engine;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import org.junit.Test;

public class EngineRulesTest {

	// new timers are finished unless started at construction; elapsed time stops at the length
	@Test
	public void easyTimer() throws Exception {
		// Timers not started at construction count as finished.
		assertTrue(new EasyTimer(1000).finished());
		assertTrue(new EasyTimer(1000, false).finished());
		EasyTimer t = new EasyTimer(100, true);
		assertFalse(t.finished());
		Thread.sleep(150);
		assertTrue(t.finished());
		// 150 ms have passed, but the elapsed time stops at the length of 100.
		assertEquals(100, t.getElapsedTime());
		t.reset();
		assertFalse(t.finished());
		assertEquals(3000, EasyTimer.seconds(3));
	}

	// several keys per action, down 0 / up 1, one event per poll, null when none, unbound keys dropped
	@Test
	public void inputManager() {
		InputManager im = new InputManager();
		im.setActionIndex(0, 0, KeyEvent.VK_UP);
		// A second key on the same action adds a binding and keeps the first, so both UP and SPACE
		// give action 0.
		im.setActionIndex(0, 0, KeyEvent.VK_SPACE);
		im.setActionIndex(7, 0, KeyEvent.VK_X);
		im.addKeyEvent(KeyEvent.VK_SPACE, 0);
		// Q is bound to no action, so no event is queued for it.
		im.addKeyEvent(KeyEvent.VK_Q, 0);
		im.addKeyEvent(KeyEvent.VK_UP, 1);
		im.addKeyEvent(KeyEvent.VK_X, 1);
		InputEvent e = im.getNextEvent();
		assertEquals(0, e.Action);
		assertEquals(0, e.Event);
		e = im.getNextEvent();
		assertEquals(0, e.Action);
		assertEquals(1, e.Event);
		assertEquals(7, im.getNextEvent().Action);
		// The three bound events are used up; the queue now gives null.
		assertNull(im.getNextEvent());
		im.addKeyEvent(KeyEvent.VK_X, 0);
		im.clearEvents();
		assertNull(im.getNextEvent());
	}

	// sequences play in order with frames counted from 1; finish() ends one early
	@Test
	public void movieFrames() {
		ArrayList<String> played = new ArrayList<String>();
		Movie m = new Movie("m", null);
		for (String n : new String[] { "a", "b", "c" }) {
			// Sequence b is 5 frames long but ends itself after frame 2.
			m.addMovieSequence(new MovieSequence(n, n.equals("b") ? 5 : 2) {
				public void handle(int frame) {
					played.add(n + frame);
					if (frame == 2 && n.equals("b")) {
						finish();
					}
				}

				public void sendInputEvent(InputEvent event) {
				}
			});
		}
		m.start();
		// Eight calls exceed the 2 + 2 + 2 frames played, so the extra calls must add nothing.
		for (int i = 0; i < 8; i++) {
			m.handle();
		}
		assertEquals("[a1, a2, b1, b2, c1, c2]", played.toString());
		assertTrue(m.isFinished());
		// The last sequence stays current after the movie has finished.
		assertNotNull(m.getCurrentMovieSequence());
	}
}
