/*
 * Decides which .cpp files are RenderMan RIS plug-ins and gives DevkitScriptHandler their build
 * settings. It reads a candidate file and looks for a Rix interface in either of two forms: as a
 * public base class, or in an included header name. The base class then builds with the makefile
 * or batch file named for each platform. Help and colouring reuse the RifPlugin classes, and
 * selections never run.
 */
package FenvaTor.PixarDev.RixPlugins;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.PixarDev.AbstractDevkit.DevkitScriptHandler;
import FenvaTor.PixarDev.AbstractDevkit.DevkitTokenizer;
import FenvaTor.PixarDev.RifPlugin.RifPluginHelp;
import FenvaTor.PixarDev.RifPlugin.RifPluginListener;

import UI_Text.KTextPane.KTextPane;

import Utilities.FileUtils;
import Utilities.RegExpUtils;

import java.io.File;

/**
 * RenderMan RIS plug-ins (patterns, bxdfs, integrators, filters, projections): a .cpp whose class
 * derives from one of the Rix plug-in interfaces, or that includes their header, builds into a library.
 */
public class RixPluginScriptHandler extends DevkitScriptHandler
{
  /**
   * Alternation of the interface names. Callers add "\b" after it, so "public RixBxdfFactory"
   * still matches: "Bxdf" fails the word boundary and the regex backtracks to "BxdfFactory".
   */
  private static final String RIX = "Rix(Pattern|Bxdf|BxdfFactory|Integrator|LightFilter|DisplayFilter|SampleFilter|Projection)";

  public RixPluginScriptHandler()
  {
    super();
    // Both cases are listed because ScriptRegistry compares extensions with equals. canHandle
    // itself ignores case.
    ext = new String[] {".cpp", ".CPP"};
    setTokenizer();
  }

  protected void setTokenizer()
  {
    tokenizer = new DevkitTokenizer();
  }

  public boolean canRunSelection()
  {
    return(false);
  }

  protected void setMakefileName_OSX()
  {
    compile_OSX = "Makefile.rixplugin_OSX";
  }

  protected void setMakefileName_LIN()
  {
    compile_LIN = "Makefile.rixplugin_LINUX";
  }

  protected void setMakefileName_WIN()
  {
    compile_WIN = "Build_rixplugin.bat";
  }

  protected void setMakefileDSO_EXE_STR()
  {
    DSO_EXE_STR = "_RIX_PLUGIN_NAME_";
  }

  public String getScriptName()
  {
    return("RixPlugin");
  }

  public KAbstractHelp getHelper(KTextPane textpane)
  {
    KAbstractHelp.add(textpane.helper);
    // Plug-in help is shared with RifPlugin documents.
    return(KAbstractHelp.getInstanceByName(RifPluginHelp.class.getName(), textpane));
  }

  public String getSyntaxListenerClassName(KTextPane textpane)
  {
    return(RifPluginListener.class.getName());
  }

  // ------------------------------------------------------------------
  public boolean canHandle(File file)
  {
    // The extension is checked before any read, so other files cost no I/O.
    if(file == null || !FileUtils.getExtension(file).equalsIgnoreCase(".cpp")) return(false);
    String text = FileUtils.read(file);
    // An unreadable file is treated as not a plug-in.
    if(text == null) return(false);
    // A non-null split result is taken as a match. "class Glow : public RixPattern" passes the
    // first test, and #include "RixIntegrator.h" passes the second, where "\\." makes the dot
    // literal.
    return(RegExpUtils.split(text, ":\\s*public\\s+" + RIX + "\\b") != null ||
           RegExpUtils.split(text, RIX + "\\.h") != null);
  }
}
