/*
 * Base class for object behaviour: subclasses implement handle, kill and the collision and input
 * callbacks, while Map sets the map and calls step once per played frame. Step runs handle and
 * timed events, applies friction, gravity or the jump, moves the position x then y in small steps
 * against solid tiles and objects, and then reports tile and object contacts through
 * sendCollision. Contact classes are 6 top, 7 bottom, 8 left and 9 right, with 0 for overlapping
 * tiles that do not block. Controllers act on each other directly: a heavier solid one pushes
 * lighter ones by calling their move, and one that does not test collisions itself is told of
 * contacts by the other.
 */
package mapsystem;

import engine.InputEvent;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * Drives one ActionObject: keeps its position and speeds as doubles and moves it once per frame
 * (step, called by Map) with gravity, jumps, tile and object collisions.
 */
public abstract class ObjectController {

	/**
	 * Added to speedY each frame, times weight: with weight 1 the fall speed goes 0.3, 0.6, 0.9
	 * and so on, up to MAXFALL 8.
	 */
	private static final double GRAVITY = 0.3;
	private static final double MAXFALL = 8;

	private Map map;
	private ActionObject object;
	/**
	 * x and y are the exact position, which the object holds rounded; lastX and lastY are the
	 * position before this frame's movement; movedX is the horizontal distance moved in the last
	 * step.
	 */
	private double x, y, lastX, lastY, speedX, speedY, movedX;
	/**
	 * weight scales gravity, and weight 0 never sets falling; a higher mass pushes a lower one;
	 * friction is taken off |speedX| each frame; bounce scales the reversed speed after a hit.
	 */
	private double weight = 1, mass = 1, friction, bounce;
	/**
	 * mapSolid means stopped by solid tiles; objectSolid means it blocks and is blocked by other
	 * solid objects; with checkCollisions false the object moves freely and reports nothing.
	 */
	private boolean mapSolid = true, objectSolid = true, checkCollisions = true, filter;
	/**
	 * colPrecision is the largest sub step in pixels while moving.
	 */
	private int colPrecision = 8, wallStuck;
	/**
	 * jumping holds from doJump until landing, rising while the jump lifts, and falling while in
	 * the air and not rising.
	 */
	private boolean jumping, rising, falling;
	/**
	 * jumpSpeed is the pixels per frame while rising, and jumpLeft is the height still to rise.
	 */
	private double jumpSpeed, jumpLeft;
	/**
	 * Points relative to the frame's top left, read by checkPointCollision.
	 */
	private ArrayList<Point> checkPoints = new ArrayList<Point>();
	private ArrayList<TimedEvent> events = new ArrayList<TimedEvent>();

	public ObjectController() {
	}

	public abstract void handle();

	public abstract void kill();

	public abstract void sendCollision(ActionObject ao, int collisionClass);

	public abstract void sendCollision(int collisionGroup, int collisionClass, int layer, int tileX, int tileY);

	public abstract void sendInputEvent(InputEvent ie);

	/**
	 * Moves the speed toward target by at most step without passing it: speed 1, target 4 and step
	 * 2 give 3, then 4.
	 */
	public void accelerateX(double target, double step) {
		speedX = speedX < target ? Math.min(target, speedX + step) : Math.max(target, speedX - step);
	}

	public void accelerateY(double target, double step) {
		speedY = speedY < target ? Math.min(target, speedY + step) : Math.max(target, speedY - step);
	}

	public void addCheckPoint(Point p) {
		checkPoints.add(p);
	}

	// the corners of a w x h rectangle centred on the collision area (top left, top right, bottom left, bottom right)
	public void addCheckRectangle(int w, int h) {
		// The points are frame-relative like all check points, and the -1 keeps the right and
		// bottom points inside the rectangle.
		Rectangle r = object.getCollisionRect();
		int cx = r.x - object.getFrameLeft() + r.width / 2, cy = r.y - object.getFrameTop() + r.height / 2;
		addCheckPoint(new Point(cx - w / 2, cy - h / 2));
		addCheckPoint(new Point(cx + w / 2 - 1, cy - h / 2));
		addCheckPoint(new Point(cx - w / 2, cy + h / 2 - 1));
		addCheckPoint(new Point(cx + w / 2 - 1, cy + h / 2 - 1));
	}

	public void addTimedEvent(TimedEvent te) {
		events.add(te);
	}

	/**
	 * Goes through setX so the object follows at once.
	 */
	public void addX(int dx) {
		setX(x + dx);
	}

	public void addY(int dy) {
		setY(y + dy);
	}

	/**
	 * Ends only the rise; gravity takes over in the next frame, and jumping stays true until
	 * landing.
	 */
	public void breakJump() {
		if (rising) {
			rising = false;
			speedY = 0;
		}
	}

	// b: also stop any other upward speed (ceiling hit)
	public void breakJump(boolean b) {
		breakJump();
		if (b && speedY < 0) {
			speedY = 0;
		}
	}

	public boolean checkPointCollision(int index, int collisionGroup, int layer) {
		Point p = checkPoints.get(index);
		int ts = map.getTileSize();
		// Turns the frame-relative point into a map pixel at the exact position, which may differ
		// from the object's; floorDiv sends negative pixels to off-map cells, which read as tile
		// 0.
		int px = object.getFrameLeft() + (int) Math.round(x) - object.getX() + p.x;
		int py = object.getFrameTop() + (int) Math.round(y) - object.getY() + p.y;
		return map.getTile(Math.floorDiv(px, ts), Math.floorDiv(py, ts), layer).getCollisionGroup() == collisionGroup;
	}

	/**
	 * Counts how many of the given check points touch the group.
	 */
	public int checkPointsCollision(int[] indices, int collisionGroup, int layer) {
		int n = 0;
		for (int i : indices) {
			if (checkPointCollision(i, collisionGroup, layer)) {
				n++;
			}
		}
		return n;
	}

	public void copyInternPosToObjectPos() {
		object.setX((int) Math.round(x));
		object.setY((int) Math.round(y));
	}

	public void copyObjectPosToInternPos() {
		x = object.getX();
		y = object.getY();
	}

	public int countCheckPoints() {
		return checkPoints.size();
	}

	public void divideSpeedX(double d) {
		speedX /= d;
	}

	public void divideSpeedY(double d) {
		speedY /= d;
	}

	// rise at speed until height pixels above the start, then gravity
	public boolean doJump(int speed, int height) {
		// No new jump starts while one runs or while falling; the result tells whether it started.
		if (jumping || falling) {
			return false;
		}
		// Example: with speed 6 and height 40, the rise covers 6 pixels for six frames, then 4,
		// and ends with jumpLeft 0; a rise with no upward movement ends early.
		jumping = true;
		rising = true;
		jumpSpeed = speed;
		jumpLeft = height;
		return true;
	}

	public int getColGroupFromMyPos(int dx, int dy) {
		// Uses the first solid layer; with none set, this throws ArrayIndexOutOfBoundsException.
		return getColGroupFromMyPos(dx, dy, map.getSolidCollisionLayers()[0]);
	}

	public int getColGroupFromMyPos(int dx, int dy, int layer) {
		int ts = map.getTileSize();
		// dx and dy count cells from the cell of the object's position.
		return map.getTile(Math.floorDiv(object.getX(), ts) + dx, Math.floorDiv(object.getY(), ts) + dy, layer).getCollisionGroup();
	}

	public Map getMap() {
		return map;
	}

	public ActionObject getObject() {
		return object;
	}

	public double getSpeedX() {
		return speedX;
	}

	public double getSpeedY() {
		return speedY;
	}

	public double getWeight() {
		return weight;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void glueObjectX(ActionObject obj) {
		// Moves obj sideways by this controller's movedX from its last step, using obj's own
		// collisions, so a passenger rides along.
		obj.getController().move(movedX, true);
		obj.getController().copyInternPosToObjectPos();
	}

	public boolean isFalling() {
		return falling;
	}

	public boolean isJumping() {
		return jumping;
	}

	public boolean isObjectSolid() {
		return objectSolid;
	}

	public void moveIntoDirection(int x, int y, double speed) {
		// Sets a speed vector of length speed toward the point: from (0,0) to (3,4) at speed 10 it
		// gives (6,8), and at the point both speeds are 0.
		double dx = x - this.x, dy = y - this.y, d = Math.hypot(dx, dy);
		speedX = d == 0 ? 0 : dx / d * speed;
		speedY = d == 0 ? 0 : dy / d * speed;
	}

	public void resetJump() {
		jumping = false;
		rising = false;
		falling = false;
	}

	public void restoreLastObjectPosition() {
		// step records lastX and lastY after handle and the timed events, so this undoes only that
		// frame's physics movement.
		x = lastX;
		y = lastY;
		copyInternPosToObjectPos();
	}

	public void setBounce(double b) {
		bounce = b;
	}

	public void setCheckCollisions(boolean b) {
		checkCollisions = b;
	}

	public void setColPrecision(int p) {
		colPrecision = p;
	}

	// true: only solid objects (those that can stand on it) are reported to it
	public void setFilterObjectCollisions(boolean b) {
		filter = b;
	}

	public void setFriction(double f) {
		friction = f;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	public void setMapSolid(boolean b) {
		mapSolid = b;
	}

	public void setMass(double m) {
		mass = m;
	}

	public void setObject(ActionObject obj) {
		// Also makes the last position equal to the current one.
		object = obj;
		copyObjectPosToInternPos();
		lastX = x;
		lastY = y;
	}

	public void setObjectSolid(boolean b) {
		objectSolid = b;
	}

	public void setSolid(boolean b) {
		mapSolid = b;
		objectSolid = b;
	}

	public void setSpeedX(double s) {
		speedX = s;
	}

	public void setSpeedY(double s) {
		speedY = s;
	}

	// n > 0: an object stuck in solid tiles is lifted n pixels per frame until it is free
	public void setWallStuckHandling(int mode) {
		wallStuck = mode;
	}

	public void setWeight(double w) {
		weight = w;
	}

	/**
	 * The object is updated at once, rounded.
	 */
	public void setX(double x) {
		this.x = x;
		copyInternPosToObjectPos();
	}

	public void setY(double y) {
		this.y = y;
		copyInternPosToObjectPos();
	}

	/** One frame: handle(), timed events, speeds, movement with collisions, contacts reported. */
	void step() {
		// the object was moved from outside (reset, map bounds): take its position
		if (object.getX() != Math.round(x) || object.getY() != Math.round(y)) {
			copyObjectPosToInternPos();
		}
		handle();
		// Iterates a copy because an event may add events. Each event runs once per frame and is
		// removed after remainFrames counts down to 0, so a value of 1 means one run.
		for (TimedEvent te : new ArrayList<TimedEvent>(events)) {
			te.handle();
			if (--te.remainFrames <= 0) {
				events.remove(te);
			}
		}
		lastX = x;
		lastY = y;
		// Lifts the object by wallStuck before moving, while the box overlaps a solid part.
		if (checkCollisions && mapSolid && wallStuck > 0 && stuck()) {
			y -= wallStuck;
		}
		// Friction brings the speed toward 0 without passing it: speed 2.5 with friction 1 gives
		// 1.5.
		speedX = speedX > 0 ? Math.max(0, speedX - friction) : Math.min(0, speedX + friction);
		if (rising) {
			// min keeps the last rise step from passing the jump height.
			speedY = -Math.min(jumpSpeed, jumpLeft);
		} else if (speedY < MAXFALL) {
			speedY = Math.min(MAXFALL, speedY + weight * GRAVITY);
		}
		if (checkCollisions) {
			// Runs before moving, so this frame starts outside any heavier platform.
			leaveHeavierObjects();
		}
		// x and y move separately, so a block on one axis leaves the other free.
		movedX = move(speedX, true);
		double dy = move(speedY, false);
		// jumpLeft shrinks by the real upward distance, since dy is negative.
		if (rising && ((jumpLeft += dy) <= 0 || dy == 0)) {
			breakJump();
		}
		ArrayList<Object[]> hits = checkCollisions ? contacts() : new ArrayList<Object[]>();
		boolean ground = false;
		double carry = 0;
		for (Object[] h : hits) {
			// Tile hits have five entries and object hits have two.
			ObjectController c = h.length == 5 ? null : ((ActionObject) h[0]).getController();
			// Class 7 is a contact below; an object counts as ground only if both are solid.
			if ((Integer) h[1] == 7 && (c == null || objectSolid && c.objectSolid)) {
				ground = true;
				// standing on a sinking object (Faller, Mover): keep its speed so that the contact holds
				carry = c == null ? carry : Math.max(carry, c.speedY);
			}
		}
		// before the reports, so that a controller's resetJump (sand) holds until the next frame
		if (!ground && !rising && weight > 0) {
			falling = true;
		}
		for (Object[] h : hits) {
			if (!checkCollisions) {
				break;
			}
			// Tile contacts go to this controller only.
			if (h.length == 5) {
				sendCollision((Integer) h[0], (Integer) h[1], (Integer) h[2], (Integer) h[3], (Integer) h[4]);
				continue;
			}
			ActionObject o = (ActionObject) h[0];
			ObjectController c = o.getController();
			int cls = (Integer) h[1];
			// With filter set, only solid objects are reported.
			if (!filter || c.objectSolid) {
				sendCollision(o, cls);
			}
			// an object that does not test itself is told here (a cat on a Mover): 6<->7, 8<->9
			if (!c.checkCollisions && (!c.filter || objectSolid)) {
				c.sendCollision(object, cls ^ 1);
			}
		}
		if (ground && !rising) {
			// Skipped when moving up, as after a bounce; otherwise speedY takes the carried speed
			// and y snaps to a whole pixel.
			if (speedY >= 0) {
				speedY = carry;
				y = Math.round(y);
			}
			resetJump();
		}
		copyInternPosToObjectPos();
	}

	// the collision area at the intern position
	private Rectangle box() {
		Rectangle r = object.getCollisionRect();
		// Shifted by the gap between the rounded exact position and the object's, so the box is
		// right even before the object is synced.
		r.translate((int) Math.round(x) - object.getX(), (int) Math.round(y) - object.getY());
		return r;
	}

	// solid part of a cell on a solid layer, or null
	private Rectangle solidRect(int cx, int cy, int layer) {
		int g = map.getTile(cx, cy, layer).getCollisionGroup();
		if (!map.isGroupSolid(g)) {
			return null;
		}
		int ts = map.getTileSize(), mode = map.getCollisionGroupSolidMode(g);
		// Example: tileSize 32, mode 8 and cell (2,1) give (64,32,32,8), the top 8 pixels.
		return new Rectangle(cx * ts, cy * ts, ts, mode > 0 ? mode : ts);
	}

	private boolean isSolidLayer(int layer) {
		for (int l : map.getSolidCollisionLayers()) {
			if (l == layer) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True while the box overlaps the solid part of any cell on a solid layer.
	 */
	private boolean stuck() {
		Rectangle b = box();
		int ts = map.getTileSize();
		for (int l : map.getSolidCollisionLayers()) {
			for (int cy = Math.floorDiv(b.y, ts); cy <= Math.floorDiv(b.y + b.height - 1, ts); cy++) {
				for (int cx = Math.floorDiv(b.x, ts); cx <= Math.floorDiv(b.x + b.width - 1, ts); cx++) {
					Rectangle r = solidRect(cx, cy, l);
					if (r != null && r.intersects(b)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// pushed out of solid objects heavier than itself (a platform moved into it)
	private void leaveHeavierObjects() {
		for (int i = 0; i < map.countActionObjects(); i++) {
			ObjectController c = map.getActionObject(i).getController();
			if (c == null || c == this || !objectSolid || !c.objectSolid || c.mass <= mass || c.object.getLayer() != object.getLayer()) {
				continue;
			}
			Rectangle b = box(), o = c.box();
			if (!b.intersects(o)) {
				continue;
			}
			// Each value is how far to move to clear the overlap that way, and the smallest wins:
			// left 3, right 29, up 10 and down 20 move 3 pixels left. The move itself can be
			// blocked.
			int left = b.x + b.width - o.x, right = o.x + o.width - b.x, up = b.y + b.height - o.y, down = o.y + o.height - b.y;
			int min = Math.min(Math.min(left, right), Math.min(up, down));
			if (min == up || min == down) {
				move(min == up ? -up : down, false);
			} else {
				move(min == left ? -left : right, true);
			}
		}
	}

	// moves along one axis in steps of colPrecision; stops at solid tiles and objects, pushes lighter ones; returns the distance moved
	private double move(double d, boolean horiz) {
		double start = horiz ? x : y;
		if (!checkCollisions) {
			shift(d, horiz);
			return d;
		}
		// Moves in n sub steps of d / n each: d 20 with colPrecision 8 gives 3 steps of about
		// 6.67, and d 0 moves nothing.
		int n = (int) Math.ceil(Math.abs(d) / colPrecision);
		for (int i = 0; i < n; i++) {
			Rectangle ob = box();
			shift(d / n, horiz);
			// Tiles come first; objects are tried only when no tile was entered.
			int back = mapSolid ? tilePenetration(ob, box(), horiz, d > 0) : 0;
			if (back == 0) {
				back = objectPenetration(ob, horiz, d > 0);
			}
			if (back > 0) {
				// On a hit the rest of d is dropped, the position is backed out of the overlap
				// from its rounded value, and the speed on that axis reverses, times bounce.
				double p = Math.round(horiz ? x : y) - Math.signum(d) * back;
				if (horiz) {
					x = p;
					speedX = -speedX * bounce;
				} else {
					y = p;
					speedY = -speedY * bounce;
				}
				break;
			}
		}
		return (horiz ? x : y) - start;
	}

	private void shift(double d, boolean horiz) {
		if (horiz) {
			x += d;
		} else {
			y += d;
		}
	}

	// how far nb went into solid tiles it did not overlap as ob
	private int tilePenetration(Rectangle ob, Rectangle nb, boolean horiz, boolean plus) {
		int ts = map.getTileSize(), back = 0;
		for (int l : map.getSolidCollisionLayers()) {
			for (int cy = Math.floorDiv(nb.y, ts); cy <= Math.floorDiv(nb.y + nb.height - 1, ts); cy++) {
				for (int cx = Math.floorDiv(nb.x, ts); cx <= Math.floorDiv(nb.x + nb.width - 1, ts); cx++) {
					Rectangle r = solidRect(cx, cy, l);
					// Only cells not overlapped before the sub step count, so an object inside a
					// tile can still move out.
					if (r != null && r.intersects(nb) && !r.intersects(ob)) {
						back = Math.max(back, penetration(nb, r, horiz, plus));
					}
				}
			}
		}
		return back;
	}

	/**
	 * How far b reaches into r in the moving direction: b.x 30 with width 10, moving right into
	 * r.x 36, gives 4.
	 */
	private static int penetration(Rectangle b, Rectangle r, boolean horiz, boolean plus) {
		if (horiz) {
			return plus ? b.x + b.width - r.x : r.x + r.width - b.x;
		}
		return plus ? b.y + b.height - r.y : r.y + r.height - b.y;
	}

	// solid objects newly entered by a solid one: lighter ones are pushed, the rest (and what they could not
	// give way) blocks; objects set not solid pass through and only touch
	private int objectPenetration(Rectangle ob, boolean horiz, boolean plus) {
		int back = 0;
		if (!objectSolid) {
			return 0;
		}
		for (int i = 0; i < map.countActionObjects(); i++) {
			ObjectController c = map.getActionObject(i).getController();
			if (c == null || c == this || !c.objectSolid || c.object.getLayer() != object.getLayer()) {
				continue;
			}
			Rectangle nb = box(), o = c.box();
			// Only objects newly entered in this sub step count.
			if (!nb.intersects(o) || ob.intersects(o)) {
				continue;
			}
			int pen = penetration(nb, o, horiz, plus);
			if (c.mass < mass) {
				// A lighter object is moved by the same distance through its own move, which may
				// be blocked, and whatever it could not give way still blocks: pen 5 with 3 moved
				// leaves 2. Equal mass blocks fully.
				pen -= (int) Math.round(Math.abs(c.move(plus ? pen : -pen, horiz)));
				c.copyInternPosToObjectPos();
			}
			back = Math.max(back, pen);
		}
		return back;
	}

	// this frame's contacts: {group, class, layer, tileX, tileY} for tiles, {object, class} for objects
	private ArrayList<Object[]> contacts() {
		ArrayList<Object[]> hits = new ArrayList<Object[]>();
		Rectangle b = box();
		int ts = map.getTileSize();
		if (mapSolid) {
			// One-pixel strips just outside the box, 0 top, 1 bottom, 2 left and 3 right, which
			// give classes 6 to 9.
			Rectangle[] sides = { new Rectangle(b.x, b.y - 1, b.width, 1), new Rectangle(b.x, b.y + b.height, b.width, 1),
					new Rectangle(b.x - 1, b.y, 1, b.height), new Rectangle(b.x + b.width, b.y, 1, b.height) };
			for (int s = 0; s < 4; s++) {
				Rectangle side = sides[s];
				for (int l : map.getSolidCollisionLayers()) {
					for (int cy = Math.floorDiv(side.y, ts); cy <= Math.floorDiv(side.y + side.height - 1, ts); cy++) {
						for (int cx = Math.floorDiv(side.x, ts); cx <= Math.floorDiv(side.x + side.width - 1, ts); cx++) {
							Rectangle r = solidRect(cx, cy, l);
							// Counts cells touched by the strip but not overlapping the box.
							if (r != null && r.intersects(side) && !r.intersects(b)) {
								hits.add(new Object[] { map.getTile(cx, cy, l).getCollisionGroup(), 6 + s, l, cx, cy });
							}
						}
					}
				}
			}
		}
		for (int l = 0; l < map.countLayers(); l++) {
			for (int cy = Math.floorDiv(b.y, ts); cy <= Math.floorDiv(b.y + b.height - 1, ts); cy++) {
				for (int cx = Math.floorDiv(b.x, ts); cx <= Math.floorDiv(b.x + b.width - 1, ts); cx++) {
					int g = map.getTile(cx, cy, l).getCollisionGroup();
					// Overlapped tiles on every layer whose group is not 0 are reported as class
					// 0, unless they would block this object.
					if (g != 0 && !(mapSolid && map.isGroupSolid(g) && isSolidLayer(l))) {
						hits.add(new Object[] { g, 0, l, cx, cy });
					}
				}
			}
		}
		for (int i = 0; i < map.countActionObjects(); i++) {
			ActionObject o = map.getActionObject(i);
			if (o != object && o.getController() != null && o.getLayer() == object.getLayer()) {
				Rectangle r = o.getController().box();
				int ox = Math.min(b.x + b.width, r.x + r.width) - Math.max(b.x, r.x);
				int oy = Math.min(b.y + b.height, r.y + r.height) - Math.max(b.y, r.y);
				// Touching counts (overlap 0 on one axis), but contact at a corner alone (both 0)
				// does not.
				if (ox >= 0 && oy >= 0 && ox + oy > 0) {
					// the receiver's side: 6 top, 7 bottom, 8 left, 9 right
					int cls = ox > oy ? (2 * b.y + b.height < 2 * r.y + r.height ? 7 : 6) : (2 * b.x + b.width < 2 * r.x + r.width ? 9 : 8);
					// Example: b at y 0 with height 32 and r at y 32, overlapping in x, give oy 0
					// and ox > 0; b's centre is higher, so the class is 7.
					hits.add(new Object[] { o, cls });
				}
			}
		}
		return hits;
	}
}
