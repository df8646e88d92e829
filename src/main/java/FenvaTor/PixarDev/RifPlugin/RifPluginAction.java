/*
 * Swing action that opens a new text window through KTextWindow.addWindow, filtered to "cpp" files
 * and labelled "Pixar RifPlugin".
 */
package FenvaTor.PixarDev.RifPlugin;

import UI_Window.KWindow.KTextWindow;

import Utilities.KFileFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RifPluginAction extends AbstractAction {

  private static final long serialVersionUID = 1L;

  public void actionPerformed(ActionEvent evt) {
    String[] filters = new String[]{"cpp"};
    KTextWindow.addWindow(new KFileFilter(filters,
                                          "Pixar RifPlugin"));
  }

}
