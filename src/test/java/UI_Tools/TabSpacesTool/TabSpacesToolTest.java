/*
 * Checks the Tab Spaces tool on a line that starts with a tab: the pixel offset after the tab must
 * equal the tab size times the width of m, for the front window's size and for new windows after
 * the default changes.
 */
package UI_Tools.TabSpacesTool;

import static org.junit.Assert.*;

import ObteMex.CutterFixture;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;

import org.junit.Test;

/** Tools > Tab Spaces: the front window's tab width, and the default of new documents. */
public class TabSpacesToolTest extends CutterFixture
{
  /** Pixels from the line start to the character after a leading tab. */
  static int tabWidth() throws Exception
  {
    // The x of offset 1 minus that of offset 0 is the width drawn for the tab.
    return edt(() -> {
      JEditorPane p = BBxt.getTextPane();
      return (int)(p.modelToView2D(1).getX() - p.modelToView2D(0).getX());
    });
  }

  static void set(String field, String value, String button) throws Exception
  {
    TabSpacesTool t = TabSpacesTool.init();
    edt(() -> {
      (field.equals("current") ? t.currentSizeField : t.defaultSizeField).setText(value);
      find(t, AbstractButton.class, button).doClick(0);
      return null;
    });
  }

  @Test
  public void setCurrentAndDefault() throws Exception
  {
    open(write("tabs.txt", "\tx\n"));
    menu("Tools", "Tab Spaces...");
    waitFor("tab spaces", () -> TabSpacesTool.init().isShowing());
    assertEquals("4", edt(() -> TabSpacesTool.init().currentSizeField.getText()));
    // The width of m is the unit, so a tab of 4 must span 4 of them.
    int m = edt(() -> BBxt.getTextPane().getFontMetrics(BBxt.getTextPane().getFont()).charWidth('m'));
    assertEquals(4 * m, tabWidth());
    set("current", "8", "  Set Current  ");
    assertEquals(8 * m, tabWidth());
    assertTrue("the window shows it", edt(() -> all(BBxt.frontWindow(), JLabel.class).stream().anyMatch(l -> "Tab 8".equals(l.getText()))));
    set("current", "15", "  Set Current  ");
    assertEquals("capped at 10", "10", edt(() -> TabSpacesTool.init().currentSizeField.getText()));
    assertEquals(10 * m, tabWidth());

    set("default", "6", "  Set Default  ");
    assertEquals("6", Preferences_2.get(Preferences_2.TEXT_TAB_SIZE));
    assertEquals("open windows keep theirs", 10 * m, tabWidth());
    open(write("tabs2.txt", "\ty\n"));
    assertEquals(6 * m, tabWidth());
  }
}
