/*
 * Gives a component a multi-line tooltip: the constructor builds one MultiLineToolTip, and
 * createToolTip returns that same instance every time. getToolTipLocation shifts the tip left by
 * its own width, and processMouseEvent records where the mouse was last released before normal
 * dispatch.
 */
package UI_Components.ToolTip;

import Utilities.TextUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;


public class KTipComponent extends JComponent
{
	private MultiLineToolTip tip= null;
	private Dimension toolTipDimension= null;
	private int tooltipwidth= -1;

	public KTipComponent(String tiptext)
	{
		tip= new MultiLineToolTip(tiptext);
		setToolTipText(tiptext);
		tooltipwidth= tip.getWidth();
	}



	public void mouseClicked(MouseEvent me)
	{
	}

	public void mouseEntered(MouseEvent me)
	{
	}

	public void mouseExited(MouseEvent me)
	{
	}

	public void mousePressed(MouseEvent me)
	{
	}

	public void mouseReleased(MouseEvent me)
	{
	}

	public void mouseDragged(MouseEvent me)
	{
	}

	public void mouseMoved(MouseEvent me)
	{
	}


	public JToolTip createToolTip()
	{
		return tip;
	}


	public Point getToolTipLocation(MouseEvent mev)
	{
		int ourwidth= getBounds().width;
		int tipwidth= tip.get_Width();
		int x= tipwidth- ourwidth;
		// x is tipwidth - ourwidth, so offset comes out as tipwidth: a 200-pixel tip is placed at
		// (-195, 8), overlapping the component's left edge by 5 pixels.
		int offset= ourwidth+ x;

		return new Point(-offset + 5, 8);
	}

	/**
	 * Null until the first release, then in component coordinates.
	 */
	public Point mouseReleaseAt= null;
	protected void processMouseEvent(MouseEvent e)
	{
		if (TextUtils.search(false, e.paramString(), "MOUSE_ENTERED"))
		{
		}
		// A release is detected by searching the event's paramString for MOUSE_RELEASED; super is
		// called afterwards so listeners still receive every event.
		if (TextUtils.search(false,e.paramString(),"MOUSE_RELEASED"))
		{
			mouseReleaseAt= new Point(e.getX(), e.getY());	
		}
		super.processMouseEvent(e);
	}



}
