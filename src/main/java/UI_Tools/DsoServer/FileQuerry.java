package UI_Tools.DsoServer;

import Utilities.TextUtils;

import java.io.File;
import java.util.Vector;

/**
 * Collects every path under a root, depth first, each directory before its contents.
 */
public class FileQuerry {
  public static final char WACKY_ICON_CHAR = '\r';
  /**
   * The hidden Icon file on the Mac, whose name ends in a carriage return.
   */
  public static final String WACKY_ICON_NAME = "Icon"+WACKY_ICON_CHAR;
  public static final String WIN_THUMBS_DB = "Thumbs.db";

  private Vector<String> listOfPaths = new Vector<String>();
  private String[] rawPaths = null;
  private File root;

  public FileQuerry(File dir) {
    root = dir;
  }
  /**
  *  Returns an array of paths.
  */
  public String[] getAllPaths() {
    // Cleared each time, so repeated calls do not accumulate paths, nor keep those of a listing
    // that now fails.
    listOfPaths.removeAllElements();
    rawPaths = null;
    // Returns null when root is a regular file or cannot be listed.
    if ( !getStructureOf(root) ) return null;
    rawPaths = vectorToArray(listOfPaths);
    return rawPaths;
  }
  private String[] vectorToArray(Vector v) {
    String[] out = new String[v.size()];
    for ( int n=0; n<v.size(); n++ ) {
      out[n] = (String)v.elementAt(n);
    }
    return out;
  }

  public long getTotalSize() {
    String[] paths = getAllPaths();
    long total = 0;
    if ( paths == null )return 0;
    File f;
    for ( int n=0; n<paths.length; n++ ) {
      f = new File(paths[n]);
      if ( f.exists() )  total += f.length();
    }
    return total;
  }

  /**
  *  Recursive method that goes through,
  *   stopping at the end of each branch.
  */
  private boolean getStructureOf(File dir) {
    // Parents are added before children; delete() relies on this order.
    listOfPaths.addElement(dir.getPath());
    if ( dir.isFile() )  return false;

    String[] files = dir.list();
    if ( files == null ) {
       return false;
    }

    File f;
    for ( int n=0; n<files.length; n++ ) {
      f = new File(dir, files[n]);
      if ( f != null ) {
        // Entries that are neither file nor directory are skipped.
        if ( f.isDirectory() || f.isFile() ) {
          getStructureOf(f);
        }
      }
    }
    return true;
  }
  /*
    Keeps only regular files, omitting hidden, system and cutterHistory files,
    and returns their paths relative to baseDir.
  */
  public String[] trim(String[] rawpaths, File baseDir) {
    String[] paths = rawpaths;
    // The +1 drops the separator. For example, base "/a/cmp" has length 6, giving 7, so
    // "/a/cmp/src_code/x.cpp" becomes "src_code/x.cpp".
    int baselength = baseDir.getPath().length()+1;
    Vector<String> vector = new Vector<String>();
    Vector<String> listOfAccepted = new Vector<String>();

    for ( int n=0; n<paths.length; n++ ) {
    	String path = paths[n];
      File file = new File( path );
      String name = file.getName();
      // OMIT
      if ( file.isDirectory() && file.getName().equals("cutter_history") ) continue;
      if ( file.isDirectory() && file.getName().trim().length()==0 ) continue;
      if ( file.isDirectory() && name.charAt(0)=='.' ) continue;
      if ( file.isDirectory() && file.getName().equalsIgnoreCase(WIN_THUMBS_DB) )  continue;
      // ACCEPT
      if ( file.isFile() ) {
        // Omit filename that begin with a dot (".") or have Icon. or the windows Thumbs.db
        String[] parts = TextUtils.tokenize(path.substring(baselength), File.separator);
        boolean ignore = false;
        if ( parts != null ) {
          for ( int i=0; i<parts.length; i++ ) {
              // Only the components below baseDir are checked.
              if ( parts[i].equalsIgnoreCase("cutter_history") || parts[i].startsWith(".") ) {
                ignore = true;
              }
          }
        }
        if ( ignore ) continue;
        // the hidden Icon\r file on the mac is omitted too
        if ( name.trim().length() != 0
                && name.charAt(0) != '.'
                && !name.equals(WACKY_ICON_NAME)
                && !name.equalsIgnoreCase(WIN_THUMBS_DB)) {
           // must become on the form of: TMP24932.htm, but differernt numbers
           if ( name.startsWith("TMP") && name.endsWith(".htm") && name.length()==12 ) {
              continue;
           }
          listOfAccepted.addElement("Accepted: "+path.substring(baselength));
          vector.addElement( path.substring(baselength) );
        }
      }
    }
    return vectorToArray(vector);
  }

  /**
  *  Deletes in reverse order, so that files go before their parent directories.
  */
  public void delete() {
    // Walks the list backwards so each directory is empty by the time File.delete reaches it; the
    // root itself goes last.
    getAllPaths();
    // A root that is a regular file yields null paths, so nothing is deleted.
    if ( rawPaths == null ) return;

    File f;
    for ( int n=(rawPaths.length-1); n>=0; n-- ) {
      f = new File(rawPaths[n]);
      // Failures are ignored; a directory that still has content stays.
      f.delete();
    }
  }
}
