/*
 * Tooltip whose drawing and sizing are delegated to a MultiLineToolTipUI holding the text;
 * get_Width exposes that UI's maxWidth, which KTipComponent uses to place the tip.
 */
package UI_Components.ToolTip;

import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.JToolTip;


public class MultiLineToolTip extends JToolTip
	implements Serializable
{
	public static int DEFAULT_TIP_TEXT_WIDTH= 40;
	public static int DEFAULT_TIP_TEXT_LENGTH= 100;

	private MultiLineToolTipUI ui;

	public MultiLineToolTip()
	{
		ui= new MultiLineToolTipUI();
	}


	public MultiLineToolTip(String tiptext)
	{
		tiptext= (tiptext==null) ? "" : tiptext;
		ui= new MultiLineToolTipUI(tiptext);
		setUI(ui);
	}


	public void setTipText(String tiptext)
	{
		// Null becomes an empty string, and setUI is called again after the text changes so the
		// updated UI is installed.
		tiptext= (tiptext==null) ? "" : tiptext;
		ui.setTipText(tiptext);
		setUI(ui);
	}


	public int get_Width()
	{
		return ui.maxWidth;
	}


	public void update(Graphics g)
	{
		super.update(g);
	}

	public void paint(Graphics g)
	{
		super.paint(g);
	}


}
