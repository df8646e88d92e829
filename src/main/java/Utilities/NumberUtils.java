package Utilities;

/**
 * Static number helpers.
 */
public class NumberUtils {
    /** The int value of the trimmed text; throws NumberFormatException. */
    public static int strToInt(String str) throws NumberFormatException {
        // A null str throws NullPointerException, which the def version also catches.
        return Integer.parseInt(str.trim());
    }

    /** The int value of the trimmed text, or def when it is not one. */
    public static int strToInt(String str, int def) {
        try {
            return strToInt(str);
        } catch(Exception e) {
            return def;
        }
    }

    /** A decimal number without its trailing zeros: "0.500000" gives "0.5", "2.000" gives "2". */
    public static String clip(String num) {
        String str = num.trim();
        // Only plain decimals are clipped: "10" and "1e5" keep their zeros.
        if(str.indexOf('.') == -1 || !str.matches("[-+]?[0-9]*\\.[0-9]*"))
            return str;
        str = TextUtils.trimTrailingChar(str, '0');
        str = TextUtils.trimTrailingChar(str, '.');
        // ".0" or "-.000" trim to nothing or a bare sign, which is shown as "0".
        return (str.length() == 0 || str.equals("-") || str.equals("+")) ? "0" : str;
    }
}
