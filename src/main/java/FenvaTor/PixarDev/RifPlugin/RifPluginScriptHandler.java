/*
 * Devkit script handler for RifPlugin C++ sources. The constructor sets the ".cpp"/".CPP"
 * extensions and the RifPluginTokenizer, and the setMakefile methods name the build scripts and
 * the placeholder word for the plugin name on each platform. canHandle accepts a file only when
 * its extension is ".cpp" in any case and its text shows a RifPlugin marker. getHelper and
 * getSyntaxListenerClassName tie the text pane to RifPluginHelp and RifPluginListener.
 * convertSelectionToFile falls back to the user include folder from preferences.
 */
package FenvaTor.PixarDev.RifPlugin;

import Preferences.Preferences_2;

import Processes.ProcListener;

import ObteMex.Cutter;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.PixarDev.AbstractDevkit.DevkitScriptHandler;

import UI_Text.KTextPane.KTextPane;

import Utilities.FileUtils;
import Utilities.RegExpUtils;

import java.io.File;

public class RifPluginScriptHandler extends DevkitScriptHandler
                                    implements ProcListener {

  /**
   * Only whole files are handled; selected text cannot be run.
   */
  public boolean canRunSelection() {
    return false;
  }


  public RifPluginScriptHandler() {
    super();
    ext = new String[]{".cpp", ".CPP"};
    setTokenizer();
  }

  protected void setTokenizer() {
    this.tokenizer = new RifPluginTokenizer();
  }

  //----------------
  // Abstract methods to set-up compilation
  //-----------------

  protected void setMakefileName_OSX() {
    this.compile_OSX = "Makefile.rixplugin_OSX";
  }

  protected void setMakefileName_LIN() {
    this.compile_LIN = "Makefile.rixplugin_LINUX";
  }

  protected void setMakefileName_WIN() {
    this.compile_WIN = "Build_rixplugin.bat";
  }

  protected void setMakefileDSO_EXE_STR() {
    // Placeholder word in the build script that stands for the plugin name.
    this.DSO_EXE_STR = "_RIX_PLUGIN_NAME_";
  }

  public String getScriptName() {
    return "RifPlugin";
  }

  protected java.awt.event.ActionListener getOpenAction() {
    return new RifPluginAction();
  }

  public KAbstractHelp getHelper(KTextPane textpane) {
    // The pane's current helper is registered before lookup so getInstanceByName can find or
    // create the RifPluginHelp for this pane.
    KAbstractHelp.add(textpane.helper);
    return KAbstractHelp.getInstanceByName(RifPluginHelp.class.getName(),
                                           textpane);
  }

  public String getSyntaxListenerClassName(KTextPane textpane) {
    // here we tell the DOM what listener to use on the KTextPane
    return RifPluginListener.class.getName();
  }

  public boolean canHandle(File file) {
    if (file == null) { return false; }
    String path = file.getPath();
    if (path == null) { return false; }

    String ext = FileUtils.getExtension(path);
    if (ext == null || ext.trim().length() == 0) { return false; }
    // The extension is compared with its dot and without regard to case, so "A.CPP" passes and
    // "a.h" is rejected before the file is read.
    if (ext.equalsIgnoreCase(".cpp") == false) {
      return false;
    } else {

      String srcText = FileUtils.read(path);
      if (srcText == null || srcText.trim().length() == 0) { return false; }

      // Matches a class declaration such as "class MyFilter : public RifPlugin {", with any
      // whitespace around the colon, keyword and brace.
      if (RegExpUtils.split(srcText, "(:\\s*public\\s*RifPlugin\\s*\\{)") != null) {
        Cutter.setLog("    Debug:RifPluginScriptHandler.canHandle(File) - found \":public RifPlugin {\"");
        return true;
      } else if (RegExpUtils.split(srcText, "(RifPlugin.h)") != null) {
        Cutter.setLog("    Debug:RifPluginScriptHandler.canHandle(File) - found \"RifPlugin.h\"");
        return true;
      } else if (RegExpUtils.split(srcText, "(RifPluginManufacture)") != null) {
        Cutter.setLog("    Debug:RifPluginScriptHandler.canHandle(File) - found \"RifPluginManufacture\"");
        return true;
      } else {
        return false;
      }
    }
  }

  public File convertSelectionToFile(String sel) {
    // The inherited lookup runs first; the user include folder is the fallback, and null means the
    // file exists in neither.
    File f = super.convertSelectionToFile(sel);
    if (f != null) {
      return f;
    }

    String p = Preferences_2.get(Preferences_2.PATH_DEVKIT_USER_INCLUDE_DIRECTORIES);
    if (p != null && p.trim().length() > 0) {
      File userSrcDir = new File(p);
      f = new File(userSrcDir, sel);
      if (f.exists()) {
        return f;
      }
    }
    return null;
  }

}
