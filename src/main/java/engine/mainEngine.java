package engine;

public class mainEngine {

	public static void disableHardwareAcceleration() {
		
	}

	public static void useHardwareAcceleration() {
		
	}
}
