package FenvaTor.Html;

import UI_Window.KWindow.KTextWindow;

import Utilities.KFileFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenHtmlAction extends AbstractAction
{
  private static final long serialVersionUID = 1L;

  /**
   * Opens a new text window whose file chooser is limited to html files.
   */
  public void actionPerformed(ActionEvent evt)
  {
    // Extensions here have no dot, unlike HtmlScriptHandler.ext. Only lower-case ones are listed.
    KTextWindow.addWindow(new KFileFilter(new String[] {"html", "htm"}, "HTML Document"));
  }

}
