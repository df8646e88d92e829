/*
 * Checks the session store and its tool. Before the class runs, the store is deleted and two
 * sessions are saved: one with a.txt, then a later one with b through e. Tests open the Session
 * tool, click lines of its two text areas with synthetic mouse events, and check which files end
 * up open on the desktop. The last test quits the desktop to add a third session from the open
 * windows.
 */
package UI_Tools.Session;

import static org.junit.Assert.*;

import ObteMex.Cutter;
import ObteMex.CutterFixture;
import ObteMex.Desktop.KAbstractDesktop;

import Session.SessionManager;

import UI_Components.KTextArea;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/** Sessions recorded when the program quits, listed and reopened by the Session tool. */
public class SessionToolTest extends CutterFixture
{
  /**
   * Files shared by every test, created once by the class rule.
   */
  static File a, b, c, d, e;

  /** Two earlier runs, stored before this run starts: one with a, then one with b..e. */
  @ClassRule
  public static ExternalResource earlierRuns = new ExternalResource()
  {
    protected void before() throws Exception
    {
      // Deleting the store first makes the two saves below the only sessions.
      new File(SessionManager.DB_NAME).delete();
      a = write("s/a.txt", "a"); b = write("s/b.txt", "b"); c = write("s/c.txt", "c");
      d = write("s/d.txt", "d"); e = write("s/e.txt", "e");
      SessionManager.getInstance().saveSession(new Vector<String>(Arrays.asList(a.getPath())));
      SessionManager.getInstance().saveSession(new Vector<String>(Arrays.asList(b.getPath(), c.getPath(),
        d.getPath(), e.getPath())));
    }
  };

  static SessionTool show() throws Exception
  {
    menu("Tools", "Session Tool...");
    SessionTool t = SessionTool.init(null);
    waitFor("session tool", () -> t.isShowing());
    return t;
  }

  /** The Sessions list (0) or the Files list (1). */
  static KTextArea area(SessionTool t, int n) throws Exception
  {
    return edt(() -> all(t, KTextArea.class).get(n));
  }

  /** A click (or double click) on a line of a list. */
  static void click(KTextArea ta, int line, int count) throws Exception
  {
    edt(() -> {
      // Press and release at a point just inside the start of the line; count 2 makes a double
      // click.
      Rectangle r = ta.modelToView(ta.getLineStartOffset(line));
      for(int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
        ta.dispatchEvent(new MouseEvent(ta, id, 0, 0, r.x + 2, r.y + 2, count, false, MouseEvent.BUTTON1));
      return null;
    });
  }

  static boolean isOpen(File f) throws Exception
  {
    // True when some desktop window holds the file.
    return edt(() -> KAbstractDesktop.getWindowWithFile(f) != null);
  }

  @Test
  public void listsSessionsNewestFirstAndOpensOne() throws Exception
  {
    SessionTool t = show();
    KTextArea dates = area(t, 0), files = area(t, 1);
    String[] lines = edt(() -> dates.getText()).split("\n");
    assertEquals(2, lines.length);
    // Newest first: the b..e session, its date and time, then its file count of 4.
    assertTrue(lines[0], lines[0].matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d \\[files: 4\\]"));
    assertTrue(lines[1], lines[1].endsWith(" [files: 1]"));
    click(dates, 1, 1);
    assertEquals(a.getPath() + "\n", edt(() -> files.getText()));
    click(dates, 0, 1);
    assertEquals(b + "\n" + c + "\n" + d + "\n" + e + "\n", edt(() -> files.getText()));
    AbstractButton open = edt(() -> find(t, AbstractButton.class, " Open Session "));
    edt(() -> { open.doClick(0); return null; });
    for(File f : new File[]{b, c, d, e})
      assertTrue(f.getName(), isOpen(f));
    // Opening a session opens only that session's files.
    assertFalse(isOpen(a));
  }

  @Test
  public void fileLineOpensThatFileAlsoPastTheSessionCount() throws Exception
  {
    SessionTool t = show();
    KTextArea dates = area(t, 0), files = area(t, 1);
    click(dates, 0, 1);
    click(files, 3, 1);
    AbstractButton open = edt(() -> find(t, AbstractButton.class, " Open File "));
    assertNotNull("line 3 of the files with 2 sessions", open);
    edt(() -> { open.doClick(0); return null; });
    assertTrue(isOpen(e));
    assertFalse(isOpen(d));
    click(files, 1, 2);
    waitFor("double click opens c", () -> KAbstractDesktop.getWindowWithFile(c) != null);
    assertFalse(isOpen(b));
  }

  @Test
  public void quitRecordsTheOpenDocuments() throws Exception
  {
    open(a);
    open(c);
    // Quitting with a and c open must succeed and add a third record to the store.
    assertTrue(edt(() -> Cutter.desktop.quit()));
    SessionManager.SessionDBItem[] db = SessionManager.getInstance().getDBFromDisk();
    assertEquals(3, db.length);
    java.util.Set<String> paths = new java.util.TreeSet<String>();
    // The paths go into a sorted set, so their stored order does not matter.
    for(SessionManager.DocDBItem doc : db[2].docs) paths.add(doc.closedPath);
    assertEquals("[" + a + ", " + c + "]", paths.toString());
    // With no windows open, a second quit must not add a session.
    closeWindows();
    edt(() -> Cutter.desktop.quit());
    assertEquals("a run with no documents adds no session", 3, SessionManager.getInstance().getDBFromDisk().length);
  }
}
