package FenvaTor.ScriptParser;

import kernal.Tokenizers.Tokenizer;

/**
 * Finds the procs of a script line by line through its tokenizer's hooks: lpGetClassInterfaceSpans
 * once, then lpGrabProc for each line with the buffer index at the end of that line.
 */
public class ScriptParser
{
  private Tokenizer tok;
  private String text;

  public ScriptParser(Tokenizer tok, String text)
  {
    this.tok = tok;
    // null text parses as empty and finds no procs.
    this.text = (text == null) ? "" : text;
  }

  // ------------------------------------------------------------------
  public ScriptStructure getStructure()
  {
    ScriptStructure out = new ScriptStructure();
    tok.setBuffer(text);
    // Called once, after setBuffer and before the line loop.
    tok.lpGetClassInterfaceSpans();
    int begin = 0;
    while(begin < text.length())
    {
      int end = text.indexOf('\n', begin);
      // The last line may have no '\n'.
      if(end < 0) end = text.length();
      // lpGrabProc reads the line's start as this index minus the line's length.
      tok.setBufferIndex(end);
      ProcDBItem item = tok.lpGrabProc(text.substring(begin, end));
      if(item != null)
      {
        // Filled only when the tokenizer left the body empty.
        if(item.procBodyText.length() == 0) item.procBodyText = getBlock(item.procOffset[1]);
        out.procDB.addElement(item);
      }
      // Skips the '\n'; text ending in '\n' gives no empty last line.
      begin = end + 1;
    }
    return(out);
  }

  // ------------------------------------------------------------------
  /** The {...} block opening after offset (before any ';'), braces included; "" when none. */
  private String getBlock(int offset)
  {
    int open = -1, depth = 0;
    for(int n = Math.max(0, offset); n < text.length(); n++)
    {
      char c = text.charAt(n);
      // A ';' before any '{' means a declaration with no body.
      if(open == -1 && c == ';') return("");
      // Depth counts from the first '{' after offset: "{a{b}c}" comes back whole. Unbalanced
      // braces give "".
      if(c == '{' && depth++ == 0 && open == -1) open = n;
      else if(c == '}' && open != -1 && --depth == 0) return(text.substring(open, n + 1));
    }
    return("");
  }
}
