package UI_Components.ToolTip;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicToolTipUI;

/**
 * Paints a tooltip on several lines: the text is split at its newlines, and lines longer than
 * MultiLineToolTip.DEFAULT_TIP_TEXT_LENGTH characters are wrapped at a space.
 */
public class MultiLineToolTipUI extends BasicToolTipUI
{
	private static final int PAD = 4;
	/** Width of the whole tip in pixels, known as soon as the text is set. */
	public int maxWidth = 0;
	private String[] lines = new String[0];

	public MultiLineToolTipUI()
	{
	}

	public MultiLineToolTipUI(String tiptext)
	{
		setTipText(tiptext);
	}

	public void setTipText(String tiptext)
	{
		int max = MultiLineToolTip.DEFAULT_TIP_TEXT_LENGTH;
		Vector<String> v = new Vector<String>();
		// Limit -1 keeps trailing empty strings, so a text ending in a newline gets a blank last
		// line.
		String[] paras = tiptext.split("\n", -1);
		for(int n = 0; n < paras.length; n++)
		{
			String s = paras[n];
			while(s.length() > max)
			{
				// The last space at or before max: with max 10, "aaaa bbbbbbbbb" cuts at 4, and
				// trim drops the space that begins the rest.
				int cut = s.lastIndexOf(' ', max);
				// With no usable space the line is cut hard at max characters; a cut of 0 would
				// only add an empty line.
				if(cut <= 0) cut = max;
				v.addElement(s.substring(0, cut));
				s = s.substring(cut).trim();
			}
			v.addElement(s);
		}
		lines = v.toArray(new String[v.size()]);
		// Measured with the ToolTip.font, while paint uses the component's font; the width is only
		// right while the two are the same.
		FontMetrics fm = new JLabel().getFontMetrics(UIManager.getFont("ToolTip.font"));
		int w = 0;
		for(int n = 0; n < lines.length; n++)
			w = Math.max(w, fm.stringWidth(lines[n]));
		// PAD on each side: a widest line of 100 pixels gives a maxWidth of 108.
		maxWidth = w + 2 * PAD;
	}

	public void paint(Graphics g, JComponent c)
	{
		FontMetrics fm = c.getFontMetrics(c.getFont());
		g.setColor(c.getForeground());
		// Half of PAD above the first line; getPreferredSize adds the whole PAD to the height.
		int y = PAD / 2 + fm.getAscent();
		for(int n = 0; n < lines.length; n++, y += fm.getHeight())
			g.drawString(lines[n], PAD, y);
	}

	public Dimension getPreferredSize(JComponent c)
	{
		FontMetrics fm = c.getFontMetrics(c.getFont());
		// For example 3 lines of height 15 give 3 * 15 + 4 = 49 pixels.
		return new Dimension(maxWidth, lines.length * fm.getHeight() + PAD);
	}
}
