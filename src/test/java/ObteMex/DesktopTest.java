/*
 * Exercises the desktop's File, Edit, Tools and Window menu commands through the real menu bar,
 * using CutterFixture helpers that run on the Swing thread. Each test builds its windows with
 * `untitled` or `open` and answers any dialogs the command raises. It then checks the results
 * through window titles, file contents, window counts and bounds, and the stored preferences.
 * `count` reads the desktop's window list, so after each command it confirms how many windows
 * exist.
 */
package ObteMex;

import static org.junit.Assert.*;

import ObteMex.Desktop.KAbstractDesktop;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Tools.KTools;
import UI_Tools.TabSpacesTool.TabSpacesTool;

import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextWindow;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The File and Window menu jobs of the desktop, and the preferences.
 */
public class DesktopTest extends CutterFixture
{
    /**
     * Number of desktop windows; a null list from the desktop counts as zero.
     */
    static int count() throws Exception
    {
        return edt(() -> { KAbstractWindow[] w = KAbstractDesktop.getAllWindows(); return (w == null) ? 0 : w.length; });
    }

    /**
     * File > New puts the new window in front, so front() is that window; its text is set
     * directly, not typed.
     */
    static KTextWindow untitled(String text) throws Exception
    {
        menu("File", "New");
        KTextWindow w = (KTextWindow)front();
        edt(() -> { w.getTextPane().setText(text); return null; });
        return w;
    }

    @Test
    public void newTwiceGivesUntitled0And1() throws Exception
    {
        menu("File", "New");
        // Earlier tests may already have used untitled numbers, so the first number is read rather
        // than assumed to be 0.
        int k = Integer.parseInt(front().getTitle().substring("untitled_".length()));
        menu("File", "New");
        assertEquals("untitled_"+(k+1), front().getTitle());
        assertEquals(2, count());
    }

    @Test
    public void openTakesTheSelectedPathElseShowsTheDialog() throws Exception
    {
        File b = write("b.txt", "bee"), c = write("c.txt", "sea");
        // The untitled window's text is b's full path; with it selected, Open opens that path with
        // no dialog.
        untitled(b.getPath());
        menu("Edit", "Select All");
        menu("File", "Open...");
        assertEquals("b.txt", front().getTitle());
        assertEquals("bee", frontText());

        // The front window is now b.txt with nothing selected, so Open falls back to the file
        // dialog.
        menu("File", "Open...");
        chooseFile("Open", c);
        waitFor("c.txt", () -> "c.txt".equals(BBxt.getWindowTitle()));
        assertEquals("sea", frontText());

        // a relative path of an open file brings its window to the front
        untitled("b.txt");
        menu("Edit", "Select All");
        menu("File", "Open...");
        assertEquals("b.txt", front().getTitle());
        // Two untitled windows plus b.txt and c.txt; reopening b.txt added no window.
        assertEquals(4, count());
    }

    @Test
    public void saveSaveAsAndSaveAsCopy() throws Exception
    {
        File a = write("a.txt", "one");
        KTextWindow w = open(a);
        // Offset 3 is the end of "one", so the text becomes "one two" and the title gains the "*"
        // modified mark.
        edt(() -> { w.getTextPane().setCaretPosition(3); w.getTextPane().replaceSelection(" two"); return null; });
        assertEquals("*a.txt", w.getTitle());
        menu("File", "Save");
        assertEquals("one two", read(a));
        assertEquals("a.txt", w.getTitle());

        File copy = new File(work, "copy.txt");
        menu("File", "Save As Copy...");
        chooseFile("Save", copy);
        // After writing the copy the program asks whether to open it; choosing Open makes copy.txt
        // the front window.
        press(dialog("Open Copy"), "Open");
        waitFor("copy window", () -> "copy.txt".equals(BBxt.getWindowTitle()));
        assertEquals("one two", read(copy));
        // Save As Copy leaves the original window titled and bound to a.txt.
        assertEquals("a.txt", w.getTitle());

        // The copy window is in front, and Save As works on the front window, so w is raised
        // first.
        edt(() -> { KAbstractDesktop.toFront(w); return null; });
        File a2 = new File(work, "a2.txt");
        menu("File", "Save As...");
        chooseFile("Save", a2);
        waitFor("renamed", () -> "a2.txt".equals(w.getTitle()));
        assertEquals("one two", read(a2));
    }

    @Test
    public void closeAndCloseAll() throws Exception
    {
        untitled("x");
        untitled("y");
        untitled("z");
        // Close removes only the front window, leaving two of the three.
        menu("File", "Close");
        assertEquals(2, count());
        menu("File", "Close All");
        assertEquals(0, count());
    }

    @Test
    public void quitRecordsTheSessionAndReopenBringsItBack() throws Exception
    {
        File p = write("p.txt", "pp"), q = write("q.txt", "qq");
        open(p);
        KTextWindow w = open(q);
        // Inserting at the caret (offset 0) makes q's text "!qq" and marks the window unsaved.
        edt(() -> { w.getTextPane().replaceSelection("!"); return null; });
        // an unsaved window: the user keeps the program open
        SwingUtilities.invokeLater(() -> assertFalse(Cutter.desktop.quit()));
        press(dialog("Unsaved Windows"), "Cancel");
        edt(() -> { w.saveFile(); return null; });
        // Scratch files created just before quit; each must be gone afterwards.
        File[] temps = {write("temp.pl", ""), write("temp.py", ""), write("temp.osl", ""), write("temp_help.py", "")};
        assertTrue(edt(() -> Cutter.desktop.quit()));
        for(File t : temps)
            assertFalse(t.getName()+" removed at quit", t.exists());
        String paths = Preferences_2.get(Preferences_2.DOCUMENT_LAST_SESSION_PATHS);
        // The session paths are joined by a single quote, and either order is accepted since the
        // window order is not fixed.
        assertTrue(paths, paths.equals(p+"'"+q) || paths.equals(q+"'"+p));

        // start again
        edt(() -> { Cutter.desktop.dispose(); return null; });
        Cutter.main(new String[0]);
        assertEquals(0, count());
        menu("File", "Reopen Previous Session");
        assertNotNull(edt(() -> KAbstractDesktop.getWindowWithFile(p)));
        // w was saved before quitting, so the reopened q holds the inserted "!".
        assertEquals("!qq", edt(() -> ((KTextWindow)KAbstractDesktop.getWindowWithFile(q)).getText()));
    }

    @Test
    public void editAndReloadPreferences() throws Exception
    {
        menu("Edit", "Edit Preferences");
        KTextWindow w = (KTextWindow)front();
        assertEquals(Preferences_2.PREFS_NAME, w.getTitle());
        menu("File", "New");
        menu("Edit", "Edit Preferences");
        assertSame("the open window comes to the front", w, front());
        // The preferences window and the untitled one; the second Edit Preferences reused the open
        // window.
        assertEquals(2, count());
        // If the copied preferences do not contain exactly "TEXT_TAB_SIZE=4", replace changes
        // nothing and both checks below fail.
        edt(() -> { w.getTextPane().setText(w.getText().replace("TEXT_TAB_SIZE=4", "TEXT_TAB_SIZE=8")); return null; });
        menu("Edit", "Reload Preferences");
        assertEquals("8", Preferences_2.get(Preferences_2.TEXT_TAB_SIZE));
        assertEquals(8, (int)edt(() -> BBxt.getDefaultTabSize()));
    }

    @Test
    public void palettesSleepAndWakeBesideAnIcon() throws Exception
    {
        menu("Tools", "Tab Spaces...");
        KTools tabs = TabSpacesTool.init();
        waitFor("tab spaces", () -> tabs.isShowing());
        // a minimized frame leaves its icon in the palette layer
        JInternalFrame other = edt(() -> new JInternalFrame("other", false, true, false, true));
        edt(() -> {
            KAbstractDesktop.desktopPane.add(other, KAbstractDesktop.PALETTE_LAYER);
            other.setVisible(true);
            other.setIcon(true);
            // With an icon present in the palette layer, deactivating must still hide the Tab
            // Spaces palette.
            KAbstractDesktop.deactivateAllPalettes();
            return null;
        });
        assertFalse(edt(() -> tabs.isVisible()));
        edt(() -> { KAbstractDesktop.activateAllPalettes(); return null; });
        assertTrue(edt(() -> tabs.isVisible()));
        // The frame is de-iconified and disposed so it does not remain on the desktop for later
        // tests.
        edt(() -> { other.setIcon(false); other.dispose(); return null; });
    }

    @Test
    public void tileAndCascadeArrangeThreeWindows() throws Exception
    {
        KTextWindow[] w = {untitled("1"), untitled("2"), untitled("3")};
        menu("Window", "Tile");
        Rectangle[] r = edt(() -> new Rectangle[] {w[0].getBounds(), w[1].getBounds(), w[2].getBounds()});
        // All three pairs (0-1, 0-2, 1-2) are checked for overlap after Tile.
        for(int i=0; i<3; i++)
            for(int j=i+1; j<3; j++)
                assertFalse(r[i]+" overlaps "+r[j], r[i].intersects(r[j]));
        menu("Window", "Cascade");
        Rectangle[] c = edt(() -> new Rectangle[] {w[0].getBounds(), w[1].getBounds(), w[2].getBounds()});
        // Cascade steps windows by 24 pixels, e.g. a first window at x=10 puts the second at x=34;
        // y is checked between the second and third.
        assertEquals(c[0].x + 24, c[1].x);
        assertEquals(c[1].y + 24, c[2].y);
        assertEquals(c[0].getSize(), c[2].getSize());
    }
}
