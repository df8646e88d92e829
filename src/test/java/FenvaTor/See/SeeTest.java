/*
 * Tests .see documents: their colours, the Noise popup template, and Execute. Execute sends the
 * expression to Maya as a setAttr on the node named in a "# target:" comment line. A class setup
 * starts the Maya side once, and waitForMaya polls what it has received until a command appears.
 */
package FenvaTor.See;

import FenvaTor.LangFixture;

import Preferences.Preferences_2;

import UI_Window.KWindow.KTextWindow;

import static org.junit.Assert.*;
import org.junit.BeforeClass;
import org.junit.Test;

public class SeeTest extends LangFixture
{
  @BeforeClass
  public static void maya() throws Exception
  {
    startMaya();
  }

  static void waitForMaya(String cmd) throws Exception
  {
    // A failed read counts as false, so waitFor keeps polling instead of ending the test.
    waitFor("maya got "+cmd, () -> { try { return mayaReceived().contains(cmd); } catch(Exception e) { return false; } });
  }

  @Test
  public void coloursFunctionsVariablesAndComments() throws Exception
  {
    KTextWindow w = open(write("colours.see", "# c\n$CsObj = fbm($P, 6, 2, 0.5);\n"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_SEE_COMMENT), colorOf(w, "# c"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_SEE_FUNCTION), colorOf(w, "fbm"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_SEE_VARIABLE), colorOf(w, "$CsObj"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_SEE_VARIABLE), colorOf(w, "$P"));
  }

  @Test
  public void noiseMenuReplacesTheWordWithTheCall() throws Exception
  {
    KTextWindow w = open(write("menu.see", "$a = xx;\n"));
    // Offsets 5 to 7 select xx in "$a = xx;".
    edt(() -> { w.getTextPane().select(5, 7); return null; });
    menu("Edit", "Popup Menu");
    choosePopupItem("Noise", "fbm");
    // The call replaces the selection and is followed by a newline, so the semicolon moves to the
    // next line.
    waitFor("replaced", () -> w.getText().equals("$a = fbm($P, 6, 2, 0.5)\n;\n"));
  }

  @Test
  public void executeSendsSetAttrToTheTargetNode() throws Exception
  {
    open(write("send.see", "# target: \"PxrSeExpr1\"\n$c = map(\"a.tex\");\n$c\n"));
    menu("Edit", "Execute");
    // The target line itself is not sent. Quotes are escaped and newlines appear as \n inside the
    // setAttr string.
    waitForMaya("setAttr -type \"string\" PxrSeExpr1.expression \"$c = map(\\\"a.tex\\\");\\n$c\\n\";\n");
  }

  @Test
  public void selectionTakesTheTargetLineAboveIt() throws Exception
  {
    KTextWindow w = open(write("sel.see", "# target: \"Node2\"\n$a = 1;\n$b = 2;\n"));
    // Seven characters cover "$b = 2;". Only the selection is sent, and the node comes from the
    // target line above it.
    edt(() -> { int at = w.getText().indexOf("$b"); w.getTextPane().select(at, at + 7); return null; });
    menu("Edit", "Execute");
    waitForMaya("setAttr -type \"string\" Node2.expression \"$b = 2;\\n\";\n");
  }

  @Test
  public void noTargetLineShowsNameMissing() throws Exception
  {
    open(write("none.see", "$x = 1;\n"));
    menu("Edit", "Execute");
    press(dialog("PxrSeExprNode Name Missing"), "OK");
    // Once the dialog is closed, Maya must not have received the document's text.
    assertFalse(mayaReceived().contains("$x = 1;"));
  }
}
