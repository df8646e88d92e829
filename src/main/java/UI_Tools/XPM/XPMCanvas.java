/*
 * Edits an icon as a grid of XPMTile components, pixels[x][y] by column then row, each tileSize
 * screen pixels square on the default layer. An Overlay of the same size sits on the palette layer
 * above them. While the overlay is hidden, a painter listener on every tile paints the tile under
 * the mouse when the selected tool is BLOCKER and a paint colour exists. While the overlay is
 * visible it takes the mouse. Its shape is drawn into an icon-sized mask, and commit gives the
 * paint colour to every tile the mask covers. Both paths read the database's current paint colour.
 */
package UI_Tools.XPM;

import UI_Tools.XPM.Components.OverlayShapes.OverlayShape;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * The icon's pixels, one XPMTile each, drawn tileSize screen pixels wide with a grid between them
 * (tileBorderColor, none when null). The paint tool paints the pixels pressed and dragged over;
 * the text and line tools draw on the overlay above the pixels.
 */
public class XPMCanvas extends JLayeredPane implements XPMTileManager {
	public static Color tileBorderColor = new Color(180, 180, 200);
	public Overlay overlay = new Overlay();
	private XPMDataBase database;
	private XPMTile[][] tiles;
	private int tileSize;

	public XPMCanvas(XPMDataBase db, XPMColor[][] pixels, int tileSize) {
		database = db;
		this.tileSize = tileSize;
		// The width comes from pixels.length and the height from pixels[0].length, so at least one
		// column is needed.
		int w = pixels.length, h = pixels[0].length;
		tiles = new XPMTile[w][h];
		MouseInputAdapter painter = new MouseInputAdapter() {
			public void mousePressed(MouseEvent e) {
				paintAt(e);
			}

			public void mouseDragged(MouseEvent e) {
				paintAt(e);
			}
		};
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				tiles[x][y] = new XPMTile(pixels[x][y].color, pixels[x][y].key, tileSize);
				tiles[x][y].setTileXY(x, y);
				tiles[x][y].setBounds(x * tileSize, y * tileSize, tileSize, tileSize);
				// Every tile shares this one listener; paintAt converts each event from the tile's
				// coordinates to the canvas's.
				tiles[x][y].addMouseListener(painter);
				tiles[x][y].addMouseMotionListener(painter);
				add(tiles[x][y], DEFAULT_LAYER);
			}
		}
		overlay.setBounds(0, 0, w * tileSize, h * tileSize);
		overlay.setVisible(false);
		add(overlay, PALETTE_LAYER);
		// The extra pixel leaves room for the closing grid line at w * tileSize; for example, 16
		// by 16 tiles of 10 give 161 by 161.
		setPreferredSize(new Dimension(w * tileSize + 1, h * tileSize + 1));
	}

	// ---------------------------------------------------------------------------------------------------
	public XPMTile[][] getTiles() {
		return tiles;
	}

	/**
	 * This builds a new array of the same size from each tile's current colour.
	 */
	public XPMColor[][] getXPMColors() {
		XPMColor[][] out = new XPMColor[tiles.length][tiles[0].length];
		for (int x = 0; x < tiles.length; x++)
			for (int y = 0; y < tiles[0].length; y++)
				out[x][y] = tiles[x][y].getTileXPM();
		return out;
	}

	// ---------------------------------------------------------------------------------------------------
	private void paintAt(MouseEvent e) {
		XPMColor c = database.getPaintColor();
		if (!XPMEditor.BLOCKER.equals(database.getSelectedTool()) || (c == null))
			return;
		// Swing keeps sending a drag to the tile where it was pressed. Converting to canvas
		// coordinates lets the tile under the pointer be painted: with tileSize 8, point (20,5)
		// gives tile (2,0).
		Point p = SwingUtilities.convertPoint((Component)e.getSource(), e.getPoint(), this);
		int x = p.x / tileSize, y = p.y / tileSize;
		// The sign test is needed because integer division truncates toward zero: -3 / 8 is 0,
		// which would otherwise paint column 0.
		if ((p.x < 0) || (p.y < 0) || (x >= tiles.length) || (y >= tiles[0].length))
			return;
		tiles[x][y].setTileXPM(c);
		tiles[x][y].repaint();
	}

	// ---------------------------------------------------------------------------------------------------
	/**
	 * Turns the drag gesture of every pixel on or off.
	 */
	public void setDragEnabled(boolean flag) {
		// Only listeners that are DragGestureRecognizers change; ACTION_NONE stops drags from
		// starting on the tile.
		for (int x = 0; x < tiles.length; x++)
			for (int y = 0; y < tiles[0].length; y++)
				for (MouseListener l : tiles[x][y].getMouseListeners())
					if (l instanceof DragGestureRecognizer)
						((DragGestureRecognizer)l).setSourceActions(flag ? DnDConstants.ACTION_COPY_OR_MOVE : DnDConstants.ACTION_NONE);
	}

	// ---------------------------------------------------------------------------------------------------
	/**
	 * Paints a pending shape into the pixels and hides the overlay, so the pixels take the mouse.
	 */
	public void moveOverlayToBack() {
		// The shape is committed before it is dropped, so a placed shape ends in the pixels.
		// Clearing it makes the next setShape treat any shape as new.
		overlay.commit();
		overlay.shape = null;
		overlay.setVisible(false);
	}

	// ---------------------------------------------------------------------------------------------------
	public void paint(Graphics g) {
		super.paint(g);
		if (tileBorderColor == null)
			return;
		g.setColor(tileBorderColor);
		// The lines are drawn after the children, so they lie over the tiles. The bound is <= so
		// the closing edge is drawn too: w + 1 vertical lines.
		for (int x = 0; x <= tiles.length; x++)
			g.drawLine(x * tileSize, 0, x * tileSize, tiles[0].length * tileSize);
		for (int y = 0; y <= tiles[0].length; y++)
			g.drawLine(0, y * tileSize, tiles.length * tileSize, y * tileSize);
	}

	// ***************************************************************************************************
	/**
	 * Shows the text or line being placed, in the selected colour, as the pixels it will cover.
	 * Pressing on one of the shape's handles drags it; pressing elsewhere paints the shape into the
	 * pixels and starts a new one there.
	 */
	public class Overlay extends JComponent {
		private OverlayShape shape = null;
		private int handle = -1;

		public Overlay() {
			MouseInputAdapter mouse = new MouseInputAdapter() {
				public void mousePressed(MouseEvent e) {
					if (shape == null)
						return;
					Point p = cell(e);
					// A shape that has no points, because it was never placed or was just
					// committed, has no handles, so the press places it.
					handle = (shape.points == null) ? -1 : shape.handleAt(p);
					if (handle < 0) {
						// The previous shape goes into the pixels before place resets its points.
						// place returns the point the drag will move, for example the end point of
						// a line.
						commit();
						handle = shape.place(p);
					}
					repaint();
				}

				public void mouseDragged(MouseEvent e) {
					if ((shape == null) || (shape.points == null) || (handle < 0))
						return;
					shape.move(handle, cell(e));
					repaint();
				}

				public void mouseReleased(MouseEvent e) {
					// Clearing the handle keeps a later drag without a new press from moving
					// anything.
					handle = -1;
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		private Point cell(MouseEvent e) {
			// The cell is clamped to the grid, so a drag past an edge pins to the border pixel.
			// With tileSize 10 and 16 columns, x = 175 gives 17 and then 15.
			return new Point(Math.max(0, Math.min(tiles.length - 1, e.getX() / tileSize)),
				Math.max(0, Math.min(tiles[0].length - 1, e.getY() / tileSize)));
		}

		// ------------------------------------------------------------------------------------------------
		/**
		 * Makes s the shape being placed; a different shape left pending is painted in first.
		 */
		public void setShape(OverlayShape s) {
			// When the same shape is passed again, for example after its options change, it is
			// only repainted, not committed.
			if (s != shape) {
				commit();
				shape = s;
			}
			setVisible(true);
			repaint();
		}

		public void optionPanelChanged() {
			repaint();
		}

		// ------------------------------------------------------------------------------------------------
		/**
		 * The pixels the placed shape covers, as the non-transparent pixels of an icon-sized image.
		 */
		private BufferedImage mask() {
			// The image has one pixel per icon pixel, so the shape's points, which are in icon
			// pixels, draw straight into it.
			BufferedImage m = new BufferedImage(tiles.length, tiles[0].length, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = m.createGraphics();
			// With antialiasing off and a pure stroke, each mask pixel is either drawn or left
			// fully transparent. The test getRGB != 0 then picks out exactly the covered pixels.
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			g.setColor(Color.white);
			shape.draw(g);
			g.dispose();
			return m;
		}

		public void commit() {
			XPMColor c = database.getPaintColor();
			if ((shape == null) || (shape.points == null) || (c == null))
				return;
			// The mask is taken before the points are cleared, since draw reads them.
			BufferedImage m = mask();
			for (int x = 0; x < tiles.length; x++)
				for (int y = 0; y < tiles[0].length; y++)
					if (m.getRGB(x, y) != 0)
						tiles[x][y].setTileXPM(c);
			shape.points = null;
			XPMCanvas.this.repaint();
		}

		// ------------------------------------------------------------------------------------------------
		protected void paintComponent(Graphics g) {
			XPMColor c = database.getPaintColor();
			if ((shape == null) || (shape.points == null) || (c == null))
				return;
			BufferedImage m = mask();
			Graphics2D g2 = (Graphics2D)g.create();
			// A paint colour with a null color is previewed in gray.
			g2.setColor((c.color == null) ? Color.gray : c.color);
			// At 0.8 alpha the tiles underneath still show faintly through the preview.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
			for (int x = 0; x < tiles.length; x++)
				for (int y = 0; y < tiles[0].length; y++)
					if (m.getRGB(x, y) != 0)
						g2.fillRect(x * tileSize, y * tileSize, tileSize, tileSize);
			g2.setColor(Color.red);
			for (Point p : shape.handles())
				g2.drawRect(p.x * tileSize + 1, p.y * tileSize + 1, tileSize - 3, tileSize - 3);
			g2.dispose();
		}
	}
}
