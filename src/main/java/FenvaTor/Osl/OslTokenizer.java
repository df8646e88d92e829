package FenvaTor.Osl;

import FenvaTor.SolidAngleDev.Shaders.AiFuncStrs;

import java.util.Hashtable;

import kernal.Tokenizers.Tokenizer;

/**
 * Splits OSL text: comments, strings, words and delimiters as the base does, and a whole
 * [[ ... ]] metadata block as one token. The strings inside a block are then returned as tokens
 * of their own, so they keep the string colour inside the metadata colour.
 */
public class OslTokenizer extends Tokenizer {
    /** word -> "function", "datatype", "variable", "shader" or "language". */
    private static Hashtable<String,String> words = new Hashtable<String,String>();

    static {
        // Function entries are labels such as "abs(x)"; the word kept is the text before "(".
        String[][][] funcs = { AiFuncStrs.MathFuncs, AiFuncStrs.DerivFuncs, AiFuncStrs.GeoFuncs, AiFuncStrs.ColorFuncs,
            AiFuncStrs._MatrixFuncs, AiFuncStrs.PatternFuncs, AiFuncStrs.MessageFuncs, AiFuncStrs.MiscFuncs,
            AiFuncStrs.SurfaceClosures, AiFuncStrs.VolumeClosures, AiFuncStrs.LightClosures, AiFuncStrs.SignalClosures };
        for(int n = 0; n < funcs.length; n++)
            for(int i = 0; i < funcs[n].length; i++)
                words.put(funcs[n][i][0].split("\\(")[0], "function");
        // Globals keep the variable name at index 1, not 0 as the functions do.
        for(int n = 0; n < AiFuncStrs.Globals.length; n++)
            words.put(AiFuncStrs.Globals[n][1], "variable");
        // These lists are put last, so a word also listed as a function takes this kind.
        put("variable", "Ci Ps");
        put("datatype", "int float point vector normal color matrix string void closure output");
        put("shader", "shader surface displacement light volume");
        put("language", "if else while for do return break continue struct");
    }

    private static void put(String kind, String list) {
        String[] w = list.split(" ");
        for(int n = 0; n < w.length; n++)
            words.put(w[n], kind);
    }

    /** End of the metadata block whose strings are being returned (-1: none), and where to look next. */
    private int metaEnd = -1, metaNext = 0;

    public OslTokenizer() {
        super();
        addComment("/*", "*/");
        addComment("//", "\n");
        appendDelimitor("+-*/%&|^~?");
        addToRegistry(OslTokenizer.class, new String[] {"osl", "OSL"}, getComments(), getDelimitors());
    }

    /** The OSL words, each with its kind. */
    static Hashtable<String,String> getWords() {
        return words;
    }

    public void setBuffer(String s) {
        super.setBuffer(s);
        // A new buffer must not resume the metadata block of the old one.
        metaEnd = -1;
    }

    public void setBufferIndex(int i) {
        super.setBufferIndex(i);
        // A jump elsewhere ends the block; getNextStr calls super.setBufferIndex so that it keeps
        // it.
        metaEnd = -1;
    }

    public String peekNextStr() {
        // Peeking must leave the block state as it was, so the next getNextStr returns the token
        // that was peeked.
        int end = metaEnd, next = metaNext;
        String s = super.peekNextStr();
        metaEnd = end;
        metaNext = next;
        return s;
    }

    public String getNextStr() {
        if(metaEnd >= 0) {
            char[] b = getBuffer();
            int n = metaNext;
            // Strings are sought only before the closing "]]", which sits at metaEnd - 2.
            while(n < metaEnd - 2 && b[n] != '"')
                n++;
            if(n < metaEnd - 2) {
                // The base setter is used so metaEnd survives while the block's strings are being
                // returned.
                super.setBufferIndex(n);
                String q = super.getNextStr();
                metaNext = getBufferIndex();
                return q;
            }
            // No strings remain: jump past the block, which also clears metaEnd.
            setBufferIndex(metaEnd);
        }
        String s = super.getNextStr();
        // The whole block is returned first; later calls return the strings inside it, starting at
        // metaNext.
        if(s.equals("[") && peekNextChar() == '[') {
            // at is the offset of the first '['; close is past the "]]", or -1 when the block is
            // not closed, and then "[" alone is returned.
            int at = getBufferIndex() - 1;
            int close = closeOfMeta(at + 2);
            if(close > 0) {
                setBufferIndex(close);
                metaEnd = close;
                metaNext = at + 2;
                return new String(getBuffer(at, close - 1));
            }
        }
        return s;
    }

    /** The offset just past the first "]]" after from that is outside a string; -1 when none. */
    private int closeOfMeta(int from) {
        char[] b = getBuffer();
        boolean string = false;
        for(int n = from; n + 1 < b.length; n++) {
            // An escaped character is skipped, and a "]]" inside a string does not close the
            // block, e.g. help = "a]]b".
            if(string && b[n] == '\\') n++;
            else if(b[n] == '"') string = !string;
            else if(!string && b[n] == ']' && b[n + 1] == ']') return n + 2;
        }
        return -1;
    }

    public boolean isFunction(String s) {
        return "function".equals(words.get(s));
    }

    public boolean isDataType(String s) {
        return "datatype".equals(words.get(s));
    }

    public boolean isLanguageType(String s) {
        return "language".equals(words.get(s));
    }

    public boolean isShaderType(String s) {
        return "shader".equals(words.get(s));
    }

    public boolean isSystemVariable(String s) {
        return "variable".equals(words.get(s));
    }
}
