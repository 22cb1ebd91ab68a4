/*
 * Times the span between start() and stop() with System.nanoTime and reports the last span in
 * milliseconds; for example, 2,345,678 ns gives 2.35 ms.
 */
package engine;

public class DebugStopWatch {

	private String name;
	private long start;
	private long last;

	public DebugStopWatch(String name) {
		this.name = name;
	}

	public void start() {
		start = System.nanoTime();
	}

	public void stop() {
		last = System.nanoTime() - start;
	}

	// shown by the map's debug infos
	@Override
	public String toString() {
		return name + ": " + String.format("%.2f", last / 1e6) + " ms";
	}
}
