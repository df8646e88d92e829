/*
 * Devkit script handler for procedural primitive C++ sources. The constructor sets the
 * ".cpp"/".CPP" extensions and the tokenizer, and the setMakefile methods name the build scripts
 * and placeholder used to compile the plugin on each platform. canHandle recognises a file by its
 * text rather than its extension, and getHelper and getSyntaxListenerClassName link the text pane
 * to ProceduralPrimitiveHelp and ProceduralPrimitiveListener. When a build process starts,
 * processStarted registers the output words that Monitor treats as errors.
 */
package FenvaTor.PixarDev.ProceduralPrimitive;

import Preferences.Preferences_2;

import Processes.ProcListener;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.PixarDev.AbstractDevkit.DevkitScriptHandler;

import UI_Text.KTextPane.KTextPane;

import UI_Tools.Monitor.Monitor;

import Utilities.FileUtils;
import Utilities.RegExpUtils;

import java.io.File;

public class ProceduralPrimitiveScriptHandler extends DevkitScriptHandler
                                    implements ProcListener {

  /**
   * Only whole files are handled; selected text cannot be run.
   */
  public boolean canRunSelection() {
    return false;
  }

  public ProceduralPrimitiveScriptHandler() {
    super();
    // Both letter cases are listed, with the leading dot, so either spelling matches.
    ext = new String[] { ".cpp", ".CPP" };
    setTokenizer();
  }

  protected void setTokenizer() {
    this.tokenizer = new ProceduralPrimitiveTokenizer();
  }

  //----------------
  // Abstract methods to set-up compilation
  //-----------------

  protected void setMakefileName_OSX() {
    this.compile_OSX = "Makefile.proceduralPrim_OSX";
  }

  protected void setMakefileName_LIN() {
    this.compile_LIN = "Makefile.proceduralPrim_LINUX";
  }

  protected void setMakefileName_WIN() {
    this.compile_WIN = "Build_proceduralPrim.bat";
  }

  protected void setMakefileDSO_EXE_STR() {
    // Placeholder word in the build script that stands for the plugin name.
    this.DSO_EXE_STR = "_PROCEDURAL_NAME_";
  }

  public String getScriptName() {
    return "ProceduralPrim";
  }

  protected java.awt.event.ActionListener getOpenAction() {
    return new OpenProceduralPrimitiveAction();
  }

  public void processStarted(String procName, String[] progarray, String procID) {
    // Output lines holding either string are flagged as errors for this script type.
    String[] strs = { "error", "Undefined Symbols" };
    Monitor.initErrorStrings("ProceduralPrim", strs);
  }

  public KAbstractHelp getHelper(KTextPane textpane) {
    // The pane's current helper is registered before lookup so getInstanceByName can find or
    // create the ProceduralPrimitiveHelp bound to this pane.
    KAbstractHelp.add(textpane.helper);
    return KAbstractHelp.getInstanceByName(ProceduralPrimitiveHelp.class.getName(),
                                           textpane);
  }

  public String getSyntaxListenerClassName(KTextPane textpane) {
    // here we tell the DOM what listener to use on the KTextPane
    return ProceduralPrimitiveListener.class.getName();
  }

  public boolean canHandle(File file) {
    if (file == null) { return false; }
    String path = file.getPath();
    if (path == null) { return false; }
    // The extension is not checked; only the file's text decides.
    String srcText = FileUtils.read(path);
    if (srcText == null || srcText.trim().length() == 0) { return false; }

    // a procedural primitive source mentions ConvertParameters or Subdivide
    if (RegExpUtils.split(srcText, "ConvertParameters", false) == null &&
        RegExpUtils.split(srcText, "Subdivide", false) == null) {
      // Reached only when neither word is found, since split returns null when its pattern does
      // not occur.
      return false;
    } else {
    return true;
    }
  }


  public File convertSelectionToFile(String sel) {
    // The inherited lookup is tried first; the user include folder from preferences is the
    // fallback, and null means the file exists in neither.
    File f = super.convertSelectionToFile(sel);
    if (f != null) { return f; }

    String p = Preferences_2.get(Preferences_2.PATH_DEVKIT_USER_INCLUDE_DIRECTORIES);
    if (p != null && p.trim().length() > 0) {
      File userSrcDir  = new File(p);
      f = new File(userSrcDir, sel);
      if (f.exists()) {
        return f;
      }
    }
    return null;
  }



  private void ___ERROR_MESSAGE_METHODS________() {}
}
