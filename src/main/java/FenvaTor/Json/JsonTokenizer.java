package FenvaTor.Json;

import ObteMex.Cutter;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import kernal.Tokenizers.Tokenizer;

public class JsonTokenizer extends Tokenizer
{
  private static ResourceBundle JsonStatementsRes = null;
  private static Hashtable <String,String> language = new Hashtable();

  static
  {
    try
    {
      JsonStatementsRes = ResourceBundle.getBundle("FenvaTor.Json.JsonRsrc");
    }
    catch (MissingResourceException mre)
    {
      Cutter.setLog("    Exception: JsonTokenizer = "+mre);
    }
    JsonTokenizer.initHashTable();
  }

  /**
   * Looks a key up in the bundle and returns its value as text, or null when the key is absent,
   * since the MissingResourceException is caught.
   */
  private static String getFunction(String nm)
  {
    String str;
    try
    {
      str = JsonStatementsRes.getObject(nm).toString();
    }
    catch (MissingResourceException mre)
    {
      str = null;
    }
    return str;
  }

  private static int numFunctions() 
  {
    int num=0;
    try
    { 
      num = ((JsonRsrc) JsonStatementsRes).getNumItems();
    } 
    catch (MissingResourceException mre) 
    {
      System.out.println("cannot read JsonRsrc");
    }
    return num;
  }

  private static void initHashTable() 
  {
    // The row count is read from JsonRsrc itself, so every row is copied.
    for(int i=0;i<JsonTokenizer.numFunctions();i++) 
    {
      language.put(((JsonRsrc) JsonStatementsRes).getKey(i),((JsonRsrc) JsonStatementsRes).getContent(i));
    }
  }

  public JsonTokenizer()
  {
    addComment("/*", "*/");
    addComment("//", "\n");
    String[] ext = {"json", "JSON"};
    // Order matters: the appended sets include '-', and removeDelimitor runs after them, so '-'
    // ends up out of the delimiter set and names such as assembly-name stay one token.
    setDefaultDelimitors();
    appendDelimitor("*-+=/");
    appendDelimitor("/$&?@%~!");
    removeDelimitor(".-");
    // Registers this class against the json extensions with the comment and delimiter settings
    // built above.
    addToRegistry(JsonTokenizer.class, ext, getComments(), getDelimitors());
  }

  public void addDelimitor(char c)
  {
    // Appends without checking whether the character is already present, so a repeated call adds a
    // duplicate.
    delimitors = delimitors + c;
  }

}
