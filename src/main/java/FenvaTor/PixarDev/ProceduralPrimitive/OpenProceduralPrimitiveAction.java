/*
 * Swing action that, when fired, opens a new text window through KTextWindow.addWindow with a file
 * filter on the "cpp" extension, labelled "ProceduralPrim".
 */
package FenvaTor.PixarDev.ProceduralPrimitive;

import UI_Window.KWindow.KTextWindow;

import Utilities.KFileFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenProceduralPrimitiveAction extends AbstractAction {

  private static final long serialVersionUID = 1L;

  public void actionPerformed(ActionEvent evt) {
    String[] filters = new String[]{"cpp"};
    KTextWindow.addWindow(new KFileFilter(filters,
                                          "ProceduralPrim"));
  }

}
