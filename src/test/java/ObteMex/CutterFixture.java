package ObteMex;

import ObteMex.Desktop.KAbstractDesktop;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;

import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Starts the program as a user does (Cutter.main) in the scratch working directory that the
 * build gives the tests (target/work), with a fresh copy of the preferences file; helpers drive
 * its menus, find its components, popups and colours, and answer its dialogs.
 */
public abstract class CutterFixture
{
    /**
     * The scratch directory; test files are written here and relative paths resolve against it.
     */
    public static File work;

    @BeforeClass
    public static void startProgram() throws Exception
    {
        work = new File(System.getProperty("user.dir"));
        // Without the cutter.root property, the preferences file is taken from the parent of the
        // working directory.
        File root = new File(System.getProperty("cutter.root", ".."));
        // Overwritten each run so every test class starts from the same preferences, whatever
        // earlier runs wrote.
        Files.copy(new File(root, "cutter_prefs.txt").toPath(), new File(work, "cutter_prefs.txt").toPath(),
            StandardCopyOption.REPLACE_EXISTING);
        // Runs once per test class, so window counts and untitled numbering carry over between
        // tests in a class.
        Cutter.main(new String[0]);
    }

    @After
    public void closeWindows() throws Exception
    {
        // Every window but Cutter.htmlWindow is disposed; a null array or null entries are
        // skipped.
        edt(() -> {
            KAbstractWindow[] w = KAbstractDesktop.getAllWindows();
            for(int n=0; (w != null) && (n<w.length); n++)
                if((w[n] != null) && (w[n] != Cutter.htmlWindow)) w[n].dispose();
            return null;
        });
    }

    /** Runs on the Swing thread and returns its result. */
    public static <T> T edt(Callable<T> c) throws Exception
    {
        AtomicReference<T> out = new AtomicReference<T>();
        AtomicReference<Exception> err = new AtomicReference<Exception>();
        // Only Exception is captured and rethrown as itself; an Error thrown by c reaches the
        // caller wrapped by invokeAndWait.
        SwingUtilities.invokeAndWait(() -> {
            try { out.set(c.call()); } catch(Exception e) { err.set(e); }
        });
        if(err.get() != null) throw err.get();
        return out.get();
    }

    public static void waitFor(String what, BooleanSupplier cond) throws Exception
    {
        // 300 tries with 100 ms sleeps give about 30 seconds before timing out.
        for(int n=0; n<300; n++)
        {
            final boolean[] ok = {false};
            // The condition is read on the Swing thread so it sees component state as the program
            // leaves it.
            SwingUtilities.invokeAndWait(() -> ok[0] = cond.getAsBoolean());
            if(ok[0]) return;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for "+what);
    }

    public static File write(String name, String text) throws Exception
    {
        File f = new File(work, name);
        f.getAbsoluteFile().getParentFile().mkdirs();
        // The platform charset is used here and in read, so text written and read back matches.
        Files.write(f.toPath(), text.getBytes());
        // The absolute file is returned so it compares equal to the file an opened window reports.
        return f.getAbsoluteFile();
    }

    /** Points WEB_BROWSER_PREFERRED at a script that appends its first argument to name.log, which it returns. */
    public static File browserStandIn(String name) throws Exception
    {
        File log = new File(work, name + ".log");
        log.delete();
        File browser = write(name + ".sh", "#!/bin/sh\necho \"$1\" >> \"" + log.getPath() + "\"\n");
        // The script must be executable for the program to run it as the browser.
        browser.setExecutable(true);
        Preferences_2.write(Preferences_2.WEB_BROWSER_PREFERRED, browser.getPath());
        return log;
    }

    public static String read(File f) throws Exception
    {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /** Opens a file as File > Open does with that path selected. */
    public static KTextWindow open(File f) throws Exception
    {
        edt(() -> { BBxt.newDocument(f); return null; });
        return (KTextWindow)edt(() -> KAbstractDesktop.getWindowWithFile(f));
    }

    public static KAbstractWindow front() throws Exception
    {
        return edt(() -> BBxt.frontWindow());
    }

    public static String frontText() throws Exception
    {
        return edt(() -> BBxt.getWindowText());
    }

    /** The item at this label path among the items of a menu bar or popup, e.g. "File", "Save"; null if none. */
    public static JMenuItem item(Container m, String... path)
    {
        Component[] items = m.getComponents();
        JMenuItem found = null;
        for(String label : path)
        {
            found = null;
            for(Component c : items)
                if((c instanceof JMenuItem) && label.equals(((JMenuItem)c).getText())) found = (JMenuItem)c;
            if(found == null) return null;
            // A JMenu's items sit in its popup, not among its children, so descend through
            // getMenuComponents; if the last label names a JMenu, that menu itself is returned.
            if(found instanceof JMenu) items = ((JMenu)found).getMenuComponents();
        }
        return found;
    }

    /** Chooses a menu item; later than the dialog it may open, which the caller answers. */
    public static void click(JMenuItem mi) throws Exception
    {
        assertNotNull(mi);
        // Queued rather than run in edt(), so a modal dialog it opens does not block the test
        // thread.
        SwingUtilities.invokeLater(() -> mi.doClick(0));
        // Returns once the queued click has run, or has opened a modal dialog whose own event loop
        // runs this empty call.
        edt(() -> null);
    }

    /** Chooses the menu bar's item at this path. */
    public static void menu(String... path) throws Exception
    {
        click(edt(() -> item(Cutter.desktop.getJMenuBar(), path)));
    }

    /** The popup menu of this type on screen, or null; on the Swing thread. */
    public static JPopupMenu showing(Class<? extends JPopupMenu> type)
    {
        for(Window w : Window.getWindows())
            for(JPopupMenu m : all(w, type))
                if(m.isShowing()) return m;
        return null;
    }

    /** Waits for a popup menu of this type on screen. */
    public static JPopupMenu popup(Class<? extends JPopupMenu> type) throws Exception
    {
        AtomicReference<JPopupMenu> p = new AtomicReference<JPopupMenu>();
        waitFor("a popup menu", () -> { p.set(showing(type)); return p.get() != null; });
        return p.get();
    }

    /** Right-clicks word in the window; the popup shown. */
    public static JPopupMenu popupOn(KTextWindow w, String word) throws Exception
    {
        edt(() -> {
            // The first occurrence is used; word must be in the text, since indexOf gives -1
            // otherwise.
            int b = w.getTextPane().getText().indexOf(word), e = b + word.length();
            w.getTextPane().select(b, e);
            Rectangle r = w.getTextPane().modelToView(e);
            // Sent as a release at the end of the word with the popup-trigger flag set, so
            // isPopupTrigger() reports true.
            w.getTextPane().dispatchEvent(new MouseEvent(w.getTextPane(), MouseEvent.MOUSE_RELEASED,
                System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, r.x, r.y, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        return popup(JPopupMenu.class);
    }

    /** The character attributes at offset i of a text pane; on the Swing thread. */
    public static AttributeSet at(JTextPane p, int i)
    {
        return p.getStyledDocument().getCharacterElement(i).getAttributes();
    }

    /** The foreground colour at offset i of a text pane. */
    public static Color fg(JTextPane p, int i) throws Exception
    {
        return edt(() -> StyleConstants.getForeground(at(p, i)));
    }

    /** Waits for a visible dialog whose title or text holds this string. */
    public static JDialog dialog(String title) throws Exception
    {
        AtomicReference<JDialog> d = new AtomicReference<JDialog>();
        waitFor("dialog "+title, () -> {
            for(Window w : Window.getWindows())
                if((w instanceof JDialog) && w.isShowing() && ((JDialog)w).getTitle().contains(title))
                    d.set((JDialog)w);
            return d.get() != null;
        });
        return d.get();
    }

    /** Presses the button with this label in the dialog. */
    public static void press(JDialog d, String label) throws Exception
    {
        AbstractButton b = edt(() -> find(d, AbstractButton.class, label));
        if(b == null) throw new AssertionError("no button "+label+" in "+d.getTitle());
        // Queued for the same reason as in click: the button may close or open a modal dialog.
        SwingUtilities.invokeLater(() -> b.doClick(0));
        edt(() -> null);
    }

    /** Answers a file dialog with this file. */
    public static void chooseFile(String title, File f) throws Exception
    {
        JDialog d = dialog(title);
        JFileChooser fc = edt(() -> find(d, JFileChooser.class, null));
        // approveSelection closes the chooser's dialog, which the wait below checks.
        SwingUtilities.invokeLater(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
        waitFor("file dialog closed", () -> !d.isShowing());
    }

    /** The first component of this type in c, with this label if one is given (buttons). */
    public static <T> T find(Container c, Class<T> type, String label)
    {
        for(T t : all(c, type))
            if((label == null) || ((t instanceof AbstractButton) && label.equals(((AbstractButton)t).getText())))
                return t;
        return null;
    }

    /** Every component of this type in c, each before the ones inside it. */
    public static <T> Vector<T> all(Container c, Class<T> type)
    {
        Vector<T> v = new Vector<T>();
        for(Component k : c.getComponents())
        {
            if(type.isInstance(k)) v.add(type.cast(k));
            // Depth-first, so a container comes before the components inside it.
            if(k instanceof Container) v.addAll(all((Container)k, type));
        }
        return v;
    }
}
