package ObteMex;

import ObteMex.Desktop.KAbstractDesktop;

import UI_BBXT.BBxt;

import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Starts the program as a user does (Cutter.main) in the scratch working directory that the
 * build gives the tests (target/work), with a fresh copy of the preferences file; helpers drive
 * its menus and answer its dialogs.
 */
public abstract class CutterFixture
{
    public static File work;

    @BeforeClass
    public static void startProgram() throws Exception
    {
        work = new File(System.getProperty("user.dir"));
        File root = new File(System.getProperty("cutter.root", ".."));
        Files.copy(new File(root, "cutter_prefs.txt").toPath(), new File(work, "cutter_prefs.txt").toPath(),
            StandardCopyOption.REPLACE_EXISTING);
        Cutter.main(new String[0]);
    }

    @After
    public void closeWindows() throws Exception
    {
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
        SwingUtilities.invokeAndWait(() -> {
            try { out.set(c.call()); } catch(Exception e) { err.set(e); }
        });
        if(err.get() != null) throw err.get();
        return out.get();
    }

    public static void waitFor(String what, BooleanSupplier cond) throws Exception
    {
        for(int n=0; n<300; n++)
        {
            final boolean[] ok = {false};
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
        Files.write(f.toPath(), text.getBytes());
        return f.getAbsoluteFile();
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

    /** Finds a menu item by its menu path in the menu bar, e.g. "File", "Save". */
    public static JMenuItem menuItem(String... path) throws Exception
    {
        return edt(() -> {
            Component[] items = Cutter.desktop.getJMenuBar().getComponents();
            JMenuItem found = null;
            for(String label : path)
            {
                found = null;
                for(Component c : items)
                    if((c instanceof JMenuItem) && label.equals(((JMenuItem)c).getText())) found = (JMenuItem)c;
                if(found == null) throw new AssertionError("no menu item "+label);
                if(found instanceof JMenu) items = ((JMenu)found).getMenuComponents();
            }
            return found;
        });
    }

    /** Chooses a menu item; later than the dialog it may open, which the caller answers. */
    public static void menu(String... path) throws Exception
    {
        JMenuItem mi = menuItem(path);
        SwingUtilities.invokeLater(() -> mi.doClick(0));
        edt(() -> null);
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
        SwingUtilities.invokeLater(() -> b.doClick(0));
        edt(() -> null);
    }

    /** Answers a file dialog with this file. */
    public static void chooseFile(String title, File f) throws Exception
    {
        JDialog d = dialog(title);
        JFileChooser fc = edt(() -> find(d, JFileChooser.class, null));
        SwingUtilities.invokeLater(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
        waitFor("file dialog closed", () -> !d.isShowing());
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(Container c, Class<T> type, String label)
    {
        for(Component k : c.getComponents())
        {
            if(type.isInstance(k) && ((label == null) || ((k instanceof AbstractButton) &&
                label.equals(((AbstractButton)k).getText()))))
                return (T)k;
            if(k instanceof Container)
            {
                T t = find((Container)k, type, label);
                if(t != null) return t;
            }
        }
        return null;
    }
}
