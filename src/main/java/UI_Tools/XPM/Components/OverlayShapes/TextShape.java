package UI_Tools.XPM.Components.OverlayShapes;

import UI_Tools.XPM.Panels.TextOptions;
import UI_Tools.XPM.XPMDataBase;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;

/**
 * The text of its options, in their font, whose baseline starts at the bottom left of the pixel
 * points[0]; dragging moves it.
 */
public class TextShape extends OverlayShape
{
	public TextShape(XPMDataBase db, TextOptions options)
	{
		super(db, options);
	}

	public int place(Point p)
	{
		// There is a single point, so a drag always moves point 0.
		points = new Point[] {p};
		return(0);
	}

	public void draw(Graphics2D g)
	{
		// The italic box adds the ITALIC bit to the chosen style.
		int style = options.getFontStyle() | (options.getFontItalic() ? Font.ITALIC : 0);
		g.setFont(new Font(options.getFontName(), style, options.getFontSize()));
		// The baseline sits on the bottom edge of the pixel, at icon row y + 1.
		g.drawString(options.getText(), points[0].x, points[0].y + 1);
	}
}
