package FenvaTor.Tcl;

import kernal.Tokenizers.Tokenizer;

/**
 * Tokenizer of Tcl text: '#' comments, quoted strings, and words in which '$' is not a delimiter,
 * so that $name (or an option value -$name) comes back whole.
 */
public class TclTokenizer extends Tokenizer
{
  public TclTokenizer()
  {
    addComment("#", "\n");
  }

  // ------------------------------------------------------------------
  /** A variable substitution: $name, also as -$name. */
  public boolean isUserVariable(String word)
  {
    int i = word.startsWith("-") ? 1 : 0;
    // At least one character must follow the '$': "$x" and "-$x" qualify, but "$" and "-$" do not.
    return(word.length() > i + 1 && word.charAt(i) == '$');
  }
}
