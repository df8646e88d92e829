/*
 * Devkit tokenizer for procedural primitive C++ sources; each construction registers the class for
 * "cpp" and "CPP" with inherited comment and delimiter sets.
 */
package FenvaTor.PixarDev.ProceduralPrimitive;

import FenvaTor.PixarDev.AbstractDevkit.DevkitTokenizer;

import kernal.Tokenizers.Tokenizer;

public class ProceduralPrimitiveTokenizer extends DevkitTokenizer {

  public ProceduralPrimitiveTokenizer() {
    super();
    String[] ext = {"cpp", "CPP"};
    Tokenizer.addToRegistry(ProceduralPrimitiveTokenizer.class, ext, getComments(), getDelimitors());
  }

}
