package UI_Components.KTabbedPane;

import UI_Tools.KTools;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Ties a palette's tabbed pane to the palette: each change of tab is passed to the palette as
 * tabSelectionHappened(index), which calls its adjustUI(index).
 */
public class KTabGroup
{
  public KTabGroup(final KTools owner, final KTabbedPane pane)
  {
    pane.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        // Fires on every selection change, including one made in code; the index is -1 when no tab
        // is selected.
        owner.tabSelectionHappened(pane.getSelectedIndex());
      }
    });
  }
}
