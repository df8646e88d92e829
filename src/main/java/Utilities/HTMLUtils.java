package Utilities;

import java.awt.Color;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import UI_BBXT.BBxt;

/**
 * Exports a text pane as HTML that keeps the colours of its characters.
 */
public class HTMLUtils {
    /**
     * The whole text of editor (null = the front window's pane) as an HTML page, each run of one
     * colour in a font tag inside a pre block; with openInWindow the page also opens as a new
     * document titled "<window title>.html". Null when there is no pane.
     */
    public static String generateHTML(JEditorPane editor, boolean openInWindow) {
        JEditorPane pane = (editor == null) ? BBxt.getTextPane() : editor;
        if(pane == null)
            return null;
        JInternalFrame frame = (JInternalFrame)SwingUtilities.getAncestorOfClass(JInternalFrame.class, pane);
        String title = (frame == null) ? "untitled" : TextUtils.remove(frame.getTitle(), '*').trim();
        Document doc = pane.getDocument();
        StringBuilder buf = new StringBuilder();
        buf.append("<html>\n<head>\n<title>").append(escape(title)).append("</title>\n</head>\n");
        buf.append("<body bgcolor=\"").append(toHex(pane.getBackground())).append("\">\n<pre>\n");
        Color last = null;
        try {
            int offset = 0;
            while(offset < doc.getLength()) {
                // A document without styles is one run in the pane's foreground colour.
                int end = doc.getLength();
                Color c = pane.getForeground();
                if(doc instanceof StyledDocument) {
                    Element e = ((StyledDocument)doc).getCharacterElement(offset);
                    // Each pass covers one character element, which holds one set of attributes
                    // and so one colour.
                    end = Math.min(e.getEndOffset(), end);
                    c = StyleConstants.getForeground(e.getAttributes());
                }
                // A font tag opens only when the colour changes, so neighbouring elements of one
                // colour share it; the first tag has no closing tag before it.
                if(!c.equals(last))
                    buf.append((last == null) ? "" : "</font>").append("<font color=\"").append(toHex(c)).append("\">");
                last = c;
                buf.append(escape(doc.getText(offset, end - offset)));
                offset = end;
            }
        } catch(Exception e) {
            // After a read error the page is still closed and returned with the text read so far.
            ObteMex.Cutter.setLog("    Error:HTMLUtils.generateHTML() - " + e);
        }
        buf.append((last == null) ? "" : "</font>").append("\n</pre>\n</body>\n</html>\n");
        String html = buf.toString();
        if(openInWindow)
            BBxt.newDocument(title + ".html", html);
        return html;
    }

    private static String toHex(Color c) {
        // The mask drops alpha, e.g. opaque red 0xffff0000 gives "#ff0000".
        return String.format("#%06x", c.getRGB() & 0xffffff);
    }

    private static String escape(String str) {
        // '&' goes first so the '&' of "&lt;" and "&gt;" is not escaped again.
        return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
