/*
 * Right-click help for procedural primitive sources in a KTextPane. popupOnlineHelp builds the
 * inherited devkit popup, adds a "Generate Rib for Testing" item and a "General Options" submenu,
 * then shows it at the mouse position. The menu item fills a RIB template read from procPrimRib
 * with the plugin's output folder, name and extension and opens the result as a new document.
 * Every documentation lookup resolves to the single procedural primitive app-note page.
 */
package FenvaTor.PixarDev.ProceduralPrimitive;

import UI_BBXT.BBxt;

import ObteMex.Cutter;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.Help.Url;
import FenvaTor.Osl.OslRis22RibGenerator;
import FenvaTor.PixarDev.AbstractDevkit.DevkitHelp;
import FenvaTor.Rib.RibHelp;

import UI_Text.KTextPane.KTextPane;

import Utilities.DevkitUtils;
import Utilities.FileUtils;
import Utilities.TextUtils;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.regex.Matcher;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;

public class ProceduralPrimitiveHelp extends DevkitHelp {

  /**
   * Full documentation URL, built by joining the RPS docs root with the procedural primitive
   * app-note page.
   */
  private static String procPrimDocsPath = Url.join(RibHelp.getRPSDocsRoot(), Url.ri.appnote_procPrim_html);
  /**
   * RIB template with placeholder words, found under Cutter_Help/procedural in the working
   * directory and read each time the tester item is run.
   */
  static File procPrimRib = new File(FileUtils.getPWDFile(), "/Cutter_Help/procedural/rib_tester.rib");

  /**
   * The item is ignored, so every help lookup opens the same app-note page.
   */
  protected String getUrlForItem(String item) {
    return procPrimDocsPath;
  }

  public ProceduralPrimitiveHelp(KTextPane textpane) {
    super(textpane);
  }

  public void popupOnlineHelp(Point pnt, String selection, int insertAt, MouseEvent e) {
    KAbstractHelp.KPopupMenu popup = super.getDefaultDevkitPopup("Find in header",
                                                      selection,
                                                      insertAt);

    popup.add(generateRibTester());

    popup.add(new JSeparator());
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

  protected KAbstractHelp.KPopupMenuItem generateRibTester() {
    KAbstractHelp.KPopupMenuItem mi = new KAbstractHelp.KPopupMenuItem("Generate Rib for Testing");
    mi.setEnabled(false);
    mi.setEnabled(true);
    ActionListener action = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Output path of the compiled plugin for the file shown in this text pane.
        String fullpath = DevkitUtils.getDsoExeOutPath(textpane.getFrameFile());
        String dso_home = "";
        String dso_name = "";
        String dso_ext = "dll"; //default
        // Without an output path, the home folder and name stay empty and the extension stays
        // "dll", so the template still gets filled.
        if (fullpath != null && fullpath.trim().length() != 0) {
          dso_home = new File(fullpath).getParent();
          dso_name = new File(fullpath).getName();
          dso_ext = FileUtils.getExtension(dso_name);
          // The extension comes back with its leading dot, so "myprim.so" gives ".so" and then
          // "so".
          dso_ext = dso_ext.substring(1);
          dso_name = TextUtils.removeExtension(dso_name);
        } else {
          Cutter.setLog("    Warning:ProceduralPrimitiveHelp.generateRibTester() - cannot get DSO home dir");
        }
        String testerRib = FileUtils.read(procPrimRib);
        // These are regex patterns; the brackets only group, so each one matches the literal
        // placeholder word. The home path and name are quoted, so a backslash or '$' in them is
        // kept as it is.
        testerRib = testerRib.replaceAll("(PATH_TO_DSO_PLUGINS)", Matcher.quoteReplacement(dso_home));
        testerRib = testerRib.replaceAll("(DSO_NAME)", Matcher.quoteReplacement(dso_name));
        testerRib = testerRib.replaceAll("(DSO_EXT)", dso_ext);
        // No real inputs are known here, so a visible marker is left for the user to edit.
        testerRib = testerRib.replaceAll("(DSO_INPUTS)", "INPUTS_GO_HERE");

        // Shared render options from the OSL RIB generator, trimmed and inserted with the
        // replacement quoted so '$' or '\' stay literal.
        String options = OslRis22RibGenerator.getSharedOptions().trim();
        testerRib = testerRib.replaceAll("(__SHARED_OPTIONS__)", Matcher.quoteReplacement(options));
        // A blank plugin name gives "untitled.rib"; otherwise "myprim" gives "myprim_tester.rib".
        BBxt.newDocument((dso_name.trim().length() == 0 ? "untitled.rib" : dso_name + "_tester.rib"),
                         testerRib);
      }
    };
    mi.addActionListener(action);
    return mi;
  }

  protected void setDefaultDocURL() {
    // Only the page name is stored here, not the joined URL held in procPrimDocsPath.
    defaultDocURL = Url.ri.appnote_procPrim_html;
  }

}
