package soundsystem;

public class Sound {

	public void setADSR(int a, int d, int s, int r) {
		
	}

	public void setLooped(boolean b) {
		
	}

	public void setVoices(int v) {
		
	}
}
