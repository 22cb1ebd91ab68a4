package engine;

public class EasyTimer {

	public EasyTimer(int millis) {
	}

	public EasyTimer(int millis, boolean autostart) {
	}

	public static int seconds(int s) {
		return 0;
	}

	public boolean finished() {
		return false;
	}

	public int getElapsedTime() {
		return 0;
	}

	public void reset() {
		
	}

	public void start() {
		
	}
}
