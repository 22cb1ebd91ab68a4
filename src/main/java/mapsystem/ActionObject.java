/*
 * A placed instance of an ObjectModel. x and y mark the model's hot spot on the map. The object
 * also keeps a tick count for its current animation, plus rotation, zoom, layer, a dead flag, a
 * controller and its own collision box. animate() adds one tick, and getCurrentFrame turns ticks
 * into an image index of the model. draw paints that image around the hot spot, shifted by the
 * camera.
 */
package mapsystem;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public class ActionObject {

	private ObjectModel model;
	private ObjectController controller;
	private int x, y, initX, initY, layer;
	private int anim = 0;
	private int ticks = 0;
	private double rotation = 0;
	private double zoom = 1;
	private boolean dead = false;
	private Rectangle collisionArea;

	public ActionObject(ObjectModel model, int x, int y, int layer) {
		this.model = model;
		this.x = initX = x;
		this.y = initY = y;
		this.layer = layer;
		// The model's collision area is copied, so setCollisionArea changes only this object and
		// not the model.
		collisionArea = new Rectangle(model.getCollisionArea());
	}

	public ObjectController getController() {
		return controller;
	}

	public int getCurrentAnim() {
		return anim;
	}

	public ObjectAnimation getCurrentAnimObj() {
		return model.getAnimation(anim);
	}

	public int getCurrentFrame() {
		ObjectAnimation a = getCurrentAnimObj();
		if (a == null) {
			return 0;
		}
		// the first image shows from the frame the animation was set on
		int i = Math.max(ticks - 1, 0) / a.speed;
		int len = a.end - a.start + 1;
		return a.start + (a.loop ? i % len : Math.min(i, len - 1));
	}

	public int getInitX() {
		return initX;
	}

	public int getInitY() {
		return initY;
	}

	public int getLayer() {
		return layer;
	}

	public ObjectModel getModel() {
		return model;
	}

	public double getRotation() {
		return rotation;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public double getZoomfactor() {
		return zoom;
	}

	// true once every image has been shown (also for looped animations)
	public boolean isCurrentAnimationFinished() {
		ObjectAnimation a = getCurrentAnimObj();
		// For that same animation, it is finished from tick 15 on: three images times speed 5.
		return a == null || ticks >= (a.end - a.start + 1) * a.speed;
	}

	public boolean isDead() {
		return dead;
	}

	public void reset() {
		x = initX;
		y = initY;
	}

	public void setCollisionArea(int x, int y, int w, int h) {
		collisionArea.setBounds(x, y, w, h);
	}

	public void setController(ObjectController c) {
		controller = c;
		// The controller is also linked back to this object.
		c.setObject(this);
	}

	public void setCurrentAnim(String name) {
		int i = model.indexOf(name);
		if (i >= 0) {
			setCurrentAnim(i);
		}
	}

	public void setCurrentAnim(int index) {
		// Setting the animation that is already running keeps its tick count, so it does not
		// restart.
		if (index != anim) {
			anim = index;
			ticks = 0;
		}
	}

	public void setDead(boolean d) {
		dead = d;
	}

	public void setInitX(int x) {
		initX = x;
	}

	public void setInitY(int y) {
		initY = y;
	}

	public void setLayer(int l) {
		layer = l;
	}

	public void setRotation(double deg) {
		rotation = deg;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setZoomfactor(double z) {
		zoom = z;
	}

	int getFrameLeft() {
		return x - model.getHotSpotCompensationX();
	}

	int getFrameTop() {
		return y - model.getHotSpotCompensationY();
	}

	Rectangle getCollisionRect() {
		// The collision box in map coordinates is the frame's top-left plus the area's offset. At
		// x=100 with hot spot compensation 16 and area x 4, its left edge is 88.
		return new Rectangle(getFrameLeft() + collisionArea.x, getFrameTop() + collisionArea.y, collisionArea.width, collisionArea.height);
	}

	void animate() {
		ticks++;
	}

	// rotation and zoom turn around the hot spot
	void draw(Graphics2D g, int camX, int camY) {
		// The transform is saved and restored, so this object's rotation and zoom do not carry
		// over to later drawing.
		AffineTransform t = g.getTransform();
		g.translate(x - camX, y - camY);
		g.rotate(Math.toRadians(rotation));
		g.scale(zoom, zoom);
		g.drawImage(model.getFrame(getCurrentFrame()), -model.getHotSpotCompensationX(), -model.getHotSpotCompensationY(), null);
		g.setTransform(t);
	}
}
