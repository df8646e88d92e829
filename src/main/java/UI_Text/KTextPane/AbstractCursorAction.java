/*
 * Base Swing action for cursor moves on a KTextPane. The constructor stores the pane and the caret
 * that the pane returns at that moment, and subclasses read both protected fields from their own
 * actionPerformed.
 */
package UI_Text.KTextPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.Caret;

//----------------------------------------------------------------------------------------------------
public class AbstractCursorAction extends AbstractAction{
//----------------------------------------------------------------------------------------------------

  private static final long serialVersionUID = 1L;
  protected KTextPane textpane = null;
  protected Caret caret = null;

//--------------------------------
public AbstractCursorAction(KTextPane tp)/*
--------------------------------*/
{
  this.textpane = tp;
  // The caret is fetched only once, so if the pane later gets a different caret, this field still
  // refers to the old one.
  this.caret = tp.getCaret();
}

//-------------------------------------------------
public void actionPerformed(ActionEvent e)/*
-------------------------------------------------*/
{
  
}
}
