/*
 * Holds one tile map: a grid of tile indices per layer, the tiles they index (each an icon in an
 * icon set), object models, action objects, backgrounds, map animations and particle effects.
 * loadMap reads a line-based text format, and saveMap writes it back in the order loadMap needs.
 * Each drawMap call first advances one frame when playing (controllers step, objects animate, map
 * animations rewrite grid cells, effects and icon renderers run) and then draws the view layer by
 * layer. Tile collision queries combine the solid groups, the solid layers and each group's solid
 * mode. The data path and down scale are static and shared by every map.
 */
package mapsystem;

import engine.DebugStopWatch;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import javax.imageio.ImageIO;

public class Map {

	/**
	 * Folder that resolve falls back to and getDataFile builds on; shared by all maps.
	 */
	private static String dataPath = "";
	/**
	 * drawMap renders at 1/(downScale + 1) size into buffer and stretches the result; 0 draws
	 * directly.
	 */
	private static int downScale = 0;

	private int tileSize = 32;
	private int width, height;
	/**
	 * Indexed [layer][row][column]; each value indexes tiles. It stays empty until loadMap reads a
	 * size line.
	 */
	private int[][][] grid = new int[0][0][0];
	/**
	 * drawTile draws nothing for this index.
	 */
	private int emptyTile = 0;
	private ArrayList<IconSet> iconSets = new ArrayList<IconSet>();
	private ArrayList<Tile> tiles = new ArrayList<Tile>();
	private ArrayList<ObjectModel> models = new ArrayList<ObjectModel>();
	private ArrayList<ActionObject> objects = new ArrayList<ActionObject>();
	private ArrayList<Background> backgrounds = new ArrayList<Background>();
	private ArrayList<MapAnimation> mapAnims = new ArrayList<MapAnimation>();
	private ArrayList<ParticleEffect> effects = new ArrayList<ParticleEffect>();
	private ArrayList<DebugStopWatch> watches = new ArrayList<DebugStopWatch>();
	/**
	 * Identity set of handle-mode-3 objects already killed for leaving the view, so kill runs once
	 * per object; delActionObject takes them out again.
	 */
	private Set<ActionObject> leftView = Collections.newSetFromMap(new IdentityHashMap<ActionObject, Boolean>());
	/**
	 * Collision groups that block, layers whose tiles can block, and per group the height in
	 * pixels of the solid strip at the tile top (0 or unset means the whole tile).
	 */
	private int[] solidGroups = new int[0];
	private int[] solidLayers = new int[0];
	private int[] solidModes = new int[0];
	private boolean playing = false;
	private boolean showCollisionAreas = false;
	private boolean showDebugInfos = false;
	/**
	 * Low-resolution frame that drawMap reuses while the view size stays the same.
	 */
	private BufferedImage buffer;

	private Map() {
	}

	// a relative file that does not exist as given is taken from the data path
	private static File resolve(File f) {
		return f.exists() ? f : new File(dataPath, f.getPath());
	}

	private static BufferedImage image(File dir, String name) throws IOException {
		BufferedImage img = ImageIO.read(new File(dir, name));
		// palette images draw slowly
		BufferedImage argb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
		argb.getGraphics().drawImage(img, 0, 0, null);
		return argb;
	}

	public static File getDataFile(String name) {
		return new File(dataPath, name);
	}

	/**
	 * Reads the map line by line: blank lines and lines starting with # are skipped, and other
	 * lines are split on single spaces. Order matters: tilesize must come before iconset because
	 * icons are cut at the current size, size before layer, and a model before any objects that
	 * name it. An unknown keyword throws IOException with the file and the line.
	 */
	public static Map loadMap(File f) throws IOException {
		f = resolve(f);
		File dir = f.getAbsoluteFile().getParentFile();
		Map m = new Map();
		// layer -1 means no layer block has begun; after a layer line, the next height lines are
		// that layer's rows, each holding width indices.
		int layer = -1, row = 0;
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] t = line.split(" ");
			// A row shorter than width throws ArrayIndexOutOfBoundsException and extra numbers are
			// ignored; more layer blocks than the size line's layer count also throw.
			if (layer >= 0 && row < m.height) {
				for (int x = 0; x < m.width; x++) {
					m.grid[layer][row][x] = Integer.parseInt(t[x]);
				}
				row++;
				continue;
			}
			switch (t[0]) {
				case "tilesize":
					m.tileSize = Integer.parseInt(t[1]);
					break;
				case "size":
					m.width = Integer.parseInt(t[1]);
					m.height = Integer.parseInt(t[2]);
					m.grid = new int[Integer.parseInt(t[3])][m.height][m.width];
					break;
				case "iconset":
					m.iconSets.add(new IconSet(new File(dir, t[1]).getPath(), image(dir, t[1]), m.tileSize));
					break;
				case "tile":
					// Limit 5 keeps the rest of the line, spaces included, as the tile's info; the
					// info is empty when absent.
					t = line.split(" ", 5);
					m.tiles.add(new Tile(Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3]), t.length > 4 ? t[4] : ""));
					break;
				case "model":
					m.addObjectModel(loadObjectModel(new File(dir, t[1])));
					// The path is kept so that saveMap can write a model line for it.
					m.models.get(m.models.size() - 1).file = new File(dir, t[1]).getPath();
					break;
				case "object":
					// The model is looked up by name, ignoring case, among those already loaded;
					// an unknown name passes null to ActionObject.
					m.addActionObject(m.getObjectModel(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3]), Integer.parseInt(t[4]));
					break;
				case "background":
					m.backgrounds.add(new Background(new File(dir, t[1]).getPath(), image(dir, t[1]), Double.parseDouble(t[2])));
					break;
				case "layer":
					layer++;
					row = 0;
					break;
				default:
					throw new IOException(f + ": " + line);
			}
		}
		return m;
	}

	/**
	 * Keywords set up the model. After all lines are read, the sheet named by the image line is
	 * loaded from the model file's folder and cut row by row into framesize squares. Example: a
	 * 96x64 sheet with framesize 32 gives 3 columns and 6 frames, with frame 4 at (32,32).
	 */
	public static ObjectModel loadObjectModel(File f) throws IOException {
		f = resolve(f);
		ObjectModel m = new ObjectModel("");
		String sheet = null;
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] t = line.split(" ");
			switch (t[0]) {
				case "name":
					m.setName(t[1]);
					break;
				case "image":
					sheet = t[1];
					break;
				case "framesize":
					m.setFrameSize(Integer.parseInt(t[1]));
					break;
				case "hotspot":
					m.setHotSpot(Integer.parseInt(t[1]));
					break;
				case "collision":
					m.getCollisionArea().setBounds(Integer.parseInt(t[1]), Integer.parseInt(t[2]), Integer.parseInt(t[3]), Integer.parseInt(t[4]));
					break;
				case "handlemode":
					m.setHandleMode(Integer.parseInt(t[1]));
					break;
				case "anim":
					// Format: anim start end speed loop name. Only loop 1 loops, and limit 6 lets
					// the name hold spaces.
					t = line.split(" ", 6);
					ObjectAnimation a = new ObjectAnimation();
					a.setStartFrame(Integer.parseInt(t[1]));
					a.setEndFrame(Integer.parseInt(t[2]));
					a.setFrameSpeed(Integer.parseInt(t[3]));
					a.loop = t[4].equals("1");
					a.setName(t[5]);
					m.addAnimation(a);
					break;
				default:
					throw new IOException(f + ": " + line);
			}
		}
		BufferedImage img = image(f.getAbsoluteFile().getParentFile(), sheet);
		int fs = m.getFrameSize(), cols = img.getWidth() / fs;
		m.initFrames(cols * (img.getHeight() / fs));
		for (int i = 0; i < cols * (img.getHeight() / fs); i++) {
			m.setFrameImageManually(img.getSubimage(i % cols * fs, i / cols * fs, fs, fs), i);
		}
		return m;
	}

	// "cmd:v1,v2" -> "cmd"
	public static String getCommandFromCommand(String info) {
		return info.split(":")[0];
	}

	public static int getDownScale() {
		return downScale;
	}

	// "cmd:v1,v2" -> {v1, v2}; no ':' -> {}
	public static int[] getValuesFromCommand(String info) {
		int i = info.indexOf(':');
		if (i < 0) {
			return new int[0];
		}
		// Values are trimmed, so "move: 3, -2" gives {3, -2}; a value that is not a number throws
		// NumberFormatException.
		String[] v = info.substring(i + 1).split(",");
		int[] values = new int[v.length];
		for (int n = 0; n < v.length; n++) {
			values[n] = Integer.parseInt(v[n].trim());
		}
		return values;
	}

	public static void setDataPath(String p) {
		dataPath = p;
	}

	public static void setDownScale(int d) {
		downScale = d;
	}

	/**
	 * Copies the lists but not their elements: both maps then share the same IconSet and Tile
	 * objects, while later additions go to one list only. The grid indices in dst must stay inside
	 * src's tiles.
	 */
	public static void updateTileset(Map src, Map dst) {
		dst.iconSets = new ArrayList<IconSet>(src.iconSets);
		dst.tiles = new ArrayList<Tile>(src.tiles);
	}

	/**
	 * drawMap advances objects, animations and effects only while this is true.
	 */
	public void Play(boolean b) {
		playing = b;
	}

	public void addActionObject(ActionObject o) {
		objects.add(o);
	}

	public void addActionObject(ObjectModel m, int x, int y, int layer) {
		addActionObject(new ActionObject(m, x, y, layer));
	}

	public void addActionObjectFromMap(String name, int x, int y, int layer, ObjectController c) {
		addActionObjectFromMap(name, x, y, 1, 1, layer, c);
	}

	// the w x h tiles at x,y on layer become the single frame of a new model name (each object its own:
	// the tiles differ, and DownFaller changes its model's handle mode)
	public void addActionObjectFromMap(String name, int x, int y, int w, int h, int layer, ObjectController c) {
		// The image is square because singleFrameModel takes its width as the frame size; for
		// example w 3, h 1 and tileSize 32 give a 96x96 image with the tiles in its top row.
		BufferedImage img = new BufferedImage(Math.max(w, h) * tileSize, Math.max(w, h) * tileSize, BufferedImage.TYPE_INT_ARGB);
		for (int ty = 0; ty < h; ty++) {
			for (int tx = 0; tx < w; tx++) {
				drawTile(img.getGraphics(), getTileAt(x + tx, y + ty, layer), tx * tileSize, ty * tileSize);
			}
		}
		ObjectModel m = singleFrameModel(name, img);
		// The collision area covers just the w x h tiles, not the whole square frame.
		m.getCollisionArea().setBounds(0, 0, w * tileSize, h * tileSize);
		ActionObject o = new ActionObject(m, x * tileSize, y * tileSize, layer);
		o.setController(c);
		addActionObject(o);
	}

	/**
	 * Cuts a subSize square out of the tile at cell x,y by drawing the tile shifted by
	 * -subX,-subY, and places the object at that spot's pixel: tileSize 32, cell (2,3) and sub
	 * offset (16,16) put it at (80,112).
	 */
	public ActionObject addActionObjectFromMapSubTile(String name, int x, int y, int layer, int subX, int subY, int subSize, ObjectController c) {
		BufferedImage img = new BufferedImage(subSize, subSize, BufferedImage.TYPE_INT_ARGB);
		drawTile(img.getGraphics(), getTileAt(x, y, layer), -subX, -subY);
		ObjectModel m = singleFrameModel(name, img);
		ActionObject o = new ActionObject(m, x * tileSize + subX, y * tileSize + subY, layer);
		o.setController(c);
		addActionObject(o);
		return o;
	}

	/**
	 * Builds a one-frame model with a default Portrait animation and registers it on the map, so
	 * getObjectModel finds it by name.
	 */
	private ObjectModel singleFrameModel(String name, BufferedImage img) {
		ObjectModel m = new ObjectModel(name);
		m.setFrameSize(img.getWidth());
		m.initFrames(1);
		m.setFrameImageManually(img, 0);
		ObjectAnimation a = new ObjectAnimation();
		a.setName("Portrait");
		m.addAnimation(a);
		addObjectModel(m);
		return m;
	}

	public void addDebugStopWatch(DebugStopWatch w) {
		watches.add(w);
	}

	public void addMapAnimation(MapAnimation a) {
		mapAnims.add(a);
	}

	public void addObjectModel(ObjectModel m) {
		models.add(m);
	}

	public void addParticleEffect(ParticleEffect e) {
		// The map is set before init, so init can use it.
		e.map = this;
		e.init();
		effects.add(e);
	}

	/**
	 * Tiles, grid, collision settings and stop watches stay; only the content lists and the buffer
	 * are cleared.
	 */
	public void close() {
		playing = false;
		objects.clear();
		models.clear();
		effects.clear();
		mapAnims.clear();
		iconSets.clear();
		backgrounds.clear();
		leftView.clear();
		buffer = null;
	}

	public int countActionObjects() {
		return objects.size();
	}

	public int countLayers() {
		return grid.length;
	}

	public int countTiles() {
		return tiles.size();
	}

	public void delActionObject(ActionObject o) {
		objects.remove(o);
		// Also removed from leftView, so a re-added object can be killed again for leaving the
		// view.
		leftView.remove(o);
	}

	public void delActionObject(int index) {
		delActionObject(objects.get(index));
	}

	// the model goes with its objects
	public void delObjectModel(ObjectModel m) {
		models.remove(m);
		// Iterates a copy because delActionObject removes from objects.
		for (ActionObject o : new ArrayList<ActionObject>(objects)) {
			if (o.getModel() == m) {
				delActionObject(o);
			}
		}
	}

	public void delParticleEffect(ParticleEffect e) {
		effects.remove(e);
	}

	// pushes obj out of solid tiles the shortest way, searching in steps of mode pixels
	public void doWallCollisionMap(ActionObject obj, int mode) {
		Rectangle r = obj.getCollisionRect();
		// Distances run 0, mode, 2*mode and so on up to tileSize; at each distance, up, left,
		// right and down are tried in that order and the first free spot wins. With mode 4 and
		// tileSize 32 there are nine distances. A free spot at distance 0 means no move, nothing
		// free within tileSize leaves obj where it is, and a mode below 1 counts as 1.
		for (int d = 0; d <= tileSize; d += Math.max(mode, 1)) {
			for (Point p : new Point[] { new Point(0, -d), new Point(-d, 0), new Point(d, 0), new Point(0, d) }) {
				if (!isSolid(new Rectangle(r.x + p.x, r.y + p.y, r.width, r.height))) {
					moveObject(obj, obj.getX() + p.x, obj.getY() + p.y);
					return;
				}
			}
		}
	}

	/**
	 * Also sets the controller's own position, so both agree before its next step.
	 */
	private void moveObject(ActionObject obj, int x, int y) {
		obj.setX(x);
		obj.setY(y);
		if (obj.getController() != null) {
			obj.getController().setX(x);
			obj.getController().setY(y);
		}
	}

	/**
	 * True when r meets the solid strip of any solid-group tile on a solid layer; floorDiv maps
	 * negative pixels to cells off the map, which read as tile 0.
	 */
	private boolean isSolid(Rectangle r) {
		for (int l : solidLayers) {
			for (int cy = Math.floorDiv(r.y, tileSize); cy <= Math.floorDiv(r.y + r.height - 1, tileSize); cy++) {
				for (int cx = Math.floorDiv(r.x, tileSize); cx <= Math.floorDiv(r.x + r.width - 1, tileSize); cx++) {
					int g = getTile(cx, cy, l).getCollisionGroup();
					int mode = getCollisionGroupSolidMode(g);
					if (isGroupSolid(g) && r.intersects(cx * tileSize, cy * tileSize, tileSize, mode > 0 ? mode : tileSize)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// while playing: one frame of objects, animations and effects first; then the view at x,y
	public void drawMap(Graphics g, int x, int y, int w, int h) {
		if (playing) {
			advance(new Rectangle(x, y, w, h));
		}
		// Example: with downScale 1, a 640x480 view renders into a 320x240 buffer at half scale
		// and is then stretched back.
		int s = downScale + 1;
		Graphics2D g2;
		if (s > 1) {
			// The buffer is rebuilt only when the scaled size changes.
			if (buffer == null || buffer.getWidth() != w / s || buffer.getHeight() != h / s) {
				buffer = new BufferedImage(w / s, h / s, BufferedImage.TYPE_INT_RGB);
			}
			g2 = buffer.createGraphics();
			g2.fillRect(0, 0, w / s, h / s);
			g2.scale(1.0 / s, 1.0 / s);
		} else {
			g2 = (Graphics2D) g.create();
			// Clips to the view so nothing spills outside w x h.
			g2.clipRect(0, 0, w, h);
		}
		render(g2, x, y, w, h);
		g2.dispose();
		if (s > 1) {
			g.drawImage(buffer, 0, 0, w, h, null);
		}
		if (showDebugInfos) {
			g.setColor(Color.WHITE);
			int ty = 40;
			g.drawString("Objects: " + objects.size() + "  Effects: " + effects.size() + "  MapAnimations: " + mapAnims.size(), 10, ty);
			for (DebugStopWatch watch : watches) {
				g.drawString(watch.toString(), 10, ty += 15);
			}
		}
	}

	/**
	 * Steps controllers over a copy of objects because a step may add or remove objects; the
	 * contains check skips objects removed earlier in the same frame. Objects with handle mode 1
	 * are stepped only while in view, and objects with handle mode 3 are killed after stepping if
	 * they are out of view.
	 */
	private void advance(Rectangle view) {
		for (ActionObject o : new ArrayList<ActionObject>(objects)) {
			ObjectController c = o.getController();
			if (c == null || !objects.contains(o)) {
				continue;
			}
			int mode = o.getModel().handleMode;
			if (mode == 1 && !inView(o, view)) {
				continue;
			}
			// credit objects and the medal get no map from Game_2
			if (c.getMap() == null) {
				c.setMap(this);
			}
			c.step();
			// leftView.add returns false for objects already in the set, so kill runs once per
			// object.
			if (mode == 3 && !inView(o, view) && objects.contains(o) && leftView.add(o)) {
				c.kill();
			}
		}
		// Every object animates, with or without a controller.
		for (ActionObject o : objects) {
			o.animate();
		}
		for (MapAnimation a : new ArrayList<MapAnimation>(mapAnims)) {
			// An animation whose handle returns false is dropped.
			if (!a.handle(this)) {
				mapAnims.remove(a);
			}
		}
		// Iterates a copy, so changes to effects during handling do not break the loop.
		for (ParticleEffect e : new ArrayList<ParticleEffect>(effects)) {
			e.handle();
		}
		// Renderers draw on the icon images themselves, so every tile using that icon changes.
		for (IconSet set : iconSets) {
			for (int i = 0; i < set.icons.length; i++) {
				if (set.renderers[i] != null) {
					set.renderers[i].render(set.icons[i]);
				}
			}
		}
	}

	/**
	 * The test uses the full frame square at the frame's top left, not the collision area.
	 */
	private boolean inView(ActionObject o, Rectangle view) {
		int fs = o.getModel().getFrameSize();
		return view.intersects(o.getFrameLeft(), o.getFrameTop(), fs, fs);
	}

	/**
	 * Draws the backgrounds, then for each layer its tiles, its shifted animation tiles, its
	 * objects and its effects, so each layer covers those below it.
	 */
	private void render(Graphics2D g, int x, int y, int w, int h) {
		for (Background b : backgrounds) {
			b.draw(g, x, y, w, h);
		}
		// Animations with offsets draw their own cell, and the plain cell is skipped for them.
		ArrayList<MapAnimation> moving = new ArrayList<MapAnimation>();
		for (MapAnimation a : mapAnims) {
			if (a.hasOffsets()) {
				moving.add(a);
			}
		}
		for (int l = 0; l < grid.length; l++) {
			// Only cells inside the view are drawn, clamped to the map.
			for (int cy = Math.max(y / tileSize, 0); cy <= Math.min((y + h - 1) / tileSize, height - 1); cy++) {
				for (int cx = Math.max(x / tileSize, 0); cx <= Math.min((x + w - 1) / tileSize, width - 1); cx++) {
					if (moving.isEmpty() || !moving(moving, cx, cy, l)) {
						drawTile(g, grid[l][cy][cx], cx * tileSize - x, cy * tileSize - y);
					}
				}
			}
			for (MapAnimation a : moving) {
				if (a.layer == l) {
					drawTile(g, getTileAt(a.x, a.y, l), a.x * tileSize - x + a.getOffsetX(), a.y * tileSize - y + a.getOffsetY());
				}
			}
			for (ActionObject o : objects) {
				if (o.getLayer() == l) {
					o.draw(g, x, y);
				}
			}
			for (ParticleEffect e : effects) {
				if (e.layer == l) {
					e.draw(g, x, y);
				}
			}
		}
		if (showCollisionAreas) {
			g.setColor(Color.RED);
			for (ActionObject o : objects) {
				Rectangle r = o.getCollisionRect();
				// Uses width - 1 and height - 1 because drawRect covers one pixel more than its
				// size.
				g.drawRect(r.x - x, r.y - y, r.width - 1, r.height - 1);
			}
		}
	}

	// a cell drawn shifted by its map animation
	private boolean moving(ArrayList<MapAnimation> moving, int cx, int cy, int l) {
		for (MapAnimation a : moving) {
			if (a.x == cx && a.y == cy && a.layer == l) {
				return true;
			}
		}
		return false;
	}

	/**
	 * t indexes tiles, and that tile's icon set number and icon number pick the image.
	 */
	private void drawTile(Graphics g, int t, int px, int py) {
		if (t != emptyTile) {
			Tile tile = tiles.get(t);
			g.drawImage(iconSets.get(tile.getIconSetNr()).icons[tile.getIconNr()], px, py, null);
		}
	}

	/**
	 * Returns the first object whose model name matches, ignoring case, or null if none does.
	 */
	public ActionObject getActionObject(String name) {
		for (ActionObject o : objects) {
			if (o.getModel().getName().equalsIgnoreCase(name)) {
				return o;
			}
		}
		return null;
	}

	public ActionObject getActionObject(int index) {
		return objects.get(index);
	}

	public Background getBackground(int nr) {
		return backgrounds.get(nr);
	}

	public double getDistance(ActionObject a, ActionObject b) {
		return getDistance(a, b.getX(), b.getY());
	}

	public double getDistance(ActionObject a, int x, int y) {
		return Point.distance(a.getX(), a.getY(), x, y);
	}

	public int getHeight() {
		return height;
	}

	public IconSet getIconSet(int nr) {
		return iconSets.get(nr);
	}

	public ObjectModel getObjectModel(String name) {
		for (ObjectModel m : models) {
			if (m.getName().equalsIgnoreCase(name)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Matches the exact, case-sensitive name and returns null if none matches.
	 */
	public ParticleEffect getParticleEffect(String name) {
		for (ParticleEffect e : effects) {
			if (e.name.equals(name)) {
				return e;
			}
		}
		return null;
	}

	public int getPixelHeight() {
		return height * tileSize;
	}

	public int getPixelWidth() {
		return width * tileSize;
	}

	public int[] getSolidCollisionGroups() {
		return solidGroups;
	}

	int[] getSolidCollisionLayers() {
		return solidLayers;
	}

	/**
	 * Groups past the end of the array, which were never set, give 0, meaning the whole tile is
	 * solid.
	 */
	int getCollisionGroupSolidMode(int group) {
		return group < solidModes.length ? solidModes[group] : 0;
	}

	public Tile getTile(int index) {
		return tiles.get(index);
	}

	// off the map: tile 0
	public Tile getTile(int x, int y, int layer) {
		return tiles.get(getTileAt(x, y, layer));
	}

	public int getTileAt(int x, int y, int layer) {
		if (layer < 0 || layer >= grid.length || x < 0 || y < 0 || x >= width || y >= height) {
			return 0;
		}
		return grid[layer][y][x];
	}

	public Tile getTileObjAt(int x, int y, int layer) {
		return getTile(x, y, layer);
	}

	public int getTileSize() {
		return tileSize;
	}

	public int getWidth() {
		return width;
	}

	public boolean isGroupSolid(int group) {
		for (int g : solidGroups) {
			if (g == group) {
				return true;
			}
		}
		return false;
	}

	public boolean isShowCollisionAreas() {
		return showCollisionAreas;
	}

	// keeps the collision area inside the map, horizontally (x) and/or vertically (y)
	public void limitObjectToMapBounds(ActionObject obj, boolean x, boolean y) {
		Rectangle r = obj.getCollisionRect();
		// Each delta pushes back by the overhang: on a map 640 wide, a rect at x -5 with width 20
		// gives dx 5, and a rect at x 630 with width 20 gives dx -10.
		int dx = x ? Math.max(0, -r.x) - Math.max(0, r.x + r.width - getPixelWidth()) : 0;
		int dy = y ? Math.max(0, -r.y) - Math.max(0, r.y + r.height - getPixelHeight()) : 0;
		if (dx != 0 || dy != 0) {
			moveObject(obj, obj.getX() + dx, obj.getY() + dy);
		}
	}

	/**
	 * True if any cell under obj's collision area in the given layer has the group, whatever the
	 * solid settings; cells off the map read as tile 0.
	 */
	public boolean mapCollision(ActionObject obj, int layer, int group) {
		Rectangle r = obj.getCollisionRect();
		for (int cy = Math.floorDiv(r.y, tileSize); cy <= Math.floorDiv(r.y + r.height - 1, tileSize); cy++) {
			for (int cx = Math.floorDiv(r.x, tileSize); cx <= Math.floorDiv(r.x + r.width - 1, tileSize); cx++) {
				if (getTile(cx, cy, layer).getCollisionGroup() == group) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Writes lines in the order loadMap needs. Models and objects are written only when the model
	 * has a file, and objects are written at their initial position.
	 */
	public void saveMap(File f) throws IOException {
		try (PrintWriter out = new PrintWriter(f, StandardCharsets.UTF_8)) {
			out.println("tilesize " + tileSize);
			out.println("size " + width + " " + height + " " + grid.length);
			for (IconSet s : iconSets) {
				out.println("iconset " + relative(f, s.file));
			}
			for (Tile t : tiles) {
				// stripTrailing drops the space left by an empty info.
				out.println(("tile " + t.getIconSetNr() + " " + t.getIconNr() + " " + t.getCollisionGroup() + " " + t.getInfo()).stripTrailing());
			}
			for (ObjectModel m : models) {
				if (m.file != null) {
					out.println("model " + relative(f, m.file));
				}
			}
			for (ActionObject o : objects) {
				if (o.getModel().file != null) {
					out.println("object " + o.getModel().getName() + " " + o.getInitX() + " " + o.getInitY() + " " + o.getLayer());
				}
			}
			for (Background b : backgrounds) {
				out.println("background " + relative(f, b.file) + " " + b.speed);
			}
			for (int[][] layer : grid) {
				out.println("layer");
				for (int[] row : layer) {
					StringBuilder sb = new StringBuilder();
					for (int t : row) {
						sb.append(sb.length() > 0 ? " " : "").append(t);
					}
					out.println(sb);
				}
			}
		}
	}

	// files the map names are written relative to the folder of the file it is saved to
	private static String relative(File to, String file) {
		// Example: when saving to /g/maps/a.map, /g/maps/gfx/t.png becomes gfx/t.png.
		return to.getAbsoluteFile().toPath().normalize().getParent().relativize(new File(file).toPath().normalize()).toString();
	}

	/**
	 * Grows solidModes to group + 1 entries, with new entries set to 0: group 5 on an empty array
	 * gives length 6.
	 */
	public void setCollisionGroupSolidMode(int group, int mode) {
		if (group >= solidModes.length) {
			solidModes = java.util.Arrays.copyOf(solidModes, group + 1);
		}
		solidModes[group] = mode;
	}

	public void setEmptyTile(int t) {
		emptyTile = t;
	}

	public void setMapToAllObjectControllers() {
		for (ActionObject o : objects) {
			if (o.getController() != null) {
				o.getController().setMap(this);
			}
		}
	}

	public void setShowCollisionAreas(boolean b) {
		showCollisionAreas = b;
	}

	public void setShowDebugInfos(boolean b) {
		showDebugInfos = b;
	}

	public void setSolidCollisionGroup(int[] groups) {
		// The array itself is kept, so later changes to it take effect.
		solidGroups = groups;
	}

	public void setSolidCollisionLayers(int[] layers) {
		solidLayers = layers;
	}

	// off the map: nothing
	public void setTileAt(int x, int y, int layer, int tile) {
		if (layer >= 0 && layer < grid.length && x >= 0 && y >= 0 && x < width && y < height) {
			grid[layer][y][x] = tile;
		}
	}
}
