/*
 * Checks Perl documents: token colours and bold, and Edit > Execute and the popup's Execute Perl
 * writing output into the Monitor's Perl tab. It also checks that error lines are shown red and
 * counted, and that a double-click on an error selects its line in the document. perlTab empties
 * the tab before each run, so the output checks see only that run's text.
 */
package FenvaTor.Perl;

import static org.junit.Assert.*;

import ObteMex.CutterFixture;

import Preferences.Preferences_2;

import UI_Text.KTextPane.KTextPane;

import UI_Tools.Monitor.Monitor;
import UI_Tools.Monitor.MonitorPanel;

import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/** Perl documents: colours, Execute Perl into the Monitor, errors back to the document. */
public class PerlTest extends CutterFixture
{
    /**
     * The # ARGS line makes "a b" the run's first argument, so the script prints got: a b. Offsets
     * used below: 2 is inside the comment, 13 the p of print, 20 inside the string, 25 the $ and
     * 29 the V of $ARGV, and 30 the [ after it.
     */
    static final String HELLO = "# ARGS \"a b\"\nprint \"got: $ARGV[0]\\n\";\n";

    static Color pref(String key)
    {
        return Preferences_2.getColor(key);
    }

    /** The Monitor's Perl tab, emptied as its Clear Text item does. */
    static MonitorPanel perlTab() throws Exception
    {
        return edt(() -> { MonitorPanel p = Monitor.getPanel("Perl"); p.editor.setText("\n"); return p; });
    }

    static String text(MonitorPanel p) throws Exception
    {
        return edt(() -> p.editor.getText());
    }

    @Test
    public void colours() throws Exception
    {
        KTextPane p = open(write("hello.pl", HELLO)).getTextPane();
        // Only the first check waits, since colouring can land after opening; the rest read at
        // once.
        waitFor("print coloured", () -> pref(Preferences_2.TEXT_COLOR_PERL_FUNCTION).equals(
            StyleConstants.getForeground(at(p, 13))));
        assertEquals(pref(Preferences_2.TEXT_COLOR_C_COMMENT), fg(p, 2));
        assertEquals(pref(Preferences_2.TEXT_COLOR_C_STRING), fg(p, 20));
        assertEquals(pref(Preferences_2.TEXT_COLOR_PERL_USER_VARIABLE), fg(p, 25));
        assertEquals(pref(Preferences_2.TEXT_COLOR_PERL_USER_VARIABLE), fg(p, 29));
        assertEquals(pref(Preferences_2.TEXT_COLOR_C_STRING), fg(p, 30));
    }

    @Test
    public void sigilsAndReferencesAreWholeTokens() throws Exception
    {
        KTextPane p = open(write("vars.pl", "$x = $_ . \\@y;\n")).getTextPane();
        // In $x = $_ . \@y, offsets 5 and 6 are $_ (shown bold), 1 is the x of $x (coloured but
        // not bold), 10 is the backslash shown blue and 11 the @ in plain colour.
        waitFor("$_ bold", () -> StyleConstants.isBold(at(p, 6)));
        assertEquals(pref(Preferences_2.TEXT_COLOR_PERL_USER_VARIABLE), fg(p, 5));
        assertEquals(pref(Preferences_2.TEXT_COLOR_PERL_USER_VARIABLE), fg(p, 1));
        assertFalse(edt(() -> StyleConstants.isBold(at(p, 1))));
        assertEquals(Color.blue, fg(p, 10));
        assertEquals(pref(Preferences_2.TEXT_COLOR_C_PLAIN), fg(p, 11));
    }

    @Test
    public void executeFromMenuShowsOutputInPerlTab() throws Exception
    {
        MonitorPanel p = perlTab();
        open(write("hello.pl", HELLO));
        menu("Edit", "Execute");
        waitFor("perl output", () -> p.editor.getText().contains("got: a b\n"));
        waitFor("finished", () -> p.editor.getText().contains("Finished at "));
        // A clean run leaves the error count at zero.
        assertEquals(0, p.numErrors);
    }

    @Test
    public void popupExecutesSelectionThroughTempFile() throws Exception
    {
        MonitorPanel p = perlTab();
        KTextWindow w = open(write("sel.pl", HELLO + "print \"sel \", __FILE__, \"\\n\";\n"));
        JPopupMenu pm = popupOn(w, "print \"sel \", __FILE__, \"\\n\";");
        // The popup is hidden before its item is clicked, and doClick(0) fires the item without a
        // press delay.
        JMenuItem item = edt(() -> { pm.setVisible(false); return item(pm, "General Options", "Execute Perl"); });
        assertNotNull("General Options > Execute Perl in the popup", item);
        edt(() -> { item.doClick(0); return null; });
        // The selection runs from work/temp.pl, so __FILE__ prints that path, and the file holds
        // only the selected line.
        File tmp = new File(work, "temp.pl").getAbsoluteFile();
        waitFor("selection output", () -> p.editor.getText().contains("sel " + tmp.getPath()));
        assertEquals("print \"sel \", __FILE__, \"\\n\";", read(tmp));
        // The absence of got: shows that only the selection ran, not the whole file.
        assertFalse(text(p).contains("got:"));
    }

    @Test
    public void syntaxErrorIsRedCountedAndLeadsToItsLine() throws Exception
    {
        MonitorPanel p = perlTab();
        KTextWindow w = open(write("hello.pl", HELLO + "print 1 +;\n"));
        menu("Edit", "Execute");
        waitFor("finished", () -> p.editor.getText().contains("Finished at "));
        String t = text(p);
        int i = t.indexOf("syntax error");
        assertTrue(t, i >= 0);
        // Error text is pure red, and the tab's summary line shows the same count as numErrors.
        assertEquals(new Color(255, 0, 0), fg(p.editor, i));
        assertTrue(p.numErrors > 0);
        assertTrue(t, t.contains("    Errors: " + p.numErrors + "\n"));
        edt(() -> {
            Rectangle r = p.editor.modelToView(i + 3);
            for(int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                p.editor.dispatchEvent(new MouseEvent(p.editor, id, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, r.x, r.y + 2, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        waitFor("line 3 selected", () -> "print 1 +;".equals(w.getTextPane().getSelectedText()));
    }

    @Test
    public void stringEndingInAnEscapedBackslashEndsAtItsQuote() throws Exception
    {
        // __getNextStr is no document's tokenizer, so it is asked directly
        PerlTokenizer t = new PerlTokenizer();
        t.setBuffer("\"C:\\\\\" . $x;\n");
        // The doubled backslash is one escaped backslash, so the quote after it closes the string
        // and the token stops there.
        assertEquals("\"C:\\\\\"", t.__getNextStr());
    }
}
