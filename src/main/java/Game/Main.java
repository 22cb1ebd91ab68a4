/*
 * Starts the program. With -editor first, it opens the map editor and exits once its window is
 * hidden. Otherwise it reads flags into the static settings, may run a one-shot map update and
 * exit, then sets hardware acceleration and opens the game in a 640x480 window.
 */
package Game;

import Editor.Editor_2;

import engine.mainEngine;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import mapsystem.Map;

public class Main {

	public static String version = "1.0";
	public static boolean devmode = false;

	public static String language = "en";

	public static boolean debug = false;

	public static boolean hwGfxAcc = true;

	public static void main(String[] args) {

		try {

			if (args.length > 0 && args[0].equalsIgnoreCase("-editor")) {

				Editor_2 edit = new Editor_2();

				edit.setVisible(true);

				// Polls every 10 ms so main stays here until the editor window is hidden, then
				// ends the process.
				while (edit.isVisible()) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException ex) {
						Logger.getLogger(Game_2.class.getName()).log(
								Level.SEVERE, null, ex);
					}
				}

				System.exit(0);

			} else {
				// Flags are case-insensitive and may appear in any order; unknown ones are
				// ignored.
				for (int i = 0; i < args.length; i++) {
					if (args[i].equalsIgnoreCase("-devmode"))
						devmode = true;
					if (args[i].equalsIgnoreCase("-noHW"))
						hwGfxAcc = false;
					if (args[i].equalsIgnoreCase("-de"))
						language = "de";
					if (args[i].equalsIgnoreCase("-debug"))
						debug = true;

					// Takes the next three arguments: "-updateMap a b c" loads a.map and b.map,
					// applies Map.updateTileset(src, dst), and saves dst as GameData/c.map. Too
					// few arguments raise an index exception, which is logged, and the process
					// exits anyway.
					if (args[i].equalsIgnoreCase("-updateMap")) {

						Map.setDataPath("GameData/");
						Map src = null;
						Map dst = null;

						try {
							src = Map.loadMap(new File(args[i + 1] + ".map"));
							dst = Map.loadMap(new File(args[i + 2] + ".map"));
							Map.updateTileset(src, dst);
							dst.saveMap(new File("GameData/" + args[i + 3]
									+ ".map"));
						} catch (Exception ex) {
							Logger.getLogger(Game_2.class.getName()).log(
									Level.SEVERE, null, ex);
						}
						System.exit(0);
					}
				}

				// The acceleration mode is set before the game window is created.
				if (hwGfxAcc) mainEngine.useHardwareAcceleration();
				else mainEngine.disableHardwareAcceleration();

				new Game_2(640, 480, "Fidget " + version);
			}

		} catch (Exception ex) {
			Logger.getLogger(Main.class.getName())
					.log(Level.SEVERE, null, ex);
		}

	}

}
