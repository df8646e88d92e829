package UI_Tools.XPM.Panels;

import UI_Tools.XPM.XPMIconTool;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * A row of components inside an options panel.
 */
public class Holder extends JPanel {
	public Holder() {
		super(new GridBagLayout());
		// The same background as the options panels, so a row does not stand out from its panel.
		setBackground(XPMIconTool.BACKGROUD);
	}
}
