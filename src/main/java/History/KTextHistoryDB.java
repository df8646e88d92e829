package History;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import UI_Window.KWindow.KAbstractTextWindow;
import UI_Window.KWindow.KTextWindow;

import Utilities.DialogUtils;
import Utilities.KFileFilter;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

/**
 * The history of a text window: one snapshot of the text per save, kept within the
 * DOCUMENT_HISTORY_MAXCOUNT/MAXBYTES limits and written to cutter_history/name.zip beside the file.
 */
public class KTextHistoryDB extends KAbstractHistory {

  private File loadedFor = null; // the file whose history zip was read into the list

  public KTextHistoryDB(KAbstractTextWindow w) {
    super(w);
  }

  /** Reads the history zip of the window's file into the list, once per file. */
  public void load() {
    File file = (srcWindow == null) ? null : srcWindow.getFile();
    // A window without a file, or the file already loaded, leaves the list as it is. A window that
    // is null never loads anything.
    if (file == null || file.equals(loadedFor)) {
      return;
    }
    loadedFor = file;
    // Cleared first so snapshots of the previous file never mix with this one's. With no zip yet,
    // the list stays empty.
    clear();
    File zip = new File(getHistoryFileNameFrom(file));
    if (zip.exists()) {
      restore(zip);
    }
  }

  /**
   * obj is the text just saved. After load(), the text is added (unless it equals the newest
   * snapshot), the list is trimmed to the limits and the zip is written.
   */
  public void add(Object obj) {
    load();
    // Nothing is recorded for a null text or while the window has no file.
    if (obj == null || loadedFor == null) {
      return;
    }
    String text = obj.toString();
    // A save with unchanged text adds no snapshot and does not rewrite the zip.
    if (getSize() > 0 && listOfHistories.lastElement().getText().equals(text)) {
      return;
    }
    try {
      listOfHistories.addElement(new HistoryItem(text.getBytes()));
    } catch (Exception e) {
      Cutter.setLog("    Exception: KTextHistoryDB.add() " + e.toString());
      return;
    }
    // Both limits are applied before the zip is written, so the zip holds only the trimmed list.
    setMaxCount(maxListSize);
    trimToByteSize(maxByteSize);

    // Filled in list order, oldest first, matching the indexes getItemAt uses.
    byte[][] data = new byte[getSize()][];
    String[] time = new String[getSize()];
    for (int n = 0; n < getSize(); n++) {
      data[n] = listOfHistories.elementAt(n).getBytes();
      time[n] = listOfHistories.elementAt(n).getTime();
    }
    File zip = new File(getHistoryFileNameFrom(loadedFor));
    zip.getParentFile().mkdirs();
    if (!saveToZip(loadedFor, data, time)) {
      Cutter.setLog("    Error: KTextHistoryDB.add() cannot write " + zip.getPath());
    }
  }

  /**
   * Returns {text, time stamp} of the n-th snapshot (0 = oldest) and makes it the current one, or
   * null when n is out of range.
   */
  public String[] getItemAt(int n) {
    if (n < 0 || n >= getSize()) {
      return null;
    }
    // getPrev and getNext step from this index.
    marker = n;
    HistoryItem item = listOfHistories.elementAt(n);
    return new String[] {item.getText(), item.getTime()};
  }

  /** Steps back one snapshot; stays on the oldest. */
  public String[] getPrev() {
    // On the oldest snapshot this returns it again rather than null. On an empty list getItemAt
    // returns null.
    return getItemAt(marker > 0 ? marker - 1 : marker);
  }

  /** Steps forward one snapshot; stays on the newest. */
  public String[] getNext() {
    return getItemAt(marker < getSize() - 1 ? marker + 1 : marker);
  }

  /**
   * Asks for a history zip with the open dialog, then for one of its snapshots, and opens that
   * text in a new window.
   */
  public static void restoreTextDocumentFromHistoryZipFile() {
    File[] files = KAbstractDesktop.openFileChooser(new KFileFilter("zip", "Cutter History"));
    if (files == null || files.length == 0 || files[0] == null) {
      return;
    }
    File zip = files[0];
    // Without a window, load() and add() do nothing, so this instance only reads the chosen zip.
    KTextHistoryDB db = new KTextHistoryDB(null);
    // restore() deletes a file it cannot read, so only a readable zip with entries is given to it
    if (!isZip(zip) || !db.restore(zip) || db.getSize() == 0) {
      String[] msg = {"Cannot read the history file", zip.getPath()};
      DialogUtils.showErrorMessage("Restore From History", msg);
      return;
    }
    String[] times = new String[db.getSize()];
    for (int n = 0; n < times.length; n++) {
      // The 1-based number keeps labels distinct when two time stamps are equal, so indexOf below
      // finds the chosen row.
      times[n] = (n + 1) + ": " + db.listOfHistories.elementAt(n).getTime();
    }
    // The newest snapshot is preselected.
    Object choice = JOptionPane.showInputDialog(Cutter.desktop, "Open which version?",
        "Restore From History", JOptionPane.QUESTION_MESSAGE, null, times, times[times.length - 1]);
    if (choice == null) {
      return;
    }
    int n = java.util.Arrays.asList(times).indexOf(choice);
    // For "notes.txt.zip" and the third snapshot the title is "notes_history_3.txt". dot > 0 keeps
    // a leading-dot name whole: ".tclrc.zip" gives ".tclrc_history_3".
    String name = zip.getName().replaceFirst("\\.zip$", "");
    int dot = name.lastIndexOf('.');
    String title = (dot > 0) ? name.substring(0, dot) + "_history_" + (n + 1) + name.substring(dot)
        : name + "_history_" + (n + 1);
    KTextWindow[] w = KTextWindow.addWindow(title);
    if (w != null && w.length > 0 && w[0] != null) {
      w[0].getTextPane().setText(db.getItemAt(n)[0]);
      w[0].getTextPane().setCaretPosition(0);
    }
  }

  /** True for a readable zip file holding at least one entry. */
  private static boolean isZip(File f) {
    try {
      // ZipFile throws IOException for a file that is not a zip, which gives false.
      ZipFile z = new ZipFile(f);
      try {
        return z.size() > 0;
      } finally {
        z.close();
      }
    } catch (IOException e) {
      return false;
    }
  }
}
