package FenvaTor.Osl;

import java.util.Vector;

import javax.swing.text.Segment;

/**
 * OSL metadata: the [[ and ]] that open and close a block in the text, and the entries
 * ("string help = \"...\"", "int rfm_nodeid = 1234") that oslinfo reports for a shader.
 */
public class OslMetaDataParser {
    /**
     * Lengths of "[[" and "]]".
     */
    public int openLen = 2;
    public int closeLen = 2;

    /** True when "[[" begins at pos. */
    public boolean isOpenMeta(Segment seg, int pos) {
        return pairAt(seg, pos, '[');
    }

    /** True when a "]]" ended just before pos. */
    public boolean _isCloseMeta(Segment seg, int pos) {
        // For "[[x]]" with pos 5, the pair at 3 and 4 is checked.
        return pairAt(seg, pos - 2, ']');
    }

    /** The offset of the first "]]" at or after pos, or -1. */
    public static int nextCloseMeta(int pos, Segment seg) {
        // A negative pos starts at 0; n + 1 < count keeps both characters of the pair inside the
        // segment.
        for(int n = Math.max(0, pos); n + 1 < seg.count; n++)
            if(pairAt(seg, n, ']')) return n;
        return -1;
    }

    private static boolean pairAt(Segment seg, int pos, char c) {
        // pos counts from seg.offset; a pair outside the segment gives false rather than an index
        // error.
        return pos >= 0 && pos + 1 < seg.count && seg.array[seg.offset + pos] == c && seg.array[seg.offset + pos + 1] == c;
    }

    /** The shader's "int rfm_nodeid" metadata, or -1. */
    public static int getNodeId(OslShader shader) {
        OslMetaDataMapperItem item = find(shader.getMetaData(), "rfm_nodeid");
        try {
            // A value that is not an integer is treated as missing.
            return (item == null) ? -1 : Integer.parseInt(item.val);
        } catch(NumberFormatException e) {
            return -1;
        }
    }

    /** The text of the "string help" metadata, without its quotes; "" when there is none. */
    public static String getHelp(Vector<String> metadata) {
        OslMetaDataMapperItem item = find(metadata, "help");
        // Only one leading and one trailing quote are removed; quotes inside the text stay.
        return (item == null) ? "" : item.val.replaceAll("^\"|\"$", "");
    }

    /** The entry "type key = value" named key, as key and value. */
    private static OslMetaDataMapperItem find(Vector<String> metadata, String key) {
        for(int n = 0; n < metadata.size(); n++) {
            // The limit of 3 keeps the value whole: "string help = "a b"" splits into "string",
            // "help", "= "a b"". A key written against its "=" ("help=") is not found.
            String[] t = metadata.elementAt(n).trim().split("\\s+", 3);
            if(t.length == 3 && t[1].equals(key) && t[2].startsWith("="))
                return new OslMetaDataMapperItem(key, t[2].substring(1).trim());
        }
        return null;
    }
}
