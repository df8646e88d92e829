package UI_Tools.XPM.Components.OverlayShapes;

import UI_Tools.XPM.Panels.LineOptions;
import UI_Tools.XPM.XPMDataBase;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.awt.geom.QuadCurve2D;

/**
 * A line from points[0] to points[1], as thick as its options say. With the custom controller its
 * middle handle (points[2], the midpoint until dragged) bends it into a curve; the default
 * controller keeps it straight.
 */
public class LineShape extends OverlayShape
{
	// the "Default Controller" box starts unchecked, which is the custom controller
	private boolean custom = true;

	public LineShape(XPMDataBase db, LineOptions options)
	{
		super(db, options);
	}

	public void setCustomControl()
	{
		custom = true;
		database.overlay.repaint();
	}

	public void setDefaultControl()
	{
		custom = false;
		database.overlay.repaint();
	}

	// ---------------------------------------------------------------------------------------------------
	public int place(Point p)
	{
		// Both ends start at the press, and the drag moves end 1. There is no control point until
		// the middle handle is dragged.
		points = new Point[] {p, p, null};
		return(1);
	}

	private Point control()
	{
		// For example, ends (2,3) and (8,7) give (5,5); the integer division rounds down.
		return((points[2] != null) ? points[2] : new Point((points[0].x + points[1].x) / 2, (points[0].y + points[1].y) / 2));
	}

	public Point[] handles()
	{
		// The default controller offers no middle handle, so the bend cannot be dragged, though
		// points[2] is kept.
		return(custom ? new Point[] {points[0], points[1], control()} : new Point[] {points[0], points[1]});
	}

	// ---------------------------------------------------------------------------------------------------
	public void draw(Graphics2D g)
	{
		Point a = points[0], b = points[1], c = control();
		// A negative thickness is drawn as 0, the thinnest stroke.
		g.setStroke(new BasicStroke(Math.max(0f, options.getThickness()), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// Until the middle is dragged, the line is drawn straight. The 0.5 offsets put the ends on
		// pixel centres.
		if (custom && (points[2] != null))
			g.draw(new QuadCurve2D.Float(a.x + 0.5f, a.y + 0.5f, c.x + 0.5f, c.y + 0.5f, b.x + 0.5f, b.y + 0.5f));
		else
			g.draw(new Line2D.Float(a.x + 0.5f, a.y + 0.5f, b.x + 0.5f, b.y + 0.5f));
	}
}
