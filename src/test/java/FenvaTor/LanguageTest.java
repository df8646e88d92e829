/*
 * Drives JSON and MTD documents through the running editor, one file each, opened by pane. The
 * tests then check colours at fixed offsets, pick items from the right-click help, type for
 * completion, or go through File > Open by Type. Colour checks go through colour, which waits
 * until highlighting reaches the offset, while fg reads a colour at once and is used only after a
 * wait has passed. rightClick selects a range and fires a popup trigger, so the menu it returns is
 * built for that selection.
 */
package FenvaTor;

import static org.junit.Assert.*;

import FenvaTor.Help.KAbstractHelp;

import Preferences.Preferences_2;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KTextWindow;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

/** JSON and MTD documents as a user meets them: colours, right-click help, completion, Open by Type. */
public class LanguageTest extends LangFixture
{
    /**
     * Offsets used below: 1 is the quote opening "RFMTREE", 30 the $ and 31 the H of $HOME, 36 the
     * closing brace, 40 a space inside the comment and 41..45 the word note; the text is 46
     * characters long, so an appended line starts at 46.
     */
    static final String JSON = "{\"RFMTREE\": \"/opt/rfm\", \"x\": \"$HOME\"} // note\n";
    /**
     * Offsets used below: 11 is the d of desc, 16 the S of STRING, 28 the # of the comment and 41
     * the F of FLOAT.
     */
    static final String MTD = "[node s]\n  desc STRING \"x\"  # note\n  min FLOAT 0\n";

    /** Right-clicks the pane with begin..end selected and returns the help's popup. */
    public static JPopupMenu rightClick(KTextPane p, int begin, int end) throws Exception
    {
        // Selecting and firing the trigger both run on the Swing thread; the press at (5,5) has
        // its popup-trigger flag set, so the caret's listeners treat it as a right-click on the
        // current selection.
        edt(() -> {
            p.select(begin, end);
            p.getKCaret().notifyPopupTriggerListeners(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true));
            return null;
        });
        // Waits for a popup of the help's own menu class, so no other popup on screen is taken.
        return popup(KAbstractHelp.KPopupMenu.class);
    }

    @Test
    public void jsonColoursFollowEdits() throws Exception
    {
        KTextPane p = pane(write("a.json", JSON));
        colour(p, 1, Preferences_2.TEXT_COLOR_PYTHON_FUNCTION);      // "RFMTREE"
        // The $ keeps the default colour, while HOME, being inside quotes, takes the name colour.
        assertEquals(SyntaxListener.defaultLanguageColor, fg(p, 30));  // $
        colour(p, 31, Preferences_2.TEXT_COLOR_PYTHON_FUNCTION);     // HOME (quoted only)
        colour(p, 40, Preferences_2.TEXT_COLOR_PYTHON_COMMENT);      // // note
        // The inserted text is 11 characters long, so everything after offset 1 moves by 11:
        // USER's R lands at 5, the comment's space moves from 40 to 51, and "RFMTREE" now begins
        // at 12.
        edt(() -> { p.getDocument().insertString(1, "\"USER\": 1, ", null); return null; });
        colour(p, 5, Preferences_2.TEXT_COLOR_PYTHON_FUNCTION);      // "USER", newly typed: USER
        // Offset 1 is now the quote opening "USER", which must not carry the name colour that the
        // quote of "RFMTREE" had there before.
        assertFalse(Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_FUNCTION).equals(fg(p, 1)));
        colour(p, 51, Preferences_2.TEXT_COLOR_PYTHON_COMMENT);      // the comment moved on
        // With "RFMTREE" starting at 12, offset 17 falls between T and R; the changed name must
        // show in string colour at its R (13) instead of the name colour.
        edt(() -> { p.getDocument().insertString(17, "X", null); return null; });  // "RFMTXREE"
        colour(p, 13, Preferences_2.TEXT_COLOR_PYTHON_STRING);
    }

    @Test
    public void mtdColours() throws Exception
    {
        KTextPane p = pane(write("s.mtd", MTD));
        colour(p, 16, Preferences_2.TEXT_COLOR_LPE_EVENTYPE);   // STRING
        colour(p, 41, Preferences_2.TEXT_COLOR_LPE_EVENTYPE);   // FLOAT
        colour(p, 28, Preferences_2.TEXT_COLOR_LPE_COMMENT);    // # note
        // desc, the key before STRING, must not take the type colour.
        assertFalse(Preferences_2.getColor(Preferences_2.TEXT_COLOR_LPE_EVENTYPE).equals(fg(p, 11)));  // desc
    }

    @Test
    public void generalOptionsDoWhatTheySay() throws Exception
    {
        KTextPane p = pane(write("b.json", JSON + "{\"k\": 1}\n"));
        // From offset 1, Select Block takes 0 to 37, the first object from { through }, leaving
        // the trailing comment out.
        click(item(rightClick(p, 1, 1), "General Options", "Select Block"));
        assertEquals(0, (int)edt(() -> p.getSelectionStart()));
        assertEquals(37, (int)edt(() -> p.getSelectionEnd()));
        // 41..45 is note in the comment, and only that word changes case.
        click(item(rightClick(p, 41, 45), "General Options", "Case", "UPPER CASE"));
        assertTrue(frontText().startsWith(JSON.replace("note", "NOTE")));
        // 47..50 lies on the appended {"k": 1} line, which starts at 46; after // is put in front
        // of it, 49..52 still falls on that line for the uncomment.
        click(item(rightClick(p, 47, 50), "General Options", "Comment", "Comment Lines"));
        assertTrue(frontText().endsWith("\n//{\"k\": 1}\n"));
        click(item(rightClick(p, 49, 52), "General Options", "Comment", "Uncomment Lines"));
        assertTrue(frontText().endsWith("\n{\"k\": 1}\n"));
        KTextWindow w = (KTextWindow)front();
        // The toggle is compared with the state read just before it, so the check holds whether
        // numbering started on or off.
        boolean shown = edt(() -> w.lineNumberingIsVisible());
        click(item(rightClick(p, 0, 0), "General Options", "Line Numbering"));
        assertEquals(!shown, edt(() -> w.lineNumberingIsVisible()));
    }

    @Test
    public void mtdPopupOpensArnoldOslFile() throws Exception
    {
        File osl = write("osl/s.osl", "shader s() {}\n");
        KTextPane p = pane(write("s.mtd", MTD));
        // The MTD help offers Comment Lines but no typing-completion switch.
        JPopupMenu m = rightClick(p, 0, 0);
        assertNotNull(item(m, "General Options", "Comment", "Comment Lines"));
        assertNull(item(m, "General Options", "Turn Typing Completion Off"));
        // With an empty Arnold OSL source folder, the item must bring up the "not set" dialog
        // instead of opening a file.
        Preferences_2.write(Preferences_2.PATH_USER_ARNOLD_OSL_SOURCE, "");
        click(item(m, "Open Arnold OSL File"));
        press(dialog("Arnold OSL Prefs Not Set"), "OK");
        Preferences_2.write(Preferences_2.PATH_USER_ARNOLD_OSL_SOURCE, osl.getParent());
        // The first menu was used up by the click, so a new right-click builds another one; the
        // folder now holds s.osl, which has the same base name as s.mtd, and it must become the
        // front window.
        click(item(rightClick(p, 0, 0), "Open Arnold OSL File"));
        waitFor("s.osl", () -> "s.osl".equals(BBxtTitle()));
        assertEquals("shader s() {}\n", frontText());
    }

    static String BBxtTitle()
    {
        return UI_BBXT.BBxt.getWindowTitle();
    }

    /** Types str at the caret, as keys do. */
    static void type(KTextPane p, String str) throws Exception
    {
        // Each character goes in through its own replaceSelection on the Swing thread, so
        // completion sees the text grow one key at a time.
        for(char c : str.toCharArray()) edt(() -> { p.replaceSelection(String.valueOf(c)); return null; });
    }

    @Test
    public void typingCompletionOnAndOff() throws Exception
    {
        Preferences_2.write(Preferences_2.DOCUMENT_TYPINGCOMPLETION_ACTIVE, "true");
        // Offset 28 is the start of the empty last line, just after the object's newline at 27.
        KTextPane p = pane(write("c.json", "{\"RFMTREE\": 1, \"RFMDIR\": 2}\n\n"));
        edt(() -> { p.setCaretPosition(28); return null; });
        type(p, "rfm");
        JPopupMenu m = popup(JPopupMenu.class);
        assertEquals("RFMDIR", ((JMenuItem)m.getComponent(0)).getText());
        // Down and then Tab, sent as key releases, move from the first item to RFMTREE and take it
        // in place of the typed rfm.
        for(int key : new int[] {KeyEvent.VK_DOWN, KeyEvent.VK_TAB})
            edt(() -> { p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED)); return null; });
        waitFor("RFMTREE typed", () -> p.getText().endsWith("\nRFMTREE\n"));

        Preferences_2.write(Preferences_2.DOCUMENT_TYPINGCOMPLETION_ACTIVE, "false");
        KTextPane q = pane(write("d.json", "{\"RFMTREE\": 1}\n\n"));
        edt(() -> { q.setCaretPosition(15); return null; });
        type(q, "rfm");
        // With completion off no popup ever comes, so there is nothing to wait for; the test
        // pauses a fixed time and then checks that none is showing.
        Thread.sleep(300);
        assertNull(edt(() -> showing(JPopupMenu.class)));

        // on, it offers nothing at the end of a comment line, and still does on the next line
        Preferences_2.write(Preferences_2.DOCUMENT_TYPINGCOMPLETION_ACTIVE, "true");
        // Each row holds a file name, a text whose first line ends in a comment, and a prefix that
        // has completions in that language.
        String[][] comments = {{"f.json", JSON + "\n", "RFM"}, {"f.osl", "shader surfaceNoise() {} // note\n\n", "surf"},
            {"ai/f.cpp", "#include <ai.h> // note\n\n", "AiPar"}};
        for(String[] d : comments)
        {
            KTextPane c = pane(write(d[0], d[1]));
            // The first newline marks the end of the comment line; typing there must offer
            // nothing.
            edt(() -> { c.setCaretPosition(d[1].indexOf("\n")); return null; });
            type(c, " " + d[2]);
            Thread.sleep(300);
            assertNull(d[0], edt(() -> showing(JPopupMenu.class)));
            // length - 1 is the blank last line, before the final newline, where the same prefix
            // must open a popup; the popup is hidden so it is not mistaken for the next row's.
            edt(() -> { c.setCaretPosition(c.getDocument().getLength() - 1); return null; });
            type(c, d[2]);
            JPopupMenu pm = popup(JPopupMenu.class);
            edt(() -> { pm.setVisible(false); return null; });
        }

        // the helps of these languages follow the setting too
        String[][] docs = {{"py", "pri", "print"}, {"see", "turb", "turbulence"}, {"rman", "disp", "Display"}, {"cpp", "RtFl", "RtFloat"}};
        for(String on : new String[] {"false", "true"})
            for(String[] d : docs)
            {
                Preferences_2.write(Preferences_2.DOCUMENT_TYPINGCOMPLETION_ACTIVE, on);
                // The cpp file starts with an include line and a definition above its blank lines;
                // the other files hold only two newlines.
                KTextPane r = pane(write("t_" + on + "." + d[0], d[0].equals("cpp") ? "#include <ri.h>\nRtVoid Subdivide(RtPointer p){}\n\n" : "\n\n"));
                edt(() -> { r.setCaretPosition(r.getDocument().getLength() - 1); return null; });
                type(r, d[1]);
                if(on.equals("false"))
                {
                    Thread.sleep(300);
                    assertNull(d[0], edt(() -> showing(JPopupMenu.class)));
                    // continue skips the popup wait below, which would fail because no popup
                    // comes.
                    continue;
                }
                JPopupMenu pm = popup(JPopupMenu.class);
                // The items are read before the popup is hidden, and the assertion comes after
                // hiding, so a failure leaves no popup open.
                boolean offered = edt(() -> { for(Component i : pm.getComponents()) if(d[2].equals(((JMenuItem)i).getText())) return true; return false; });
                edt(() -> { pm.setVisible(false); return null; });
                assertTrue(d[0], offered);
            }
    }

    @Test
    public void openByTypeFiltersTheChooser() throws Exception
    {
        File json = write("e.json", "{}\n"), mtd = write("e.mtd", "# x\n");
        String[][] types = {{"JSON", "e.json"}, {"MTD", "e.mtd"}};
        for(String[] t : types)
        {
            menu("File", "Open by Type", t[0]);
            JDialog d = dialog("Open");
            JFileChooser fc = edt(() -> find(d, JFileChooser.class, null));
            // The chooser's filter must accept the file of the chosen type and refuse the other
            // one.
            assertTrue(fc.getFileFilter().accept(t[0].equals("JSON") ? json : mtd));
            assertFalse(fc.getFileFilter().accept(t[0].equals("JSON") ? mtd : json));
            chooseFile("Open", t[0].equals("JSON") ? json : mtd);
            // The chosen file must open as the front window, recognised by its title.
            waitFor(t[1], () -> t[1].equals(BBxtTitle()));
        }
    }
}
