package Editor;

import mapsystem.Map;

public class Editor_2 extends javax.swing.JFrame {

	public Editor_2() {
	}

	public Editor_2(Map map) {
	}
}
