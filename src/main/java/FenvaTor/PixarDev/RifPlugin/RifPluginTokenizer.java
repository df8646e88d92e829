/*
 * Devkit tokenizer for RifPlugin C++ sources; each construction registers the class for "cpp" and
 * "CPP" with inherited comments and delimiters.
 */
package FenvaTor.PixarDev.RifPlugin;

import FenvaTor.PixarDev.AbstractDevkit.DevkitTokenizer;

import kernal.Tokenizers.Tokenizer;

public class RifPluginTokenizer extends DevkitTokenizer {

  public RifPluginTokenizer() {
    super();
    String[] ext = {"cpp", "CPP"};
    Tokenizer.addToRegistry(RifPluginTokenizer.class, ext, getComments(), getDelimitors());
  }

}
