package Utilities;

import javax.swing.text.Segment;

/**
 * Static helpers over javax.swing.text.Segment; offsets are relative to the segment's start.
 */
public class SegmentUtils {
    /** A char of a segment and its offset. */
    public static class CharData {
        public char c;
        public int offset;

        public CharData(char c, int offset) {
            this.c = c;
            this.offset = offset;
        }
    }

    /** len chars from off. */
    public static String toString(Segment seg, int off, int len) {
        // seg.offset is added because the segment may start inside a larger array.
        return new String(seg.array, seg.offset + off, len);
    }

    /** The nearest non-whitespace char before pos, or null. */
    public static CharData prevNonWhiteChar(int pos, Segment seg) {
        // Math.min keeps a pos past the end inside the segment; a pos of 0 or less gives null.
        for(int n = Math.min(pos, seg.count) - 1; n >= 0; n--)
            if(!Character.isWhitespace(seg.array[seg.offset + n]))
                return new CharData(seg.array[seg.offset + n], n);
        return null;
    }

    /** The nearest non-whitespace char after pos, or null. */
    public static CharData nextNonWhiteChar(int pos, Segment seg) {
        // pos itself is skipped; a negative pos starts the search at 0.
        for(int n = Math.max(pos + 1, 0); n < seg.count; n++)
            if(!Character.isWhitespace(seg.array[seg.offset + n]))
                return new CharData(seg.array[seg.offset + n], n);
        return null;
    }

    /**
     * {offset of "[[", offset just past "]]"} of the OSL metadata block holding pos; when pos is
     * in no block, {Integer.MAX_VALUE, -1}, which leaves a parse span unchanged.
     */
    public static int[] getOslMetaDataSpan(int pos, Segment seg) {
        String text = seg.toString();
        // Only a "[[" starting at or before pos - 1 counts.
        int open = text.lastIndexOf("[[", Math.max(pos - 1, 0));
        if(open != -1) {
            int close = text.indexOf("]]", open + 2);
            // pos is in the block when it is unclosed or its "]]" ends at or after pos, e.g. "[[ a
            // ]]" with pos 3 gives {0, 7}.
            if(close == -1 || close + 2 >= pos)
                return new int[] {open, (close == -1) ? text.length() : close + 2};
        }
        return new int[] {Integer.MAX_VALUE, -1};
    }
}
