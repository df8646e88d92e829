package FenvaTor.Mel;

import ObteMex.Cutter;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import kernal.Tokenizers.Tokenizer;

/**
 * Splits MEL into tokens; its words ("language", "datatype", "function") come from MELLanguageRsrc.
 */
public class MelTokenizer extends Tokenizer
{
    /** word -> "language", "datatype" or "function" */
    public static Hashtable<String,String> language = new Hashtable<String,String>();
    /** The MEL commands, sorted. */
    public static String[] sortedFunctionNames = null;

    static
    {
        try
        {
            // The bundle must be a MELLanguageRsrc, read by index. If it is missing, the exception
            // is logged, language stays empty and sortedFunctionNames stays null, so every kind
            // test answers false.
            MELLanguageRsrc res = (MELLanguageRsrc)ResourceBundle.getBundle("FenvaTor.Mel.MELLanguageRsrc");
            Vector<String> funcs = new Vector<String>();
            for(int n = 0; n < res.getNumItems(); n++)
            {
                // A key listed twice keeps its last kind in the table. funcs skips repeats, so
                // each command appears once.
                language.put(res.getKey(n), res.getContent(n));
                if(res.getContent(n).equals("function") && !funcs.contains(res.getKey(n)))
                    funcs.addElement(res.getKey(n));
            }
            sortedFunctionNames = funcs.toArray(new String[0]);
            // Natural String order is case-sensitive, so upper-case names sort before lower-case
            // ones.
            Arrays.sort(sortedFunctionNames);
        }
        catch(MissingResourceException mre)
        {
            Cutter.setLog("    Exception: MelTokenizer = "+mre);
        }
    }

    public MelTokenizer()
    {
        addComment("//", "\n");
        addComment("/*", "*/");
        setDefaultDelimitors();
        appendDelimitor("*-+/%&|^?`");
        String[] ext = {"mel", "MEL"};
        Tokenizer.addToRegistry(MelTokenizer.class, ext, getComments(), getDelimitors());
    }

    private static boolean is(String word, String kind)
    {
        // kind is the receiver, so an unknown word, for which get gives null, simply yields false.
        return kind.equals(language.get(word));
    }

    public boolean isFunction(String word) { return is(word, "function"); }
    public boolean isDataType(String word) { return is(word, "datatype"); }
    public boolean isLanguageType(String word) { return is(word, "language"); }
    /** $name */
    public boolean isUserVariable(String word) { return word.length() > 1 && word.charAt(0) == '$'; }
}
