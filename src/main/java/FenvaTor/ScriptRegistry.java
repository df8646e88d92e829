package FenvaTor;

import java.io.File;
import java.util.Vector;

/**
 * One instance of every language handler; a window finds its handler here by its file's
 * extension, and File > Open lists each handler's getOpenFileMenuItem().
 */
public class ScriptRegistry
{
  /**
   * One shared instance of each handler. The order of this list is the search order of both
   * lookups below.
   */
  private static Vector<ScriptHandler> handlers = new Vector<ScriptHandler>();

  /**
   * For an extension several handlers share, the one added earlier is asked first.
   */
  static
  {
    // one line a language
    handlers.addElement(new FenvaTor.Json.JsonScriptHandler());
    handlers.addElement(new FenvaTor.Mtd.MtdScriptHandler());
    handlers.addElement(new FenvaTor.Html.HtmlScriptHandler());
    handlers.addElement(new FenvaTor.Perl.PerlScriptHandler());
    handlers.addElement(new FenvaTor.Args.ArgsScriptHandler());
    handlers.addElement(new FenvaTor.Python.PythonScriptHandler());
    handlers.addElement(new FenvaTor.Mel.MelScriptHandler());
    handlers.addElement(new FenvaTor.See.SeeScriptHandler());
    handlers.addElement(new FenvaTor.Osl.OslScriptHandler());
    handlers.addElement(new FenvaTor.Rman.RmanScriptHandler());
    handlers.addElement(new FenvaTor.PixarDev.ProceduralPrimitive.ProceduralPrimitiveScriptHandler());
    handlers.addElement(new FenvaTor.PixarDev.RifPlugin.RifPluginScriptHandler());
    handlers.addElement(new FenvaTor.PixarDev.RixPlugins.RixPluginScriptHandler());
    handlers.addElement(new FenvaTor.SolidAngleDev.Shaders.AiShaderScriptHandler());
    handlers.addElement(new FenvaTor.Cutlet.CutletScriptHandler());
  }

  // ------------------------------------------------------------------
  /** The handler of an extension given with its dot (".osl"), or null. */
  public static ScriptHandler getHandlerForExtension(String extWithDot)
  {
    if(extWithDot == null) return(null);
    for(int n = 0; n < handlers.size(); n++)
    {
      // The first handler listing the extension wins; canHandle is not asked.
      String[] ext = handlers.elementAt(n).ext;
      for(int i = 0; (ext != null) && (i < ext.length); i++)
        if(ext[i].equals(extWithDot)) return(handlers.elementAt(n));
    }
    return(null);
  }

  // ------------------------------------------------------------------
  /** The handler of a window's file: of those with its extension, the first whose canHandle(file) holds; else null. */
  public static ScriptHandler getHandlerForFile(File file, String extWithDot)
  {
    // A null extension gives null. The file goes to canHandle as given.
    for(int n = 0; (extWithDot != null) && (n < handlers.size()); n++)
    {
      ScriptHandler h = handlers.elementAt(n);
      // contains compares with equals, the same exact match as above.
      if(h.ext != null && java.util.Arrays.asList(h.ext).contains(extWithDot) && h.canHandle(file)) return(h);
    }
    return(null);
  }

  // ------------------------------------------------------------------
  /** The registered handlers, in registration order. */
  public static Vector<ScriptHandler> getHandlers()
  {
    // The vector itself, not a copy: adding to it or removing from it changes the registry.
    return(handlers);
  }
}
