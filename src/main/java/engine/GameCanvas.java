package engine;

import java.awt.Color;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import mapsystem.Map;
import menusystem.Menu;

/**
 * The game's window and loop. The loop runs on a thread of its own: doInits() once, then at the game
 * frame rate doGameLogic(), the current map, the display layers, the current menu, drawOnTop(), the
 * system message and the frame rate, drawn into a buffer that is then copied into the window.
 */
public abstract class GameCanvas extends Frame implements KeyListener {

	/**
	 * Every frame is drawn here at the game's resolution. paint() scales it into the window.
	 */
	private BufferedImage buffer;
	/**
	 * Volatile because the AWT thread writes it while the loop thread reads it.
	 */
	private volatile boolean paused;
	/**
	 * Non-zero only while doGameLogic() runs; showBusy reads it from its own thread.
	 */
	private volatile long logicStart;
	private boolean pauseWithoutFocus;
	private int gameFps = 50;
	private boolean drawFps;
	private int fps;
	private int frames;
	private long fpsTime;

	private volatile InputManager input;
	private volatile Map map;
	private volatile Menu menu;
	private volatile int mapX;
	private volatile int mapY;
	/**
	 * Copy-on-write so the loop and busy threads can iterate while layers are added from
	 * elsewhere.
	 */
	private CopyOnWriteArrayList<DisplayLayer> layers = new CopyOnWriteArrayList<DisplayLayer>();

	/**
	 * Section name to the texts of that section, keyed by number.
	 */
	private HashMap<String, HashMap<Integer, String>> stdTexts = new HashMap<String, HashMap<Integer, String>>();
	private HashMap<Integer, String> stdText = new HashMap<Integer, String>();

	private String sysMsg = "";
	private EasyTimer sysMsgTimer = new EasyTimer(EasyTimer.seconds(3));
	private Font systemFont = new Font(Font.SANS_SERIF, Font.BOLD, 14);

	public GameCanvas(int width, int height, String title) {
		super(title);
		buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		setResizable(false);
		setBackground(Color.BLACK);
		addKeyListener(this);
		WindowAdapter w = new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}

			@Override
			public void windowGainedFocus(WindowEvent e) {
				paused = false;
			}

			// focus given to a window of the game itself (the editor) does not pause
			@Override
			public void windowLostFocus(WindowEvent e) {
				paused = pauseWithoutFocus && e.getOppositeWindow() == null;
			}
		};
		addWindowListener(w);
		addWindowFocusListener(w);
		setSize(width, height);
		setLocationRelativeTo(null);
		// openWindow comes after setVisible because the insets are only known once the frame is
		// displayable.
		setVisible(true);
		requestFocus();
		openWindow();
		// The loop gets the constructing thread so it can wait for the subclass constructor to
		// return.
		Thread creator = Thread.currentThread();
		new Thread(() -> run(creator), "GameLoop").start();
		Thread busy = new Thread(this::showBusy, "BusyScreen");
		// Daemon, so only the loop thread keeps the program alive.
		busy.setDaemon(true);
		busy.start();
	}

	public abstract void doGameLogic();

	// runs once on the loop thread, after the subclass's constructor has returned
	public abstract void doInits();

	// drawn each frame after the map, the display layers and the menu
	public abstract void drawOnTop(Graphics g);

	// shown while doInits() runs
	public abstract void paintSystemScreen(Graphics g);

	// typed characters are the game's own business; pressed and released keys go to the input manager
	public abstract void keyTyped(KeyEvent e);

	public void keyPressed(KeyEvent e) {
		InputManager im = input;
		if (im != null) {
			im.addKeyEvent(e.getKeyCode(), 0);
		}
	}

	public void keyReleased(KeyEvent e) {
		InputManager im = input;
		if (im != null) {
			im.addKeyEvent(e.getKeyCode(), 1);
		}
	}

	private void run(Thread creator) {
		// the subclass sets its fields after super(): wait until its constructor has returned
		while (Arrays.stream(creator.getStackTrace()).anyMatch(f -> f.getMethodName().equals("<init>")
				&& f.getClassName().equals(getClass().getName()))) {
			sleep(1);
		}
		// The system screen is shown before doInits(), which may take long.
		Graphics2D g = buffer.createGraphics();
		paintSystemScreen(g);
		g.dispose();
		repaint();
		doInits();
		long next = System.nanoTime();
		fpsTime = System.currentTimeMillis();
		// The loop ends once the window has been disposed.
		while (isDisplayable()) {
			if (!paused) {
				logicStart = System.nanoTime();
				doGameLogic();
				logicStart = 0;
				render();
				// Draws straight into the window instead of waiting for repaint(). getGraphics is
				// null while the frame is not displayable.
				Graphics wg = getGraphics();
				if (wg != null) {
					paint(wg);
					wg.dispose();
				}
				// Flushes the drawing on toolkits that queue it.
				Toolkit.getDefaultToolkit().sync();
			}
			// Fixed schedule: each deadline is one period after the last, e.g. 20000000 ns at 50
			// fps. When behind, the schedule restarts from now, so missed frames are not rushed. A
			// paused loop still keeps the pace.
			next += 1000000000L / gameFps;
			long wait = next - System.nanoTime();
			if (wait > 0) {
				// Nanoseconds to milliseconds, truncated.
				sleep(wait / 1000000);
			} else {
				next = System.nanoTime();
			}
		}
	}

	// while one doGameLogic() runs longer than 100 ms (a level loading), the display layers are shown
	// over the last frame
	private void showBusy() {
		// A separate image, so the last frame in buffer stays untouched.
		BufferedImage img = new BufferedImage(buffer.getWidth(), buffer.getHeight(), BufferedImage.TYPE_INT_RGB);
		while (isDisplayable()) {
			sleep(50);
			long start = logicStart;
			// 100000000 ns = 100 ms, checked every 50 ms.
			if (start != 0 && System.nanoTime() - start > 100000000L) {
				Graphics2D g = img.createGraphics();
				g.drawImage(buffer, 0, 0, null);
				for (DisplayLayer l : layers) {
					l.draw(g);
				}
				g.dispose();
				Graphics wg = getGraphics();
				if (wg != null) {
					Insets i = getInsets();
					wg.drawImage(img, i.left, i.top, getWidth() - i.left - i.right, getHeight() - i.top - i.bottom, null);
					wg.dispose();
				}
			}
		}
	}

	private void render() {
		Graphics2D g = buffer.createGraphics();
		GfxTools.applyQuality(g);
		int w = buffer.getWidth();
		int h = buffer.getHeight();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, w, h);
		Map m = map;
		if (m != null) {
			// The map fills the whole buffer, seen from the camera at mapX,mapY.
			m.drawMap(g, mapX, mapY, w, h);
		}
		for (DisplayLayer l : layers) {
			l.draw(g);
		}
		Menu mn = menu;
		if (mn != null) {
			mn.draw(g);
		}
		drawOnTop(g);
		g.setFont(systemFont);
		// Centred box 10 px wider on each side. E.g. w 800 and text width 200 give a box at x 290,
		// width 220.
		if (!sysMsgTimer.finished()) {
			int sw = g.getFontMetrics().stringWidth(sysMsg);
			g.setColor(new Color(0, 0, 0, 160));
			g.fillRect((w - sw) / 2 - 10, h - 50, sw + 20, 26);
			g.setColor(Color.WHITE);
			g.drawString(sysMsg, (w - sw) / 2, h - 32);
		}
		frames++;
		// Counts the frames finished in each second of wall time.
		if (System.currentTimeMillis() - fpsTime >= 1000) {
			fps = frames;
			frames = 0;
			fpsTime = System.currentTimeMillis();
		}
		if (drawFps) {
			g.setColor(Color.WHITE);
			g.drawString("FPS: " + fps, w / 2 - 25, 15);
		}
		g.dispose();
	}

	// copies the last frame into the window, scaled to the window's inside
	@Override
	public void paint(Graphics g) {
		Insets i = getInsets();
		g.drawImage(buffer, i.left, i.top, getWidth() - i.left - i.right, getHeight() - i.top - i.bottom, null);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException ex) {
			// Restores the interrupt flag that Thread.sleep cleared.
			Thread.currentThread().interrupt();
		}
	}

	public void addDisplayLayer(DisplayLayer l) {
		layers.add(l);
	}

	// index counts the map as layer 0: index 1 is the first layer above it
	public void insDisplayLayer(DisplayLayer l, int index) {
		// E.g. index 1 gives list position 0. Index 0 or below goes to the front, and anything
		// past the end goes to the end.
		layers.add(Math.max(0, Math.min(index - 1, layers.size())), l);
	}

	/**
	 * The first layer with that name, or null.
	 */
	public DisplayLayer getDisplayLayer(String name) {
		for (DisplayLayer l : layers) {
			if (l.name.equals(name)) {
				return l;
			}
		}
		return null;
	}

	public InputManager getCurrentInputManager() {
		return input;
	}

	public void setCurrentInputManager(InputManager im) {
		input = im;
	}

	public Map getCurrentMap() {
		return map;
	}

	public void setCurrentMap(Map m) {
		map = m;
	}

	public Menu getCurrentMenu() {
		return menu;
	}

	public void setCurrentMenu(Menu menu) {
		this.menu = menu;
	}

	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public void setMapX(int x) {
		mapX = x;
	}

	public void setMapY(int y) {
		mapY = y;
	}

	// sections start at a line of their own ("-- Menues --"), texts are lines "n=text"
	public void loadStdTexts(File f) {
		try {
			HashMap<Integer, String> section = new HashMap<Integer, String>();
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				// Empty lines and lines starting with # are skipped. Every other line that is not
				// "n=text" starts a section. Texts before the first section header are dropped. A
				// repeated section name replaces the earlier one, and a number too large for an
				// int throws NumberFormatException.
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.matches("\\d+=.*")) {
					int eq = line.indexOf('=');
					section.put(Integer.parseInt(line.substring(0, eq)), line.substring(eq + 1));
				} else {
					section = new HashMap<Integer, String>();
					stdTexts.put(line, section);
				}
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public void setStdTextBase(String base) {
		// An unknown base gives an empty section, so every text becomes "".
		stdText = stdTexts.getOrDefault(base, new HashMap<Integer, String>());
	}

	// text i of the current section, "" where there is none
	public String getStdText(int i) {
		return stdText.getOrDefault(i, "");
	}

	public void setSysMsg(String msg) {
		sysMsg = msg;
		// Shown for three seconds from now.
		sysMsgTimer.start();
	}

	public Font getSystemFont() {
		return systemFont;
	}

	public void setDrawFps(boolean b) {
		drawFps = b;
	}

	public void setGameFps(int fps) {
		// Must be above zero, because the loop divides a second by it.
		gameFps = fps;
	}

	public void setPauseWithoutFocus(boolean b) {
		pauseWithoutFocus = b;
		// Turning the option off also ends a pause that is running.
		paused &= b;
	}

	public void hideMouse() {
		// A fully transparent 1x1 image as the cursor.
		setCursor(Toolkit.getDefaultToolkit().createCustomCursor(
				new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "none"));
	}

	// full screen at the game's resolution where the screen has such a mode, else the frame scaled up
	public void openScreen() {
		GraphicsDevice d = getGraphicsConfiguration().getDevice();
		d.setFullScreenWindow(this);
		if (d.isDisplayChangeSupported()) {
			for (DisplayMode m : d.getDisplayModes()) {
				// Only an exact size match switches the mode. Otherwise the screen keeps its mode
				// and paint() scales the frame.
				if (m.getWidth() == buffer.getWidth() && m.getHeight() == buffer.getHeight()) {
					d.setDisplayMode(m);
					break;
				}
			}
		}
	}

	// a window whose inside has the game's size
	public void openWindow() {
		GraphicsDevice d = getGraphicsConfiguration().getDevice();
		// Leaves full screen first, or the size set below would not apply to a normal window.
		if (d.getFullScreenWindow() == this) {
			d.setFullScreenWindow(null);
		}
		Insets i = getInsets();
		// The inside then matches the buffer, so paint() copies it 1:1.
		setSize(buffer.getWidth() + i.left + i.right, buffer.getHeight() + i.top + i.bottom);
	}
}
