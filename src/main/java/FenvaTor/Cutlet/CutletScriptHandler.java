/*
 * Handles .cutlet files. The tokenizer knows only # line comments, and no syntax listener class is
 * named. Execute reads the file, or takes the text it is given, and hands it to a CutletExecutor
 * that is newly made for each run.
 */
package FenvaTor.Cutlet;

import FenvaTor.ScriptHandler;

import PrideNia.send.CutletExecutor;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KTextWindow;

import Utilities.FileUtils;
import Utilities.KFileFilter;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import kernal.Tokenizers.Tokenizer;

/**
 * Cutlet scripts (.cutlet): commands and the IP addresses of the sessions of Cutter they go to.
 * Execute sends them (PrideNia.send.CutletExecutor).
 */
public class CutletScriptHandler extends ScriptHandler
{
  public CutletScriptHandler()
  {
    ext = new String[] {".cutlet", ".CUTLET"};
    setTokenizer();
  }

  protected void setTokenizer()
  {
    // A plain Tokenizer, given # line comments and nothing else in this class.
    tokenizer = new Tokenizer();
    tokenizer.addComment("#", "\n");
  }

  /**
   * Selections may be run, so execute(String) can receive just part of a document.
   */
  public boolean canRunSelection() { return(true); }
  public String getScriptName() { return("Cutlet"); }
  public String getExecuteLabel() { return("Send "+getScriptName()); }
  public void deleteTmpFile() { }
  public String getSyntaxListenerClassName(KTextPane textpane) { return(null); }

  // ------------------------------------------------------------------
  public void execute(File file)
  {
    // A file that cannot be read gives null, and then nothing is sent.
    String script = FileUtils.read(file);
    if(script != null)
      execute(script);
  }

  // ------------------------------------------------------------------
  public void execute(String script)
  {
    // A new CutletExecutor is made for every execute call.
    new CutletExecutor().execute(script);
  }

  // ------------------------------------------------------------------
  public KFileFilter getFileFilter()
  {
    return(new KFileFilter("cutlet", "Cutlet Script"));
  }

  // ------------------------------------------------------------------
  public JMenuItem getOpenFileMenuItem()
  {
    JMenuItem item = new JMenuItem(getScriptName());
    // An AbstractAction serves only as the listener here; just its actionPerformed is used.
    item.addActionListener(new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        KTextWindow.addWindow(getFileFilter());
      }
    });
    return(item);
  }
}
