package mapsystem;

public abstract class TimedEvent {

	public TimedEvent(int frames) {
	}

	public abstract void handle();

	public int getRemainFrames() {
		return 0;
	}
}
