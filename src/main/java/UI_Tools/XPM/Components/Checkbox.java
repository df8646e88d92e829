/*
 * A checkbox styled for the XPM panels: tool background, the options' disabled text colour, and
 * its look-and-feel font forced to plain weight.
 */
package UI_Tools.XPM.Components;

import UI_Tools.XPM.Panels.AbstractOptions;
import UI_Tools.XPM.XPMIconTool;

import java.awt.Font;

import javax.swing.JCheckBox;

public class Checkbox
	extends JCheckBox {

	public Checkbox(String label, boolean selected) {
		super(label,selected);
		setBackground(XPMIconTool.BACKGROUD);
		setForeground(AbstractOptions.disabledColor);
		Font f = getFont();
		f = new Font(f.getFontName(),Font.PLAIN,f.getSize());
		setFont(f);
	}
	
}
