/*
 * A square of size pixels (2 unless given) in one colour at a double position, which
 * ParticleEffect draws at truncated coordinates.
 */
package mapsystem;

import java.awt.Color;

public class Particle {

	int size = 2;

	public Particle(int x, int y, Color color) {
		this.x = x;
		this.y = y;
		this.color = color;
	}

	public Particle(int x, int y, int size, Color color) {
		this(x, y, color);
		this.size = size;
	}

	public Color color;
	public double x;
	public double y;
}
