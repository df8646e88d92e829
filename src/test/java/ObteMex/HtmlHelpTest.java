/*
 * Exercises help pages and HTML documents through the program's windows. A help object is taken
 * from a freshly opened text window and asked to show pages. The shared HTML window's editor pane
 * is then read and clicked to check the page text, the title, link following and search selection.
 * A second test points the preferred browser at a shell script that logs its arguments, so the
 * address given to an outside browser can be read back from a file. The third test checks the
 * preference colours of HTML source and that the Edit menu's HTML insert items change only HTML
 * documents.
 */
package ObteMex;

import static org.junit.Assert.*;

import FenvaTor.Help.KAbstractHelp;

import Preferences.Preferences_2;

import UI_Text.KTextPane.KTextPane;
import UI_Window.KWindow.HTMLWindow;
import UI_Window.KWindow.KTextWindow;

import Utilities.BrowserUtils;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.text.Document;

import org.junit.Test;

/** Help pages in the internal browser and the outside one, and HTML documents. */
public class HtmlHelpTest extends CutterFixture
{
  /**
   * Returns the whole text of the document in the HTML window's shared editor pane; the waits
   * below poll it and treat an exception as not yet loaded.
   */
  static String page() throws Exception
  {
    Document d = HTMLWindow.editorPane.getDocument();
    return(d.getText(0, d.getLength()));
  }

  /**
   * Opens the file in a text window and returns the help object held by that window's text pane.
   */
  static KAbstractHelp helpOf(File f) throws Exception
  {
    KTextWindow w = open(f);
    return(edt(() -> w.getTextPane().helper));
  }

  @Test
  public void helpLookupShowsPageInternallyAndFindsTarget() throws Exception
  {
    File page = write("docs dir/lookup.html", "<html><head><title>Ref</title></head><body>"
      + "<p>intro <a href=\"next.html\">next</a></p><p>other(x)</p><p>target (a, b)</p></body></html>");
    write("docs dir/next.html", "<html><body>second page</body></html>");
    KAbstractHelp help = helpOf(write("h.json", "{}"));
    // Spaces in the path are passed as %20, so the page is found only if the escaped form leads
    // back to the docs dir folder.
    assertTrue(edt(() -> help.setHelpPage(page.getPath().replace(" ", "%20"))));
    waitFor("page shown", () -> { try { return(page().contains("intro")); } catch(Exception e) { return(false); } });
    assertTrue(edt(() -> Cutter.htmlWindow.isVisible()));
    assertSame(Cutter.htmlWindow, front());
    assertEquals("Ref", edt(() -> Cutter.htmlWindow.getTitle()));
    // a clicked link loads in the same window
    java.awt.Rectangle r = edt(() -> HTMLWindow.editorPane.modelToView2D(page().indexOf("next") + 1).getBounds());
    // Press, release and click are dispatched in that order with click count 1, at a point just
    // inside that box.
    edt(() -> { for(int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
      HTMLWindow.editorPane.dispatchEvent(new MouseEvent(HTMLWindow.editorPane, id, 0, 0, r.x + 1, r.y + 2, 1, false, 1));
      return null; });
    waitFor("link followed", () -> { try { return(page().contains("second page")); } catch(Exception e) { return(false); } });

    // closed, the window leaves the desktop and comes back with the next page
    edt(() -> { Cutter.htmlWindow.doDefaultCloseAction(); return null; });
    // A null parent shows the closed window was removed from the desktop.
    assertNull(edt(() -> Cutter.htmlWindow.getParent()));
    // Opening the page by file URI with a search term must bring the same window back to the front
    // and select the match together with its bracketed arguments, not other(x).
    BrowserUtils.openAndSearchFor(page.toURI().toString(), "target");
    waitFor("target selected", () -> "target (a, b)".equals(HTMLWindow.editorPane.getSelectedText()));
    assertSame(Cutter.htmlWindow, front());
    // a missing page leaves the window as it was
    assertFalse(edt(() -> help.setHelpPage("  ")));
    edt(() -> { help.setHelpPage(new File(work, "none.html").getPath()); return null; });
    assertTrue(page().contains("intro"));
  }

  @Test
  public void externalBrowserGetsAddressAsOneArgument() throws Exception
  {
    // The old log is removed so the wait below sees only this run's output.
    File log = new File(work, "browser.log");
    log.delete();
    // The script appends each argument on its own line, so a single line in the log means the
    // address arrived as one argument even though its path has spaces.
    File script = write("browser.sh", "#!/bin/sh\nprintf '%s\\n' \"$@\" >> '" + log.getPath() + "'\n");
    script.setExecutable(true);
    Preferences_2.write(Preferences_2.WEB_BROWSER_PREFERRED, script.getPath());
    File page = write("my docs/ext page.html", "<html><body>x</body></html>");
    KAbstractHelp help = helpOf(write("e.json", "{}"));
    edt(() -> help.setHelpPage(page.toURI().toString(), true));
    waitFor("browser run", () -> log.exists());
    assertEquals("file://" + page.getPath() + "\n", read(log));
  }

  @Test
  public void htmlDocumentColouredAndInsertActions() throws Exception
  {
    // A tag with an attribute and a quoted value, an entity between plain letters, and a comment,
    // so each colour class has a character to probe.
    String text = "<p class=\"big\">a&nbsp;b</p><!-- c -->";
    KTextWindow w = open(write("d.html", text));
    KTextPane p = edt(() -> w.getTextPane());
    assertEquals(color("TEXT_COLOR_C_FUNCTION"), fg(p, text.indexOf("<p")));
    assertEquals(color("TEXT_COLOR_C_FUNCTION"), fg(p, text.indexOf("</p")));
    assertEquals(color("TEXT_COLOR_MIC_VARIABLE"), fg(p, text.indexOf("class")));
    assertEquals(color("TEXT_COLOR_C_STRING"), fg(p, text.indexOf("\"big")));
    // Offset +3 lands on the s inside &nbsp;, away from the entity's edges.
    assertEquals(color("TEXT_COLOR_C_DATATYPE"), fg(p, text.indexOf("&nbsp;") + 3));
    assertEquals(color("TEXT_COLOR_C_PLAIN"), fg(p, text.indexOf("a&")));
    assertEquals(color("TEXT_COLOR_C_COMMENT"), fg(p, text.indexOf("c -->")));

    // With the caret at 0, the two inserts go in front of the text in menu order, giving
    // <BR>&nbsp; ahead of it.
    edt(() -> { w.getTextPane().setCaretPosition(0); return null; });
    menu("Edit", "Insert HTML <BR>");
    menu("Edit", "Insert HTML &nbsp;");
    assertEquals("<BR>&nbsp;" + text, frontText());
    // typed into a tag, the attribute keeps its colour
    edt(() -> { p.getDocument().insertString(text.indexOf("class") + 10, " id", null); return null; });
    assertEquals(color("TEXT_COLOR_MIC_VARIABLE"), fg(p, 10 + text.indexOf("class") + 3));

    // A plain .txt window is the control: the same two menu items leave its text as it was.
    KTextWindow t = open(write("plain.txt", "abc"));
    edt(() -> { t.getTextPane().setCaretPosition(1); return null; });
    menu("Edit", "Insert HTML <BR>");
    menu("Edit", "Insert HTML &nbsp;");
    assertEquals("abc", frontText());
  }

  /**
   * Reads the colour stored under a preference key, so expectations follow whatever the
   * preferences hold.
   */
  static Color color(String key)
  {
    return(Preferences_2.getColor(key));
  }
}
