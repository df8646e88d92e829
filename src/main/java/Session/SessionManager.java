package Session;

import Utilities.DateTimeUtils;
import Utilities.FileUtils;

import java.io.File;
import java.util.Vector;

/**
 * The sessions of past runs: the documents open when the program quit. They are kept in a plain
 * file in the working folder, one line a session, oldest first: the date, then each path, joined
 * by tabs.
 */
public class SessionManager
{
  public static final String DB_NAME = "cutter_sessions.txt";

  /** The documents open at the end of one run. */
  public static class SessionDBItem
  {
    public String date;
    /**
     * In the order the paths were saved.
     */
    public Vector<DocDBItem> docs = new Vector<DocDBItem>();
  }

  /** One document of a session: its path when the program quit. */
  public static class DocDBItem
  {
    public String closedPath;
  }

  private static SessionManager instance = null;

// ------------------------------------------------------------------------
  public static synchronized SessionManager getInstance()
  {
    // synchronized so that two threads asking first get the same instance.
    if(instance == null)
      instance = new SessionManager();
    return(instance);
  }

// ------------------------------------------------------------------------
  private File getDBFile()
  {
    return(new File(FileUtils.getPWD(), DB_NAME));
  }

// ------------------------------------------------------------------------
  /** The stored sessions, oldest first; null when none are stored. */
  public SessionDBItem[] getDBFromDisk()
  {
    File db = getDBFile();
    if(!db.exists())
      return(null);
    String text = FileUtils.read(db);
    if(text == null)
      return(null);
    Vector<SessionDBItem> items = new Vector<SessionDBItem>();
    String[] lines = text.split("\r?\n");
    for(int n=0; n<lines.length; n++)
    {
      String[] parts = lines[n].split("\t");
      // Skips blank lines and lines that start with a tab. The file's trailing newline adds no
      // entry, since split drops trailing empty strings.
      if(parts[0].trim().length() == 0) continue;
      SessionDBItem item = new SessionDBItem();
      item.date = parts[0];
      for(int i=1; i<parts.length; i++)
      {
        DocDBItem doc = new DocDBItem();
        doc.closedPath = parts[i];
        item.docs.addElement(doc);
      }
      items.addElement(item);
    }
    if(items.size() == 0)
      return(null);
    return(items.toArray(new SessionDBItem[0]));
  }

// ------------------------------------------------------------------------
  /** Stores the documents open now as the newest session; nothing is stored without documents. */
  public void saveSession(Vector<String> paths)
  {
    if(paths == null || paths.size() == 0)
      return;
    // Example line: date TAB /a.rib TAB /b.sl, newline-ended. It is appended, so the file stays
    // oldest first.
    StringBuffer line = new StringBuffer(DateTimeUtils.getDateStamp());
    for(int n=0; n<paths.size(); n++)
      line.append('\t').append(paths.elementAt(n));
    FileUtils.appendFile(getDBFile(), line.append('\n').toString());
  }
}
