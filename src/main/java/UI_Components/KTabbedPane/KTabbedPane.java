package UI_Components.KTabbedPane;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane of a palette; a KTabGroup ties it to its KTools.
 */
public class KTabbedPane extends JTabbedPane
{
  /**
   * Adds nothing to JTabbedPane; it starts with no tabs.
   */
  public KTabbedPane()
  {
    super();
  }
}
