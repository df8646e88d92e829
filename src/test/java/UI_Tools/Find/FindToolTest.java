/*
 * Drives the Find and Replace palette against the front text window and against folders of files.
 * Tests open the palette from the Tools menu, set the find text and options through the tool's own
 * setters, press buttons by label, and read back the selection, the status field, the results area
 * or the files on disk. Batch runs finish later, so results() polls until the area holds the
 * expected text and Find All is enabled again. The last test closes the palette, reloads
 * preferences and builds a new tool to check that fields and options come back.
 */
package UI_Tools.Find;

import static org.junit.Assert.*;

import ObteMex.CutterFixture;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Components.KFileTextArea;
import UI_Components.KTextField.KSerialTextField;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JDialog;

import org.junit.Test;

/** Find and Replace palette: front window, Batch tab, and its settings kept for the next run. */
public class FindToolTest extends CutterFixture
{
  /** Opens the palette from the Tools menu; the Find text and the check boxes as given. */
  static FindTool open(String find, boolean ignore, boolean whole) throws Exception
  {
    menu("Tools", "Find and Replace...");
    FindTool t = FindTool.init();
    waitFor("find tool", () -> t.isShowing());
    // The false given with the text keeps regular expressions off; the tests pass true for
    // patterns.
    edt(() -> { t.setFindText(find, false); t.ignoreCase(ignore); t.wholeWord(whole); return null; });
    return t;
  }

  static void click(FindTool t, String label) throws Exception
  {
    edt(() -> { find(t, AbstractButton.class, label).doClick(0); return null; });
  }

  /** Batch tab: folder and extensions (the 3rd and 4th kept fields, after Find and Replace); recurse. */
  static void batch(FindTool t, String dir, String ext, boolean recurse) throws Exception
  {
    edt(() -> {
      Vector<KSerialTextField> f = all(t, KSerialTextField.class);
      f.get(2).setText(dir);
      f.get(3).setText(ext);
      find(t, AbstractButton.class, "recurse").setSelected(recurse);
      return null;
    });
  }

  static String results(FindTool t, String expect) throws Exception
  {
    KFileTextArea a = edt(() -> find(t, KFileTextArea.class, null));
    // Both conditions must hold, since the text can match before the run has re-enabled Find All.
    waitFor("results "+expect, () -> a.getText().equals(expect) && find(t, AbstractButton.class, "Find All").isEnabled());
    return a.getText();
  }

  static int[] findNext(FindTool t) throws Exception
  {
    // Each Find moves to the next match, and the selection bounds are read back.
    click(t, "Find");
    return edt(() -> new int[]{BBxt.getSelectionStart(), BBxt.getSelectionEnd()});
  }

  @Test
  public void findWholeWordIgnoreCase() throws Exception
  {
    // Positions: foo at 0 and 13, Foo at 4, food at 8.
    open(write("find.txt", "foo Foo food foo\n"));
    FindTool t = open("foo", false, false);
    // Case-sensitive substring search: 0, food at 8, 13, then wraps to 0.
    assertArrayEquals(new int[]{0, 3}, findNext(t));
    assertEquals(8, findNext(t)[0]);
    assertEquals(13, findNext(t)[0]);
    assertEquals("goes round to the top", 0, findNext(t)[0]);
    // Whole word drops food, so from 0 the next is 13, then 0 again.
    edt(() -> { t.wholeWord(true); return null; });
    assertEquals(13, findNext(t)[0]);
    assertEquals(0, findNext(t)[0]);
    // Ignoring case as well, Foo at 4 follows 0.
    edt(() -> { t.ignoreCase(true); return null; });
    assertEquals(4, findNext(t)[0]);
    edt(() -> { t.setFindText("zz", false); return null; });
    assertEquals("no match keeps the selection", 4, findNext(t)[0]);
    assertEquals("\"zz\" not found.", FindTool.statusField.getText());
    // True turns on regular expressions; fo( has an unclosed group, so Find reports it instead of
    // searching.
    edt(() -> { t.setFindText("fo(", true); return null; });
    click(t, "Find");
    assertEquals("Not a valid regular expression.", FindTool.statusField.getText());
  }

  @Test
  public void replaceAndReplaceAll() throws Exception
  {
    open(write("repl.txt", "foo Foo food foo\n"));
    FindTool t = open("foo", false, true);
    // b$1 appears literally in the expected texts, so with regex off $1 is no group reference.
    edt(() -> { t.replacePanel.field.setText("b$1"); return null; });
    // Two presses: the first selects the match at 0 and the second replaces it, one change in all.
    click(t, "Replace");
    click(t, "Replace");
    assertEquals("the first Replace only selects", "b$1 Foo food foo\n", frontText());
    edt(() -> { t.ignoreCase(true); return null; });
    // Whole word with case ignored matches Foo at 4 and foo at 13 but not food, so the status
    // counts 2.
    click(t, "Replace All");
    assertEquals("b$1 b$1 food b$1\n", frontText());
    assertEquals("2 replaced.", FindTool.statusField.getText());
  }

  @Test
  public void batchFindListsOpensAndTellsWhy() throws Exception
  {
    // bf holds two files with foo, one without, and a cutter_history folder whose match must not
    // be listed.
    File a = write("bf/a.txt", "foo foo"), c = write("bf/sub/c.txt", "x foo");
    write("bf/b.txt", "bar");
    write("bf/cutter_history/h.txt", "foo");
    String dir = a.getParent();
    FindTool t = open("foo", false, false);
    batch(t, dir, ".txt", true);
    click(t, "Find All");
    // Paths are relative to the folder, and sub folders count when recurse is on.
    results(t, "a.txt\nsub/c.txt\n");
    KFileTextArea area = edt(() -> find(t, KFileTextArea.class, null));
    edt(() -> {
      // A double-click release on the second results line opens sub/c.txt as the front window.
      java.awt.geom.Rectangle2D r = area.modelToView2D(area.getLineStartOffset(1));
      area.dispatchEvent(new MouseEvent(area, MouseEvent.MOUSE_RELEASED, 0, 0, (int)r.getX()+2, (int)r.getY()+2, 2, false));
      return null;
    });
    waitFor("c.txt opened", () -> c.equals(BBxt.getWindowFile()));

    // .* with recurse off lists only the top-level match, since b.txt has none.
    batch(t, dir, ".*", false);
    click(t, "Find All");
    results(t, "a.txt\n");
    batch(t, dir, ".xyz", true);
    click(t, "Find All");
    // Each failure reason appears in the results area after blank lines, not in the status field.
    results(t, "\n\nNo files match the specified file extension(s).");
    batch(t, dir, ".txt", true);
    edt(() -> { t.setFindText("qqq", false); return null; });
    click(t, "Find All");
    results(t, "\nNo matches found.");
    batch(t, dir + "/nope", ".txt", true);
    click(t, "Find All");
    results(t, "\n\nThe target folder does not exist.");
    // A single space as the folder counts as empty.
    batch(t, " ", ".txt", true);
    click(t, "Find All");
    results(t, "\n\nAn empty string cannot be used to specify a target folder.");
    batch(t, dir, ".txt", true);
    // Empty find text stops before any search, and the reason shows in the status field.
    edt(() -> { t.setFindText("", false); return null; });
    click(t, "Find All");
    assertEquals("Nothing to find.", FindTool.statusField.getText());
  }

  @Test
  public void batchReplaceAllLeavesBackupZip() throws Exception
  {
    // b.txt has no foo and must stay out of the backup.
    File a = write("br/a.txt", "foo foo"), b = write("br/b.txt", "bar"), c = write("br/sub/c.txt", "x foo");
    File backups = new File(work, "Cutter_Backups");
    // Old backup zips are removed so exactly one new zip can be counted.
    for(File z : backups.exists() ? backups.listFiles() : new File[0]) z.delete();
    FindTool t = open("foo", false, false);
    edt(() -> { t.replacePanel.field.setText("q$1"); return null; });
    batch(t, a.getParent(), ".*", true);
    // Replace All is looked up inside the batch panel, since the palette has another button with
    // that label.
    edt(() -> { find(find(t, BatchFindPanel.class, null), AbstractButton.class, "Replace All").doClick(0); return null; });
    press(dialog("Automatic Backup Information"), "OK");
    assertEquals("q$1 q$1", read(a));
    assertEquals("x q$1", read(c));
    assertEquals("bar", read(b));
    File[] zips = backups.listFiles();
    assertEquals(1, zips.length);
    try(ZipFile z = new ZipFile(zips[0]))
    {
      // The zip holds only the two changed files, in their state before the change, under names
      // starting with br.
      assertEquals(2, z.size());
      assertEquals("foo foo", new String(z.getInputStream(z.getEntry("br/a.txt")).readAllBytes()));
      assertNotNull(z.getEntry("br/sub/c.txt"));
    }
    // With empty find text, batch Replace All does nothing and b.txt stays bar.
    edt(() -> { t.setFindText("", false); t.replacePanel.field.setText("-"); return null; });
    edt(() -> { find(find(t, BatchFindPanel.class, null), AbstractButton.class, "Replace All").doClick(0); return null; });
    assertEquals("Nothing to find.", FindTool.statusField.getText());
    assertEquals("bar", read(b));
  }

  @Test
  public void copyAllKeepsStopOff() throws Exception
  {
    File a = write("bc/x1.txt", "id=12 and id=7");
    write("bc/x2.txt", "id=300");
    // The pattern is set again below with regex on; every match text is expected, one per line,
    // x1.txt first.
    FindTool t = open("id=\\d+", false, false);
    edt(() -> { t.setFindText("id=\\d+", true); return null; });
    batch(t, a.getParent(), ".txt", false);
    // The click and the check run in one edt call, so Stop is read right after the run starts.
    boolean stop = edt(() -> {
      find(t, AbstractButton.class, "Copy All").doClick(0);
      return find(t, AbstractButton.class, "  Stop  ").isEnabled();
    });
    assertFalse("Stop stays off while Find All is on", stop);
    waitFor("Results.txt", () -> "Results.txt".equals(BBxt.getWindowTitle()));
    assertEquals("id=12\nid=7\nid=300\n", frontText());
  }

  @Test
  public void batchButtonsRestWhileOneRuns() throws Exception
  {
    File a = write("bb/a.txt", "foo");
    FindTool t = open("foo", false, false);
    batch(t, a.getParent(), ".txt", false);
    BatchFindPanel b = edt(() -> find(t, BatchFindPanel.class, null));
    // Copy All is read in the same call as the Find All click, while that run is still going.
    assertFalse("Copy All off during Find All", edt(() -> {
      find(b, AbstractButton.class, "Find All").doClick(0);
      return find(b, AbstractButton.class, "Copy All").isEnabled();
    }));
    results(t, "a.txt\n");
    waitFor("Copy All back", () -> find(b, AbstractButton.class, "Copy All").isEnabled());
    assertFalse("Find All and Replace All off during Copy All", edt(() -> {
      find(b, AbstractButton.class, "Copy All").doClick(0);
      return find(b, AbstractButton.class, "Find All").isEnabled() || find(b, AbstractButton.class, "Replace All").isEnabled();
    }));
    waitFor("Results.txt", () -> "Results.txt".equals(BBxt.getWindowTitle()));
  }

  @Test
  public void batchFindBelowADotFolder() throws Exception
  {
    // A folder starting with a dot higher up the path must not hide the files below it.
    File a = write(".hid/bd/a.txt", "foo");
    FindTool t = open("foo", false, false);
    batch(t, a.getParent(), ".txt", false);
    click(t, "Find All");
    results(t, "a.txt\n");
  }

  @Test
  public void settingsBackAfterRestart() throws Exception
  {
    // nanoTime makes the find text and folder unique to this run, so values saved earlier cannot
    // pass the checks.
    String run = "" + System.nanoTime();
    String dir = new File(work, run).getPath();
    FindTool t = open("zork" + run, true, true);
    edt(() -> { t.replacePanel.field.setText("zap"); return null; });
    batch(t, dir, ".java .txt", false);
    edt(() -> { t.doDefaultCloseAction(); return null; });
    // An empty edt round trip first, so whatever the close queued has run before the reload.
    edt(() -> null);
    edt(() -> { Preferences_2.init(); return null; });
    // A tool built after reloading preferences must show every value set above.
    FindTool again = edt(() -> new FindTool(null));
    assertEquals("zork" + run, again.findPanel.getText());
    assertEquals("zap", again.replacePanel.getText());
    assertTrue(again.doIgnoreCase && again.doWholeWord && !again.findPanel.usingRegExp);
    Vector<KSerialTextField> f = edt(() -> all(again, KSerialTextField.class));
    assertEquals(dir, f.get(2).getText());
    assertEquals(".java .txt", f.get(3).getText());
    assertFalse(edt(() -> find(again, AbstractButton.class, "recurse").isSelected()));
  }
}
