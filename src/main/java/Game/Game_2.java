/*
 * Runs a platform game as a state machine on top of GameCanvas. doInits loads preferences,
 * hiscores, fonts, key bindings, the menus, sounds and display layers, then enters the intro
 * state. On each tick doGameLogic takes one input event and hands it to the handler for the
 * current gameState, while drawOnTop paints snow, the HUD, the hiscore table, the intro and extro
 * frames, the fade and the level-finish stats. startGame creates the Hero, restores the profile
 * and calls loadLevel, and preprocessMap turns marker tiles into action objects and assigns
 * controllers. When the hero finishes a level, drawLevelFinished saves the profile and loads the
 * next level; after index 14 the extro plays and then hiscore entry opens.
 */
package Game;

import Editor.Editor_2;

import GameObjects.Bear;
import GameObjects.Bee;
import GameObjects.BeeHive;
import GameObjects.BlauesDing;
import GameObjects.DownFaller;
import GameObjects.Drache;
import GameObjects.Elefant;
import GameObjects.Faller;
import GameObjects.Feuer;
import GameObjects.Fische;
import GameObjects.Fishbone;
import GameObjects.Hero;
import GameObjects.Hund;
import GameObjects.Koala;
import GameObjects.Krabbe;
import GameObjects.Kroko;
import GameObjects.Mover;
import GameObjects.Pingu;
import GameObjects.Pusher;
import GameObjects.Spinne;
import GameObjects.Spinnenwebe;
import GameObjects.Vogel;
import GameObjects.exploder;

import engine.DebugStopWatch;
import engine.DisplayLayer;
import engine.EasyImage;
import engine.EasyTimer;
import engine.Fader;
import engine.GameCanvas;
import engine.GfxFont;
import engine.GfxTools;
import engine.InputEvent;
import engine.InputManager;
import engine.Movie;
import engine.MovieSequence;
import engine.TextBubble;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;

import mapsystem.ActionObject;
import mapsystem.Map;
import mapsystem.ObjectAnimation;
import mapsystem.ObjectModel;
import mapsystem.StandardObjectController;
import mapsystem.Tile;

import menusystem.Menu;
import menusystem.MenuItem;

import soundsystem.SoundEngine;
import soundsystem.SoundStream;

public class Game_2 extends GameCanvas {

	/* Table of Actions */

	public final static int Action_up = 0;
	public final static int Action_down = 1;
	public final static int Action_left = 2;
	public final static int Action_right = 3;
	public final static int Action_enter = 4;
	public final static int Action_escape = 5;

	/**
	 * F12 opens the level editor and X shoots; the editor only opens when Main.devmode is set.
	 */
	public final static int Action_editor = 6;
	public final static int Action_shoot = 7;

	/**
	 * F11 toggles collision areas and F10 finishes the current level; both act only in devmode.
	 * Backspace edits a hiscore name.
	 */
	public final static int Action_debug1 = 8;
	public final static int Action_backSpace = 9;
	public final static int Action_LevelCheat = 10;

	// -------------
	// Vars common to entire Class
	private int level = 0;
	/**
	 * Pixel offset of the current menu or hiscore table from its resting x; setCurrentMenu sets it
	 * to Width and drawOnTop lowers it by menuScrollSpeed each frame, so with Width 800 a slide-in
	 * takes 20 frames.
	 */
	private int menuScrollX = 0;
	private int menuScrollSpeed = 40;

	private Menu mainMenu = null;
	private Menu cheatMenu = null;
	private Menu configMenu = null;
	private Menu escapeMenu = null;
	private Menu GameOverMenu = null;

	private Font MainFont = null;

	private GfxFont normalFont = null;
	private GfxFont selectedFont = null;
	private GfxFont ingameFont = null;

	/**
	 * Set to manual sync in doInits, so drawOnTop must call sync() once per frame to advance it.
	 */
	private DanceFontRenderer selectedFontRenderer = null;

	private int Width = 0;
	private int Height = 0;

	/**
	 * One sound engine for the whole process; its mute state follows Prefs.sound.
	 */
	public static final SoundEngine soundEngine = new SoundEngine();
	private String dataPath = "GameData/";

	/**
	 * Its length of 15 sets the number of levels (indices 0..14); loadLevel builds the map file
	 * name from the index, not from these entries.
	 */
	private String Level[] = new String[15];
	/**
	 * Indexed by level / 5: levels 0-4 use the first track, 5-9 the second, 10-14 the third. The
	 * matching levMusicLoop entry is passed to setLoopPos unless it is 0.
	 */
	private String levMusic[] = { "ingame1", "ingame2", "ingame3" };
	private int levMusicLoop[] = { 166950, 206760, 206760 };

	/**
	 * Built-in table of eight rows, highest score first; loadHiscore replaces it from the .hiscore
	 * file when that file exists. Names and scores share indices.
	 */
	private String[] hiscoreNames = { "Slowgan", "Elli", "Phanta", "Hannibal",
			"Bonehard", "Fidget", "Sunny", "Kroko" };
	private int[] hiscoreScore = { 120000, 110000, 100000, 80000, 60000, 40000,
			20000, 10000 };

	/**
	 * 1-based row of the hiscore table whose name is being typed; 0 means no row is being edited.
	 */
	private int editMyHiscore = 0;
	/**
	 * Names longer than this are cut in keyTyped.
	 */
	private int hiscoreNameLen = 8;

	private SoundStream titleStream;
	private SoundStream ingameStream;
	private SoundStream GameOver;
	private SoundStream LevelEnde;
	private SoundStream Fin;

	private EasyImage titleImg;
	private EasyImage[] endPix = new EasyImage[4];
	private EasyImage overLay;

	/**
	 * Snow is drawn only while snowAlpha is above 0. snow then steers snowAlpha up to 255 or down
	 * to 0 by one step per frame, so setting snow alone does not start it. loadLevel clears both.
	 */
	public static boolean snow = false;
	private int snowflakes = 100;
	public static int snowAlpha = 0;
	/**
	 * Created on the first frame that draws snow, with snowflakes random positions.
	 */
	private Point[] snowflake;

	/**
	 * Y of the first item for every menu built in doInits; the game over menu starts 200 px lower.
	 */
	private int menuYstart = 180;

	private Movie intro = null; // Intro with Logo
	private Movie extro = null; // Extro with Credits
	/**
	 * Filled by a background thread started in handleExtro, and read by the credits sequence.
	 */
	private Map finMap = null;

	/**
	 * Times each call of doGameLogic; in debug mode it is attached to the level map.
	 */
	private DebugStopWatch watch1 = new DebugStopWatch("GameLogic");
	private Hero myHero = null;
	/**
	 * Set in loadLevel to the layer count minus 3; it is the solid collision layer, and
	 * preprocessMap reads marker tiles two layers above it.
	 */
	public static int bl = 1; // backgroundLayer
	/**
	 * Added to the camera y target in handleIngame.
	 */
	public static int lookDown = 0;
	/**
	 * Set by the cheat menu and never cleared in this class.
	 */
	public static boolean unlimitedLifes = false;
	/**
	 * Level index chosen in the cheat menu; startGame uses it instead of the profile level when it
	 * is above 0.
	 */
	private int startlevel = 0;

	/**
	 * Selects the handler in doGameLogic and the drawing in drawOnTop. GameState_LevelFinish has
	 * no handler, so input is not handled during the finish screen.
	 */
	private int gameState = 0;
	private final static int GameState_Menu = 0;
	private final static int GameState_inGame = 1;
	private final static int GameState_EscapeMenu = 2;
	private final static int GameState_GameOver = 3;
	private final static int GameState_LevelFinish = 4;
	private final static int GameState_Hiscore = 5;
	private final static int GameState_Intro = 6;
	private final static int GameState_Extro = 7;

	/**
	 * Drawn over the whole canvas near the end of drawOnTop; only the level-finish stats are
	 * painted after it.
	 */
	public static Fader mainFade = new Fader();

	/**
	 * Shake amplitudes in pixels. Each getRumble call lowers them by 0.5 and flips the matching
	 * sign factor.
	 */
	private static double rumbleX = 0;
	private static double rumbleY = 0;
	private static int rumbleXf = 1;
	private static int rumbleYf = 1;

	private static Random rnd = new Random();

	/**
	 * Null except while the level-finish screen runs; drawLevelFinished creates it on its first
	 * call and clears it before loading the next level.
	 */
	private EasyTimer levelFinished;

	private EasyImage heart;
	private EasyImage nut;
	private EasyImage gem;
	private EasyImage nfpresents;

	// ------------

	public Game_2(int width, int height, String name) {
		// The size is kept for the drawing and layout code, which uses Width and Height rather
		// than querying the canvas.
		super(width, height, name);

		Width = width;
		Height = height;
	}

	/**
	 * Order matters here. Prefs must load before the downscale and menu labels use it. Data paths
	 * must be set before any image or map is read. The standard texts must load before getStdText
	 * builds the menu labels. The fonts must load before styleItems uses them. Ends in the intro
	 * state with a fade running.
	 */
	@Override
	public void doInits() {

		// UI und Optionen
		hideMouse();
		// The game pauses while the window has no focus.
		this.setPauseWithoutFocus(true);

		Prefs.load();
		loadHiscore();

		Map.setDownScale(Prefs.downscale);

		setGameFps(50);
		Map.setDataPath(dataPath);
		EasyImage.setDataPath(dataPath);

		titleImg = new EasyImage(new File("Title.png"));
		heart = new EasyImage(new File("heart.png"));
		nut = new EasyImage(new File("nuss.png"));
		gem = new EasyImage(new File("gem.png"));
		nfpresents = new EasyImage(new File("nfpresents.png"));

		// Texts come in numbered sections; setStdTextBase picks the section, so the same number
		// gives a menu label here, a level sign under "-- Level N --" and dialogue under "-- Extro
		// --".
		loadStdTexts(Map.getDataFile("stdTexts." + Main.language));
		setStdTextBase("-- Menues --");

		// Optionen fuer Debug-Modus & Entwicklung
		if (Main.debug == true) {
			setDrawFps(true);
		}

		// Fonts laden
		try {
			normalFont = GfxFont.load("fonts/normalFont");
			selectedFont = GfxFont.load("fonts/selectedFont");
			ingameFont = GfxFont.load("fonts/ingameFont");
			selectedFontRenderer = new DanceFontRenderer(10, 2);
			selectedFontRenderer.setManualSync(true);
			selectedFont.setRenderer(selectedFontRenderer);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Tastatur-Binding
		setCurrentInputManager(new InputManager());
		getCurrentInputManager().setActionIndex(Action_up, 0, KeyEvent.VK_UP);
		getCurrentInputManager()
				.setActionIndex(Action_down, 0, KeyEvent.VK_DOWN);
		getCurrentInputManager()
				.setActionIndex(Action_left, 0, KeyEvent.VK_LEFT);
		getCurrentInputManager().setActionIndex(Action_right, 0,
				KeyEvent.VK_RIGHT);
		getCurrentInputManager().setActionIndex(Action_enter, 0,
				KeyEvent.VK_ENTER);
		getCurrentInputManager().setActionIndex(Action_escape, 0,
				KeyEvent.VK_ESCAPE);
		getCurrentInputManager().setActionIndex(Action_editor, 0,
				KeyEvent.VK_F12);
		getCurrentInputManager().setActionIndex(Action_shoot, 0, KeyEvent.VK_X);
		getCurrentInputManager().setActionIndex(Action_debug1, 0, KeyEvent.VK_F11);
		getCurrentInputManager().setActionIndex(Action_backSpace, 0,
				KeyEvent.VK_BACK_SPACE);
		getCurrentInputManager().setActionIndex(Action_LevelCheat, 0,
				KeyEvent.VK_F10);
		// -- WASD
		getCurrentInputManager().setActionIndex(Action_up, 0, KeyEvent.VK_W);
		getCurrentInputManager().setActionIndex(Action_down, 0, KeyEvent.VK_S);
		getCurrentInputManager().setActionIndex(Action_left, 0, KeyEvent.VK_A);
		getCurrentInputManager().setActionIndex(Action_right, 0, KeyEvent.VK_D);
		getCurrentInputManager()
				.setActionIndex(Action_shoot, 0, KeyEvent.VK_SHIFT);
		getCurrentInputManager().setActionIndex(Action_up, 0, KeyEvent.VK_SPACE);
		

		// Menu Title
		menuYstart = 180;
		// Item order is the selection index used in handleMenues: Play 0, Config 1, Hiscore 2,
		// then Editor 3 and Cheats 4.
		mainMenu = new Menu("MainMenu");
		new MenuItem("Play", getStdText(1), 0, 0, 200, 30,
				4, mainMenu);
		new MenuItem("Config", getStdText(2), 0, 0, 200, 30,
				4, mainMenu);
		new MenuItem("Hiscore", getStdText(3), 0, 0, 200, 30,
				4, mainMenu);
		// Editor and Cheats exist only in devmode, so selections 3 and 4 can only be reached
		// there.
		if (Main.devmode) {
			new MenuItem("Editor", getStdText(4), 0, 0, 200, 30,
					4, mainMenu);
			new MenuItem("Cheats", getStdText(5), 0, 0, 200, 30,
					4, mainMenu);
		}
		mainMenu.setHighlightPower(70);
		mainMenu.setHighlightColor(new Color(255, 200, 0));
		mainMenu.arrangeItems(-1, menuYstart, this.getWidth(),
				this.getHeight(), 20);
		mainMenu.styleItems(new Color(255, 255, 0, 50), MainFont);
		mainMenu.styleItems(normalFont, selectedFont);
		mainMenu.styleItems(15);

		// Goes through the override below, so the title menu slides in from the right.
		this.setCurrentMenu(mainMenu);

		// Menu Config
		configMenu = new Menu("ConfigMenu");
		if (Prefs.windowed == true) {
			new MenuItem("Screen", getStdText(8), 0, 0, 500, 30,
					4, configMenu);
		} else {
			new MenuItem("Screen", getStdText(9), 0, 0, 500, 30,
					4, configMenu);
		}
		if (Prefs.music == true) {
			new MenuItem("Music", getStdText(10), 0, 0, 500, 30,
					4, configMenu);
		} else {
			new MenuItem("Music", getStdText(11), 0, 0, 500, 30,
					4, configMenu);
		}
		if (Prefs.sound == true) {
			new MenuItem("Sound", getStdText(12), 0, 0, 500, 30,
					4, configMenu);
			// The engine's mute state is first set here from Prefs.sound; handleConfigMenu changes
			// it later.
			soundEngine.setMute(false);
		} else {
			new MenuItem("Sound", getStdText(13), 0, 0, 500, 30,
					4, configMenu);
			soundEngine.setMute(true);
		}

		new MenuItem("Downscale", getStdText(14) + Integer.toString(Prefs.downscale),
				0, 0, 500, 30, 4, configMenu);

		new MenuItem("Savegame", getStdText(15), 0, 0, 500, 30,
				4, configMenu);

		new MenuItem("back", getStdText(17), 0, 0, 300, 30,
				4, configMenu);

		configMenu.setHighlightPower(70);
		configMenu.setHighlightColor(new Color(255, 150, 150));
		configMenu.arrangeItems(-1, menuYstart, this.getWidth(),
				this.getHeight(), 10);
		configMenu.styleItems(new Color(150, 150, 0, 50), MainFont);
		configMenu.styleItems(normalFont, selectedFont);
		configMenu.styleItems(15);

		// Menu Cheats
		cheatMenu = new Menu("CheatMenu");
		new MenuItem("Lifes", getStdText(20), 0, 0, 400, 30,
				0, cheatMenu);
		new MenuItem("Level", getStdText(21) + Integer.toString(startlevel + 1),
				0, 0, 400, 30, 0, cheatMenu);

		new MenuItem("back", getStdText(22), 0, 0, 200, 30,
				0, cheatMenu);

		cheatMenu.setHighlightPower(50);
		cheatMenu.setHighlightColor(new Color(0, 255, 100));
		cheatMenu.arrangeItems(-1, menuYstart, this.getWidth(),
				this.getHeight(), 20);
		cheatMenu.styleItems(new Color(0, 0, 0, 0), MainFont);

		// Menu EscapeMenu
		escapeMenu = new Menu("EscapeMenu");
		new MenuItem("Resume", getStdText(26), 0, 0, 200, 30,
				4, escapeMenu);
		new MenuItem("Config", getStdText(2), 0, 0, 200, 30,
				4, escapeMenu);
		new MenuItem("Exit", getStdText(27), 0, 0, 200, 30,
				4, escapeMenu);

		escapeMenu.setHighlightPower(70);
		escapeMenu.setHighlightColor(new Color(255, 200, 0));
		escapeMenu.arrangeItems(-1, menuYstart, this.getWidth(),
				this.getHeight(), 20);
		escapeMenu.styleItems(new Color(255, 255, 0, 50), MainFont);
		escapeMenu.styleItems(normalFont, selectedFont);
		escapeMenu.styleItems(15);

		// Menu GameOver
		GameOverMenu = new Menu("GameOverMenu");
		// Continue is index 0 and GiveUp is index 1, matching handleGameOver.
		new MenuItem("Continue", getStdText(18), 0, 0, 400, 30,
				0, GameOverMenu);
		new MenuItem("GiveUp", getStdText(19), 0, 0, 400, 30,
				0, GameOverMenu);

		GameOverMenu.setHighlightPower(70);
		GameOverMenu.setHighlightColor(new Color(255, 200, 0));
		GameOverMenu.arrangeItems(-1, menuYstart + 200, this.getWidth(),
				this.getHeight(), 20);
		GameOverMenu.styleItems(new Color(255, 255, 0, 50), MainFont);
		GameOverMenu.styleItems(normalFont, selectedFont);

		GameOverMenu.setBgImage(new EasyImage(new File(dataPath
				+ "GameOver.png")).getImage());

		// Sound laden
		try {
			// Sounds come from the sfx folder under the data path. The "wind" sound loops, and
			// every sound in bank 0 gets one voice. Any failure is printed and the game goes on
			// without the bank.
			SoundEngine.setDataPath(dataPath + "sfx/");
			soundEngine.addBank(soundEngine.loadBank(new File("standart.sbk")));
			soundEngine.getBank(0).getSound("wind").setLooped(true);
			soundEngine.getBank(0).getSound("wind").setADSR(200, 0, 0, 200);

			for (int i = 0; i < soundEngine.getBank(0).countSounds(); i++) {
				soundEngine.getBank(0).getSound(i).setVoices(1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The title track loops from an offset and fades out when stopped.
		titleStream = new SoundStream(new File("title.ogg"));
		titleStream.setFadeOutTime(5);
		titleStream.setLooped(true);
		titleStream.setLoopPos(112000);
		titleStream.setVolume(1.0f);

		GameOver = new SoundStream(new File("Game Over.ogg"));
		GameOver.setVolume(-2.0f);
		GameOver.setFadeOutTime(3);

		LevelEnde = new SoundStream(new File("Level Ende.ogg"));
		LevelEnde.setVolume(-2.0f);

		// Ebenen und starten
		this.insDisplayLayer(new DisplayLayer("Overlay"), 1);
		this.insDisplayLayer(new DisplayLayer("TitlePicture"), 2);
		this.getDisplayLayer("TitlePicture").setViewObject(titleImg);

		// Builds the loading picture: black, with text 24 centered. With Width 800 and a 120 px
		// wide text, x is 400 - 60 = 340, at y = Height / 2.
		EasyImage loadScreen = new EasyImage(Width, Height);
		Graphics g = loadScreen.getGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, Width, Height);
		g.setColor(Color.WHITE);
		g.drawString(getStdText(24), Width / 2
				- g.getFontMetrics().stringWidth(getStdText(24)) / 2, Height
				/ 2);
		this.addDisplayLayer(new DisplayLayer("loadingScreen", loadScreen));

		// Starts in the intro; handleIntro builds the movie on the first tick.
		gameState = GameState_Intro;
		mainFade.fade(0, 0, 0, 255, 0, 2);
	}

	@Override
	public void doGameLogic() {
		// Exactly one input event is taken per tick. The escape menu shares handleMenues with the
		// title menus, which branch on the menu name.
		watch1.start();

		InputEvent e = this.getCurrentInputManager().getNextEvent();
		switch (gameState) {
		case GameState_Menu:
			this.handleMenues(e);
			break;
		case GameState_inGame:
			this.handleIngame(e);
			break;
		case GameState_EscapeMenu:
			this.handleMenues(e);
			break;
		case GameState_GameOver:
			this.handleGameOver(e);
			break;
		case GameState_Hiscore:
			this.handleHiscore(e);
			break;
		case GameState_Intro:
			this.handleIntro(e);
			break;
		case GameState_Extro:
			this.handleExtro(e);
			break;
		}

		watch1.stop();
	}

	/**
	 * Draw order is snow, HUD and sign bubble, hiscore table, menu slide, intro or extro frame,
	 * fade, then the level-finish stats last so the fade does not cover them.
	 */
	@Override
	public void drawOnTop(Graphics g) {

		if (gameState == GameState_inGame && snowAlpha > 0) {

			// Flakes get random positions inside the Width by Height canvas.
			if (snowflake == null) {
				snowflake = new Point[snowflakes];
				for (int i = 0; i < snowflake.length; i++) {
					snowflake[i] = new Point(rnd.nextInt(Width), rnd.nextInt(Height));
				}
			}

			// snowAlpha moves one step per frame, so a full fade in or out takes 255 frames.
			if (snow == true) {
				if (snowAlpha < 255) {
					snowAlpha++;
				}
			} else {
				if (snowAlpha > 0) {
					snowAlpha--;
				}
			}
			g.setColor(new Color(255, 255, 255, snowAlpha));
			for (int i = 0; i < snowflakes; i++) {

				// Each flake drifts -1, 0 or +1 px sideways and falls 1 px. Adding Width keeps the
				// modulo non-negative: x 0 with a step of -1 gives (0 - 1 + 800) % 800 = 799 when
				// Width is 800.
				snowflake[i].x = (snowflake[i].x + (rnd.nextInt(3) - 1) + Width) % Width;
				snowflake[i].y = (snowflake[i].y + 1 + Height) % Height;

				g.drawRect(snowflake[i].x, snowflake[i].y, 1, 1);
			}
		}

		// HUD: lives top left, score bottom left, nuts bottom right, gems top right. The red bar
		// is getEnergy() pixels wide inside a 100 px frame, so an energy of 100 fills it.
		if (gameState == GameState_inGame && myHero != null) {
			heart.draw(g, 10, 10);
			ingameFont.drawText(g, Integer.toString(myHero.getLifes()), 45, 8);
			ingameFont.drawText(g, Integer.toString(myHero.getScore()), 10,
				Height - 35);
			nut.draw(g, Width - 82, Height - 35);
			ingameFont.drawText(g, Integer.toString(myHero.getNuts()), Width - 50,
				Height - 35);
			g.setColor(Color.RED);
			g.fillRect(Width - 110, 10, myHero.getEnergy(), 10);
			g.setColor(Color.BLACK);
			g.drawRect(Width - 110, 10, 100, 10);
			gem.draw(g, Width - 82, 30);
			ingameFont.drawText(g, Integer.toString(myHero.getGems()), Width - 50, 30);

			// getShowSign() is a text number in the current level section; 0 hides the bubble. The
			// bubble is centered over the "Katze" object, converted to screen space by subtracting
			// the map scroll and lifted by its height, the hero size and 32 px.
			if (myHero.getShowSign() > 0) {
				g.setFont(getSystemFont());
				TextBubble bubble = new TextBubble(
					getStdText(myHero.getShowSign()), "/");
				bubble.setArcSize(20);
				bubble.setSupplyHeight(20);
				bubble.draw(
					g,
					this.getCurrentMap().getActionObject("Katze").getX()
							- this.getMapX() - bubble.getWidth(g) / 2,
					this.getCurrentMap().getActionObject("Katze").getY()
							- this.getMapY() - bubble.getHeight(g)
							- myHero.getSize() - 32);
			}
		}

		if (gameState == GameState_Hiscore) {
			this.drawHiscore(g);
		}

		// Slides the current menu left by menuScrollSpeed until it rests at 0; drawHiscore reads
		// the same offset.
		if (menuScrollX > 0) {
			menuScrollX = Math.max(menuScrollX - menuScrollSpeed, 0);
			if (this.getCurrentMenu() != null) {
				this.getCurrentMenu().setOriginX(menuScrollX);
			}
		}

		if (gameState == GameState_Intro) {
			// The movie is advanced here in the draw pass, once per frame, and its frame image is
			// drawn full screen.
			intro.handle();
			g.drawImage(intro.getFrameImage(), 0, 0, null);
		}

		if (gameState == GameState_Extro && extro != null) {
			extro.handle();
			g.drawImage(extro.getFrameImage(), 0, 0, null);
		}

		// The fade covers the whole canvas; renderer sync comes after so the dance effect advances
		// once per frame.
		mainFade.draw(g, 0, 0, Width, Height);
		selectedFontRenderer.sync();

		if (gameState == GameState_LevelFinish) {
			this.drawLevelFinished(g);
		}
	}

	@Override
	public void setCurrentMenu(Menu menu) {
		// Each menu switch restarts the slide-in from the right edge; null clears the menu without
		// touching the offset.
		super.setCurrentMenu(menu);
		if (menu != null) {
			menu.setOriginX(Width);
			menuScrollX = Width;
		}
	}

	@Override
	public void paintSystemScreen(Graphics g) {

		// Plain black screen with "LOADING..." centered in the system font.
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.WHITE);

		g.setFont(getSystemFont());
		g.drawString("LOADING...",
				Width / 2 - g.getFontMetrics().stringWidth("LOADING...") / 2,
				Height / 2);

	}

	/* implementing gameLogic for put ingame */

	private void handleIngame(InputEvent e) {

		// Per tick: clamp the hero to the map, move the camera, check for a finished level and for
		// game over, then pass the event to the hero and handle the press-only keys.
		Map map = this.getCurrentMap();

		// Level begrenzen
		if (myHero != null) {
			this.getCurrentMap().limitObjectToMapBounds(myHero.getObject(),
				true, false);
		}

		// Sichverschiebung bei Objekt folgen
		if (myHero.isMapFollowPlayer()) {
			// The camera x centers the "Katze" object and is clamped to 0..pixelWidth - Width;
			// rumble is added after the clamp. With Width 800 and map width 3200, x 100 gives
			// -300, clamped to 0, and x 3100 gives 2700, clamped to 2400.
			setMapX(Math.min(
				Math.max(
					map.getActionObject("Katze").getX() - this.getWidth() / 2,
					0), this.getCurrentMap().getPixelWidth() - Width)
					+ getRumbleX());
			// The vertical target is the object y minus half the screen, 32 px higher, plus
			// lookDown, clamped to the map height.
			setMapY(Math.min(
				Math.max(
					map.getActionObject("Katze").getY() - this.getHeight()
							/ 2 - 32 + lookDown, 0), this.getCurrentMap()
							.getPixelHeight() - Height) + getRumbleY());
		}

		// ENDE : Check auf Levelende
		if (myHero.isLevelFinished()) {
			// Index 14 is the last level and leads to the extro with the hero given speed 4. Other
			// levels pause the map and stop the level music; the level-end jingle plays only when
			// a level stream exists and music is on. The finish screen is then driven from
			// drawOnTop.
			if (level == 14) {
				myHero.setSpeedX(4);
				gameState = GameState_Extro;
			} else {
				this.getCurrentMap().Play(false);
				if (ingameStream != null) {
					ingameStream.stop();
					if (Prefs.music == true) {
						LevelEnde.play();
					}
				}
				gameState = GameState_LevelFinish;
			}
		}

		// GAME OVER!
		if (myHero.getLifes() < 0) {
			// Game over starts once lives drop below 0, so 0 lives still play.
			this.viewGameOver();
		}

		if (e != null) {

			// Controller zum Held senden
			myHero.sendInputEvent(e);

			if (e.Event == 1) {
				// Eskape -> Menu ein / ausblenden
				if (e.Action == Action_escape) {
					// Return so the same press is not also checked as a debug, cheat or editor
					// key.
					this.viewEscapeMenu();
					return;
				}

				// Kollisionsbereiche ein-/ausblenden
				if (e.Action == Action_debug1 && Main.devmode) {
					if (this.getCurrentMap().isShowCollisionAreas() == true) {
						this.getCurrentMap().setShowCollisionAreas(false);
					} else {
						this.getCurrentMap().setShowCollisionAreas(true);
					}
				}

				// Cheat: LevelUp
				if (e.Action == Action_LevelCheat && Main.devmode && level < Level.length - 1) {
					// Only marks the level finished; the check above picks it up on the next tick.
					// The level guard keeps the cheat from reaching the last level.
					myHero.setLevelFinished(true);
				}


				// F12: Level-Editor
				if (e.Action == Action_editor && Main.devmode) {
					// Pauses the map and opens the editor window on the current map. The game
					// logic then polls every 10 ms until the window is hidden, so the game does
					// not advance meanwhile. NoClassDefFoundError is raised when the editor
					// classes are not on the class path; play resumes in both cases.
					try {
						this.getCurrentMap().Play(false);

						Editor_2 edit = new Editor_2(this.getCurrentMap());
						edit.setVisible(true);
						while (edit.isVisible() == true) {
							try {
								Thread.sleep(10);
							} catch (InterruptedException ex) {
							}
						}

						this.getCurrentMap().Play(true);
						edit = null;
					} catch (java.lang.NoClassDefFoundError ex) {
						this.setSysMsg("Editor not installed!");
						this.getCurrentMap().Play(true);
					}
				}

			}
		}
	}

	private void handleGameOver(InputEvent e) {

		// Only events with Event value 1 move or confirm the selection.
		if (e == null || e.Event != 1) {
			return;
		}

		switch (e.Action) {

		case Action_up:
			this.getCurrentMenu().setSelection(
				this.getCurrentMenu().getSelection() - 1);
			break;

		case Action_down:
			this.getCurrentMenu().setSelection(
				this.getCurrentMenu().getSelection() + 1);
			break;

		case Action_enter: {
			switch (this.getCurrentMenu().getSelection()) {
			case 0:
				// Continue
				if (Prefs.music == true) {
					// The game over track is stopped only when music is on, since only then was it
					// started. Continue goes through startGame, which reloads the saved profile.
					GameOver.stop();
				}
				this.startGame();
				break;
			case 1:
				// - welcome back to the Title
				if (Prefs.music == true) {
					GameOver.stop();
				}
				this.viewTitleMenu();
				break;
			}
			break;
		}

		}

	}

	private void viewGameOver() {

		// Switches to the game over menu: menu texts, quality rendering, overlay and title hidden,
		// map dropped.
		this.setStdTextBase("-- Menues --");
		GfxTools.setQualityRendering(true);

		this.getDisplayLayer("Overlay").setViewObject(null);
		this.getDisplayLayer("loadingScreen").setViewable(false);
		this.getDisplayLayer("TitlePicture").setViewable(false);
		gameState = GameState_GameOver;
		this.setCurrentMap(null);
		this.setCurrentMenu(GameOverMenu);

		if (ingameStream != null) {
			ingameStream.stop();
			if (Prefs.music == true) {
				// The game over track plays only if a level track existed and music is on.
				GameOver.play();
			}
		}
	}

	private void handleMenues(InputEvent e) {

		// Serves both the title menus and the escape menu; the branch is chosen by the current
		// menu's name.
		if (e == null || e.Event != 1) {
			return;
		}

		switch (e.Action) {

		case Action_up:
			this.getCurrentMenu().setSelection(
				this.getCurrentMenu().getSelection() - 1);
			break;

		case Action_down:
			this.getCurrentMenu().setSelection(
				this.getCurrentMenu().getSelection() + 1);
			break;

		case Action_enter: {
			// The break after this switch matters: selecting Config switches the current menu to
			// configMenu, and without leaving here the ConfigMenu check below would apply the same
			// Enter to it.
			if (this.getCurrentMenu().getName().equals("MainMenu")) {
				switch (this.getCurrentMenu().getSelection()) {
				case 0:
					// Play
					this.startGame();
					break;
				case 1:
					// Config
					this.setCurrentMenu(configMenu);
					break;
				case 2:
					// Hiscore
					viewHiscore();
					break;
				case 3:
					// Editor
					try {
						// The title menu may have no map, so the editor can get null and Play is
						// only toggled when a map exists.
						if (this.getCurrentMap() != null) {
							this.getCurrentMap().Play(false);
						}
						Editor_2 edit = new Editor_2(this.getCurrentMap());
						edit.setVisible(true);
						while (edit.isVisible() == true) {
							try {
								Thread.sleep(10);
							} catch (InterruptedException ex) {
							}
						}
						if (this.getCurrentMap() != null) {
							this.getCurrentMap().Play(true);
						}
						edit = null;
					} catch (java.lang.NoClassDefFoundError ex) {
						this.setSysMsg("Editor not installed!");
					}
					break;
				case 4:
					// Cheats
					this.setCurrentMenu(cheatMenu);
					break;
				}
				break;
			}

			if (this.getCurrentMenu().getName().equals("CheatMenu")) {
				switch (this.getCurrentMenu().getSelection()) {

				case 0:
					// Cheat: Leben nicht abziehen
					unlimitedLifes = true;
					break;

				case 1:
					// Cheat: Startlevel
					startlevel = (startlevel + 1) % Level.length;
					cheatMenu.getItem(1).setText(
						"Start Level " + Integer.toString(startlevel + 1));
					break;

				case 2:
					// Back
					this.setCurrentMenu(mainMenu);
					break;
				}
			}

			if (this.getCurrentMenu().getName().equals("ConfigMenu")) {
				// The break keeps the escape-menu check below from seeing a press the config menu
				// just handled.
				this.handleConfigMenu(e);
				break;
			}

			if (this.getCurrentMenu().getName().equals("EscapeMenu")) {
				this.handleEscapeMenu(e);
			}

			break;
		}

		// In the title state Escape quits from the main menu and returns to it from the other
		// menus. In the escape-menu state it resumes play, even if the config menu is open.
		case Action_escape: {
			switch (gameState) {
			case GameState_Menu:
				// Escape -> Game verlassen wenn aktuelles Menu Hauptmenu
				// oder ins Hauptmenu gehen
				if (this.getCurrentMenu() == mainMenu) {
					System.exit(0);
				} else {
					this.setCurrentMenu(mainMenu);
				}
				break;
			case GameState_inGame:
				// Ingame: EscapeMenu oeffnen
				this.viewEscapeMenu();
				break;
			case GameState_EscapeMenu:
				// Escape Menu beenden
				this.leaveEscapeMenu();
				break;
			}
			break;
		}

		}

	}

	private void handleConfigMenu(InputEvent e) {

		// The selection index picks the action. Toggles flip the Prefs value and swap the label
		// text; most take effect at once.
		switch (this.getCurrentMenu().getSelection()) {
		case 0: {
			// Screen Mode
			if (Prefs.windowed == true) {
				this.getCurrentMenu().getItem(0).setText(getStdText(9));
				Prefs.windowed = false;
				this.openScreen();
			} else {
				this.getCurrentMenu().getItem(0).setText(getStdText(8));
				Prefs.windowed = true;
				this.openWindow();
			}
			break;
		}

		case 1: {
			// Music
			if (Prefs.music == true) {
				this.getCurrentMenu().getItem(1).setText(getStdText(11));
				Prefs.music = false;
				// The visible title layer tells which stream is active: the title track in the
				// menus, the level track otherwise.
				if (this.getDisplayLayer("TitlePicture").isViewable() == true) {
					titleStream.stop();
				} else {
					if (ingameStream != null) {
						ingameStream.stop();
					}
				}
			} else {
				this.getCurrentMenu().getItem(1).setText(getStdText(10));
				Prefs.music = true;
				if (this.getDisplayLayer("TitlePicture").isViewable() == true) {
					titleStream.play();
				} else {
					if (ingameStream != null) {
						ingameStream.play();
					}
				}
			}
			break;
		}

		case 2: {
			// Sound
			if (Prefs.sound == true) {
				this.getCurrentMenu().getItem(2).setText(getStdText(13));
				Prefs.sound = false;
				soundEngine.setMute(true);
			} else {
				this.getCurrentMenu().getItem(2).setText(getStdText(12));
				Prefs.sound = true;
				soundEngine.setMute(false);
			}
			break;
		}

		case 3: {
			// Cycles 0, 1, 2: a downscale of 2 gives (2 + 1) % 3 = 0. The map scale and the saved
			// preference change together.
			int ds = (Map.getDownScale() + 1) % 3;
			Map.setDownScale(ds);
			Prefs.downscale = ds;
			this.getCurrentMenu().getItem(3).setText(getStdText(14) + Integer.toString(ds));
			break;
		}

		case 4: {
			// Savegame Reset
			deleteSavegame();
			this.setSysMsg(this.getStdText(16));
			break;
		}

		case 5: {
			// Zurueck
			Prefs.save();
			if (gameState == GameState_Menu) {
				this.setCurrentMenu(mainMenu);
			} else {
				this.setCurrentMenu(escapeMenu);
			}
			return;
		}

		}
	}

	private void handleEscapeMenu(InputEvent e) {

		// Reached only through handleMenues with the escape menu current, so it only sees presses.
		if (e == null || e.Event != 1) {
			return;
		}

		switch (e.Action) {
		case Action_up:
			this.getCurrentMenu().setSelection(
				this.getCurrentMenu().getSelection() - 1);
			break;
		case Action_down:
			this.getCurrentMenu().setSelection(
				this.getCurrentMenu().getSelection() + 1);
			break;
		case Action_enter:
			if (this.getCurrentMenu().getName().equals("EscapeMenu")) {
				switch (this.getCurrentMenu().getSelection()) {
				// Resume restores the map, texts and rendering mode through leaveEscapeMenu.
				case 0:
					// Resume
					this.leaveEscapeMenu();
					break;
				case 1:
					// Config
					this.setCurrentMenu(configMenu);
					break;
				case 2:
					// Exit
					this.viewTitleMenu();
					break;
				}
				break;
			}
			break;
		case Action_escape:
			this.leaveEscapeMenu();
			break;
		}
	}

	private void viewTitleMenu() {

		// Drops the hero and resets level to 0; startGame later restores the level from the
		// profile.
		myHero = null;
		this.setStdTextBase("-- Menues --");
		GfxTools.setQualityRendering(true);

		level = 0;
		this.setCurrentMap(null);
		this.setCurrentMenu(mainMenu);

		// The title track starts only when music is on; the level track is stopped in the same
		// case.
		if (Prefs.music == true) {
			if (ingameStream != null) {
				ingameStream.stop();
			}
			titleStream.play();
		}
		this.getDisplayLayer("Overlay").setViewObject(null);
		this.getDisplayLayer("loadingScreen").setViewable(false);
		this.getDisplayLayer("TitlePicture").setViewable(true);
		gameState = GameState_Menu;
	}

	private void viewEscapeMenu() {

		// Pauses the map and always opens the escape menu on its first item.
		this.getCurrentMap().Play(false);
		this.setStdTextBase("-- Menues --");
		GfxTools.setQualityRendering(true);

		this.setCurrentMenu(escapeMenu);
		escapeMenu.setSelection(0);
		gameState = GameState_EscapeMenu;
	}

	private void leaveEscapeMenu() {

		// Resumes the map and switches the text section back to the current level, so the hero's
		// sign texts resolve again.
		this.getCurrentMap().Play(true);
		this.setStdTextBase("-- Level " + Integer.toString(level + 1) + " --");
		GfxTools.setQualityRendering(false);
		this.setCurrentMenu(null);
		gameState = GameState_inGame;
	}

	// ---------------------------------------------------

	/* implementing the Hiscore Screen */

	private void viewHiscore() {

		// No menu is set, so this offset set below only drives drawHiscore's slide-in.
		this.setCurrentMap(null);
		this.setCurrentMenu(null);
		this.setStdTextBase("-- Menues --");

		this.getDisplayLayer("Overlay").setViewObject(null);
		this.getDisplayLayer("loadingScreen").setViewable(false);
		this.getDisplayLayer("TitlePicture").setViewable(true);
		gameState = GameState_Hiscore;
		menuScrollX = Width;
		
	}
	
	private void viewHiscore(int myScore) {

		// Reached from the extro; the title track restarts if it stopped.
		if (Prefs.music == true && titleStream.isPlaying() == false) {
			titleStream.play();
		}

		editMyHiscore = 0;
		
		// Finds the first row whose score is not above myScore, so a tie ranks above the old
		// entry. Rows from there down shift by one and the last row drops off. With the default
		// table and 50000: i = 5, rows become ..., 60000, 50000, 40000, 20000 and 10000 is lost.
		// The t > 0 guard avoids index -1 when i is 0. A score below every row leaves
		// editMyHiscore at 0.
		for (int i = 0; i < hiscoreScore.length; i++) {
			if (myScore < hiscoreScore[i]) {
				continue;
			}

			// Neuer Highscore
			for (int t = hiscoreScore.length - 1; t >= i; t--) {
				if (t > 0) {
					hiscoreNames[t] = hiscoreNames[t - 1];
					hiscoreScore[t] = hiscoreScore[t - 1];
				}
			}
			hiscoreNames[i] = "";
			hiscoreScore[i] = myScore;
			editMyHiscore = i + 1;
			break;
		}
		viewHiscore();
	}	

	private void handleHiscore(InputEvent e) {

		// Enter only confirms the name; Escape confirms it and leaves to the title menu. Letters
		// arrive through keyTyped, not here.
		if (e == null || e.Event != 1) {
			return;
		}

		switch (e.Action) {
		case Action_enter:
			checkMyHiscoreName();
			break;

		case Action_escape:
			checkMyHiscoreName();
			this.setCurrentMenu(mainMenu);
			gameState = GameState_Menu;
			break;

		case Action_backSpace:
			// Removes the last character of the name being edited; an empty name is left as is.
			if (editMyHiscore > 0
					&& hiscoreNames[editMyHiscore - 1].length() > 0) {
				hiscoreNames[editMyHiscore - 1] = hiscoreNames[editMyHiscore - 1]
					.substring(
						0,
						hiscoreNames[editMyHiscore - 1].length() - 1);
			}
			break;

		}
	}
	
	private void handleIntro(InputEvent e) {
		
		// Intro initialisieren
		if (intro == null) {
			// Built on the first tick: one 250-frame logo sequence drawn into a canvas-sized frame
			// image.
			intro = new Movie("Intro", null);
			intro.setFrameImage(new EasyImage(this.getWidth(), this.getHeight())
				.getImage());

			// Logo
			intro.addMovieSequence(new MovieSequence("Logo", 250) {
				int moveX = 200;

				@Override
				public void sendInputEvent(InputEvent event) {
				}

				@Override
				public void handle(int frame) {

					// Starts the fade 50 frames before the sequence ends.
					if (frame == 200) {
						mainFade.fade(0, 0, 0, 0, 255, 5);
					}
					
					Graphics g = getCurrentFrameImage().getGraphics();
					BufferedImage logo = nfpresents.getImage();

					// The logo is drawn 200 px right of center and moves 1 px left per frame, so
					// it is 50 px right of center at the end.
					g.clearRect(0, 0, getWidth(), getHeight());
					g.drawImage(logo, getWidth() / 2 - logo.getWidth() / 2 + moveX,
						getHeight() / 2 - logo.getHeight() / 2, null);
					moveX--;
				}
			});
			intro.start();
		}
		
		// Intro Abbruchbedingung / Title einblenden
		if (intro.isFinished() == true) {
			// When the movie ends, the title opens with a fade and the intro objects are released.
			intro = null;
			nfpresents = null;
			viewTitleMenu();
			mainFade.fade(0, 0, 0, 255, 0, 5);
		}
		
		
		// Events
		if (e != null && e.Event == 1) {
			// Enter or Escape skips straight to the title with the same fade.
			switch (e.Action) {
			case Action_enter:
				viewTitleMenu();
				mainFade.fade(0, 0, 0, 255, 0, 5);
				break;
				
			case Action_escape:
				viewTitleMenu();
				mainFade.fade(0, 0, 0, 255, 0, 5);
				break;
			}
		}
	}		
		
	private void checkMyHiscoreName() {
		// A name left empty becomes "Noname". The table is saved only when a row was being edited,
		// then editing ends.
		if (editMyHiscore > 0) {
			if (hiscoreNames[editMyHiscore - 1].isEmpty()) {
				hiscoreNames[editMyHiscore - 1] = "Noname";
			}
			editMyHiscore = 0;
			saveHiscore();
		}
	}

	private void drawHiscore(Graphics g) {
		// Title at y 150 and rows from y 200, 30 px apart. Names start at x 150 and scores end at
		// x 500 (width subtracted), both shifted by menuScrollX. The edited row uses the selected
		// font and a trailing underscore as cursor.
		int y = 150;
		int xname = 150 + menuScrollX;
		int xscore = 500 + menuScrollX;

		selectedFont.drawText(g, getStdText(3),
			getWidth() / 2 - selectedFont.getWidth(getStdText(3)) / 2, y);
		y += 50;
		for (int s = 0; s < hiscoreNames.length; s++) {
			if (editMyHiscore > 0 && s == editMyHiscore - 1) {
				selectedFont.drawText(g, hiscoreNames[s] + "_", xname, y);
			} else {
				normalFont.drawText(g, hiscoreNames[s], xname, y);
			}
			normalFont.drawText(g, Integer.toString(hiscoreScore[s]), xscore
					- normalFont.getWidth(Integer.toString(hiscoreScore[s])),
				y);
			y += 30;
		}
	}

	private void drawLevelFinished(Graphics g) {

		// The first call starts a 10-second timer, the slide and the fade. Later calls draw the
		// stats until the timer ends, then move to the next level.
		if (levelFinished == null) {
			// 1. Durchlauf: Initialisieren
			GfxTools.setQualityRendering(true);
			levelFinished = new EasyTimer(EasyTimer.seconds(10), true);
			menuScrollX = Width;
			mainFade.fade(0, 0, 0, 0, 255, 1);
			this.setStdTextBase("-- Menues --");

		} else if (levelFinished.finished() == true) {
			// Abbruchbedingung

			level++;
			// The profile is saved with the next level index, so Continue or Play resumes there.
			// Counts are reset after the save.
			if (level < Level.length) {

				// Spielstand speichern
				saveProfile(0);

				myHero.resetCounts();
				loadLevel(level);

				levelFinished = null;
				// Return so the stats are not drawn over the new level.
				return;

			} else {

				// Spiel geschafft
				this.viewTitleMenu();
				mainFade.fade(0, 0, 0, 255, 0, 5);
				return;
			}
		}

		int y = 130;
		// Every stats line uses the width of text 25 for its x, so all lines share one left edge.
		ingameFont.drawText(g, getStdText(25),
			Width / 2 - ingameFont.getWidth(getStdText(25)) / 2 + menuScrollX, y);
		ingameFont.drawText(g, getStdText(28) + Integer.toString(myHero.getCountCherry()),
			Width / 2 - ingameFont.getWidth(getStdText(25)) / 2 + menuScrollX,
				y + 50, 0.5);
		ingameFont.drawText(g, getStdText(29) + Integer.toString(myHero.getCountGems()),
			Width / 2 - ingameFont.getWidth(getStdText(25)) / 2 + menuScrollX,
				y + 80, 0.5);
		ingameFont.drawText(g, getStdText(30) + Integer.toString(myHero.getCountDiamonds()),
			Width / 2 - ingameFont.getWidth(getStdText(25)) / 2 + menuScrollX,
				y + 110, 0.5);
		ingameFont.drawText(g, getStdText(31) + Integer.toString(myHero.getCountLifes()),
			Width / 2 - ingameFont.getWidth(getStdText(25)) / 2 + menuScrollX,
				y + 140, 0.5);
		ingameFont.drawText(g, getStdText(32) + Integer.toString(myHero.getPaws()),
			Width / 2 - ingameFont.getWidth(getStdText(25)) / 2 + menuScrollX,
				y + 170, 0.5);
	}

	// ---------------------------------------------------

	/* General Methods */

	private void loadLevel(int levelNr) {

		// The old map is closed and both map and menu cleared before loading, with a GC request to
		// free its memory.
		if (this.getCurrentMap() != null) {
			this.getCurrentMap().close();
		}
		this.setCurrentMenu(null);
		this.setCurrentMap(null);
		System.gc();

		try {
			GfxTools.setQualityRendering(false);
			this.getCurrentInputManager().clearEvents();

			// Map files are 1-based: levelNr 0 loads lev1.map.
			Map levelmap = Map.loadMap(new File("lev"
					+ Integer.toString(levelNr + 1) + ".map"));

			System.out.println("-- Level " + Integer.toString(levelNr + 1)
					+ " --");
			this.setStdTextBase("-- Level " + Integer.toString(levelNr + 1)
				+ " --");

			level = levelNr;
			// With five layers, bl is 2: layer 2 is solid, and preprocessMap reads markers on
			// layer 4.
			bl = levelmap.countLayers() - 3;
			levelmap.setSolidCollisionLayers(new int[] { bl });
			this.setMapX(0);
			this.setMapY(0);

			levelmap.setEmptyTile(0);

			// Needs bl and myHero set, since it reads layer bl + 2 and gives the hero to the
			// "Katze" object; it also starts the map.
			this.preprocessMap(levelmap);

			levelmap.setSolidCollisionGroup(new int[] { 1, 2, 11, 12, 13 });
			levelmap.setCollisionGroupSolidMode(11, 1);
			levelmap.setCollisionGroupSolidMode(13, 10);


			// Bildschirmeinblenden
			mainFade.fade(0, 0, 0, 255, 0, 5);
			gameState = GameState_inGame;

			// Cleared here, otherwise handleIngame would end the new level on its first tick.
			myHero.setLevelFinished(false);

			// Overlay Einblenden
			if (overLay == null)
				overLay = new EasyImage(new File("Gameoverlay1.png"));
			// The overlay sits in the bottom-right corner: position = canvas size minus image
			// size.
			this.getDisplayLayer("Overlay").setViewObject(overLay);
			this.getDisplayLayer("Overlay").setPosX(
				this.getWidth() - overLay.getImage().getWidth());
			this.getDisplayLayer("Overlay").setPosY(
				this.getHeight() - overLay.getImage().getHeight());

			// Map in Programm laden
			this.setCurrentMap(levelmap);

			// Pfeil-Objektmodell laden
			levelmap.addObjectModel(Map.loadObjectModel(new File("arrow.obj")));

			// Play Ingame Music
			if (!levMusic[level / 5].isEmpty()) {
				// A new stream is made for every level, even when the track is the same as before.
				if (ingameStream != null) {
					ingameStream.stop();
				}
				ingameStream = new SoundStream(new File(dataPath + "sfx/"
						+ levMusic[level / 5] + ".ogg"));
				ingameStream.setFadeOutTime(0);
				ingameStream.setLooped(true);
				ingameStream.setVolume(-4);
				if (levMusicLoop[level / 5] != 0) {
					ingameStream
						.setLoopPos(levMusicLoop[level / 5]);
				}
				if (Prefs.music == true) {
					ingameStream.play();
				}
			}

			// Snow from the previous level does not carry over.
			snow = false;
			snowAlpha = 0;

			// Debugging
			if (Main.debug == true) {
				levelmap.setShowDebugInfos(true);
				levelmap.addDebugStopWatch(watch1);
			}

		} catch (Exception ex) {
			// Any failure here, including a missing map or a bad marker tile, returns to the title
			// and shows the exception text.
			ex.printStackTrace();
			// no level to play: back to the title menu, with the error shown
			this.viewTitleMenu();
			this.setSysMsg(ex.toString());
		}

	}

	private void preprocessMap(Map map) {

		// Generiert Traps aus den Markierungs-Tiles
		for (int y = 0; y < map.getHeight(); y++) {
			// Scans every cell of marker layer bl + 2. A tile's info holds "prefix:a,b,..."; the
			// text after the first colon is split on commas into integers. A missing field or a
			// non-number throws, which loadLevel catches.
			for (int x = 0; x < map.getWidth(); x++) {

				// Mover (MapTrap)
				Tile tile = map.getTile(x, y, bl + 2);
				// Icon 7 of set 1 makes a Mover whose two numbers are its arguments, e.g. "m:2,-1"
				// gives Mover(2, -1). The solid tile under it on layer bl is cleared.
				if (tile.getIconSetNr() == 1 && tile.getIconNr() == 7) {
					String[] command = tile.getInfo().split(":")[1].split(",");
					int mx = Integer.parseInt(command[0]);
					int my = Integer.parseInt(command[1]);
					map.addActionObjectFromMap("Mover", x, y, bl, new Mover(mx,
						my));
					map.setTileAt(x, y, bl, 0);
				}

				// BigMover (erzeugt Mover aus mehreren Tiles)
				if (tile.getIconSetNr() == 1 && tile.getIconNr() == 17) {
					// Icon 17 takes four numbers: width and height in tiles, then the two Mover
					// arguments. "b:3,1,0,2" builds a 3 by 1 tile mover with Mover(0, 2) and
					// clears those three solid tiles.
					String[] command = tile.getInfo().split(":")[1].split(",");
					int sx = Integer.parseInt(command[0]);
					int sy = Integer.parseInt(command[1]);
					int mx = Integer.parseInt(command[2]);
					int my = Integer.parseInt(command[3]);
					map.addActionObjectFromMap("BigMover", x, y, sx, sy, bl,
						new Mover(mx, my));
					for (int py = y; py < y + sy; py++) {
						for (int px = x; px < x + sx; px++) {
							map.setTileAt(px, py, bl, 0);
						}
					}
				}

				// Pusher (MapTrap)
				if (tile.getIconSetNr() == 1 && tile.getIconNr() == 10) {
					// Icons 10, 15 and 18 make a Pusher, Faller and DownFaller from one tile each,
					// clearing that tile.
					map.addActionObjectFromMap("Pusher", x, y, bl,
						new Pusher());
					map.setTileAt(x, y, bl, 0);
				}

				// Steinfall
				if (tile.getIconSetNr() == 1 && tile.getIconNr() == 15) {
					map.addActionObjectFromMap("Faller", x, y, bl,
						new Faller());
					map.setTileAt(x, y, bl, 0);
				}

				// DownFaller
				if (tile.getIconSetNr() == 1 && tile.getIconNr() == 18) {
					map.addActionObjectFromMap("DownFaller", x, y, bl,
						new DownFaller());
					map.setTileAt(x, y, bl, 0);
				}
			}
		}

		// MapObject den korrekten GamePart zuordnen
		// ------------------
		// 1) Katze zum Held machen
		map.getActionObject("Katze").setController(myHero);

		// 2) Gegner-Controller zuordnen
		for (int i = 0; i < map.countActionObjects(); i++) {
			// Controllers are chosen by model name, case-insensitively; Fisch1, Fisch2 and Fisch3
			// share Fische. Models not listed keep the controller the map gave them.
			String modelname = map.getActionObject(i).getModel().getName();
			if (modelname.equalsIgnoreCase("Spinne")) {
				map.getActionObject(i).setController(new Spinne());
			}
			if (modelname.equalsIgnoreCase("Feuer")) {
				map.getActionObject(i).setController(new Feuer());
			}
			if (modelname.equalsIgnoreCase("Krabbe")) {
				map.getActionObject(i).setController(new Krabbe());
			}
			if (modelname.equalsIgnoreCase("Fisch1")
					|| modelname.equalsIgnoreCase("Fisch2")
					|| modelname.equalsIgnoreCase("Fisch3")) {
				map.getActionObject(i).setController(new Fische());
			}

			if (modelname.equalsIgnoreCase("Elefant")) {
				map.getActionObject(i).setController(new Elefant());
			}
			if (modelname.equalsIgnoreCase("Fishbone")) {
				map.getActionObject(i).setController(new Fishbone());
			}
			if (modelname.equalsIgnoreCase("Drache")) {
				map.getActionObject(i).setController(new Drache());
			}
			if (modelname.equalsIgnoreCase("Vogel")) {
				map.getActionObject(i).setController(new Vogel());
			}
			if (modelname.equalsIgnoreCase("BlauesDing")) {
				map.getActionObject(i).setController(new BlauesDing());
			}
			if (modelname.equalsIgnoreCase("Bee")) {
				map.getActionObject(i).setController(new Bee());
			}
			if (modelname.equalsIgnoreCase("BeeHive")) {
				map.getActionObject(i).setController(new BeeHive());
			}
			if (modelname.equalsIgnoreCase("Bear")) {
				map.getActionObject(i).setController(new Bear());
			}
			if (modelname.equalsIgnoreCase("Pingu")) {
				map.getActionObject(i).setController(new Pingu());
			}
			if (modelname.equalsIgnoreCase("Kroko")) {
				map.getActionObject(i).setController(new Kroko());
			}
			if (modelname.equalsIgnoreCase("Koala")) {
				map.getActionObject(i).setController(new Koala());
			}

			if (modelname.equalsIgnoreCase("Spinnenwebe")) {
				map.getActionObject(i).setController(new Spinnenwebe());
			}
			if (modelname.equalsIgnoreCase("Princess")) {
				map.getActionObject(i).setController(new StandardObjectController());
			}
			if (modelname.equalsIgnoreCase("Hund")) {
				map.getActionObject(i).setController(new Hund());
			}
		}

		// 3) Specials (rain, snow, beam)
		for (int i = 0; i < map.countTiles(); i++) {
			// Every tile whose info is gen:rain, gen:snow or gen:beam gets a renderer for its icon
			// in its icon set, so every use of that icon is drawn by it. After that the bonus
			// count runs, the map is handed to every controller set above, and play starts.
			Tile tile = map.getTile(i);
			if (tile.getInfo().equalsIgnoreCase("gen:rain")) {
				map.getIconSet(tile.getIconSetNr()).setIconRenderer(
					tile.getIconNr(), new RainIconRenderer(20, 32));
			}
			if (tile.getInfo().equalsIgnoreCase("gen:snow")) {
				map.getIconSet(tile.getIconSetNr()).setIconRenderer(
					tile.getIconNr(), new SnowIconRenderer(10, 32));
			}
			if (tile.getInfo().equalsIgnoreCase("gen:beam")) {
				map.getIconSet(tile.getIconSetNr()).setIconRenderer(
					tile.getIconNr(), new BeamIconRenderer(40, 32));
			}
		}

		// Map Statistics
		countBoni(map);

		// MapController verteilen
		map.setMapToAllObjectControllers();

		// Level starten
		map.Play(true);
	}

	private void countBoni(Map map) {

		int CherryCount = 0;
		int GemCount = 0;
		int DiamondCount = 0;
		int LifeCount = 0;

		// Counts over every layer and cell: info with "life:" or "Life:" counts as a life;
		// score:10, score:50 and score:100 count as cherry, gem and diamond. The totals are only
		// printed.
		for (int l = 0; l < map.countLayers(); l++) {
			for (int y = 0; y < map.getHeight(); y++) {
				for (int x = 0; x < map.getWidth(); x++) {
					String info = map.getTile(x, y, l).getInfo();
					if (info.contains("life:") || info.contains("Life:")) {
						LifeCount++;
					}
					if (info.equalsIgnoreCase("score:10")) {
						CherryCount++;
					}
					if (info.equalsIgnoreCase("score:50")) {
						GemCount++;
					}
					if (info.equalsIgnoreCase("score:100")) {
						DiamondCount++;
					}
				}
			}
		}
		System.out.println("Cherry: " + Integer.toString(CherryCount));
		System.out.println("Gems: " + Integer.toString(GemCount));
		System.out.println("Diamonds: " + Integer.toString(DiamondCount));
		System.out.println("Lifes: " + Integer.toString(LifeCount));
	}

	/* Savegame Methods */

	private void loadProfile(int nr) throws FileNotFoundException, IOException {

		// Profile layout: level, lives, energy and nuts as one byte each, then score and paws as
		// ints, 12 bytes in all. A missing file throws; startGame catches that and keeps the new
		// hero's values.
		File file = new File("profile" + Integer.toString(nr));
		RandomAccessFile reader = new RandomAccessFile(file, "r");
		level = reader.readByte();
		myHero.setLifes(reader.readByte());
		myHero.setEnergy(reader.readByte());
		myHero.setNuts(reader.readByte());
		myHero.setScore(reader.readInt());
		myHero.setPaws(reader.readInt());
		reader.close();
	}

	private void saveProfile(int nr) {
		// Writes the same layout as loadProfile. writeByte keeps the low 8 bits, so byte fields
		// read back unchanged only within -128..127.
		File file = new File("profile" + Integer.toString(nr));
		file.delete();
		try {
			RandomAccessFile writer = new RandomAccessFile(file, "rw");
			writer.writeByte(level);
			// At least 3 lives are saved: 1 is saved as 3 and 5 as 5.
			writer.writeByte(Math.max(myHero.getLifes(), 3));
			writer.writeByte(myHero.getEnergy());
			writer.writeByte(myHero.getNuts());
			writer.writeInt(myHero.getScore());
			writer.writeInt(myHero.getPaws());
			writer.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void loadHiscore() {

		File file = new File(".hiscore");
		// Reads eight records of a line then an int, in the order saveHiscore writes them; a
		// missing or empty file keeps the built-in table. A read failure is printed, and rows read
		// before it stay.
		if (file.exists() == true && file.length() > 0L) {
			try {
				RandomAccessFile reader = new RandomAccessFile(file, "rw");
				for (int i = 0; i < hiscoreNames.length; i++) {

					hiscoreNames[i] = reader.readLine();
					hiscoreScore[i] = reader.readInt();
				}
				reader.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private void saveHiscore() {
		File file = new File(".hiscore");
		// The file is rewritten from scratch, so no tail of an older, longer file remains.
		file.delete();
		try {
			RandomAccessFile writer = new RandomAccessFile(file, "rw");
			for (int i = 0; i < hiscoreNames.length; i++) {
				// one byte per char, matching readLine() in loadHiscore()
				writer.writeBytes(hiscoreNames[i] + "\n");
				writer.writeInt(hiscoreScore[i]);
			}
			writer.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/* Event Overrides */

	@Override
	public void keyTyped(KeyEvent e) {

		// Only characters present in the normal font are added, and names are cut to
		// hiscoreNameLen, so a ninth character is dropped.
		if (editMyHiscore > 0
				&& normalFont.getTypes().contains(String.valueOf(e.getKeyChar()))) {
			hiscoreNames[editMyHiscore - 1] += e.getKeyChar();
			if (hiscoreNames[editMyHiscore - 1].length() > hiscoreNameLen) {
				hiscoreNames[editMyHiscore - 1] = hiscoreNames[editMyHiscore - 1]
					.substring(0, hiscoreNameLen);
			}
		}
	}

	/* Explosions-Effekt */

	public static void explodeTile(Map map, int x, int y, int layer, int teiler) {
		// Cuts the tile into pieces of stepsize pixels, each with a start push from its center
		// toward... computed as tile center minus piece center. With a 32 px tile and teiler 4,
		// stepsize is 8, giving 16 pieces; the piece at tx 0 gets sx = 16 - 4 = 12. teiler must be
		// at least 1 and at most the tile size: 0 throws ArithmeticException and a larger value
		// gives stepsize 0.
		int stepsize = map.getTileSize() / teiler;
		int mx = map.getTileSize() / 2;
		int my = map.getTileSize() / 2;
		for (int ty = 0; ty < map.getTileSize(); ty += stepsize) {
			for (int tx = 0; tx < map.getTileSize(); tx += stepsize) {
				double sx = mx - (tx + stepsize / 2);
				double sy = my - (ty + stepsize / 2);
				ActionObject obj = map.addActionObjectFromMapSubTile("xploder"
						+ Integer.toString(rnd.nextInt(100000)), x, y, layer, tx,
					ty, stepsize, new exploder(sx, sy));
				obj.getModel().setHandleMode(3);
				obj.getController().setMap(map);
			}
		}
	}

	public static void explodeObject(Map map, ActionObject obj, int x, int y,
		int layer, int teiler, double power) {

		// stepsize comes from the object's frame size while the loops span the map tile size. Each
		// piece gets its own one-frame model, cut from the current frame, with a single "Portrait"
		// animation; its push is scaled by power. With a 64 px frame, teiler 8 and 32 px tiles,
		// stepsize is 8 and 16 pieces are made.
		int stepsize = obj.getModel().getFrameSize() / teiler;
		int mx = map.getTileSize() / 2;
		int my = map.getTileSize() / 2;
		for (int ty = 0; ty < map.getTileSize(); ty += stepsize) {
			for (int tx = 0; tx < map.getTileSize(); tx += stepsize) {
				double sx = mx - (tx + stepsize / 2);
				double sy = my - (ty + stepsize / 2);

				ObjectModel model = new ObjectModel("xploder"
						+ Integer.toString(rnd.nextInt(100000)));
				map.addObjectModel(model);
				model.setFrameSize(stepsize);
				model.initFrames(1);
				model.setFrameImageManually(
					((BufferedImage) obj.getModel().getFrame(
						obj.getCurrentFrame())).getSubimage(
							tx, ty, stepsize, stepsize), 0);
				model.setHandleMode(3);
				model.setHotSpot(0);

				ObjectAnimation anim = new ObjectAnimation();
				anim.setName("Portrait");
				anim.setStartFrame(0);
				anim.setEndFrame(0);
				model.addAnimation(anim);

				ActionObject myObj = new ActionObject(model, x, y, layer);
				myObj.setController(new exploder(sx * power, sy * power));
				myObj.getController().setMap(map);
				map.addActionObject(myObj);
			}
		}
	}

	public static int getRumbleX() {
		// The cast applies to rumbleX before the sign. After setRumbleX(10), calls return -9, 9,
		// -8, 8, ... until 0; handleIngame calls this once per tick while the camera follows the
		// player.
		rumbleX = Math.max(rumbleX - 0.5, 0);
		if (rumbleXf == -1) {
			rumbleXf = 1;
		} else {
			rumbleXf = -1;
		}
		return (int) rumbleX * rumbleXf;
	}

	public static void setRumbleX(int aRumbleX) {
		rumbleX = aRumbleX;
	}

	public static int getRumbleY() {
		// Same decay and sign flip as getRumbleX, for the vertical axis.
		rumbleY = Math.max(rumbleY - 0.5, 0);
		if (rumbleYf == -1) {
			rumbleYf = 1;
		} else {
			rumbleYf = -1;
		}
		return (int) rumbleY * rumbleYf;
	}

	public static void setRumbleY(int aRumbleY) {
		rumbleY = aRumbleY;
	}

	private void startGame() {

		// The loading screen stays up while the level loads and is hidden at the end either way.
		this.getDisplayLayer("TitlePicture").setViewable(false);
		this.getDisplayLayer("loadingScreen").setViewable(true);

		if (Prefs.music == true) {
			titleStream.stop();
		}
		// A new Hero each time; loadProfile then overwrites its counts and the level when a
		// profile exists.
		myHero = new Hero();
		try {
			loadProfile(0);
		} catch (Exception ex) {
			System.out.println("No profile found.");
		}
		// A start level chosen in the cheat menu replaces the profile level; 0 keeps it.
		if (startlevel > 0) {
			level = startlevel;
		}
		loadLevel(level);
		// If loadLevel failed it already returned to the title, so the state is only set when a
		// map was loaded.
		if (this.getCurrentMap() != null) {
			gameState = GameState_inGame;
		}
		this.getDisplayLayer("loadingScreen").setViewable(false);
	}
	
	private void handleExtro(InputEvent e) {

		// Extro initialisieren
		if (extro == null) {
			
			// Built on the first tick: princess scene (1550 frames), story pictures (400) and
			// credits (5550). The end images and fin.map load on a background thread while the
			// first scene plays, as the later sequences need them.
			GfxTools.setQualityRendering(true);
			this.setStdTextBase("-- Extro --");

			extro = new Movie("Extro", null);
			extro.setFrameImage(new EasyImage(this.getWidth(), this.getHeight())
					.getImage());

			// Szene mit Katze und Prinzessin
			extro.addMovieSequence(new MovieSequence("The Princess", 1550) {
				// Looked up when the sequence is built, on the last level's map that is still
				// current.
				private ActionObject Princess = getCurrentMap().getActionObject("Princess");

				private TextBubble she = new TextBubble("", "/");
				private TextBubble he = new TextBubble("", "/");
				private int speaker = 0;

				private boolean medals = false;
				private ActionObject medal;

				@Override
				public void sendInputEvent(InputEvent event) {
				}

				@Override
				public void handle(int frame) {

					Graphics g = getCurrentFrameImage()
						.getGraphics();
					Graphics2D g2 = (Graphics2D) g;

					// BG loeschen
					g2.setBackground(new Color(0, 0, 0, 0));
					g2.clearRect(0, 0, Width, Height);

					// Init
					if (frame == 1) {
						she.setBubbleColor(new Color(255, 186, 236));
						she.setFontColor(new Color(193, 15, 153));

						// Alle Pfoten gesammelt: Medaillen-Ende
						if (myHero.getPaws() == 14) {
							// The medal ending needs exactly 14 paws.
							medals = true;
						}
					}

					// Stage 1: Heros walk to the Princess
					if (frame < 50) {
						// During frames 0-49, Action_right is sent with Event 0 while the hero is
						// more than 64 px left of the princess, and with Event 1 once it is within
						// that distance.
						if (myHero.getX() < Princess.getX() - 64) {
							InputEvent e = new InputEvent();
							e.Action = Action_right;
							e.Event = 0;
							e.Type = 0;
							myHero.sendInputEvent(e);
						} else {
							InputEvent e = new InputEvent();
							e.Action = Action_right;
							e.Event = 1;
							e.Type = 0;
							myHero.sendInputEvent(e);
						}
					}

					// Stage 2: Talk
					if (frame == 51) {
						// speaker picks the bubble drawn below: 1 the hero's, 2 the princess's, 0
						// none. Texts come from the "-- Extro --" section.
						speaker = 1;
						he.setText(getStdText(1));
					}
					if (frame == 150) {
						speaker = 2;
						she.setText(getStdText(2));
					}
					if (frame == 300) {
						speaker = 1;
						he.setText(getStdText(3));
					}
					if (frame == 550) {
						speaker = 2;
						she.setText(getStdText(4));
					}

					// Ende mit Medaille
					if (medals) {
						if (frame == 750) {
							speaker = 1;
							he.setText(getStdText(9));
						}
						if (frame == 900) {
							// Medaille erscheint
							speaker = 0;
							// The medal is created from tile 0,1 on layer 2, then placed above the
							// hero with an upward speed.
							getCurrentMap().addActionObjectFromMap("Medal", 0, 1, 2, new StandardObjectController());
							medal = getCurrentMap().getActionObject("Medal");
							medal.setX((int)myHero.getX()+16);
							medal.setY((int)myHero.getY()-32);
							medal.getController().setX(myHero.getX()-16);
							medal.getController().setY(myHero.getY()-64);
							medal.getController().setSpeedY(-1.0);
						}
						if (frame == 950) {
							// Bomms
							freePrincess();
							
							// Explodes the medal's current frame at its position, then removes the
							// medal.
							explodeObject(getCurrentMap(), medal, medal.getX(), medal.getY(), 2, 8, 0.5);
							getCurrentMap().delActionObject(medal);
						}
						if (frame == 1150) {
							speaker = 2;
							she.setText(getStdText(10));
						}
						if (frame == 1250) {
							InputEvent e = new InputEvent();
							e.Action = Action_right;
							e.Event = 0;
							e.Type = 0;
							myHero.sendInputEvent(e);
						}
						if (frame == 1260) {
							InputEvent e = new InputEvent();
							e.Action = Action_right;
							e.Event = 1;
							e.Type = 0;
							myHero.sendInputEvent(e);
						}
						if (frame == 1300) {
							speaker = 1;
							he.setText(getStdText(11));
						}
					} else {

						// Normales Ende
						if (frame == 750) {
							speaker = 1;
							he.setText(getStdText(5));
						}
						if (frame == 850) {
							speaker = 2;
							she.setText(getStdText(6));
						}
						if (frame == 1000) {
							speaker = 1;
							he.setText(getStdText(7));
						}
						if (frame == 1100) {
							speaker = 2;
							she.setText(getStdText(8));
						}
						if (frame == 1350) {
							// Bomms
							freePrincess();
						}
					}

					// Bubbles are centered over the speaker, lifted by their height plus 64 px,
					// and shifted by the map scroll.
					if (speaker == 1) {
						he.draw(
							g,
							(int) myHero.getX() - getMapX() - he.getWidth(g) / 2,
							(int) myHero.getY() - getMapY() - he.getHeight(g)
									- 64);
					}
					if (speaker == 2) {
						she.draw(
							g,
							(int) Princess.getX() - getMapX()
									- she.getWidth(g) / 2,
							(int) Princess.getY() - getMapY()
									- she.getHeight(g) - 64);
					}
				}
				
				public void freePrincess() {

					// Bomms
					speaker = 0;
					// The free animation, a white flash, a vertical shake of 10 and an explosion
					// of the princess frame all start together.
					Princess.setCurrentAnim("free");
					Princess.getController().setWeight(0.01);
					Princess.getController().setMapSolid(true);
					Princess.getController().setCheckCollisions(true);
					mainFade.fade(255, 255, 255, 150, 0, 3);
					setRumbleY(10);

					explodeObject(getCurrentMap(), Princess, Princess.getX(),
							Princess.getY(), 2, 8, 0.5);
				}
			});

			// Bilder aus der Story
			extro.addMovieSequence(new MovieSequence("Pictures", 400) {

				private boolean medals = false;

				@Override
				public void sendInputEvent(InputEvent event) {
				}

				@Override
				public void handle(int frame) {
					
					// Decided on the first frame, when the map is also dropped so only the
					// pictures show.
					if (frame == 1) {
						if (myHero.getPaws() == 14) {
							medals = true;
						}
						
						// Map entfernen
						setCurrentMap(null);
					}

					Graphics g = getCurrentFrameImage().getGraphics();
					
					if (medals == true) {
						g.drawImage(endPix[3].getImage(), 0, 0, null);
						
					} else {
						// Without medals the 400 frames split into thirds: partlen 133, frames
						// 0-132 show picture 0, 133-265 picture 1, and 266-399 picture 2 (399 /
						// 133 = 3, capped at 2).
						int partlen = countFrames() / 3;
						g.drawImage(endPix[Math.min(frame / partlen, 2)].getImage(), 0, 0, null);
					}
					
				}

			});

			// Credits
			extro.addMovieSequence(new MovieSequence("Credits", 5550) {

				// xPos is the slide offset shared by the credit pages and the staff parade.
				private int xPos = Width;
				private int bigFontHeight = 30;
				private int smallFontHeight = 15;
				private int scrollFontHeight = 20;

				private String lastJob = "";
				private int start = 20;
				// beat is the frame count per credit page, and half a beat per staff entry.
				private int beat = 244;
				private int staffPos = 0;
				

				// Each entry is "model:animation:name"; the animation number is 1-based.
				private String[] staff = {
						"Katze:5:Fidget",
						"Princess:2:Wonda",
						"Elefant:1:Phanta",
						"Spinne:1:Spiderpete",
						"Feuer:1:Burns jr.",
						"Fisch1:1:Blobb",
						"Fisch2:1:Blubb",
						"Fisch3:1:Blibb",
						"Krabbe:1:Helge",
						"Fishbone:1:Bonehard",
						"Vogel:2:Mr. Plop",
						"Drache:1:Mr. Kibbletooth",
						"BlauesDing:1:Blue Barrymore",
						"Bee:1:Pho-Bee",
						"Pingu:2:Kinpin",
						"Bear:1:Caries",
						"Koala:1:Pingpong",
						"Kroko:1:Pursey",
						"Hund:3:Hannibal",
						"Schnecke:1:Slowgan"
				};
				
				

				// ---------
				private int yPos = Height * 2;

				@Override
				public void sendInputEvent(InputEvent event) {
					// Escape ends the credits sequence, which finishes the movie and opens the
					// hiscore.
					if (event != null && event.Event == 1 && event.Action == Action_escape) {
						finish();
					}
				}

				@Override
				public void handle(int frame) {

					Graphics g = getCurrentFrameImage().getGraphics();
					Graphics2D g2 = (Graphics2D) g;

					g2.setBackground(Color.black);
					g2.clearRect(0, 0, Width, Height);

					// Timeline with start 20 and beat 244: pages at frames 20-264, 265-508 and
					// 509-752, then a fade at 753. The staff parade runs from 753 to 752 + 122 *
					// 20 = 3192, and the scroll text from 3193 to the end.
					if (inFrameRange(start, beat + start)) {
						this.displayCredit(g, getStdText(12), getStdText(13));
					}
					if (inFrameRange(beat + start + 1, beat * 2 + start)) {
						this.displayCredit(g, getStdText(14), getStdText(15));
					}
					if (inFrameRange(beat * 2 + start + 1, beat * 3 + start)) {
						this.displayCredit(g, getStdText(16), getStdText(17));
					}
					if (frame == beat * 3 + start + 1) {
						mainFade.fade(0, 0, 0, 255, 0, 5);
					}
					if (inFrameRange(beat * 3 + start + 1, beat * 3 + start + beat / 2 * staff.length)) {
						this.displayStaff(g, frame);
					}
					if (inFrameRange(beat * 3 + start + beat / 2 * staff.length + 1, countFrames())) {
						this.displayScrollText(g);
					}
				}
				
				private void displayCredit(Graphics g, String job, String names) {
					// Names are comma-separated. The block is centered, and the job line is drawn
					// 15 px above the names, which are 30 px apart.
					String[] name = names.split(",");
					int creditHeight = smallFontHeight + bigFontHeight * name.length;
					int creditWidth = 0;

					for (int i = 0; i < name.length; i++) {
						int s = ingameFont.getWidth(name[i]);
						if (s > creditWidth) {
							creditWidth = s;
						}
					}

					int cry = getHeight() / 2 - creditHeight / 2;
					int crx = getWidth() / 2 - creditWidth / 2;

					// A new job restarts the slide at the right edge: with width 800 and a 200 px
					// block, crx is 300 and xPos 500, so the text starts at x 800 and settles
					// after 25 frames of 20 px.
					if (!job.equals(lastJob)) {
						lastJob = job;
						xPos = getWidth() - crx;
					}
					ingameFont.drawText(g, job, xPos + crx, cry, 0.5);

					cry += smallFontHeight;
					for (int i = 0; i < name.length; i++) {
						ingameFont.drawText(g, name[i], xPos + crx, cry);
						cry += bigFontHeight;
					}
					xPos -= 20;
					if (xPos < 0) {
						xPos = 0;
					}
				}

				private void displayStaff(Graphics g, int frame) {
					// A new member joins every 122 frames, just beyond the right edge, centered
					// vertically from its model's size, hot spot and collision box. When a third
					// object appears, the oldest is deleted, so at most two remain. Assumes finMap
					// has loaded.
					if (frame == beat * 3 + start + 1 + beat / 2 * staffPos) {
						staffPos++;
						xPos = getWidth() + getStaffWidth(staffPos - 1);
						
						// Neues Objekt
						String name = staff[staffPos - 1].split(":")[0];
						int anim = Integer.parseInt(staff[staffPos - 1].split(":")[1]);
						ObjectModel model = finMap.getObjectModel(name);
						finMap.addActionObject(model, xPos, 
								getHeight() / 2 - model.getFrameSize() 
								+ model.getHotSpotCompensationY() 
								+ model.getCollisionArea().height / 2, 0);
						if (finMap.countActionObjects() == 3) {
							finMap.delActionObject(0);
						}
						finMap.getActionObject(finMap.countActionObjects() - 1).setCurrentAnim(anim - 1);
						finMap.getActionObject(finMap.countActionObjects() - 1).setController(new StandardObjectController());
						
					}
					
					// Bewegen
					finMap.getActionObject(finMap.countActionObjects() - 1).getController().setX(xPos);
					finMap.getActionObject(finMap.countActionObjects() - 1).setX(xPos);

					// Rendering
					finMap.drawMap(g, 0, 0, getWidth(), getHeight());									

					ingameFont.drawText(g, getStdText(18), getWidth() / 2 - ingameFont.getWidth(getStdText(18)) / 2, 20);
					ingameFont.drawText(g, getStaffName(staffPos - 1), xPos + getStaffObjWidth(staffPos - 1) + 32, getHeight() / 2 - getStaffHeight(staffPos - 1) / 2);

					// Weggehen
					if (finMap.countActionObjects() > 1) {
						finMap.getActionObject(0).getController().addX(-20);
					}

					if (xPos < getWidth() / 2) {
						xPos--;
					} else {
						xPos -= 20;
					}
				}

				private int getStaffWidth(int index) {
					String name = staff[index].split(":")[0];
					ObjectModel model = finMap.getObjectModel(name);
					// Model frame size plus 20 px plus the width of the model name.
					return model.getFrameSize() + 20	+ ingameFont.getWidth(name);
				}

				private int getStaffHeight(int index) {
					String name = staff[index].split(":")[0];
					ObjectModel model = finMap.getObjectModel(name);
					return Math.max(model.getCollisionArea().height, ingameFont.getHeight());
				}

				private String getStaffName(int index) {
					return staff[index].split(":")[2];
				}

				private int getStaffObjWidth(int index) {
					String name = staff[index].split(":")[0];
					ObjectModel model = finMap.getObjectModel(name);
					return model.getCollisionArea().width;
				}
				
				private void displayScrollText(Graphics g) {
					// Lines are stdTexts 19 to 48, 20 px apart, moving up half a pixel per frame.
					// The last line stops at the vertical center: with Height 600 it starts at
					// 1180 and stays at 290.
					yPos--;
					int first = 19;
					int len = 30;
					
					for (int i = 0; i < len; i++) {
						if (i != len - 1) {
							ingameFont.drawText(g, getStdText(i + first), Width / 2 - ingameFont.getWidth(getStdText(i + first)) / 4, yPos / 2 + scrollFontHeight * i, 0.5);
						} else {
						ingameFont.drawText(g, getStdText(i + first), Width / 2 - ingameFont.getWidth(getStdText(i + first)) / 4, Math.max(Height / 2 - scrollFontHeight / 2, yPos / 2 + scrollFontHeight * i), 0.5);
						}

					}
				}
			});

			extro.start();
			
			// Ending
			if (Prefs.music == true) {
				// Without music the level stream is left unstopped and Fin never starts, so the
				// stop at the end is guarded the same way.
				Fin = new SoundStream(new File("fin.ogg"));
				Fin.setVolume(1.0f);
				Fin.play();
				ingameStream.stop();
			}
			
			// Fills endPix and finMap off the game thread; a load failure is only printed.
			Thread loader = new Thread(new Runnable() {
				@Override
				public void run() {
					// Endbilder laden
					for (int i = 0; i < endPix.length; i++) {
						endPix[i] = new EasyImage(new File("fin"
								+ Integer.toString(i + 1) + ".png"));
					}
					
					// Finale Map
					try {
						 finMap = Map.loadMap(new File("fin.map"));
						 finMap.Play(true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			loader.start();
			
		}

		// Every tick passes the event to the current sequence; only the credits react to it.
		extro.getCurrentMovieSequence().sendInputEvent(e);

		// At the end the score goes to hiscore entry, the savegame is moved aside so the next game
		// starts fresh, and the movie is dropped.
		if (extro.isFinished() == true) {
			if (Prefs.music == true) {
				Fin.stop();
			}
			viewHiscore(myHero.getScore());
			deleteSavegame();
			extro = null;
		}
	}
	
	private void deleteSavegame() {
		
		File savegame = new File("profile0");
		File savebak = new File("profile0.bak");						
		
		// Keeps one backup: the old backup is deleted first because File.renameTo can fail when
		// the target exists.
		if (savegame.exists() == true) {
			savebak.delete();
			savegame.renameTo(savebak);
		}
	}

}
