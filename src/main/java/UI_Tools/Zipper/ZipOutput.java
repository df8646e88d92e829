package UI_Tools.Zipper;

import UI_Tools.DsoServer.Zipper;

import java.io.File;

/**
 * Zips listed files of a folder into any stream (Zipper.writeZipDataTo); the paths are relative
 * to the folder's parent, so each entry starts with the folder's name.
 */
public class ZipOutput extends Zipper
{
  /** The last two arguments are not used: callers pass null, null. */
  public ZipOutput(File root, String[] relativePaths, Object unused, Object unused2)
  {
    // Only root and the paths reach Zipper; the other two arguments are dropped.
    super(root, relativePaths);
  }
}
