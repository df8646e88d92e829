package UI_Tools.XPM.Components.OverlayShapes;

import UI_Tools.XPM.Panels.AbstractOptions;
import UI_Tools.XPM.XPMDataBase;

import java.awt.Graphics2D;
import java.awt.Point;

/**
 * A shape placed on the canvas overlay and then painted into the pixels. Its points are pixel
 * positions of the icon, null until it is placed; it reads its look from its options panel.
 */
public abstract class OverlayShape
{
	/**
	 * These are icon pixel cells, not screen pixels.
	 */
	public Point[] points = null;
	protected XPMDataBase database;
	protected AbstractOptions options;

	public OverlayShape(XPMDataBase db, AbstractOptions options)
	{
		database = db;
		this.options = options;
	}

	// ---------------------------------------------------------------------------------------------------
	/**
	 * Puts this shape on the overlay, shown as its options panel now sets it.
	 */
	public void updateState()
	{
		database.overlay.setShape(this);
	}

	public void setCustomControl()
	{
	}

	public void setDefaultControl()
	{
	}

	// ---------------------------------------------------------------------------------------------------
	/**
	 * Starts the shape at p; answers the index of the point a drag then moves.
	 */
	public abstract int place(Point p);

	public abstract void draw(Graphics2D g);

	/**
	 * The points a press can pick up and drag.
	 */
	public Point[] handles()
	{
		return(points);
	}

	public void move(int handle, Point p)
	{
		// The handle is an index into points, the same index handles() gives it. For a line, 2 is
		// the control point.
		points[handle] = p;
		database.overlay.repaint();
	}

	/**
	 * The index of the handle at p or next to it, -1 when none is.
	 */
	public int handleAt(Point p)
	{
		Point[] h = handles();
		// The search runs from the last handle, so a later handle wins where handles overlap, such
		// as a line's middle over an end.
		for (int n = h.length - 1; n >= 0; n--)
			if ((Math.abs(h[n].x - p.x) <= 1) && (Math.abs(h[n].y - p.y) <= 1))
				return(n);
		return(-1);
	}
}
