/*
 * Syntax listener for procedural primitive sources: passes a new ProceduralPrimitiveTokenizer to
 * DevkitListener and uses block comments.
 */
package FenvaTor.PixarDev.ProceduralPrimitive;

import FenvaTor.PixarDev.AbstractDevkit.DevkitListener;

import UI_Text.KTextPane.KTextPane;

public class ProceduralPrimitiveListener extends DevkitListener {

  public ProceduralPrimitiveListener(KTextPane textpane) {
    super(textpane, new ProceduralPrimitiveTokenizer());
  }

  public void addComments() {
    addComments("/*", "*/");
  }

}
