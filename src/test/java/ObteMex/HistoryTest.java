/*
 * Checks the save history: each File > Save of a titled file adds its text as a new entry in
 * `<name>.zip` under `work/hist/cutter_history`. `entries` reads those entries back in zip order.
 * The tests step through snapshots in the history window and check that it follows new saves and
 * closes with its document. They also cover the snapshot limit preference, restoring one snapshot
 * into a new window, and that a reopened history does not keep its zip file open. Each test
 * deletes its own zip first so that only its own saves are counted.
 */
package ObteMex;

import static org.junit.Assert.*;

import History.KTextHistoryDB;

import ObteMex.Desktop.KAbstractDesktop;

import Preferences.Preferences_2;

import UI_Window.KWindow.KTextHistoryWindow;
import UI_Window.KWindow.KTextWindow;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Test;

/** Snapshots on save, the history window and Restore From History. */
public class HistoryTest extends CutterFixture
{
  /** Sets the text of the front window and chooses File > Save; no dialog may show. */
  static void save(KTextWindow w, String text) throws Exception
  {
    // The text is set directly; save relies on w being the front window, since Save acts on the
    // front window.
    edt(() -> { w.getTextPane().setText(text); return null; });
    menu("File", "Save");
    // One more pass through the Swing queue, so any dialog the save raised is showing before the
    // check below.
    edt(() -> null);
    for(Window d : Window.getWindows())
      assertFalse("save dialog shown", (d instanceof JDialog) && d.isShowing());
    assertEquals(text, read(w.getFile()));
  }

  static void click(KTextHistoryWindow h, String label) throws Exception
  {
    // Run directly on the Swing thread, since the history buttons raise no dialog.
    edt(() -> { find(h, javax.swing.JButton.class, label).doClick(0); return null; });
  }

  /**
   * Each entry's bytes as a string, in the order the zip lists them; try-with-resources closes the
   * zip even if a read fails.
   */
  static List<String> entries(File zip) throws Exception
  {
    List<String> out = new ArrayList<String>();
    try(ZipFile z = new ZipFile(zip))
    {
      for(java.util.zip.ZipEntry e : Collections.list(z.entries()))
        out.add(new String(z.getInputStream(e).readAllBytes()));
    }
    return(out);
  }

  static File zipOf(String name)
  {
    return(new File(new File(work, "hist/cutter_history"), name + ".zip"));
  }

  @Test
  public void threeSavesMakeThreeSnapshotsAndWindowStepsThroughThem() throws Exception
  {
    // the history folder is made when missing
    File dir = zipOf("a.txt").getParentFile();
    // The folder holds only files, so emptying it lets the delete succeed and the first save must
    // recreate it.
    for(File old : (dir.exists() ? dir.listFiles() : new File[0])) old.delete();
    dir.delete();
    KTextWindow w = open(write("hist/a.txt", "zero"));
    save(w, "one");
    save(w, "two");
    save(w, "three");
    // The text "zero" from before the first save is not a snapshot; only the three saved texts
    // are.
    assertEquals(List.of("one", "two", "three"), entries(zipOf("a.txt")));

    menu("File", "Open History Window");
    KTextHistoryWindow h = (KTextHistoryWindow)front();
    assertEquals("three", frontText());
    // The label counts from 1, so the newest of three snapshots reads "3 of 3".
    assertTrue(edt(() -> find(h, JLabel.class, null).getText()).startsWith("3 of 3"));
    click(h, "<");
    click(h, "<");
    // Two clicks reach snapshot 1; the third shows that stepping back stops at the first rather
    // than wrapping.
    click(h, "<");
    assertEquals("one", edt(() -> h.getTextPane().getText()));
    click(h, ">");
    assertEquals("two", edt(() -> h.getTextPane().getText()));
    click(h, ">");
    // From snapshot 2, one click reaches 3 and the second stays there.
    click(h, ">");
    assertEquals("three", edt(() -> h.getTextPane().getText()));

    // a new save shows in the open history window; closing the document closes it
    edt(() -> { KAbstractDesktop.toFront(w); return null; });
    save(w, "four");
    assertEquals("four", edt(() -> h.getTextPane().getText()));
    edt(() -> { w.dispose(); return null; });
    // The history window must be both hidden and removed from its parent.
    assertFalse(edt(() -> h.isVisible() || h.getParent() != null));

    // reopened, the file's history goes on from its zip
    KTextWindow again = open(new File(work, "hist/a.txt"));
    save(again, "five");
    // The reopened file appends to the existing zip, so all five texts remain in order.
    assertEquals(List.of("one", "two", "three", "four", "five"), entries(zipOf("a.txt")));
  }

  @Test
  public void untitledWindowAsksWhereToSaveAndHasNoHistoryBefore() throws Exception
  {
    menu("File", "New");
    KTextWindow w = (KTextWindow)front();
    menu("File", "Open History Window");
    // A never-saved window has no history, so the command reports it instead of opening a window.
    press(dialog("No History"), "OK");
    edt(() -> { w.getTextPane().setText("new text"); return null; });
    menu("File", "Save");
    File b = new File(work, "hist/b.txt");
    // The chooser does not create folders, so hist is made before the path is chosen.
    b.getParentFile().mkdirs();
    chooseFile("Save", b);
    waitFor("saved", () -> b.equals(w.getFile()));
    assertEquals("new text", read(b));
    assertEquals(List.of("new text"), entries(zipOf("b.txt")));
  }

  @Test
  public void maxCountKeepsTheLastSnapshots() throws Exception
  {
    // With a limit of 2, a third save drops the oldest snapshot; the finally block sets the limit
    // back to 50 for the other tests.
    Preferences_2.write(Preferences_2.DOCUMENT_HISTORY_MAXCOUNT, 2);
    try
    {
      zipOf("c.txt").delete();
      KTextWindow w = open(write("hist/c.txt", ""));
      save(w, "1");
      save(w, "2");
      save(w, "3");
      assertEquals(List.of("2", "3"), entries(zipOf("c.txt")));
    }
    finally
    {
      Preferences_2.write(Preferences_2.DOCUMENT_HISTORY_MAXCOUNT, 50);
    }
  }

  @Test
  public void restoreFromHistoryOpensTheChosenText() throws Exception
  {
    zipOf("r.txt").delete();
    KTextWindow w = open(write("hist/r.txt", ""));
    save(w, "first");
    save(w, "second");
    menu("File", "Restore From History...");
    chooseFile("Open", zipOf("r.txt"));
    JDialog d = dialog("Restore From History");
    JComboBox<?> box = edt(() -> find(d, JComboBox.class, null));
    // Index 0 is the oldest snapshot, "first"; the window it opens is named with the 1-based
    // number, r_history_1.txt.
    edt(() -> { box.setSelectedIndex(0); return null; });
    press(d, "OK");
    waitFor("restored window", () -> UI_BBXT.BBxt.frontWindow().getTitle().endsWith("r_history_1.txt"));
    assertEquals("first", frontText());

    // a file that is no history zip is reported and left alone
    File bad = write("hist/bad.zip", "not a zip");
    menu("File", "Restore From History...");
    chooseFile("Open", bad);
    // A file that is not a history zip gets a report that OK dismisses; the file is kept and no
    // new window appears.
    press(dialog("Restore From History"), "OK");
    assertTrue(bad.exists());
    assertTrue(front().getTitle().endsWith("r_history_1.txt"));
  }

  @Test
  public void reopenedHistoryLetsGoOfItsZip() throws Exception
  {
    zipOf("z.txt").delete();
    KTextWindow w = open(write("hist/z.txt", ""));
    save(w, "one");
    edt(() -> { w.dispose(); return null; });
    save(open(new File(work, "hist/z.txt")), "two");
    String zip = zipOf("z.txt").getCanonicalPath();
    // Linux lists each file this process holds open as a link in `/proc/self/fd`; no link may
    // resolve to the zip's canonical path.
    assertEquals(0, Files.list(Paths.get("/proc/self/fd")).filter(fd -> {
      try { return Files.readSymbolicLink(fd).toString().equals(zip); } catch(Exception e) { return false; } }).count());
  }

  /** removeFromTo (no menu calls it) with a to below 1 removes from the first snapshot. */
  @Test
  public void removeFromToBelowOneStartsAtTheFirst() throws Exception
  {
    zipOf("m.txt").delete();
    KTextWindow w = open(write("hist/m.txt", ""));
    save(w, "1");
    save(w, "2");
    save(w, "3");
    KTextHistoryDB db = new KTextHistoryDB(null);
    assertTrue(db.restore(zipOf("m.txt")));
    // Of three snapshots, removing from the first through the second leaves one.
    assertTrue(db.removeFromTo("2", "0"));
    assertEquals(1, db.getSize());
  }
}
