/*
 * Registers HTML as a type that can be opened and coloured but not executed. The tokenizer and
 * HtmlListener colour it, and the menu item opens an html-filtered window. Both execute overloads
 * do nothing, getExecuteLabel returns null and canRunSelection is false.
 */
package FenvaTor.Html;

import FenvaTor.ScriptHandler;

import UI_Text.KTextPane.KTextPane;

import Utilities.KFileFilter;

import java.io.File;

import javax.swing.JMenuItem;

/**
 * HTML documents are only edited and coloured; nothing executes, makes or runs them.
 */
public class HtmlScriptHandler extends ScriptHandler
{

  public boolean canRunSelection()
  {
    return(false);
  }

  public HtmlScriptHandler()
  {
    ext = new String[] {".html", ".HTML", ".htm", ".HTM"};
    setTokenizer();
  }

  protected void setTokenizer()
  {
    tokenizer = new HtmlTokenizer();
  }

  public String getSyntaxListenerClassName(KTextPane textpane)
  {
    return(HtmlListener.class.getName());
  }

  public String getScriptName()
  {
    return("HTML");
  }

  public KFileFilter getFileFilter()
  {
    // The filter lists the lower-case extensions only, while ext also holds the upper-case ones.
    return(new KFileFilter(new String[] {"html", "htm"}, "html"));
  }

  public JMenuItem getOpenFileMenuItem()
  {
    JMenuItem item = new JMenuItem("HTML");
    item.addActionListener(new OpenHtmlAction());
    return(item);
  }

  public void execute(File file)
  {
  }

  public void execute(String str)
  {
  }

  public String getExecuteLabel()
  {
    return(null);
  }

  public void deleteTmpFile()
  {
  }

}
