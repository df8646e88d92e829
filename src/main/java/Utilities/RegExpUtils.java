package Utilities;

import ObteMex.Cutter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers.
 */
public class RegExpUtils {
    /** The text cut at every match of regexp, or null when it does not match (or is invalid). */
    public static String[] split(String text, String regexp, boolean ignoreCase) {
        try {
            Pattern p = Pattern.compile(regexp, ignoreCase ? Pattern.CASE_INSENSITIVE : 0);
            // Null for no match lets callers tell a text without the separator from a split into
            // one piece.
            if(text == null || !p.matcher(text).find())
                return null;
            // Limit -1 keeps trailing empty pieces, e.g. "a,b," split at "," gives {"a", "b", ""}.
            return p.split(text, -1);
        } catch(Exception e) {
            Cutter.setLog("    Error:RegExpUtils.split() - " + e);
            return null;
        }
    }

    public static String[] split(String text, String regexp) {
        return split(text, regexp, false);
    }

    /** A regexp matching src literally; "(?i)" when ignoreCase, not inside a longer word when wholeWord. */
    public String encodeAsRE(String src, boolean ignoreCase, boolean wholeWord) {
        // quote makes metacharacters such as '.' and '*' match themselves.
        String re = Pattern.quote(src);
        if(wholeWord)
            re = "(?<!\\w)" + re + "(?!\\w)";
        // "(?i)" goes in front so it covers the whole pattern.
        return ignoreCase ? "(?i)" + re : re;
    }

    /** True when regexp compiles; otherwise the error is logged. */
    public boolean checkPattern(String regexp) {
        try {
            Pattern.compile(regexp);
            return true;
        } catch(Exception e) {
            Cutter.setLog("    Error:RegExpUtils.checkPattern() - " + e);
            return false;
        }
    }

    /** src as a literal replaceAll() replacement: '$' and '\' escaped. */
    public String doEscape(String src) {
        return Matcher.quoteReplacement(src);
    }
}
