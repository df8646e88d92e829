/*
 * Connects Perl to the script framework. It claims .pl and .PL files, names PerlListener for
 * colouring and OpenPerlAction for opening, and runs scripts by launching perl through
 * ProcessManager. Running a string goes through a temp.pl file in the working directory, which
 * deleteTmpFile removes.
 */
package FenvaTor.Perl;

import Processes.ProcessManager;

import UI_BBXT.BBxt;

import FenvaTor.ScriptHandler;
import FenvaTor.ScriptParser.ScriptStructure;

import UI_Text.KTextPane.KTextPane;

import Utilities.FileUtils;
import Utilities.KFileFilter;

import java.io.File;

import javax.swing.JMenuItem;

import kernal.Tokenizers.Tokenizer;

public class PerlScriptHandler extends ScriptHandler {

  /**
   * <code>canRunSelection</code>
   *
   * @return a <code>boolean</code>
   */
  public boolean canRunSelection() { return true; }

  /** Creates a new <code>PerlScriptHandler</code> instance. */
  public PerlScriptHandler() {
    ext = new String[2];
    ext[0]= ".pl";
    ext[1]= ".PL";
    setTokenizer();
  }

  protected void setTokenizer() {
    tokenizer = new PerlTokenizer();
  }

  public void deleteTmpFile() {
    File tmp = new File(FileUtils.getPWD(),"temp.pl");
    if (tmp.exists()) tmp.delete();
  }

  public String getScriptName() { return "Perl"; }
  public String getExecuteLabel() { return "Execute "+getScriptName(); }
  public String getMakeLabel() { return null; }
  public String getRunLabel() { return null; }
  protected void make(File srcdir) {}
  protected void run() {}

  public void execute(File file) {
    String args = "";
    String input = BBxt.getWindowText();
    // Without window text nothing is launched. Otherwise an ARGS value in the text, read with
    // double quotes and backslash escapes, becomes one single third argument to perl.
    if (input == null) return;
    Tokenizer tok = new Tokenizer();
    tok.setBuffer(input);
    tok.addQuotation("\"", "\"", '\\');
    args = tok.getValueForToken("ARGS", true);
    String[] cmdother;
    if (args != null) {
      cmdother = new String[3];
      cmdother[0] = "perl";
      cmdother[1] = file.getPath();
      cmdother[2]= args;
    }
    else {
      cmdother = new String[2];
      cmdother[0] = "perl";
      cmdother[1] =file.getPath();
    }
    ProcessManager process = new ProcessManager("Perl");
    process.launch(cmdother, null, false, null, false);

  }

  public void execute(String script) {
    // Each call overwrites the same temp.pl, so that file holds the most recent script until
    // deleteTmpFile runs.
    File file = new File(FileUtils.getPWD(), "temp.pl");
    FileUtils.writeFile(file, script);
    execute(file);
  }

  public String getSyntaxListenerClassName(KTextPane textpane) {
    return PerlListener.class.getName();
  }

  public JMenuItem getOpenFileMenuItem() {
    JMenuItem item = new JMenuItem("Perl");
    item.addActionListener(new OpenPerlAction());
    return item;
  }

  public ScriptStructure getStructure() { return null; }
  public KFileFilter getFileFilter() {
    return new KFileFilter("pl","Perl Script");
  }
}
