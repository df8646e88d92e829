/*
 * Adds C++ words in a second static table, which hides CTokenizer's field of the same name. kindOf
 * checks this table first and falls back to the C table, so the inherited is-tests see both sets
 * of words.
 */
package FenvaTor.Cpp;

import FenvaTor.C.CTokenizer;

import java.util.Hashtable;

/**
 * Tokens of C++ source: the C words and, in language, the C++ keywords ("keyword") and types
 * ("datatype").
 */
public class CppTokenizer extends CTokenizer
{
  /**
   * This field hides CTokenizer.language rather than adding to it; code that names
   * CTokenizer.language sees only the C words.
   */
  public static Hashtable<String,String> language = new Hashtable<String,String>();

  static
  {
    String[] types = "bool wchar_t char16_t char32_t".split(" ");
    String[] words = ("class public private protected virtual friend inline operator template typename " +
      "namespace using new delete this throw try catch true false explicit mutable const_cast " +
      "dynamic_cast reinterpret_cast static_cast typeid nullptr override final constexpr noexcept " +
      "decltype static_assert alignas alignof thread_local export std").split(" ");
    for(int n = 0; n < types.length; n++)
      language.put(types[n], "datatype");
    for(int n = 0; n < words.length; n++)
      language.put(words[n], "keyword");
  }

  // ------------------------------------------------------------------
  protected String kindOf(String word)
  {
    String kind = language.get(word);
    // The C++ table is checked first, so a word in both tables gets its C++ kind; e.g. "std" is a
    // keyword here.
    return((kind != null) ? kind : super.kindOf(word));
  }
}
