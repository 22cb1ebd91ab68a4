package mapsystem;

import java.awt.Color;

public class Particle {

	public Particle(int x, int y, Color color) {
	}

	public Particle(int x, int y, int size, Color color) {
	}

	public Color color;

	public double x;

	public double y;
}
