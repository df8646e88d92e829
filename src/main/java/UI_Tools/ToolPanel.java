package UI_Tools;

import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.PanelUI;

/**
 * A panel of a palette, with GridBagLayout.
 */
public class ToolPanel extends JPanel
{
  public ToolPanel()
  {
    // The GridBagLayout is given here, before the UI is installed below.
    super(new GridBagLayout());
    // Subclasses such as PrefsPanel override updateUI() to do nothing, so JPanel's constructor
    // installs no UI and the opaque background is never painted; install it here.
    setUI((PanelUI)UIManager.getUI(this));
  }
}
