package mapsystem;

/** Runs handle() once per frame in its controller's step while frames remain. */
public abstract class TimedEvent {

	// counted down by ObjectController.step() after each handle()
	int remainFrames;

	public TimedEvent(int frames) {
		// A TimedEvent made with 3 frames runs handle three times, seeing remain counts 3, 2 and
		// 1.
		remainFrames = frames;
	}

	public abstract void handle();

	// 1 during the last call
	public int getRemainFrames() {
		return remainFrames;
	}
}
