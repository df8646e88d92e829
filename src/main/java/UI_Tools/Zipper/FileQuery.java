package UI_Tools.Zipper;

import UI_Tools.DsoServer.FileQuerry;

import Utilities.TextUtils;

import java.io.File;
import java.util.Vector;

/**
 * FileQuerry's listing and trimming, with folders to leave out by name (batch find, cutlets).
 */
public class FileQuery extends FileQuerry
{
  public FileQuery(File dir)
  {
    super(dir);
  }

// ------------------------------------------------------------------------
  /**
   * The files FileQuerry.trim keeps, relative to baseDir, less those below a folder named in
   * omitFolders (case ignored). The last three arguments are not used: callers pass null, 0, null.
   */
  public String[] trim(String[] rawpaths, File baseDir, String[] omitFolders, Object unused, int unused2, Object unused3)
  {
    // The inherited two-argument trim does the listing and trimming.
    String[] kept = trim(rawpaths, baseDir);
    Vector<String> out = new Vector<String>();
    for(int n = 0; n < kept.length; n++)
    {
      String[] parts = TextUtils.tokenize(kept[n], File.separator);
      boolean omit = false;
      // The last part is the file name, so only folders are matched; a file named like an omitted
      // folder stays. A null omitFolders keeps everything.
      for(int i = 0; (parts != null) && (omitFolders != null) && (i < parts.length - 1); i++)
        for(int k = 0; k < omitFolders.length; k++)
          omit |= parts[i].equalsIgnoreCase(omitFolders[k]);
      if(!omit)
        out.addElement(kept[n]);
    }
    return(out.toArray(new String[0]));
  }
}
