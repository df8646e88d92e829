/*
 * Cursor action for moving down on a KTextPane. Its constructor passes the pane to
 * AbstractCursorAction, which stores the pane and its caret, and its own actionPerformed overrides
 * the base one.
 */
package UI_Text.KTextPane;

import java.awt.event.ActionEvent;

//----------------------------------------------------------------------------------------------------
public class DownCursorAction extends AbstractCursorAction {
//----------------------------------------------------------------------------------------------------

  private static final long serialVersionUID = 1L;

//----------------------------------
public DownCursorAction(KTextPane tp)/*
----------------------------------*/
{
  super(tp);
}

//-------------------------------------------------
public void actionPerformed(ActionEvent e)/*
-------------------------------------------------*/
{
}


}
