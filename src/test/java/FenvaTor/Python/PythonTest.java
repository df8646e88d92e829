/*
 * Tests Python documents from the UI. Tests check token colours and run a script saved as .py with
 * Execute, reading the Python Monitor tab. They also check dotted completion for a PyQt5 module,
 * Ctrl double-clicks that send documentation pages to the browser log, and the help item from the
 * popup menu. Monitor text is always read through monitorText, either inside edt or in a waitFor
 * condition.
 */
package FenvaTor.Python;

import FenvaTor.LangFixture;
import FenvaTor.SyntaxListener;

import Preferences.Preferences_2;

import UI_Text.KTextPane.KTextPane;

import UI_Tools.Monitor.Monitor;

import UI_Window.KWindow.KTextWindow;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.JPopupMenu;

import static org.junit.Assert.*;
import org.junit.Test;

public class PythonTest extends LangFixture
{
  /** On the Swing thread. */
  static String monitorText(String tab)
  {
    return Monitor.getPanel(tab).editor.getText();
  }

  @Test
  public void coloursKeywordsBuiltinsStringsAndComments() throws Exception
  {
    KTextWindow w = open(write("colours.py", "import os\ndef f(s):\n    return len(str(s)) # note\nx = 'hi'\n"));
    // def takes the default language colour. len and str are told apart as function and built-in,
    // and os is coloured as a module from its import.
    assertEquals(SyntaxListener.defaultLanguageColor, colorOf(w, "def"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_FUNCTION), colorOf(w, "len"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_BUILT_IN), colorOf(w, "str"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_MODULE), colorOf(w, "os"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_STRING), colorOf(w, "'hi'"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_COMMENT), colorOf(w, "# note"));
  }

  @Test
  public void executeRunsPython3AndShowsOutputInMonitor() throws Exception
  {
    // a new window saved as .py takes Python's colours and Execute; again as .py it keeps them
    menu("File", "New");
    KTextWindow w = (KTextWindow)front();
    edt(() -> { w.getTextPane().setText("import sys\nprint('sum', 2 + 3)\nsys.exit(3)\n"); return null; });
    // Saving twice tests the handler switch. The first save as .py attaches Python's syntax
    // listener, and the second save must keep that same instance rather than making a new one.
    for(String name : new String[] {"run.py", "run2.py"})
    {
      SyntaxListener l = edt(() -> w.getTextPane().getSyntaxListener());
      menu("File", "Save As...");
      chooseFile("Save", new File(work, name));
      waitFor(name, () -> name.equals(w.getTitle()));
      // l can be null when no listener was attached before a save, so the identity check runs only
      // when there was one.
      if(l != null) assertSame(l, edt(() -> w.getTextPane().getSyntaxListener()));
    }
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_MODULE), colorOf(w, "sys"));
    menu("Edit", "Execute");
    // 2 + 3 prints "sum 5". sys.exit(3) must then appear as exit status 3, matched without regard
    // to case.
    waitFor("python output", () -> monitorText("Python").contains("sum 5"));
    waitFor("python exit", () -> monitorText("Python").toLowerCase().contains("exit status 3"));
  }

  @Test
  public void typingQtCoreDotOffersItsClasses() throws Exception
  {
    KTextWindow w = open(write("qt.py", "from PyQt5 import QtCore\nf = QtCore\n"));
    // The caret goes just after QtCore, 6 characters from its start, and typing a dot there brings
    // up the completion popup.
    edt(() -> { KTextPane p = w.getTextPane(); p.setCaretPosition(p.getText().lastIndexOf("QtCore") + 6); p.replaceSelection("."); return null; });
    JPopupMenu popup = popup(JPopupMenu.class);
    // Every popup component is cast to JMenuItem, so the popup must hold items only.
    String[] labels = edt(() -> Arrays.stream(popup.getComponents()).map(c -> ((javax.swing.JMenuItem)c).getText()).toArray(String[]::new));
    edt(() -> { popup.setVisible(false); return null; });
    assertTrue(Arrays.asList(labels).toString(), Arrays.asList(labels).contains("QFile"));
  }

  @Test
  public void ctrlClickAsksTheBrowserForPythonDocs() throws Exception
  {
    File log = browserStandIn("browser");
    KTextWindow w = open(write("docs.py", "import os\nn = len(os.sep)\n"));
    String[] words = {"os", "len"};
    for(int n=0; n<words.length; n++)
    {
      String word = words[n];
      // Each click adds one line to the log, so after the nth click there are n lines. Splitting
      // with limit -1 keeps the empty string after the last newline, hence pages + 1 parts.
      int pages = n + 1;
      edt(() -> {
        KTextPane p = w.getTextPane();
        Rectangle r = p.modelToView(p.getText().indexOf(word) + 1);
        p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
          InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, r.x, r.y + r.height / 2, 2, false, MouseEvent.BUTTON1));
        return null;
      });
      waitFor(pages+" page(s)", () -> { try { return log.exists() && read(log).split("\n", -1).length == pages + 1; } catch(Exception e) { return false; } });
    }
    // os maps to its module page, and the built-in len maps to an anchor on the functions page.
    assertEquals("http://docs.python.org/3/library/os.html\nhttp://docs.python.org/3/library/functions.html#len\n", read(log));
  }

  @Test
  public void helpItemWritesTempHelpAndRunsIt() throws Exception
  {
    KTextWindow w = open(write("help.py", "from PyQt5.QtWidgets import QLabel\nw = QLabel()\n"));
    // Selects the last QLabel, the one in w = QLabel(), as the word the popup offers help for.
    edt(() -> { int at = w.getText().lastIndexOf("QLabel"); w.getTextPane().select(at, at + 6); return null; });
    // Counts runs finished so far, so the wait below passes only once a new run has finished. Both
    // counts are markers plus one, which cancels out.
    int runs = edt(() -> monitorText("Python").split("Finished at").length);
    menu("Edit", "Popup Menu");
    choosePopupItem("help( QLabel )");
    File temp = new File(work, "temp_help.py");
    waitFor("temp_help.py run", () -> monitorText("Python").split("Finished at").length > runs);
    // temp_help.py is written to the working folder with a fixed header, a wildcard import of the
    // word's module and a help() call on the word.
    assertTrue(read(temp).startsWith("from PyQt5 import QtCore\n"));
    assertTrue(read(temp).endsWith("from PyQt5.QtWidgets import *\nhelp(QLabel)\n"));
  }
}
