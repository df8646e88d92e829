package FenvaTor;

import UI_BBXT.BBxt;

import ObteMex.Cutter;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.ScriptParser.ScriptParser;
import FenvaTor.ScriptParser.ScriptStructure;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KTextHistoryWindow;

import Utilities.KFileFilter;

import java.io.File;

import javax.swing.JMenuItem;

import kernal.Tokenizers.Tokenizer;

/**
 * One language: its file extensions (with the dot, both cases), tokenizer, listener class, help,
 * File > Open item, and how it executes, makes and runs. ScriptRegistry holds one of each.
 */
public abstract class ScriptHandler
{
  /**
   * Both cases are listed because ScriptRegistry matches extensions exactly, dot included.
   */
  protected String[] ext = null;
  /**
   * Set by setTokenizer; getStructure parses with it.
   */
  protected Tokenizer tokenizer = null;

  /**
   * No setTokenizer call here; each subclass constructor sets ext and calls setTokenizer itself.
   */
  public ScriptHandler()
  {
  }

  /**
   * Called from the subclass constructors.
   */
  protected abstract void setTokenizer();
  public abstract boolean canRunSelection();
  public abstract String getScriptName();
  public abstract void execute(File file);
  public abstract void execute(String text);
  public abstract String getSyntaxListenerClassName(KTextPane textpane);
  public abstract JMenuItem getOpenFileMenuItem();
  /** Menu label; null means the language has no such step. */
  public abstract String getExecuteLabel();
  public abstract KFileFilter getFileFilter();
  public abstract void deleteTmpFile();

  // ------------------------------------------------------------------
  protected void run()
  {
  }

  // ------------------------------------------------------------------
  protected void make(File srcDir)
  {
  }

  // ------------------------------------------------------------------
  /** Menu labels of the make and run steps; null means the language has no such step. */
  public String getMakeLabel()
  {
    return(null);
  }

  // ------------------------------------------------------------------
  public String getRunLabel()
  {
    return(null);
  }

  // ------------------------------------------------------------------
  /** Whether the text of file is of this language; languages sharing an extension tell theirs apart. */
  public boolean canHandle(File file)
  {
    // The default takes any file with the extension, so among handlers sharing one, whichever is
    // registered first and keeps this default wins.
    return(true);
  }

  // ------------------------------------------------------------------
  /** Runs the selection of a history window when the language can run selections. */
  public void executeFromHistory(KTextHistoryWindow window)
  {
    String str = BBxt.getSelectionFromAbstractTextWindow(window);
    // A null or blank selection is ignored, and so is any selection when the language cannot run
    // one.
    if(str != null && str.trim().length() > 0 && canRunSelection())
      execute(str);
  }

  // ------------------------------------------------------------------
  /** The pane's help: by default the general one (popup with the General Options only). */
  public KAbstractHelp getHelper(KTextPane textpane)
  {
    KAbstractHelp.add(textpane.helper);
    return(KAbstractHelp.getInstanceByName(KAbstractHelp.DefaultHelp.class.getName(), textpane));
  }

  // ------------------------------------------------------------------
  /** The procs of the front window's text, found by this language's tokenizer; null on failure. */
  public ScriptStructure getStructure()
  {
    try
    {
      // A null window text is parsed as empty. Any exception is logged and gives null, so callers
      // must allow for null.
      return(new ScriptParser(tokenizer, BBxt.getWindowText()).getStructure());
    }
    catch(Exception ex)
    {
      Cutter.setLog("    Exception:ScriptHandler.getStructure() - " + ex.toString());
      return(null);
    }
  }
}
