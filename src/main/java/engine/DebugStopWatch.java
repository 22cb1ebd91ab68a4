package engine;

public class DebugStopWatch {

	public DebugStopWatch(String name) {
	}

	public void start() {
		
	}

	public void stop() {
		
	}
}
