/*
 * Builds and edits an icon held as a grid with one XPMColor per pixel. newIcon and open each
 * produce a grid and a colour table and pass them to show. show resets the shared XPMDataBase,
 * rebuilds the swatch row and puts a new canvas into canvasHolder. A colour dropped on a swatch
 * goes through colorDropped, which keeps one swatch edit pending in lastEdit for undo; the next
 * drop applies it and a new icon forgets it. toXPM commits the overlay before XPMWriter reads the
 * canvas.
 */
package UI_Tools.XPM;

import ObteMex.Cutter;

import UI_Components.GBC;

import UI_Tools.XPM.Panels.AbstractOptions;
import UI_Tools.XPM.Panels.LineOptions;
import UI_Tools.XPM.Panels.PixelOptions;
import UI_Tools.XPM.Panels.TextOptions;
import UI_Tools.XPM.Panels.ToolRack;

import Utilities.DialogUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * The icon editor: the tool rack, the canvas, the options of the selected tool and the swatches.
 * The swatches are the icon's colour table (None first) followed by a few stock colours; pressing
 * one selects the colour to paint with, and a colour dropped on one recolours it and the pixels of
 * its key, until Undo.
 */
public class XPMEditor extends JPanel {
	/**
	 * These are the tool names XPMDataBase.setSelectedTool stores; CANVAS is the pointer tool, and
	 * only under it can canvas pixels be dragged away.
	 */
	public static final String CANVAS = "pointer", BLOCKER = "paint", TEXTER = "text", LINE = "line";
	/**
	 * Stock colours come after the icon's own colours, each only if the table lacks it and a key
	 * of the icon's width can be generated.
	 */
	private static final Color[] STOCK = {Color.black, Color.white, Color.gray, Color.lightGray, Color.darkGray,
		Color.red, Color.green, Color.blue, Color.yellow, Color.cyan, Color.magenta, Color.orange, Color.pink};
	public XPMDataBase database = new XPMDataBase();
	public ToolRack rack = new ToolRack(database);
	private JPanel canvasHolder = new JPanel(new GridBagLayout());
	private JPanel swatchPanel = new JPanel(new GridLayout(0, 12, 2, 2));
	private Vector<XPMTile> swatches = new Vector<XPMTile>();
	/**
	 * The swatch whose colour the last drop changed; it is the only edit undo can take back, and
	 * null when there is none.
	 */
	private XPMTile lastEdit = null;

	public XPMEditor() {
		super(new GridBagLayout());
		setBackground(XPMIconTool.BACKGROUD);
		canvasHolder.setBackground(XPMIconTool.BACKGROUD);
		swatchPanel.setBackground(XPMIconTool.BACKGROUD);
		// One pixel panel serves as both pixelOptions and paintOptions.
		database.pixelOptions = database.paintOptions = new PixelOptions(database);
		database.txtOptions = new TextOptions(database);
		database.lineOptions = new LineOptions(database);
		AbstractOptions[] panels = {database.pixelOptions, database.txtOptions, database.lineOptions};
		// Every options panel gets the largest width and height among them, so the layered pane
		// keeps one size whichever panel is on top.
		Dimension d = new Dimension(0, 0);
		for (AbstractOptions p : panels)
			d.setSize(Math.max(d.width, p.getPreferredSize().width), Math.max(d.height, p.getPreferredSize().height));
		for (AbstractOptions p : panels) {
			// A JLayeredPane does no layout of its own, so each panel needs explicit bounds and
			// the pane an explicit preferred size.
			p.setBounds(0, 0, d.width, d.height);
			database.optionsLayers.add(p, JLayeredPane.DEFAULT_LAYER);
		}
		database.optionsLayers.setPreferredSize(d);
		add(rack, new GBC(0,0,2,1,1.0,0.0,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(2,0,2,0)));
		add(canvasHolder, new GBC(0,1,1,1,1.0,1.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5,10,5,5)));
		add(database.optionsLayers, new GBC(1,1,1,1,0.0,1.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5,5,5,10)));
		add(swatchPanel, new GBC(0,2,2,1,1.0,0.0,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,10,10,10)));
		// A blank 16 x 16 icon is made first, so database.canvas and overlay are set before the
		// rack selects the pointer tool.
		newIcon(16, 16);
		rack.selectPointerTool();
	}

	// ---------------------------------------------------------------------------------------------------
	public void newIcon(int w, int h) {
		// Every pixel shares the one None entry, with key a single space and colour null; the
		// table stays empty, so show adds None and the stock swatches with one-character keys.
		XPMColor[][] px = new XPMColor[w][h];
		XPMColor none = new XPMColor();
		none.key = " ";
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				px[x][y] = none;
		show(px, new Vector<XPMColor>(), 1);
	}

	// ---------------------------------------------------------------------------------------------------
	/**
	 * Shows the XPM icon this text holds; false, after telling the user, when it holds none.
	 */
	public boolean open(String text) {
		Vector<String> s = new Vector<String>();
		// Only double-quoted strings are read, in order: the values line, then n colour lines,
		// then h pixel rows.
		Matcher m = Pattern.compile("\"([^\"]*)\"").matcher(text);
		while (m.find())
			s.addElement(m.group(1));
		try {
			// The values line gives width, height, colour count and characters per pixel, e.g. "16
			// 16 3 1".
			String[] v = s.elementAt(0).trim().split("\\s+");
			int w = Integer.parseInt(v[0]), h = Integer.parseInt(v[1]), n = Integer.parseInt(v[2]), cpp = Integer.parseInt(v[3]);
			Hashtable<String, XPMColor> keys = new Hashtable<String, XPMColor>();
			Vector<XPMColor> table = new Vector<XPMColor>();
			for (int i = 1; i <= n; i++) {
				XPMColor c = new XPMColor();
				// With cpp 1 the line "a c #FF0000" gives key "a" and, after skipping the key and
				// " c ", colour "#FF0000"; "None" becomes a null colour.
				c.key = s.elementAt(i).substring(0, cpp);
				String col = s.elementAt(i).substring(cpp + 3);
				c.color = col.equals("None") ? null : Color.decode(col);
				keys.put(c.key, c);
				table.addElement(c);
			}
			XPMColor[][] px = new XPMColor[w][h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++)
					px[x][y] = keys.get(s.elementAt(1 + n + y).substring(x * cpp, (x + 1) * cpp));
			}
			show(px, table, cpp);
			return true;
		} catch (Exception e) {
			Cutter.setLog("XPMEditor.open() - " + e.toString());
			DialogUtils.showErrorMessage("XPM Icon Tool", new String[] {"This document holds no XPM icon the tool can read:", e.toString()});
			return false;
		}
	}

	// ---------------------------------------------------------------------------------------------------
	private void show(XPMColor[][] px, Vector<XPMColor> table, int cpp) {
		// The editor returns to the pointer tool while the old canvas still exists; on the first
		// call, from the constructor, there is no canvas yet.
		if (database.canvas != null)
			rack.selectPointerTool();
		// A pending swatch edit belongs to the old icon, so it is forgotten and undo can no longer
		// reach it.
		lastEdit = null;
		database.charsPerPixel = cpp;
		database.colors.clear();
		swatches.clear();
		swatchPanel.removeAll();
		XPMColor none = new XPMColor();
		// None's key defaults to cpp spaces; a None entry in the table replaces it.
		none.key = " ".repeat(cpp);
		for (XPMColor c : table)
			if (c.color == null)
				none = c;
			else
				database.colors.put(c.color, c.key);
		// None is always the first swatch, followed by the table's colours in file order.
		addSwatch(none);
		for (XPMColor c : table)
			if (c.color != null)
				addSwatch(c);
		for (Color c : STOCK) {
			if (database.colors.containsKey(c))
				continue;
			XPMColor x = new XPMColor();
			x.color = c;
			x.key = XPMTile.generateKey(database);
			// A stock colour is skipped when no key is left or when the key's width differs from
			// the icon's cpp.
			if ((x.key == null) || (x.key.length() != cpp))
				continue;
			database.colors.put(c, x.key);
			addSwatch(x);
		}
		// The first real colour, at index 1, is selected; None is selected when it is the only
		// swatch.
		select(swatches.elementAt(Math.min(1, swatches.size() - 1)));
		// The pixel scale is 320 divided by the larger side, kept within 2 to 16: 16 px gives 20,
		// capped to 16; 64 px gives 5; 256 px gives 1, raised to 2.
		database.canvas = new XPMCanvas(database, px, Math.max(2, Math.min(16, 320 / Math.max(px.length, px[0].length))));
		database.overlay = database.canvas.overlay;
		// The new canvas takes the current tool's drag setting itself, since setSelectedTool only
		// reached the old canvas.
		database.canvas.setDragEnabled(CANVAS.equals(database.getSelectedTool()));
		canvasHolder.removeAll();
		canvasHolder.add(database.canvas);
		revalidate();
		repaint();
	}

	private void addSwatch(XPMColor c) {
		final XPMTile t = new XPMTile(c.color, c.key, 20);
		t.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				select(t);
			}
		});
		swatches.addElement(t);
		swatchPanel.add(t);
	}

	private void select(XPMTile swatch) {
		for (XPMTile t : swatches)
			t.setDeSelected();
		swatch.setSelected();
		database.paintSwatch = swatch;
	}

	// ---------------------------------------------------------------------------------------------------
	/**
	 * A pixel takes the dropped colour and its key; a swatch takes the colour, keeps its key and
	 * recolours the pixels of that key.
	 */
	public void colorDropped(XPMTile tile, XPMColor xpm) {
		// Pixels are children of the canvas; any other tile is treated as a swatch.
		if (tile.getParent() == database.canvas) {
			tile.setTileXPM(xpm);
			tile.repaint();
			return;
		}
		// Only one edit is kept, so the previous one is applied first and can no longer be undone.
		if (lastEdit != null)
			lastEdit.editApply();
		lastEdit = tile;
		// The dropped XPMColor is copied, so giving it this swatch's key leaves the original
		// unchanged; the key stays the same, so the pixel rows need no rewrite.
		XPMColor c = new XPMColor(xpm);
		c.key = tile.getTileKey();
		// editBegin runs before the new colour is set, and undo later closes the edit with
		// editUndo and editApply.
		tile.editBegin();
		tile.setTileXPM(c);
		recolor(tile);
	}

	/**
	 * Gives the last swatch a colour was dropped on its colour back, with its pixels.
	 */
	public void undo() {
		if (lastEdit == null)
			return;
		lastEdit.editUndo();
		lastEdit.editApply();
		recolor(lastEdit);
		// Clearing lastEdit makes a second Undo do nothing.
		lastEdit = null;
	}

	private void recolor(XPMTile swatch) {
		// Every canvas pixel with the swatch's key takes the swatch's colour; pixels with other
		// keys keep theirs.
		for (XPMTile t : XPMTile.getTiles(database.canvas, swatch.getTileKey()))
			t.setTileXPM(swatch.getTileXPM());
		database.canvas.repaint();
		swatch.repaint();
	}

	// ---------------------------------------------------------------------------------------------------
	/**
	 * The icon as XPM text, with a text or line still being placed painted in.
	 */
	public String toXPM(String name) {
		database.overlay.commit();
		return XPMWriter.write(database.canvas, database.charsPerPixel, name);
	}
}
