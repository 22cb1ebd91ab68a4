/*
 * Holds a fixed-size particle array placed at the effect's x,y on a layer; draw fills each
 * particle's square at that origin plus the particle offset, minus the camera.
 */
package mapsystem;

import java.awt.Graphics;

public abstract class ParticleEffect {

	String name;
	int layer;
	Map map;
	private int x, y;
	private Particle[] particles;

	public ParticleEffect(String name, int particles, int x, int y, int layer) {
		this.name = name;
		// Entries start null, and draw reads every slot, so each one must be set first.
		this.particles = new Particle[particles];
		this.x = x;
		this.y = y;
		this.layer = layer;
	}

	public abstract void handle();

	public abstract void init();

	public Map getMap() {
		return map;
	}

	public Particle[] getParticles() {
		return particles;
	}

	void draw(Graphics g, int camX, int camY) {
		for (Particle p : particles) {
			g.setColor(p.color);
			g.fillRect(x + (int) p.x - camX, y + (int) p.y - camY, p.size, p.size);
		}
	}
}
