package FenvaTor.Json;

import FenvaTor.ScriptHandler;

import UI_Text.KTextPane.KTextPane;

import Utilities.KFileFilter;

import java.io.File;

import javax.swing.JMenuItem;

/**
 * Plugs JSON into the editor's script framework: it claims the .json and .JSON extensions,
 * supplies a JsonTokenizer, names JsonListener as the syntax listener and gives a menu item that
 * opens a JSON window. The execute, run, make and deleteTmpFile methods have empty bodies and the
 * three label getters return null.
 */
public class JsonScriptHandler extends ScriptHandler
{

  public boolean canRunSelection()
  {
    return false;
  }

  public JsonScriptHandler()
  {
    // Both upper- and lower-case extensions are listed, so matching on ext does not have to ignore
    // case.
    ext = new String[2];
    ext[0] = ".json";
    ext[1] = ".JSON";
    setTokenizer();
  }

  protected void setTokenizer()
  {
    tokenizer = new JsonTokenizer();
  }

  public String getSyntaxListenerClassName(KTextPane textpane)
  {
    // Returns the class name as a string, so the caller builds the listener from that name rather
    // than receiving an instance.
    return JsonListener.class.getName();
  }

  public String getScriptName()
  {
    return "JSON";
  }

  public KFileFilter getFileFilter()
  {
    return new KFileFilter("json", "json");
  }

  public JMenuItem getOpenFileMenuItem()
  {
    JMenuItem item = new JMenuItem("JSON");
    item.addActionListener(new OpenJsonAction());
    return item;
  }

  public void execute(File file)
  {
  }

  public void execute(String str)
  {
  }

  protected void run()
  {
  }

  protected void make(File srcDir)
  {
  }

  public String getExecuteLabel()
  {
    return null;
  }

  public String getMakeLabel()
  {
    return null;
  }

  public String getRunLabel()
  {
    return null;
  }

  public void deleteTmpFile()
  {
  }

}
