/*
 * Keeps an ordered list of history snapshots, each a byte array with a time stamp, within a
 * maximum item count and a maximum total byte size, and always trims from index 0 first.
 * Subclasses supply add and navigation through the abstract methods. This base class provides
 * trimming, range removal, a tab-separated catalog of the source window's settings, and saving to
 * and restoring from a zip file in a cutter_history directory beside the source file, one entry
 * per item named by its stamp. On restore, a final entry named CutterData becomes the private data
 * and is handed to the parsePrivateData hook. Each method that changes the list ends by calling
 * notifyListeners.
 */
package History;

import Preferences.Preferences_2;

import ObteMex.Cutter;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KAbstractTextWindow;
import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextWindow;

import Utilities.FileUtils;
import Utilities.TextUtils;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public abstract class KAbstractHistory {

  /**
   * One snapshot with its time stamp; both constructors also record the stamp in the enclosing
   * history's lastTime, so an item can only be created through a KAbstractHistory instance.
   */
  public class HistoryItem {
    private byte[] item;
    private String time;

    public HistoryItem(byte[] item) throws Exception {
      this.item = item;
      this.time = getDateStamp();
      lastTime = time;
    }

    public HistoryItem(byte[] item, String time) throws Exception {
      this.item = item;
      this.time = time;
      lastTime = this.time;
    }

    public int bytesize() {
      return item.length;
    }

    /**
     * Decodes the bytes with the platform default charset.
     */
    public String getText() {
      return new String(item);
    }

    public byte[] getBytes() {
      return this.item;
    }

    public String getTime() {
      return this.time;
    }
  }

  /**
   * Shared by all HistoryItem objects of this history, because each constructor overwrites it.
   */
  private String lastTime; // time stamp of the most recently created
                           // HistoryItem.

  /**
   * CUTTER_DATA_STR is stamped onto the private data object
   * to distinguish this item from regular histories.
   */
  protected static final String CUTTER_DATA_STR = "CutterData";

  protected static final String CUTTER_HISTORIES_DIR_STR = "cutter_history";

  protected static final String COMMENT_STR = "Cutter History Data";

  /**
   * Defaults that also serve as fallbacks when the preference values cannot be parsed. Being
   * public and non-final, changes affect histories constructed afterwards.
   */
  public static int GLOBAL_MAX_ITEMS = 50; // max item count
  public static int GLOBAL_MAX_BYTES = 32000; // max bytes

  protected HistoryItem privateData = null;

  // not used yet
  private java.awt.Rectangle prevHistoryRect = null;

  protected String author_original = "";
  protected int maxByteSize = GLOBAL_MAX_BYTES;
  protected int maxListSize = GLOBAL_MAX_ITEMS;
  protected Vector<HistoryListener> listOfHistoryListeners = new Vector<HistoryListener>();
  protected Vector<HistoryItem> listOfHistories = new Vector<HistoryItem>();
  /**
   * Methods that trim or remove items reset it to the last index. For an empty list that gives -1
   * rather than 0.
   */
  protected int marker = 0; // index of the current HistoryItem in listOfHistories
  protected KAbstractWindow srcWindow = null;

  public abstract void add(Object obj);

  public abstract String[] getItemAt(int n);

  public abstract String[] getPrev();

  public abstract String[] getNext();

  public KAbstractHistory(KAbstractWindow w) {
    this.srcWindow = w;
    try {
      // Integer.parseInt throws NumberFormatException for null or non-numeric text. If either
      // value fails, both limits fall back to the global defaults, even if the first one parsed.
      maxByteSize = Integer.parseInt(Preferences_2.get(Preferences_2.DOCUMENT_HISTORY_MAXBYTES));
      maxListSize = Integer.parseInt(Preferences_2.get(Preferences_2.DOCUMENT_HISTORY_MAXCOUNT));
    } catch (NumberFormatException e) {
      Cutter.setLog("    Exception: KAbstractHistory.constructor " + e.toString());
      maxByteSize = GLOBAL_MAX_BYTES;
      maxListSize = GLOBAL_MAX_ITEMS;
    }
  }

  public void preDispose() {
    this.srcWindow = null;
  }

  /**
   * Builds "key<TAB>value" lines, one per setting. If the window is not a text window, or it has
   * no text pane or font, a short "not available" message is returned in place of the partial
   * data.
   */
  public String getCatalog(KAbstractWindow window) {
    if (window == null) {
      System.out.println("KAbstractHistory.getCatalog() source window is null");
      return "Catelog entries not available (1)";
    }

    StringBuffer data = new StringBuffer();

    data.append("author.original\t\t" + getAuthor() + "\n");

    File file = window.getFile();
    if (file != null) {
      data.append("src.directory \t\t" + file.getParent() + "\n");
      data.append("src.file\t\t" + file.getName() + "\n");

      data.append("history.directory \t" + file.getParent() + "/" + CUTTER_HISTORIES_DIR_STR + "\n");
      // The name's extension is removed here, whereas getHistoryFileNameFrom appends .zip to the
      // full file name.
      data.append("history.file\t\t" + TextUtils.removeExtension(file.getName()) + ".zip\n");
    }
    data.append("history.maxitems\t" + maxListSize + "\n");
    data.append("history.maxbytes\t" + maxByteSize + "\n");

    Rectangle wind = (window == null) ? null : window.getBounds();
    Font font = null;
    if (window == null) {
      // do nothing
    } else {
      if (!(window instanceof KAbstractTextWindow)) {
        return "Catelog entries not available (2)";
      }
      KTextPane tp = ((KAbstractTextWindow) window).getTextPane();
      if (tp == null) {
        return "Catelog entries not available (3)";
      }
      font = tp.getFont();
      if (font == null) {
        return "Catelog entries not available (4)";
      }
    }

    if (wind != null) {
      data.append("src.window.x\t\t" + wind.x + "\n");
      data.append("src.window.y\t\t" + wind.y + "\n");
      data.append("src.window.width\t" + wind.width + "\n");
      data.append("src.window.height\t" + wind.height + "\n");

      if (font != null) {
        data.append("src.window.font.name\t" + font.getName() + "\n");
        data.append("src.window.font.size\t" + font.getSize() + "\n");
        // Only a style exactly equal to BOLD is written as bold; any other style, including bold
        // italic, is written as plain.
        if (font.getStyle() == Font.BOLD) {
          data.append("src.window.font.style\tbold\n");
        } else {
          data.append("src.window.font.style\tplain\n");
        }
      }

      // get the history window's rectangle (this is not the
      // window's rectangle)
      Rectangle rect = window.getHistoryWindowRect();
      if (rect != null) {
        data.append("history.window.x\t" + rect.x + "\n");
        data.append("history.window.y\t" + rect.y + "\n");
        data.append("history.window.width\t" + rect.width + "\n");
        data.append("history.window.height\t" + rect.height + "\n");
      }

      if (window instanceof KAbstractTextWindow) {
        int tabsize = ((KAbstractTextWindow) window).getTabSize();
        data.append("src.window.tab.size\t" + tabsize + "\n");
      }
      if (window instanceof KTextWindow) {
        boolean isvis = ((KTextWindow) window).lineNumberingIsVisible();
        int flag = isvis ? 1 : 0;
        data.append("src.window.numbering.visible\t" + flag + "\n");
        String spanStr = ((KTextWindow) window).getMarkedLineSpans();
        if (spanStr != null && spanStr.trim().length() > 0) {
          data.append("src.window.numbering.spans\t" + spanStr + "\n");
        }
      }
    }
    return data.toString();

  }

  /**
   * Null entries are skipped, so they count as zero bytes.
   */
  public int getByteSize() {
    int total = 0;
    HistoryItem item;
    for (int n = 0; n < listOfHistories.size(); n++) {
      item = listOfHistories.elementAt(n);
      if (item != null) {
        total = total + item.bytesize();
      }
    }
    return total;
  }

  public int getSize() {
    return listOfHistories.size();
  }

  public int getMaxBytes() {
    return maxByteSize;
  }

  public void setMaxBytes(int size) {
    this.maxByteSize = size;
    // trimToByteSize stores the size again and drops old items, so a smaller limit takes effect
    // immediately.
    trimToByteSize(size);
  }

  protected void parsePrivateData() {
    return;
  }

  /**
   * Drops items from index 0 until the total fits, but always keeps at least one item even if that
   * item alone is larger than the limit. Example: items of 10000, 15000 and 12000 bytes with a
   * limit of 32000 give 37000, so the first item is removed, 27000 fits, and marker becomes 1.
   */
  public void trimToByteSize(int bytesize) {
    maxByteSize = bytesize;
    while (getByteSize() > bytesize) {
      if (listOfHistories.size() == 1) {
        break;
      } else {
        listOfHistories.removeElementAt(0);
      }
    }
    marker = listOfHistories.size() - 1;
    notifyListeners();
  }

  public void clear() {
    listOfHistories.clear();
    marker = 0;
    notifyListeners();
  }

  /**
   * from and to are 1-based positions and may be given in either order. They are clamped to
   * 1..size, and the last item is never removed. Example: size 5 with from "2" and to "9" gives
   * f=2 and t=5, then t=4. Index 1 is removed three times, which keeps items 1 and 5, and marker
   * becomes 1.
   */
  public boolean removeFromTo(String from, String to) {
    // A history of one item has nothing removable, because the last item is protected.
    if (getSize() <= 1) {
      return false;
    }

    int f, t;
    try {
      f = Integer.parseInt(from);
      t = Integer.parseInt(to);

      f = f < 1 ? 1 : f;
      t = t < 1 ? 1 : t;
      t = t > getSize() ? getSize() : t;

      if (f > t) { // switch if necessary
        int temp = t;
        t = f;
        f = temp;
      }

      if (t >= getSize()) { // we cannot remove the last element
        t = getSize() - 1;
      }
    } catch (NumberFormatException e) {
      Cutter.setLog("    Error: KHistory.removeFromTo()" + " from = >" + from + "<" + " to = >" + to
          + "<");
      return false;
    }

    for (int n = (f - 1); n <= t - 1; n++) {
      // Removing at the same index repeatedly works because each removal shifts the following
      // items down.
      listOfHistories.removeElementAt(f - 1);
    }
    marker = getSize() - 1;

    notifyListeners();
    return true;
  }

  /**
   * Negative counts are ignored. A count of zero still leaves one item, because the loop never
   * empties the list.
   */
  public void setMaxCount(int count) {
    if (count >= 0) {
      this.maxListSize = count;
      while (getSize() > maxListSize) {
        if (listOfHistories.size() == 1) {
          break;
        }
        listOfHistories.removeElementAt(0);
      }
      marker = listOfHistories.size() - 1;
      notifyListeners();
    }
  }

  public int getMaxCount() {
    return maxListSize;
  }

  public int getMarker() {
    return marker;
  }

  /**
   * Only the first item is checked; an empty list, or a null first entry, reports no history.
   */
  public boolean isAvailable() {
    if (this.listOfHistories.size() < 1) {
      return false;
    } else {
      HistoryItem item = listOfHistories.elementAt(0);
      if (item == null || item.getText() == null) {
        return false;
      }
    }
    return true;
  }

  /**
   * Example: /docs/notes.txt maps to /docs/cutter_history/notes.txt.zip.
   */
  public static String getHistoryFileNameFrom(File file) {
    if (file == null) {
      return null;
    }
    String parentDir = file.getParent();
    File out = new File(parentDir, CUTTER_HISTORIES_DIR_STR);
    out = new File(out, file.getName() + ".zip");
    return out.getPath();
  }

  private String getAuthor() {
    String temp = "unknown";
    // no original author recorded: fall back to the e-mail preference
    if (author_original.equals("")) {
      temp = Preferences_2.get(Preferences_2.EMAIL_ADDRESS);
    }
    if (temp.trim().length() == 0) {
      return "unknown";
    } else {
      return temp.trim();
    }
  }

  /**
   * data and time are parallel arrays, and each data[n] is written as a deflated entry named after
   * time[n]. Any existing file at the history path is overwritten. Any exception is logged and
   * gives false.
   */
  protected boolean saveToZip(File file, byte[][] data, String[] time) {
    ZipOutputStream zipstream = null;
    ZipEntry zipentry;
    FileOutputStream filestream = null;

    String zippath = getHistoryFileNameFrom(file);
    File zipfile = new File(zippath);

    if (zipfile.exists()) {
      FileUtils.readAsBinary(zipfile.getPath());

      // a backup path is derived, but no backup copy is written
      String path = zipfile.getPath();
      path = TextUtils.removeExtension(path);
      path = path + "_backup" + ".zip";
    }

    int totalBytes = 0;
    try {
      filestream = new FileOutputStream(zipfile);
      zipstream = new ZipOutputStream(filestream);
      zipstream.setComment(COMMENT_STR);
      zipstream.setLevel(Deflater.BEST_COMPRESSION);
      for (int n = 0; n < data.length; n++) {
        // Colons are replaced because they are not usable in entry names on every file system.
        // restore reverses this mapping.
        String copy = TextUtils.replace(time[n], ':', "_");
        zipentry = new ZipEntry(copy);
        zipentry.setMethod(ZipEntry.DEFLATED);
        zipstream.putNextEntry(zipentry);
        totalBytes = totalBytes + data[n].length;
        zipstream.write(data[n], 0, data[n].length);
        zipstream.closeEntry();
      }
      zipstream.close();
      filestream.close();

      return true;
    } catch (Exception e) {
      Cutter.setLog("    Exception: KAbstractHistory.saveToZip() " + e.toString());
      return false;
    } finally {
      // The streams may already be closed by the try block; close errors here are ignored so they
      // cannot replace the return value.
      try {
        if (zipstream != null) {
          zipstream.close();
        }
      } catch (IOException e) {
      }
      try {
        if (filestream != null) {
          filestream.close();
        }
      } catch (IOException e) {
      }
    }
  }

  /**
   * Fills listOfHistories from zipfile. Expects zipfile
   * to be a Cutter History .zip file. Returns true if the zipfile was
   * successfully restored; if it cannot be read, it deletes the zipfile and
   * returns false. <BR>
   * This method does the following: <br>
   * 1. get entries from the zipfile and convert them into
   * HistoryItem objects. Add them to listOfHistories.<br>
   * 2. Retrieve the private data object and call parsePrivateData()
   * to recreate the appropriate data values (depending upon the type
   * and subclass of history).<br>
   */
  public boolean restore(File zipfile) {
    // Entries are appended to whatever listOfHistories already holds; the list is not cleared
    // first.
    if (zipfile == null || !zipfile.exists()) {
      Cutter.setLog("    Info:KAbstractHistory.restory() zipfile " + "is null or does not exist");
      return false;
    }

    int n = 1; // keep track of how many entries were in the zipfile

    java.util.zip.ZipFile zip = null;
    try {
      zip = new java.util.zip.ZipFile(zipfile.getPath());
      java.util.Enumeration e = zip.entries();
      while (e.hasMoreElements()) {
        // the entry name holds the item's time stamp
        java.util.zip.ZipEntry zipentry = (java.util.zip.ZipEntry) e.nextElement();
        String time = zipentry.getName();
        // getDateStamp output already contains underscores, so a restored stamp shows colons in
        // those places rather than the original underscores.
        time = TextUtils.replace(time, '_', ":");

        /* get the zip entry object's associated data */
        InputStream inputstream = zip.getInputStream(zipentry);
        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

        // read in the few bytes at a time, then write it to the
        // bytedata array.
        byte[] buffer = new byte[4096];
        int j;
        // read returns -1 only at the end of the entry, so the loop copies the whole entry 4096
        // bytes at a time.
        while ((j = inputstream.read(buffer, 0, buffer.length)) >= 0) {
          bytestream.write(buffer, 0, j);
        }
        inputstream.close();
        byte[] bytedata = bytestream.toByteArray();

        HistoryItem item = null;
        try {
          item = new HistoryItem(bytedata, time);
        } catch (Exception ex) {
          Cutter.setLog("    Exception:KAbstractHistory.restore()" + " - from " + zipfile.getPath()
              + "\n        history was not added. An item had a duplicate time " + "stamp.\n"
              + "        " + ex.toString());
        }

        if (item != null)
          listOfHistories.addElement(item);
        n++;
      }
      zip.close();
    } catch (IOException e) {
      Cutter.setLog("    Error: KAbstractHistory.restore()\n    " + zipfile.getPath() + "\n    "
          + e.toString());

      // A zip that cannot be read is closed and deleted, so the next save starts a fresh history file.
      try {
        if (zip != null) {
          zip.close();
        }
      } catch (IOException ex) {
      }
      // A read failure also deletes the zip, and items already added from earlier entries stay in
      // the list.
      zipfile.delete();

      return false;
    }

    // The last entry is taken as the private data. It is removed from the list only when its name
    // is exactly CutterData, and the marker is stepped back to stay within range.
    privateData = listOfHistories.lastElement();

    if (privateData.getTime().equals(CUTTER_DATA_STR)) {
      listOfHistories.removeElementAt(getSize() - 1);
      marker = marker > 0 ? marker - 1 : marker;
    }
    // Subclasses override parsePrivateData; the base version does nothing.
    parsePrivateData(); // depends upon privateData and
                        // listOfHistories

    notifyListeners();

    return true;
  }

  public boolean getOpenPolicy() {
    return false;
  }

  /**
   * Returns a Cutter specific date-time stamp in the following format:
   * "11.5_38_446pm 12.5.2001" <br>
   * <br>
   * The stamp is used as a zip entry name, and history
   * zip files cannot contain files with duplicate names.
   */
  protected static String getDateStamp() {
    // HOUR is the 12-hour field (0 to 11), with am or pm appended. No field is zero-padded, so 7
    // minutes appears as 7, not 07.
    Calendar c = java.util.Calendar.getInstance();
    StringBuffer date = new StringBuffer();
    date.append(c.get(Calendar.HOUR) + ".");
    date.append(c.get(Calendar.MINUTE) + "_");
    date.append(c.get(Calendar.SECOND) + "_");
    date.append(c.get(Calendar.MILLISECOND));

    if (c.get(Calendar.AM_PM) == Calendar.AM) {
      date.append("am");
    } else {
      date.append("pm");
    }

    date.append(" ");
    // Calendar months start at 0, so January is written as 1 after the addition.
    date.append((c.get(Calendar.MONTH) + 1) + "."); // plus 1 because
                                                    // January is 0 in
                                                    // Java
    date.append(c.get(Calendar.DATE) + "."); // this is the day of
                                             // month
    date.append(c.get(Calendar.YEAR));
    return date.toString();
  }

  /**
   * Duplicates are not checked, so a listener added twice is notified twice per event.
   */
  public void addListener(HistoryListener l) {
    this.listOfHistoryListeners.addElement(l);
  }

  public void removeListener(HistoryListener l) {
    this.listOfHistoryListeners.removeElement(l);
  }

  /**
   * Listeners are called in registration order on the calling thread; null entries are skipped.
   */
  public void notifyListeners() {
    HistoryListener l;
    for (int n = 0; n < listOfHistoryListeners.size(); n++) {
      l = listOfHistoryListeners.elementAt(n);
      if (l != null) {
        l.historyEvent();
      }
    }

  }
}
