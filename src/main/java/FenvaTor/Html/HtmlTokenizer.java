package FenvaTor.Html;

import kernal.Tokenizers.Tokenizer;

/**
 * Tokenizer for HTML documents. A tag opener comes back with its name ("<a", "</p", "<!DOCTYPE"),
 * a tag closer as ">" or "/>", an entity whole ("&nbsp;"), a comment whole ("<!-- .. -->") and
 * a double-quoted string whole. inTag tells whether the last token read lies inside a tag.
 */
public class HtmlTokenizer extends Tokenizer
{
  /**
   * Set by a tag opener, cleared by ">" or "/>", reset by setBuffer.
   */
  public boolean inTag = false;

  public HtmlTokenizer()
  {
    addComment("<!--", "-->");
    setSyntaxLength(4);
    grabCSystemHeader = false;
    setDefaultDelimitors();
    // '&' and '/' must come back as single characters, so getNextStr can build entities and "/>"
    // from them.
    appendDelimitor("&/");

    String[] ext = {"html", "HTML", "htm", "HTM"};
    addToRegistry(HtmlTokenizer.class, ext, getComments(), getDelimitors());
  }

  // ------------------------------------------------------------------
  public void setBuffer(String s)
  {
    super.setBuffer(s);
    // A new buffer starts outside any tag.
    inTag = false;
  }

  // ------------------------------------------------------------------
  public String getNextStr()
  {
    String s = super.getNextStr();
    if(s.equals(">"))
      inTag = false;
    else if(s.equals("/") && inTag && peekNextChar() == '>')
    {
      readChar();
      inTag = false;
      s = "/>";
    }
    else if(s.equals("<") || s.equals("&"))
    {
      // The '<' or '&' was just consumed, so at points at it.
      int at = getBufferIndex() - 1;
      boolean tag = s.equals("<");
      char c = peekNextChar();
      // "</p" and "<!DOCTYPE" keep their '/' or '!' in the token.
      if(tag && (c == '/' || c == '!')) readChar();
      int nameAt = getBufferIndex();
      while(isNameChar(peekNextChar(), tag)) readChar();
      // "a < b" and a lone '&' stay single characters
      if(getBufferIndex() == nameAt || (!tag && peekNextChar() != ';'))
      {
        // Also puts back a '/' or '!' read above, so "</ " returns just "<".
        setBufferIndex(at + 1);
        return(s);
      }
      // An entity takes its ';': "&#169;" becomes a 6-character token; "&amp x" stays "&".
      if(tag) inTag = true;
      else readChar();
      s = new String(getBuffer(), at, getBufferIndex() - at);
    }
    return(s);
  }

  // ------------------------------------------------------------------
  private static boolean isNameChar(char c, boolean tag)
  {
    if(Character.isLetterOrDigit(c)) return(true);
    // Tag names may hold '-', ':', '_' and '.'. Entity names may hold '#' anywhere.
    return(tag ? (c == '-' || c == ':' || c == '_' || c == '.') : c == '#');
  }

  // ------------------------------------------------------------------
  /** A tag opener or closer, as getNextStr() returns them; comments are not tags. */
  public boolean isTag(String s)
  {
    if(s.equals(">") || s.equals("/>")) return(true);
    // A lone "<" is too short to be a tag; comments also start with '<', hence the isComment
    // check.
    return(s.length() > 1 && s.charAt(0) == '<' && !isComment(s));
  }

  // ------------------------------------------------------------------
  /** An entity such as "&nbsp;" or "&#169;". */
  public boolean isEntity(String s)
  {
    // The shortest match is "&x;".
    return(s.length() > 2 && s.charAt(0) == '&' && s.endsWith(";"));
  }
}
