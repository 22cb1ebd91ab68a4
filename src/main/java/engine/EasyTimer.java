package engine;

public class EasyTimer {

	private int time;
	private long start;

	public EasyTimer(int millis) {
		this(millis, false);
	}

	// autostart: counting from now on; otherwise finished until start() or reset()
	public EasyTimer(int millis, boolean autostart) {
		time = millis;
		// Without autostart, start lies one full length in the past, so finished() is true at
		// once. E.g. 3000 ms: start = now - 3000.
		start = System.currentTimeMillis() - (autostart ? 0 : millis);
	}

	public static int seconds(int s) {
		// E.g. seconds(3) = 3000.
		return s * 1000;
	}

	public boolean finished() {
		return getElapsedTime() >= time;
	}

	// never passes the timer's length
	public int getElapsedTime() {
		return (int) Math.min(System.currentTimeMillis() - start, time);
	}

	public void reset() {
		start = System.currentTimeMillis();
	}

	public void start() {
		reset();
	}
}
