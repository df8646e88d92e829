package FenvaTor.Json;

import Preferences.Preferences_2;

import ObteMex.Cutter;

import FenvaTor.SyntaxListener;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.StyleEdits;

import Utilities.TextUtils;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.text.StyleConstants;

/**
 * Highlights JSON text in a KTextPane by pairing a JsonTokenizer with a colour set and a per-token
 * check. A static block loads JsonKeywordsRsrc once per class and copies its rows into a shared
 * keyword map; customSyntax then asks, for each token, whether it is "$", "@", a keyword, or a
 * keyword once its quotes are stripped. The constructor hands the tokenizer to the superclass,
 * then sets delimiters and styles in that order.
 */
public class JsonListener extends SyntaxListener
{
  /**
   * Only the keys are consulted, through containsKey; the "language" values are stored but never
   * read here.
   */
  private static Hashtable <String,String> keywords = new Hashtable();
  private static ResourceBundle jsonRes = null;
  
  static
  {
    try
    {
      jsonRes=ResourceBundle.getBundle("FenvaTor.Json.JsonKeywordsRsrc");
    }
    catch (MissingResourceException mre)
    {
      Cutter.setLog("    Exception: JsonListener = "+mre);
    }
    // The loop bound comes from the bundle's own row count, so every row of JsonKeywordsRsrc lands
    // in the map.
    for(int i=0;i<JsonListener.numKeywords();i++)
    {
      keywords.put(((JsonKeywordsRsrc) jsonRes).getKey(i),((JsonKeywordsRsrc) jsonRes).getContent(i));
    }
  }

private static int numKeywords() 
{
  int num=0;
  try
  { 
    num = ((JsonKeywordsRsrc) jsonRes).getNumItems();
  } 
  catch (MissingResourceException mre) 
  {
    System.out.println("cannot read JsonKeywordsRsrc");
  }
  return num;
}


  /**
   * initStyles runs after initDelimitors, so the colours set below replace whatever the superclass
   * assigned to the same styles.
   */
  public JsonListener(KTextPane textpane)
  {
    super(textpane, new JsonTokenizer());
    initDelimitors(textpane);
    initStyles(textpane);
  }

  /**
   * A second palette drawn from the Tcl colour preferences; unlike initStyles it colours
   * plainStyle and gives keywordStyle2 defaultLanguageColor rather than a preference value.
   */
  public void _initStyles(KTextPane textpane)
  {
    super.initStyles(textpane);
    StyleConstants.setForeground(textpane.styleContext.plainStyle, Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_PLAIN));
    StyleConstants.setForeground(textpane.styleContext.commentStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_COMMENT));
    StyleConstants.setForeground(textpane.styleContext.keywordStyle3, Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_USER_VARIABLE));
    StyleConstants.setForeground(textpane.styleContext.keywordStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_FUNCTION));
    StyleConstants.setForeground(this.textpane.styleContext.keywordStyle2, defaultLanguageColor);
    StyleConstants.setForeground(textpane.styleContext.stringStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_STRING));
    StyleConstants.setForeground(textpane.styleContext.stringStyle2, Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_STRING));
  }

  public void initStyles(KTextPane textpane)
  {
    // The superclass call comes first so the Python-preference foregrounds below override its
    // defaults instead of being overwritten.
    super.initStyles(textpane);
    StyleConstants.setForeground(textpane.styleContext.commentStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_COMMENT));
    StyleConstants.setForeground(textpane.styleContext.commentStyle2, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_COMMENT));
    StyleConstants.setForeground(textpane.styleContext.keywordStyle2, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_BUILT_IN));
    StyleConstants.setForeground(textpane.styleContext.keywordStyle3, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_MODULE));
    StyleConstants.setForeground(textpane.styleContext.keywordStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_FUNCTION));
    StyleConstants.setForeground(textpane.styleContext.keywordStyle4, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_METHOD));
    StyleConstants.setForeground(textpane.styleContext.stringStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_STRING));
    StyleConstants.setForeground(textpane.styleContext.stringStyle2, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_STRING));
    // stringStyle2 and keywordStyle5 are the only styles here that are also underlined, which sets
    // them apart from styles sharing a colour.
    StyleConstants.setUnderline(textpane.styleContext.stringStyle2, true);
    StyleConstants.setForeground(textpane.styleContext.keywordStyle5, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_CONSTANT));
    StyleConstants.setUnderline(textpane.styleContext.keywordStyle5, true);
  }

  /**
   * Returns true when it has queued a style edit for the token, false to leave the token unstyled
   * by this method.
   */
  protected boolean customSyntax(String str, int begin, StyleEdits editList)
  {
    if (str.equals("$")||str.equals("@"))
    {
      editList.addEdit(begin, str.length(), textpane.styleContext.languageStyle, true);
      return true;
    }
    else if (keywords.containsKey(str))
    {
      editList.addEdit(begin, str.length(), textpane.styleContext.keywordStyle1, true);
      return true;
    }   
    else
    {
      // Fallback for tokens whose quoted form is not a key: if the stripped text is a key, the
      // edit starts at begin+1, stepping past one leading character, and spans only the stripped
      // length, so for a token of the word HOME in quotes, 4 characters starting one past the
      // opening quote are styled.
      String str1 = TextUtils.removeQuotes(str);
      if (keywords.containsKey(str1))
      {
        editList.addEdit(begin+1, str1.length(), textpane.styleContext.keywordStyle1, true);
        return true;
      }
    }
    return false;
  }

}
