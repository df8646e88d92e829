package FenvaTor.Tcl;

import FenvaTor.Help.KAbstractHelp;

import UI_Text.KTextPane.KTextPane;

import java.awt.event.MouseEvent;

/**
 * The help of Tcl-like documents (RenderMan .rman files through RmanHelp): their popups and
 * completion are the subclass's; there are no pages to look words up in.
 */
public abstract class TclHelp extends KAbstractHelp
{
  public TclHelp(KTextPane textpane)
  {
    super(textpane);
  }

  // ------------------------------------------------------------------
  public boolean showDocFor(String item, MouseEvent e)
  {
    return(false);
  }
}
