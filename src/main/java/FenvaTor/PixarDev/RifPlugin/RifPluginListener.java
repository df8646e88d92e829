/*
 * Syntax listener for RifPlugin sources: a new RifPluginTokenizer goes to DevkitListener, with
 * "//" line comments.
 */
package FenvaTor.PixarDev.RifPlugin;

import FenvaTor.PixarDev.AbstractDevkit.DevkitListener;

import UI_Text.KTextPane.KTextPane;

public class RifPluginListener extends DevkitListener {

  public RifPluginListener(KTextPane textpane) {
    super(textpane, new RifPluginTokenizer());
  }

  public void addComments() {
    addComments("//");
  }

}
