package Utilities;

import java.io.File;
import java.util.Vector;

/**
 * Static Vector and array helpers.
 */
public class VectorUtils {
    /** The Vector as an array; null when it is null or empty. */
    public static String[] toStringArray(Vector<String> v) {
        if(v == null || v.isEmpty())
            return null;
        return v.toArray(new String[v.size()]);
    }

    /** a followed by b; a null part counts as empty, both null gives null. */
    public static String[] toStringArray(String[] a, String[] b) {
        if(a == null)
            return b;
        if(b == null)
            return a;
        String[] out = new String[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    public static File[] toFileArray(Vector<File> v) {
        return (v == null) ? null : v.toArray(new File[v.size()]);
    }

    /** The strings one a line, e.g. {"a","b"} gives "a\nb". */
    public static String stringArrayToText(String[] strs) {
        return (strs == null) ? "" : String.join("\n", strs);
    }
}
