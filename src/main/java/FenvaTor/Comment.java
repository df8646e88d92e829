package FenvaTor;

/**
 * An opener/closer pair of a Tokenizer: a comment (close null or "\n" for a line comment), a
 * quotation (with its escape chars) or an escape sequence (close is its replacement).
 */
public class Comment
{
  public String open;
  public String close;
  public int openLen;
  public int closeLen;
  public char[] escapes = new char[0];

  public Comment(String open, String close)
  {
    this.open = open;
    this.close = close;
    openLen = open.length();
    // A line comment with a null close has closeLen 0.
    closeLen = (close == null) ? 0 : close.length();
  }

  public Comment(String open, String close, char[] escapes)
  {
    this(open, close);
    if(escapes != null) this.escapes = escapes;
  }

  // ------------------------------------------------------------------
  public String getName()
  {
    return(open);
  }

  // ------------------------------------------------------------------
  public boolean isLineComment()
  {
    return(close == null || close.equals("\n"));
  }

  // ------------------------------------------------------------------
  /** True when the line holds this opener with no closer after it. */
  public boolean isOpenComment(String lineText)
  {
    if(lineText == null) return(false);
    int i = lineText.indexOf(open);
    if(i < 0) return(false);
    if(isLineComment()) return(true);
    return(lineText.indexOf(close, i + openLen) < 0);
  }

  // ------------------------------------------------------------------
  public boolean isEscapeChar(char c)
  {
    for(int n = 0; n < escapes.length; n++)
      if(escapes[n] == c) return(true);
    return(false);
  }

  // ------------------------------------------------------------------
  /** True when buf holds the opener at pos. */
  public boolean opensAt(char[] buf, int pos)
  {
    return(matches(buf, pos, open));
  }

  // ------------------------------------------------------------------
  /** True when buf holds the closer at pos (for a line comment: a line break). */
  public boolean closesAt(char[] buf, int pos)
  {
    // Either \r or \n ends a line comment, so a CRLF line closes at the \r.
    if(isLineComment()) return(pos < buf.length && (buf[pos] == '\n' || buf[pos] == '\r'));
    return(matches(buf, pos, close));
  }

  // ------------------------------------------------------------------
  private static boolean matches(char[] buf, int pos, String s)
  {
    // An empty pattern never matches; the range check keeps the loop inside buf.
    if(pos < 0 || s.length() == 0 || pos + s.length() > buf.length) return(false);
    for(int n = 0; n < s.length(); n++)
      if(buf[pos + n] != s.charAt(n)) return(false);
    return(true);
  }

  // ------------------------------------------------------------------
  public String toString()
  {
    // A line comment prints its closer as the two characters \n.
    return(open + " " + (isLineComment() ? "\\n" : close));
  }
}
