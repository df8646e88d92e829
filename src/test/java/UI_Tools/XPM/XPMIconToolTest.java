/*
 * Tests drive the XPM icon tool through its Swing UI: each UI test opens the tool from the Tools
 * menu and presses New, picks tools from the rack by position, picks colours by pressing swatches,
 * and paints by sending mouse events to canvas pixels. Helpers hand component work to edt and read
 * the shared static editor, so newIcon must run first in each UI test. The last two tests check
 * BufferedImageUtils rotation on small images without the UI.
 */
package UI_Tools.XPM;

import static org.junit.Assert.*;

import ObteMex.CutterFixture;

import UI_Tools.XPM.Components.DnD.XPMTransferable;
import UI_Tools.XPM.Panels.ToolRack;

import Utilities.BufferedImageUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The XPM icon tool as a user drives it from the Tools menu: new icons, painting, text and lines,
 * saving and opening .xpm documents, swatch drops with Undo, the pixel grid.
 */
public class XPMIconToolTest extends CutterFixture
{
	/**
	 * Set by newIcon. swatch, pixel, tool, paint and picture all read it.
	 */
	static XPMEditor ed;

	/** Opens the tool from the Tools menu and presses New (the size fields start at 16 x 16). */
	static void newIcon() throws Exception
	{
		menu("Tools", "XPM Icon Tool");
		waitFor("the tool", () -> (XPMIconTool.tool != null) && XPMIconTool.tool.isShowing());
		ed = XPMIconTool.tool.editor;
		click("New");
	}

	static void click(String label) throws Exception
	{
		edt(() -> { find(XPMIconTool.tool, AbstractButton.class, label).doClick(0); return null; });
	}

	/**
	 * Buttons are taken in rack order. The click is skipped when the button is already selected.
	 */
	static void tool(int n) throws Exception
	{
		edt(() -> {
			AbstractButton b = all(ed.rack, ToolRack.ToolButton.class).elementAt(n);
			if (!b.isSelected()) b.doClick(0);
			return null;
		});
	}

	/**
	 * Every tile in the editor counts except those whose parent is the canvas. The first one with
	 * an equal colour is returned, or null if none matches.
	 */
	static XPMTile swatch(Color c) throws Exception
	{
		return edt(() -> {
			for (XPMTile k : all(ed, XPMTile.class))
				if ((k.getParent() != ed.database.canvas) && c.equals(k.getTileColor())) return k;
			return null;
		});
	}

	static XPMTile pixel(int x, int y) throws Exception
	{
		// The tile array is indexed column first, as [x][y].
		return edt(() -> ed.database.canvas.getTiles()[x][y]);
	}

	static void mouse(Component c, int id, int x, int y) throws Exception
	{
		edt(() -> { c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
			x, y, 1, false, MouseEvent.BUTTON1)); return null; });
	}

	/** Presses on pixel (x0,y0) of the canvas or overlay, drags along a row or column to (x1,y1) and lets go. */
	static void stroke(Component c, int x0, int y0, int x1, int y1) throws Exception
	{
		// Points land at pixel centres 16 units apart, so pixel 3 becomes 3 * 16 + 8 = 56.
		mouse(c, MouseEvent.MOUSE_PRESSED, x0 * 16 + 8, y0 * 16 + 8);
		// Each drag moves one step toward the end on each axis, which covers every pixel of a row
		// or column. When start and end are equal, only a press and a release are sent.
		for (int x = x0, y = y0; (x != x1) || (y != y1); )
		{
			x += Integer.signum(x1 - x);
			y += Integer.signum(y1 - y);
			mouse(c, MouseEvent.MOUSE_DRAGGED, x * 16 + 8, y * 16 + 8);
		}
		mouse(c, MouseEvent.MOUSE_RELEASED, x1 * 16 + 8, y1 * 16 + 8);
	}

	static void paint(Color c, int x0, int y0, int x1, int y1) throws Exception
	{
		tool(1);
		mouse(swatch(c), MouseEvent.MOUSE_PRESSED, 5, 5);
		// Events go to the start pixel's own component, so coordinates run from 0,0 to the offset.
		// For paint(red, 0, 0, 3, 0), the drags reach x = 56, past that tile's bounds.
		stroke(pixel(x0, y0), 0, 0, x1 - x0, y1 - y0);
	}

	/** Each pixel's colour as #RRGGBB, null for None. */
	static String[][] picture()
	{
		// Assumes the canvas has at least one column.
		XPMTile[][] t = ed.database.canvas.getTiles();
		String[][] p = new String[t.length][t[0].length];
		for (int x = 0; x < t.length; x++)
			for (int y = 0; y < t[0].length; y++) p[x][y] = t[x][y].isEmpty() ? null : t[x][y].getTileAsHex();
		return p;
	}

	/** The colour a component shows at (x,y). */
	static int shown(JComponent c, int x, int y) throws Exception
	{
		return edt(() -> {
			// Renders the component into an off-screen RGB image and masks off everything above
			// the low 24 bits of the sampled pixel.
			BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			c.paint(img.getGraphics());
			return img.getRGB(x, y) & 0xFFFFFF;
		});
	}

	@Test
	public void newIconPaintedWithTextAndLineIsSavedAsXpmAndOpensAgain() throws Exception
	{
		newIcon();
		paint(Color.red, 0, 0, 3, 0);
		paint(Color.blue, 0, 1, 0, 1);
		tool(2);
		mouse(swatch(Color.black), MouseEvent.MOUSE_PRESSED, 5, 5);
		// Equal start and end make this a single press and release at pixel (2,12).
		stroke(ed.database.overlay, 2, 12, 2, 12);
		tool(3);
		stroke(ed.database.overlay, 0, 15, 15, 15);
		File f = new File(work, "icon.xpm");
		f.delete();
		AbstractButton save = edt(() -> find(XPMIconTool.tool, AbstractButton.class, "Save"));
		// Queued with invokeLater so the test thread stays free to answer the Save dialog through
		// chooseFile.
		SwingUtilities.invokeLater(() -> save.doClick(0));
		chooseFile("Save", f);
		waitFor("icon.xpm", () -> f.length() > 0);

		String text = read(f);
		assertTrue(text.startsWith("/* XPM */\nstatic char *"));
		Vector<String> q = new Vector<String>();
		// Collects every double-quoted string in order: one header, four colour lines, then
		// sixteen pixel rows.
		Matcher m = Pattern.compile("\"([^\"]*)\"").matcher(text);
		while (m.find()) q.add(m.group(1));
		String[] v = q.get(0).split(" ");
		// Header fields are width, height, colour count and characters per pixel.
		assertEquals("16 16 4 1", String.join(" ", v));
		Hashtable<Character, String> keys = new Hashtable<Character, String>();
		// The first character is the key. substring(4) skips the key and the next three characters
		// to reach the colour value.
		for (int n = 1; n <= 4; n++) keys.put(q.get(n).charAt(0), q.get(n).substring(4));
		assertEquals(new HashSet<String>(Arrays.asList("None", "#FF0000", "#0000FF", "#000000")), new HashSet<String>(keys.values()));
		assertEquals(1 + 4 + 16, q.size());
		// Rows are joined row by row, so index y * 16 + x. Indexes 0 to 3 are the red run, 16 is
		// the blue pixel at (0,1), 240 onward is row 15, and 64 to 207 covers rows 4 to 12.
		String rows = String.join("", q.subList(5, 21));
		for (int y = 0; y < 16; y++) assertEquals(16, q.get(5 + y).length());
		for (char c : rows.toCharArray()) assertTrue(keys.containsKey(c));
		assertEquals("#FF0000#FF0000#FF0000#FF0000", keys.get(rows.charAt(0)) + keys.get(rows.charAt(1)) + keys.get(rows.charAt(2)) + keys.get(rows.charAt(3)));
		assertEquals("None", keys.get(rows.charAt(4)));
		assertEquals("#0000FF", keys.get(rows.charAt(16)));
		assertEquals("#000000".repeat(16), rows.substring(240).chars().mapToObj(c -> keys.get((char)c)).reduce("", String::concat));
		assertTrue("the text's pixels", rows.substring(64, 208).chars().anyMatch(c -> keys.get((char)c).equals("#000000")));

		// Captured before New clears the canvas, which the next check shows at pixel (0,0).
		String[][] pic = edt(() -> picture());
		click("New");
		assertNull(edt(() -> picture()[0][0]));
		Component doc = front();
		assertEquals("icon.xpm", ((javax.swing.JInternalFrame)doc).getTitle());
		// The front frame holding the saved document is closed before the file is opened again.
		edt(() -> { ((javax.swing.JInternalFrame)doc).dispose(); return null; });
		open(f);
		waitFor("icon.xpm in the editor", () -> Arrays.deepEquals(pic, picture()));
	}

	@Test
	public void swatchTakesTheColourDroppedOnItAndUndoGivesItBack() throws Exception
	{
		newIcon();
		tool(0);
		paint(Color.blue, 0, 0, 0, 0);
		XPMTile red = swatch(Color.red), blue = swatch(Color.blue), px = pixel(0, 0);
		edt(() -> {
			DropTarget dt = blue.getDropTarget();
			// The anonymous event overrides getTransferable to hand over the red swatch's XPM as
			// the dropped data.
			dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), new Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
			{
				public Transferable getTransferable()
				{
					return new XPMTransferable(red.getTileXPM());
				}
			});
			return null;
		});
		assertEquals(0xFF0000, shown(blue, 10, 10));
		// The blue pixel painted earlier follows its swatch to red.
		assertEquals(0xFF0000, shown(px, 8, 8));
		click("Undo");
		assertEquals(0x0000FF, shown(blue, 10, 10));
		assertEquals(0x0000FF, shown(px, 8, 8));
		assertEquals("#0000FF", blue.getTileAsHex());
	}

	@Test
	public void pixelGridToggles() throws Exception
	{
		newIcon();
		paint(Color.red, 0, 0, 1, 0);
		// Point (16,8) is the edge between pixels (0,0) and (1,0). Both are red, so only the grid
		// can show a different colour there.
		int grid = XPMCanvas.tileBorderColor.getRGB() & 0xFFFFFF;
		assertEquals(grid, shown(ed.database.canvas, 16, 8));
		click("Show Pixel Grid");
		assertEquals(0xFF0000, shown(ed.database.canvas, 16, 8));
		click("Show Pixel Grid");
		assertEquals(grid, shown(ed.database.canvas, 16, 8));
	}

	@Test
	public void quarterTurnsOfAWideImageKeepItsPixels() throws Exception
	{
		// Each pixel gets a distinct non-zero value, x * 16 + y + 1.
		BufferedImage src = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 2; y++) src.setRGB(x, y, x * 16 + y + 1);
		BufferedImage cw = new BufferedImageUtils(src).rotate(Math.PI / 2), ccw = new BufferedImageUtils(src).rotate(-Math.PI / 2);
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 2; y++)
			{
				// A quarter turn of the 4 x 2 image gives 2 x 4. Clockwise, (x,y) goes to (1-y, x)
				// and counter-clockwise to (y, 3-x); source (3,0), holding 49, ends at (1,3) and
				// at (0,0).
				assertEquals(x * 16 + y + 1, cw.getRGB(1 - y, x) & 0xFFFFFF);
				assertEquals(x * 16 + y + 1, ccw.getRGB(y, 3 - x) & 0xFFFFFF);
			}
	}

	@Test
	public void rotateUsesTheImageSetLast() throws Exception
	{
		BufferedImage src = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		src.setRGB(3, 0, 0x123456);
		BufferedImageUtils u = new BufferedImageUtils(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB));
		// If the 2 x 2 image from the constructor were rotated instead, the result would be 2 x 2
		// and getRGB(1, 3) would be out of bounds.
		u.setBufferedImage(src);
		BufferedImage cw = u.rotate(Math.PI / 2);
		assertEquals(0x123456, cw.getRGB(1, 3) & 0xFFFFFF);
	}
}
