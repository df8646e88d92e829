/*
 * Right-click help for RifPlugin C++ sources in a KTextPane. popupOnlineHelp takes the inherited
 * devkit popup ("Find in header" for the selection), appends a separator and a "General Options"
 * submenu of the default items, and shows the menu at the mouse position. Documentation defaults
 * to the RI filter app-note page.
 */
package FenvaTor.PixarDev.RifPlugin;

import ObteMex.Cutter;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.Help.Url;
import FenvaTor.PixarDev.AbstractDevkit.DevkitHelp;
import FenvaTor.PixarDev.AbstractDevkit.DevkitTokenizer;

import UI_Text.KTextPane.KTextPane;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;

public class RifPluginHelp extends DevkitHelp {

  private DevkitTokenizer devkitTok = new DevkitTokenizer();

  public RifPluginHelp(KTextPane textpane) {
    super(textpane);
  }


  protected void setDefaultDocURL() {
    // Default page opened by help lookups that come from the inherited DevkitHelp code.
    defaultDocURL = Url.ri.appnote_rifilter_html;
  }

  public void popupOnlineHelp(Point pnt, String selection, int insertAt, MouseEvent e) {
    KAbstractHelp.KPopupMenu popup = super.getDefaultDevkitPopup("Find in header",
                                                      selection,
                                                      insertAt);

    JMenu defaultMenu = new JMenu("General Options");
    JComponent[] items = this.getDefaultPopupItems(e,
                                                   selection,
                                                   (insertAt - selection.length()),
                                                   insertAt);
    for (int n = 0; n < items.length; n++) {
      if (items[n] != null) {
        defaultMenu.add(items[n]);
      }
    }

    popup.add(new JSeparator());
    popup.add(defaultMenu);

    if (popup != null) {
      popup.setRequestFocusEnabled(false);
      try {
        popup.show(textpane, e.getX(), e.getY());
      } catch (Exception ex) {
        Cutter.setLog("    Exception:RixPatternHelp.popupOnlineHelp()\n      " + ex.toString());
      }
    }
  }

}
