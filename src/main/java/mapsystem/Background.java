package mapsystem;

public class Background {

	public void setMaxSpeed(int s) {
		
	}
}
