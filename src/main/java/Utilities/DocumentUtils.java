package Utilities;

import java.awt.Color;

import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * Static helpers over javax.swing.text.Document.
 */
public class DocumentUtils {
    /** Text [offset, offset+length) as a Segment of its own array, so its offset is 0; null on error. */
    public static Segment getSegment(Document doc, int offset, int length) {
        try {
            // getText returns a new String, so the Segment's array is a copy that later edits to
            // the document cannot change.
            char[] chars = doc.getText(offset, length).toCharArray();
            return new Segment(chars, 0, chars.length);
        } catch(Exception e) {
            return null;
        }
    }

    /** The text of the element (with its line terminator). */
    public static Segment getSegment(Document doc, Element elem) {
        if(elem == null)
            return null;
        // The last line ends one past the document length (the implied final newline), so the end
        // is clamped to keep getText in range.
        int end = Math.min(elem.getEndOffset(), doc.getLength());
        return getSegment(doc, elem.getStartOffset(), end - elem.getStartOffset());
    }

    /** The line holding offset. */
    public static Segment getSegment(Document doc, int offset) {
        return getSegment(doc, getParagraphElement(doc, offset));
    }

    /** The paragraph (line) element at offset (clamped to the document), or null for no document. */
    public static Element getParagraphElement(Document doc, int offset) {
        if(doc == null)
            return null;
        if(doc instanceof AbstractDocument)
            return ((AbstractDocument)doc).getParagraphElement(offset);
        Element root = doc.getDefaultRootElement();
        return root.getElement(root.getElementIndex(offset));
    }

    /** {line index (0 based), line start, line end} of the line at offset, or null. */
    public static int[] getElementOffsets(Document doc, int offset) {
        // Unlike getParagraphElement, an offset outside the document gives null; offset == length
        // is allowed and falls on the last line.
        if(doc == null || offset < 0 || offset > doc.getLength())
            return null;
        Element root = doc.getDefaultRootElement();
        int index = root.getElementIndex(offset);
        Element e = root.getElement(index);
        // The end includes the line terminator, e.g. a first line "ab\n" gives {0, 0, 3}, and 3 is
        // the next line's start.
        return new int[] {index, e.getStartOffset(), e.getEndOffset()};
    }

    /** {line number (1 based), offset of the line start} for offset, or null. */
    public static int[] getLineNumberAt(Document doc, int offset) {
        int[] data = getElementOffsets(doc, offset);
        // e.g. an offset on the third line gives {3, start offset of that line}.
        return (data == null) ? null : new int[] {data[0] + 1, data[1]};
    }

    /** Number of leading tabs of the line holding offset. */
    public static int countTabStopsAtOffset(Document doc, int offset) {
        Segment seg = getSegment(doc, offset);
        return (seg == null) ? 0 : TextUtils.countTabs(seg.toString());
    }

    /** Every line, each with its line terminator. */
    public static String[] getParagraphs(Document doc) {
        Element root = doc.getDefaultRootElement();
        String[] out = new String[root.getElementCount()];
        for(int n = 0; n < out.length; n++) {
            Segment seg = getSegment(doc, root.getElement(n));
            // A line that cannot be read becomes "" so the array keeps one entry per line.
            out[n] = (seg == null) ? "" : seg.toString();
        }
        return out;
    }

    /** The foreground Color object of the char at offset (the style's own object), or null. */
    public static Color getCharacterStyleColor(Document doc, int offset) {
        if(!(doc instanceof StyledDocument))
            return null;
        return StyleConstants.getForeground(((StyledDocument)doc).getCharacterElement(offset).getAttributes());
    }

    /**
     * The name around offset joined through the delims, e.g. "os.path.join" for an offset inside
     * "path" with delims {'.'}: {joined name, its last part}. Null on a bad offset.
     */
    public static String[] getTextJoinedBy(Document doc, int offset, char[] delims) {
        Segment seg = getSegment(doc, offset);
        Element e = getParagraphElement(doc, offset);
        if(seg == null)
            return null;
        String line = seg.toString();
        // Null delims leave only letters, digits and '_' as name chars.
        String d = (delims == null) ? "" : new String(delims);
        // at is the offset within the line; the scans below grow begin and end from it over name
        // chars and delims.
        int at = offset - e.getStartOffset();
        int begin = at, end = at;
        while(begin > 0 && isNamePart(line.charAt(begin - 1), d))
            begin--;
        while(end < line.length() && isNamePart(line.charAt(end), d))
            end++;
        String joined = line.substring(begin, end);
        // last is the index of the final delim in the name, or -1 so the last part is the whole
        // name; "os.path.join" gives 7 and "join".
        int last = -1;
        for(int n = 0; n < joined.length(); n++)
            if(d.indexOf(joined.charAt(n)) != -1)
                last = n;
        return new String[] {joined, joined.substring(last + 1)};
    }

    private static boolean isNamePart(char c, String delims) {
        return Character.isLetterOrDigit(c) || c == '_' || delims.indexOf(c) != -1;
    }
}
