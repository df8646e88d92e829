/*
 * Runs Edit and View menu commands on a fresh untitled plain-text window and checks the text, the
 * selection, or the window the command opens. `pane` makes the window with known text and puts the
 * caret at 0. `select` sets a range that the following command acts on.
 */
package ObteMex;

import static org.junit.Assert.*;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KTextWindow;

import org.junit.Test;

/**
 * The Edit and View menu jobs of the desktop on a plain text window.
 */
public class EditTest extends CutterFixture
{
    /**
     * File > New makes the new window front; the caret is reset to 0 so later commands start from
     * a known place.
     */
    static KTextPane pane(String text) throws Exception
    {
        menu("File", "New");
        KTextPane p = ((KTextWindow)front()).getTextPane();
        edt(() -> { p.setText(text); p.setCaretPosition(0); return null; });
        return p;
    }

    static void select(KTextPane p, int begin, int end) throws Exception
    {
        // The start is set before the end so the range is not collapsed by an end that precedes
        // the old start.
        edt(() -> { p.setSelectionStart(begin); p.setSelectionEnd(end); return null; });
    }

    @Test
    public void cutCopyPasteSelectAll() throws Exception
    {
        KTextPane p = pane("hello world");
        // Selects "hello"; offset 11 below is the end of "hello world", so Paste appends rather
        // than replaces.
        select(p, 0, 5);
        menu("Edit", "Copy");
        edt(() -> { p.setCaretPosition(11); return null; });
        menu("Edit", "Paste");
        assertEquals("hello worldhello", p.getText());
        menu("Edit", "Select All");
        assertEquals("hello worldhello", BBxt.getSelection());
        menu("Edit", "Cut");
        assertEquals("", p.getText());
        // Cut put the whole text on the clipboard, so Paste into the empty pane restores it.
        menu("Edit", "Paste");
        assertEquals("hello worldhello", p.getText());
    }

    @Test
    public void selectBlockSelectsTheEnclosingBraces() throws Exception
    {
        KTextPane p = pane("f(a, {b})");
        // In "f(a, {b})" offset 6 lies between "{" and "b", so the innermost enclosing pair is the
        // braces, not the parentheses.
        edt(() -> { p.setCaretPosition(6); return null; });
        menu("Edit", "Select Block");
        assertEquals("{b}", p.getSelectedText());
    }

    @Test
    public void rewrapKeepsLinesWithinTheMargin() throws Exception
    {
        // The margin is written before the window is made, so the rewrap uses 20 columns.
        Preferences_2.write(Preferences_2.DOCUMENT_RIGHT_MARGIN_WIDTH, "20");
        String words = "aaa bbb ccc ddd eee fff ggg hhh";
        KTextPane p = pane(words+"\nnext");
        select(p, 0, words.length());
        menu("Edit", "Rewrap Lines");
        String[] lines = p.getText().split("\n");
        // The 31-character selection cannot fit in 20 columns, so it must wrap onto at least two
        // lines, plus the "next" line.
        assertTrue(p.getText(), lines.length > 2);
        for(int n=0; n<lines.length-1; n++)
            assertTrue(lines[n], lines[n].length() <= 20);
        // Joining the wrapped lines and collapsing spaces must give back the original words in
        // order, so no word was lost or split.
        assertEquals(words, String.join(" ", java.util.Arrays.copyOf(lines, lines.length-1)).replaceAll(" +", " ").trim());
        // "next" lies outside the selection and must remain a separate, unchanged last line.
        assertEquals("next", lines[lines.length-1]);
    }

    @Test
    public void textToAsciiCodesOpensAWindowWithTheCodes() throws Exception
    {
        pane("AB\nC");
        String title = BBxt.getWindowTitle();
        menu("Edit", "Text to ASCII Codes");
        assertTrue(BBxt.getWindowTitle(), BBxt.getWindowTitle().startsWith(title+"_asci_codes"));
        // "AB\nC" gives 65 66 10 for the first line; the newline ends that line, and every code is
        // followed by a space.
        assertEquals("65 66 10\n67 ", frontText());
    }

    @Test
    public void lineNumberingAndMarginToggle() throws Exception
    {
        pane("a\nb");
        KTextWindow w = (KTextWindow)front();
        menu("View", "Line Numbering");
        assertTrue(w.lineNumberingIsVisible());
        menu("View", "Line Numbering");
        assertFalse(w.lineNumberingIsVisible());
        menu("View", "Line Margin");
        assertTrue(w.lineMarginIsVisible());
        menu("View", "Line Margin");
        assertFalse(w.lineMarginIsVisible());
    }

    @Test
    public void exportAsHtmlOpensTheDocumentAsHtml() throws Exception
    {
        pane("x < y");
        String title = BBxt.getWindowTitle();
        menu("Edit", "Export as HTML");
        // The new text is modified, so its title carries "*", which is dropped before ".html" is
        // appended.
        assertEquals(title.replace("*", "")+".html", BBxt.getWindowTitle());
        String html = frontText();
        // The "<" in the text must appear escaped as "&lt;".
        assertTrue(html, html.contains("<html>") && html.contains("x &lt; y"));
    }
}
