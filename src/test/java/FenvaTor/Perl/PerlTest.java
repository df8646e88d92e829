package FenvaTor.Perl;

import static org.junit.Assert.*;

import ObteMex.CutterFixture;

import Preferences.Preferences_2;

import UI_Tools.Monitor.Monitor;
import UI_Tools.Monitor.MonitorPanel;

import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.Test;

/** Perl documents: colours, Execute Perl into the Monitor, errors back to the document. */
public class PerlTest extends CutterFixture
{
    static final String HELLO = "# ARGS \"a b\"\nprint \"got: $ARGV[0]\\n\";\n";

    static AttributeSet at(KTextWindow w, int i)
    {
        return ((StyledDocument)w.getTextPane().getDocument()).getCharacterElement(i).getAttributes();
    }

    static Color fg(KTextWindow w, int i) throws Exception
    {
        return edt(() -> StyleConstants.getForeground(at(w, i)));
    }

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
        KTextWindow w = open(write("hello.pl", HELLO));
        waitFor("print coloured", () -> pref(Preferences_2.TEXT_COLOR_PERL_FUNCTION).equals(
            StyleConstants.getForeground(at(w, 13))));
        assertEquals(pref(Preferences_2.TEXT_COLOR_C_COMMENT), fg(w, 2));
        assertEquals(pref(Preferences_2.TEXT_COLOR_C_STRING), fg(w, 20));
        assertEquals(pref(Preferences_2.TEXT_COLOR_PERL_USER_VARIABLE), fg(w, 25));
        assertEquals(pref(Preferences_2.TEXT_COLOR_PERL_USER_VARIABLE), fg(w, 29));
        assertEquals(pref(Preferences_2.TEXT_COLOR_C_STRING), fg(w, 30));
    }

    @Test
    public void sigilsAndReferencesAreWholeTokens() throws Exception
    {
        KTextWindow w = open(write("vars.pl", "$x = $_ . \\@y;\n"));
        waitFor("$_ bold", () -> StyleConstants.isBold(at(w, 6)));
        assertEquals(pref(Preferences_2.TEXT_COLOR_PERL_USER_VARIABLE), fg(w, 5));
        assertEquals(pref(Preferences_2.TEXT_COLOR_PERL_USER_VARIABLE), fg(w, 1));
        assertFalse(edt(() -> StyleConstants.isBold(at(w, 1))));
        assertEquals(Color.blue, fg(w, 10));
        assertEquals(pref(Preferences_2.TEXT_COLOR_C_PLAIN), fg(w, 11));
    }

    @Test
    public void executeFromMenuShowsOutputInPerlTab() throws Exception
    {
        MonitorPanel p = perlTab();
        open(write("hello.pl", HELLO));
        menu("Edit", "Execute");
        waitFor("perl output", () -> p.editor.getText().contains("got: a b\n"));
        waitFor("finished", () -> p.editor.getText().contains("Finished at "));
        assertEquals(0, p.numErrors);
    }

    @Test
    public void popupExecutesSelectionThroughTempFile() throws Exception
    {
        MonitorPanel p = perlTab();
        KTextWindow w = open(write("sel.pl", HELLO + "print \"sel \", __FILE__, \"\\n\";\n"));
        int b = HELLO.length(), e = b + 29;
        edt(() -> {
            w.getTextPane().select(b, e);
            Rectangle r = w.getTextPane().modelToView(e);
            w.getTextPane().dispatchEvent(new MouseEvent(w.getTextPane(), MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, r.x, r.y, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        JMenuItem item = edt(() -> {
            for(Window win : Window.getWindows())
                for(JPopupMenu pm : new JPopupMenu[] { find(win, JPopupMenu.class, null) })
                    if((pm != null) && pm.isShowing())
                    {
                        JMenu gen = (JMenu)pm.getComponent(0);
                        pm.setVisible(false);
                        for(int n=0; n<gen.getItemCount(); n++)
                            if((gen.getItem(n) != null) && "Execute Perl".equals(gen.getItem(n).getText()))
                                return gen.getItem(n);
                    }
            return null;
        });
        assertNotNull("General Options > Execute Perl in the popup", item);
        edt(() -> { item.doClick(0); return null; });
        File tmp = new File(work, "temp.pl").getAbsoluteFile();
        waitFor("selection output", () -> p.editor.getText().contains("sel " + tmp.getPath()));
        assertEquals("print \"sel \", __FILE__, \"\\n\";", read(tmp));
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
        assertEquals(new Color(255, 0, 0), edt(() -> StyleConstants.getForeground(
            p.editor.getStyledDocument().getCharacterElement(i).getAttributes())));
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
}
