package Utilities;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static string helpers.
 */
public class TextUtils {
    /** Whitespace split; null for null input or when there are no tokens. */
    public static String[] tokenize(String str) {
        return tokenize(str, " \t\n\r\f");
    }

    public static String[] tokenize(String str, char delim) {
        return tokenize(str, String.valueOf(delim));
    }

    /** Each char of delims separates; empty tokens are dropped. Null when none. */
    public static String[] tokenize(String str, String delims) {
        if(str == null)
            return null;
        StringTokenizer st = new StringTokenizer(str, delims);
        int count = st.countTokens();
        if(count == 0)
            return null;
        String[] out = new String[count];
        for(int n = 0; n < count; n++)
            out[n] = st.nextToken();
        return out;
    }

    public static String remove(String str, char c) {
        return (str == null) ? null : str.replace(String.valueOf(c), "");
    }

    /** Number of leading tabs. */
    public static int countTabs(String str) {
        int n = 0;
        while(str != null && n < str.length() && str.charAt(n) == '\t')
            n++;
        return n;
    }

    public static int countOccurancesOf(String str, char c) {
        int count = 0;
        for(int n = 0; str != null && n < str.length(); n++)
            if(str.charAt(n) == c)
                count++;
        return count;
    }

    /** Removes every trailing c. */
    public static String trimTrailingChar(String str, char c) {
        if(str == null)
            return null;
        int end = str.length();
        while(end > 0 && str.charAt(end - 1) == c)
            end--;
        return str.substring(0, end);
    }

    /** Removes every leading c. */
    public static String trimLeadingChar(String str, char c) {
        if(str == null)
            return null;
        int begin = 0;
        while(begin < str.length() && str.charAt(begin) == c)
            begin++;
        return str.substring(begin);
    }

    /** "dir/a.b.txt" gives "dir/a.b"; a name without a dot is returned unchanged. */
    public static String removeExtension(String str) {
        if(str == null)
            return null;
        int dot = str.lastIndexOf('.');
        int sep = Math.max(str.lastIndexOf('/'), str.lastIndexOf('\\'));
        if(dot <= sep + 1)
            return str;
        return str.substring(0, dot);
    }

    public static String replace(String str, char c, String with) {
        return (str == null) ? null : str.replace(String.valueOf(c), with);
    }

    public static String replace(String str, String find, String with) {
        return (str == null) ? null : str.replace(find, with);
    }

    /** Literal find/replace of every occurrence, e.g. ("a$b", "$", "\\$", true, false) gives "a\$b". */
    public static String replaceAll(String str, String find, String with, boolean caseSensitive, boolean wholeWord) {
        if(str == null || find == null || find.length() == 0)
            return str;
        String re = Pattern.quote(find);
        if(wholeWord)
            re = "(?<!\\w)" + re + "(?!\\w)";
        Pattern p = Pattern.compile(re, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        return p.matcher(str).replaceAll(Matcher.quoteReplacement(with));
    }

    /** Removes every double quote. */
    public static String removeQuotes(String str) {
        return remove(str, '"');
    }

    /** Text between the first pair of double quotes, or null. */
    public static String getInnerQuotedString(String str) {
        if(str == null)
            return null;
        int open = str.indexOf('"');
        int close = (open == -1) ? -1 : str.indexOf('"', open + 1);
        if(close == -1)
            return null;
        return str.substring(open + 1, close);
    }

    /** True when the text has letters and none of them is lower case. */
    public static boolean isAllUpperCase(String str) {
        boolean letters = false;
        for(int n = 0; str != null && n < str.length(); n++) {
            char c = str.charAt(n);
            if(Character.isLowerCase(c))
                return false;
            if(Character.isLetter(c))
                letters = true;
        }
        return letters;
    }

    public static String reverse(String str) {
        return (str == null) ? null : new StringBuilder(str).reverse().toString();
    }

    /** True when text contains target. */
    public static boolean search(boolean caseSensitive, String text, String target) {
        if(text == null || target == null)
            return false;
        if(!caseSensitive) {
            text = text.toLowerCase();
            target = target.toLowerCase();
        }
        return text.indexOf(target) != -1;
    }

    /** Breaks the text into lines of at most width chars, at spaces where possible. */
    public static String[] formatAsArray(String str, int width) {
        if(str == null)
            return null;
        java.util.Vector<String> v = new java.util.Vector<String>();
        String rest = str;
        width = Math.max(width, 1);
        while(rest.length() > width) {
            int cut = rest.lastIndexOf(' ', width);
            if(cut <= 0)
                cut = width;
            v.addElement(rest.substring(0, cut));
            rest = rest.substring(cut).trim();
        }
        v.addElement(rest);
        return v.toArray(new String[v.size()]);
    }

    /** a followed by the chars of b not already present; never null. */
    public static char[] addToCharArray(char[] a, char[] b) {
        StringBuilder buf = new StringBuilder();
        if(a != null)
            buf.append(a);
        for(int n = 0; b != null && n < b.length; n++)
            if(buf.indexOf(String.valueOf(b[n])) == -1)
                buf.append(b[n]);
        return buf.toString().toCharArray();
    }

    /** a without any char of b; never null. */
    public static char[] removeFromCharArray(char[] a, char[] b) {
        StringBuilder buf = new StringBuilder();
        String remove = (b == null) ? "" : new String(b);
        for(int n = 0; a != null && n < a.length; n++)
            if(remove.indexOf(a[n]) == -1)
                buf.append(a[n]);
        return buf.toString().toCharArray();
    }

    /** A sorted copy, case ignored. */
    public static String[] sortByAlpha(String[] strs) {
        if(strs == null)
            return null;
        String[] out = strs.clone();
        Arrays.sort(out, String.CASE_INSENSITIVE_ORDER);
        return out;
    }

    /** "AB\n" gives "65 66 10". */
    public static String toAsciRepresentation(String str) {
        if(str == null)
            return null;
        StringBuilder buf = new StringBuilder();
        for(int n = 0; n < str.length(); n++)
            buf.append(n == 0 ? "" : " ").append((int)str.charAt(n));
        return buf.toString();
    }
}
