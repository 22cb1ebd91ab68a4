/*
 * A Swing window for editing a tile map. The map is shown in a scroll pane and its tiles are
 * listed on the left. A mouse press writes the selected tile's index into the clicked cell of the
 * layer chosen in the menu bar. setMap refills the layer box and the tile list and resizes the
 * view to the map's pixel size. Save, and Open when no map was passed in, share one file chooser
 * that is limited to .map files.
 */
package Editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.filechooser.FileNameExtensionFilter;

import mapsystem.Map;
import mapsystem.Tile;

public class Editor_2 extends javax.swing.JFrame {

	private Map map;

	private JComboBox<Integer> layerBox = new JComboBox<Integer>();
	private DefaultListModel<String> tiles = new DefaultListModel<String>();
	private JList<String> tileList = new JList<String>(tiles);
	private JScrollPane scroll;
	/**
	 * The chooser starts in GameData when that directory exists below the working directory,
	 * otherwise in the working directory.
	 */
	private JFileChooser chooser = new JFileChooser(new File("GameData").isDirectory() ? "GameData" : ".");

	// Zeigt die Karte; die Kamera ist der sichtbare Ausschnitt im ScrollPane
	private JPanel view = new JPanel() {
		// Only the visible part of the map is drawn. The visible rectangle's corner is used as the
		// camera, and the graphics are moved by the same amount so the picture lands in the right
		// place in the panel.
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (map == null) {
				return;
			}
			Rectangle r = getVisibleRect();
			g.translate(r.x, r.y);
			map.drawMap(g, r.x, r.y, r.width, r.height);
		}
	};

	public Editor_2() {
		// Without a map the File menu offers Open.
		this(null);
	}

	public Editor_2(Map map) {
		super("Fidget Editor");
		// Closing disposes only this window and does not end the program.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JMenu file = new JMenu("File");
		// Eine Karte öffnen gibt es nur ohne übergebene Karte (-editor, Hauptmenü ohne Level)
		if (map == null) {
			JMenuItem open = new JMenuItem("Open...");
			open.addActionListener(e -> {
				if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
					try {
						// If loading throws, setMap is never reached, so the old map stays in
						// place and the error is shown in a dialog.
						setMap(Map.loadMap(chooser.getSelectedFile()));
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(this, ex.toString());
					}
				}
			});
			file.add(open);
		}
		JMenuItem save = new JMenuItem("Save...");
		save.addActionListener(e -> {
			// Save does nothing while no map is loaded.
			if (this.map != null && chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
				try {
					this.map.saveMap(chooser.getSelectedFile());
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(this, ex.toString());
				}
			}
		});
		file.add(save);
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		bar.add(new JLabel("  Layer "));
		// The prototype value sizes the combo box for three-digit layer numbers. Capping the
		// maximum size keeps the menu bar's layout from stretching the box across the bar.
		layerBox.setPrototypeDisplayValue(100);
		layerBox.setMaximumSize(layerBox.getPreferredSize());
		bar.add(layerBox);
		setJMenuBar(bar);
		chooser.setFileFilter(new FileNameExtensionFilter("Maps (*.map)", "map"));

		tileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		view.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Focus is taken before the checks, so any click focuses the view, even one that
				// paints nothing.
				view.requestFocusInWindow();
				if (Editor_2.this.map == null || tileList.getSelectedIndex() < 0) {
					return;
				}
				// Mausposition im Panel = Kamera + Position im Ausschnitt
				int ts = Editor_2.this.map.getTileSize();
				// With tile size 32, a click at (100, 70) sets cell (3, 2), because integer
				// division drops the remainder. The layer box's items are 0..n-1, so its selected
				// index is the layer number.
				Editor_2.this.map.setTileAt(e.getX() / ts, e.getY() / ts,
						layerBox.getSelectedIndex(), tileList.getSelectedIndex());
				view.repaint();
			}
		});
		view.setFocusable(true);

		scroll = new JScrollPane(view);
		// Karte bei jedem Schritt ganz neu zeichnen (Hintergründe verschieben sich mit)
		scroll.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		add(scroll, BorderLayout.CENTER);
		JScrollPane list = new JScrollPane(tileList);
		list.setPreferredSize(new Dimension(220, 0));
		add(list, BorderLayout.WEST);

		// This must run after scroll is created, because setMap sets the scroll bars' unit
		// increments.
		setMap(map);
		setSize(800, 600);
		setLocationRelativeTo(null);
	}

	private void setMap(Map m) {
		map = m;
		layerBox.removeAllItems();
		tiles.clear();
		if (m != null) {
			for (int i = 0; i < m.countLayers(); i++) {
				layerBox.addItem(i);
			}
			for (int i = 0; i < m.countTiles(); i++) {
				Tile t = m.getTile(i);
				tiles.addElement(i + ": icon " + t.getIconSetNr() + "/" + t.getIconNr() + " group "
						+ t.getCollisionGroup() + " " + t.getInfo());
			}
			// When the map has no tiles nothing gets selected, and clicks on the view are then
			// ignored.
			tileList.setSelectedIndex(0);
			scroll.getHorizontalScrollBar().setUnitIncrement(m.getTileSize());
			scroll.getVerticalScrollBar().setUnitIncrement(m.getTileSize());
			// The preferred size is the full map in pixels, so the scroll bars span the whole map.
			// revalidate below makes the scroll pane pick up the new size.
			view.setPreferredSize(new Dimension(m.getPixelWidth(), m.getPixelHeight()));
		}
		view.revalidate();
		view.repaint();
	}
}
