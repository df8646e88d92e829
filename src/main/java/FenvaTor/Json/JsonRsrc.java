package FenvaTor.Json;

import java.util.ListResourceBundle;

/**
 * A resource bundle of JSON field names; each maps to "language" except "option", which maps to
 * "Option". JsonTokenizer reads it by index into a static table.
 */
public class JsonRsrc extends ListResourceBundle 
{
  private Object[][] contents =
  {
    {"option", "Option"},
    {"format", "language"},
    {"RenderMan Look Data", "language"},
    {"version", "language"},
    {"assembly-name", "language"},
    {"injectable-payloads", "language"},
    {"payload", "language"},
    {"label", "language"},
    {"source", "language"},
    {"content", "language"},
    {"tight-bindings", "language"}

  };


  public Object[][] getContents() 
  {
    return contents;
  }

  public int getNumItems()
  {
    return contents.length;
  }

  public String getKey(int i)
  {
    return (String) contents[i][0];
  }

  public String getContent(int i)
  {
    return (String) contents[i][1];
  }

}
