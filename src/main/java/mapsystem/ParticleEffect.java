package mapsystem;

public abstract class ParticleEffect {

	public ParticleEffect(String name, int particles, int x, int y, int layer) {
	}

	public abstract void handle();

	public abstract void init();

	public Map getMap() {
		return null;
	}

	public Particle[] getParticles() {
		return null;
	}
}
