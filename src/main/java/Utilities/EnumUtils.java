package Utilities;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Static Enumeration helpers.
 */
public class EnumUtils {
    /** The remaining elements as strings (in enumeration order). */
    public static String[] toStringArray(Enumeration<?> e) {
        Vector<String> v = new Vector<String>();
        while(e != null && e.hasMoreElements())
            v.addElement(String.valueOf(e.nextElement()));
        return v.toArray(new String[v.size()]);
    }
}
