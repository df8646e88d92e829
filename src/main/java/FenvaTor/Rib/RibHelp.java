package FenvaTor.Rib;

import Preferences.Preferences_2;

import java.io.File;

/**
 * Help for RenderMan documents: where the RenderMan ProServer documentation lives.
 */
public class RibHelp
{
  /** The file: url of PATH_PIXAR_PROSERVER/docs; "" when the setting is empty. */
  public static String getRPSDocsRoot()
  {
    String path = Preferences_2.get(Preferences_2.PATH_PIXAR_PROSERVER);
    // A blank or spaces-only setting gives "" rather than a url to a "docs" folder under the
    // working folder.
    if(path.trim().length() == 0) return("");
    // A relative setting resolves against the working folder.
    return(new File(path, "docs").getAbsoluteFile().toURI().toString());
  }
}
