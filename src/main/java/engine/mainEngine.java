package engine;

// Java2D pipeline switches; they only take effect before the first window opens
public class mainEngine {

	public static void disableHardwareAcceleration() {
		System.setProperty("sun.java2d.opengl", "false");
		System.setProperty("sun.java2d.xrender", "false");
		System.setProperty("sun.java2d.pmoffscreen", "false");
		System.setProperty("sun.java2d.d3d", "false");
	}

	// the accelerated pipelines that work without a GL driver: XRender on X11, Direct3D on Windows
	public static void useHardwareAcceleration() {
		// OpenGL is left as set elsewhere.
		System.setProperty("sun.java2d.xrender", "true");
		System.setProperty("sun.java2d.pmoffscreen", "true");
		System.setProperty("sun.java2d.d3d", "true");
	}
}
