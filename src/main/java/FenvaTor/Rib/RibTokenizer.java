package FenvaTor.Rib;

import kernal.Tokenizers.Tokenizer;

/**
 * Tokenizer of RIB text: '#' comments, quoted strings and the words of the base Tokenizer, except
 * that a name led by '$', '@' or '%' (a variable, as in $RMANTREE) is one token even when those
 * chars are delimiters, and so is such a name led by a '\' (a reference, as in \$x).
 */
public class RibTokenizer extends Tokenizer
{
  public RibTokenizer()
  {
    addComment("#", "\n");
  }

  // ------------------------------------------------------------------
  public String getNextStr()
  {
    char c = readChar();
    if(c != 0 && isSpace(c)) c = removeSpace();
    if(c == 0) return("");
    char[] b = getBuffer();
    // readChar has moved past c, so from is the index of c itself.
    int from = getBufferIndex() - 1, n = from;
    // A leading '\' stays in the token; the sigil is looked for one char on.
    if(c == '\\' && n + 1 < b.length) n++;
    // A lone '$', '@' or '%' with no name char after it is left to the base tokenizer.
    if("$@%".indexOf(b[n]) >= 0 && n + 1 < b.length && isNameChar(b[n + 1]))
    {
      // In "$RMANTREE/lib" the scan stops at '/', so the token is "$RMANTREE".
      for(n++; n < b.length && isNameChar(b[n]); n++);
      setBufferIndex(n);
      return(new String(b, from, n - from));
    }
    // c goes back so the base tokenizer starts from it.
    ungetChar();
    return(super.getNextStr());
  }

  // ------------------------------------------------------------------
  private static boolean isNameChar(char c)
  {
    return(Character.isLetterOrDigit(c) || c == '_');
  }
}
