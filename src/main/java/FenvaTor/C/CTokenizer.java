/*
 * Classifies C words through one static table, language, which the static block fills once. The
 * lower-case library names from CDocumentation go in first as functions, then the fixed lists of
 * data types, keywords and preprocessor words. Later puts overwrite earlier ones, so a word in two
 * lists keeps the kind put last. The is-tests all go through kindOf, which CppTokenizer overrides
 * to check its own table first.
 */
package FenvaTor.C;

import java.util.Enumeration;
import java.util.Hashtable;

import kernal.Tokenizers.Tokenizer;

/**
 * Tokens of C source. language maps each C word to its kind: "function" (the C library's
 * functions), "datatype", "keyword" or "preprocessor".
 */
public class CTokenizer extends Tokenizer
{
  public static Hashtable<String,String> language = new Hashtable<String,String>();

  static
  {
    Hashtable[] lib = { CDocumentation.stdioTable, CDocumentation.stringTable, CDocumentation.mathTable,
                        CDocumentation.stdlibTable, CDocumentation.stddefTable, CDocumentation.ctypesTable };
    for(int n = 0; n < lib.length; n++)
    {
      Enumeration e = lib[n].keys();
      while(e.hasMoreElements())
      {
        String word = e.nextElement().toString();
        // The test keeps out upper-case macros, names ending in _t and names starting with std;
        // e.g. strlen passes, but FILE, fpos_t and stdin do not.
        if(Character.isLowerCase(word.charAt(0)) && !word.endsWith("_t") && !word.startsWith("std"))
          language.put(word, "function");
      }
    }
    // These run after the loop, so a word given here replaces any function kind given to it above.
    put("datatype", "char short int long float double void signed unsigned const volatile static " +
        "extern register auto struct union enum typedef FILE size_t ptrdiff_t fpos_t div_t ldiv_t");
    put("keyword", "if else for while do switch case default break continue return goto sizeof NULL");
    put("preprocessor", "#include #define #undef #if #ifdef #ifndef #elif #else #endif #pragma #error #line");
  }

  // ------------------------------------------------------------------
  protected static void put(String kind, String words)
  {
    String[] w = words.split(" ");
    for(int n = 0; n < w.length; n++)
      language.put(w[n], kind);
  }

  // ------------------------------------------------------------------
  public CTokenizer()
  {
    super();
    // The line comment closes at "\n"; character literals are quotations with backslash as their
    // escape character.
    addComment("/*", "*/");
    addComment("//", "\n");
    addQuotation("'", "'", '\\');
    // Operator characters become delimiters so that, for example, a+b splits into separate tokens.
    appendDelimitor("+-*/%&|^~?");
  }

  // ------------------------------------------------------------------
  /** The kind of word in the tables of this language; null when it has none. */
  protected String kindOf(String word)
  {
    // Words in none of the tables give null, so every test below is false for them.
    return(language.get(word));
  }

  // ------------------------------------------------------------------
  public boolean isFunction(String s)
  {
    return("function".equals(kindOf(s)));
  }

  // ------------------------------------------------------------------
  public boolean isDataType(String s)
  {
    return("datatype".equals(kindOf(s)));
  }

  // ------------------------------------------------------------------
  public boolean isLanguageType(String s)
  {
    String kind = kindOf(s);
    // Keywords and preprocessor words both count as language types.
    return("keyword".equals(kind) || "preprocessor".equals(kind));
  }
}
