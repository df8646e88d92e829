/*
 * Acts as the base of the application's main frame. It owns one static desktop pane and offers
 * static lookups over the internal frames in its window layer: the front window, or a window found
 * by title, file, path, class, index or stacking position. It also offers bulk activate,
 * deactivate and close helpers. Most lookups read desktopPane.getComponentsInLayer(WINDOW_LAYER)
 * and turn each entry into its frame through getInternalFrameFrom, so iconified windows are found
 * through their desktop icons. The nested AbstractAction classes are menu and key handlers that
 * act on the front window, mostly through BBxt, or on the desktop pane. Because desktopPane is
 * static and only the constructor assigns it, a subclass instance must exist before any static
 * helper runs.
 */
package ObteMex.Desktop;

import History.KTextHistoryDB;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Components.Dialog.OpenFileDialog;

import ObteMex.Cutter;
import ObteMex.KDesktop;
import ObteMex.MenuItems.KRecentDocsMenu;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.Help.OpenSelectionHandler;
import FenvaTor.Html.HtmlListener;
import FenvaTor.SyntaxListener;

import UI_Text.KTextPane.KCaret;
import UI_Text.KTextPane.KTextPane;

import UI_Tools.KTools;
import UI_Tools.Rman.RenderInfo;

import UI_Window.KWindow.KAbstractTextWindow;
import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextWindow;

import Utilities.DialogUtils;
import Utilities.DocumentUtils;
import Utilities.FileUtils;
import Utilities.HTMLUtils;
import Utilities.KFileFilter;
import Utilities.NumberUtils;
import Utilities.TextUtils;
import Utilities.VectorUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.beans.PropertyVetoException;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;

import kernal.Tokenizers.Tokenizer;

public abstract class KAbstractDesktop extends JFrame
{
    /**
     * Debug switch: when true, windowExists(File) logs each call and each window whose file is
     * null.
     */
    public static boolean _windowExists = false;
    static
    {
        // The name string must match the declared field exactly; a mismatch throws
        // NoSuchFieldException, which is only logged, and Cutter.addDebug is then never given the
        // field.
        try
        {
            Field[] fields =
            {
                KAbstractDesktop.class.getDeclaredField("_windowExists"),
            };
            Cutter.addDebug(KAbstractDesktop.class, fields);
        }
        catch(NoSuchFieldException ex)
        {
            Cutter.setLog("Error: KAbstractDesktop.static - "+ex.toString());
        }
    }

    // ------------------------------------------------------------------------
    // these following action variables can be accessed anywhere (assuming .
    // BBxt has been initialized
    // ------------------------------------------------------------------------
    private static int asciID = 0;
    /**
     * Numbers untitled windows; NewDocAction and OpenClientWindowAction read it and then advance
     * it, as does incrFrameCount.
     */
    private static int frameCount = 0;
    /**
     * Holds the last dialog fetched by openFileChooser; every call reassigns it.
     */
    private static OpenFileDialog chooser = null;
    /**
     * Every static helper below reads this one pane, and each constructor call replaces it with a
     * fresh one, so windows on an earlier pane drop out of the lookups.
     */
    public static ExtendedDesktopPane desktopPane;
    /**
     * One instance of each is made per frame; their handlers only forward to BBxt and hold no
     * state of their own.
     */
    public CutAction cutAction = new CutAction();
    public CopyAction copyAction = new CopyAction();
    public PasteAction pasteAction = new PasteAction();
    public SelectAllAction selectAllAction = new SelectAllAction();
    public PopupAction popupAction = new PopupAction();

    /**
     * Document windows live in JLayeredPane.DEFAULT_LAYER (0) and tool palettes in PALETTE_LAYER
     * (100); the lookups below search only these layers.
     */
    public static final Integer WINDOW_LAYER  = JLayeredPane.DEFAULT_LAYER;
    public static final Integer PALETTE_LAYER = JLayeredPane.PALETTE_LAYER;
    /**
     * One above the window layer, giving 1, so a frame placed here sits over document windows and
     * below palettes.
     */
    public static final Integer LOG_LAYER     = WINDOW_LAYER.intValue() + 1;

    public KAbstractDesktop(String title)
    {
        super(title);

        // Assigning the static pane here is what makes the static helpers usable once any subclass
        // has been constructed.
        desktopPane = new ExtendedDesktopPane();
    }

// ------------------------------------------------------------------------
    public static File[] openFileChooser(KFileFilter filter)
    {
        // The dialog comes from getInstance with Cutter.desktop as owner and is shown in
        // files-and-directories mode, so the returned array may hold folders as well as files.
        chooser = OpenFileDialog.getInstance(Cutter.desktop);
        return chooser.showSelf(filter, "Open", JFileChooser.FILES_AND_DIRECTORIES);
    }

// ------------------------------------------------------------------------
    public static DesktopManager getDesktopManager()
    {
        // Activation, moves and iconify state of the frames all go through this manager;
        // setDesktopManager lets a caller swap it.
        return(desktopPane.getDesktopManager());
    }

// ------------------------------------------------------------------------
    /**
         returns the size of the visible rect of the desktop
    */
    public static Dimension getDesktopSize()
    {
        // Uses the visible rectangle rather than the pane's full size, so a scrolled or partly
        // hidden desktop reports only the part on screen.
        Rectangle r = desktopPane.getVisibleRect();

        return(new Dimension(r.width, r.height));
    }

// ------------------------------------------------------------------------
    public static void setDesktopManager(DesktopManager dtm)
    {
        desktopPane.setDesktopManager(dtm);
    }

// ------------------------------------------------------------------------
    public static void toFront(KAbstractWindow window)
    {
        // Not forced, so passing the HTML window here does nothing.
        toFront(window, false);
    }

    /**
     * A null window is logged as a warning and ignored; Cutter.htmlWindow is raised only when
     * doForce is true.
     */
    public static void toFront(KAbstractWindow window, boolean doForce)
    {
        if(window == null)
        {
            Cutter.setLog("    Warning:KAbstractDesktop.toFront() - window is null");
            return;
        }

// do nothing with the html window unless forced
        if((window == Cutter.htmlWindow) && !doForce)
            return;

        // An iconified frame is first activated through the desktop manager and then de-iconified;
        // a vetoed de-iconify is logged and the frame is still raised below.
        if(window.isIcon())
        {
            desktopPane.getDesktopManager().
                activateFrame((JInternalFrame)window);
            try
            {
                window.setIcon(false);
            }
            catch(PropertyVetoException ex)
            {
                Cutter.setLog("   Exception:KAbstractDesktop.toFront():\n        "+ex.toString());
            }
        }
        // Raise, focus, show and select run in this order on every call, even for a frame that is
        // already visible and selected.
        window.toFront();
        window.requestFocus();
        window.setVisible(true);
        window.setSelected(true);
    }

// ------------------------------------------------------------------------
    public static KAbstractWindow getFrontWindow()
    {
        Component[] comp = null;

        try
        {
            // Any exception here is treated as "no front window" and logged only when
            // Cutter.input.debug is set.
            comp = desktopPane.getComponentsInLayer(WINDOW_LAYER.intValue());
        }
        catch(Exception ex)
        {
            if(Cutter.input.debug)
                Cutter.setLog("    Debug:KAbstractDesktop.getFrontWindow()\n        "+ex.toString());
            return(null);
        }
        if(comp == null) return(null);

        // The front window is the component at stacking position 0 within the window layer; an
        // icon at position 0 is resolved to its frame, so an iconified front window is still
        // returned.
        for(int n=0; n<comp.length; n++)
        {
            if(isFrontWindow((JComponent)comp[n]))
            return((KAbstractWindow)getInternalFrameFrom(comp[n]));
        }
        return(null);
    }

// ------------------------------------------------------------------------
    public static boolean isFrontWindow(JComponent comp)
    {
        // getPosition is measured within the component's own layer, so a component at the top of
        // any layer, a palette included, gives true.
        return(desktopPane.getPosition(comp) == 0);
    }

// ------------------------------------------------------------------------
    public static KAbstractWindow[] getAllWindows()
    {
        Component[] comp;

        try
        {
            // Unlike getFrontWindow, a failure here is always logged, then reported as null.
            comp = desktopPane.getComponentsInLayer(WINDOW_LAYER.intValue());
        }
        catch(Exception e)
        {
            Cutter.setLog("    Exception:KAbstractDesktop.getAllWindows()\n\t"+e.toString());
            return(null);
        }
        // An empty layer gives null, not an empty array, so callers must check for null.
        if((comp == null) || (comp.length == 0)) return(null);

        KAbstractWindow[] window = new KAbstractWindow[comp.length];

        // The result keeps the layer's length; a component that is neither a desktop icon nor a
        // KAbstractWindow leaves a null slot and a log line.
        for(int n=0; n<comp.length; n++)
        {
            if(comp[n] instanceof JInternalFrame.JDesktopIcon)
                window[n] = (KAbstractWindow)((JInternalFrame.JDesktopIcon)comp[n]).getInternalFrame();
            else
            if(comp[n] instanceof KAbstractWindow)
                window[n] = (KAbstractWindow)comp[n];
            else
            Cutter.setLog("    Error: KAbstractDesktop.getAllWindows()");
        }
        return(window);
    }

// ------------------------------------------------------------------------
    public static KTextWindow[] getAllWindowsWithExt(String extNoDot)
    {
        KAbstractWindow[] wins = getAllWindows();

        if((wins == null) || (wins.length == 0))
        return(null);

        Vector<KTextWindow> v = new Vector<KTextWindow>();

        for(int n=0; n<wins.length; n++)
        {
            // Matching is a plain suffix test on the title: with extNoDot "txt", both "a.txt" and
            // "atxt" match, while a title ending in "a.txt*" does not.
            if((wins[n] instanceof KTextWindow) && (wins[n].getTitle().endsWith(extNoDot)))
                v.addElement((KTextWindow)wins[n]);
        }
        // With windows open but none matching, the result is an empty array; null comes back only
        // when there are no windows at all.
        KTextWindow[] out = new KTextWindow[v.size()];
        for(int n=0; n<v.size(); n++)
            out[n] = v.elementAt(n);

        return(out);
    }

// ------------------------------------------------------------------------
    public static void deactivateAllWindows()
    {
        // Puts each window to sleep through setSleep(true); activateAllWindows undoes this with
        // setSleep(false) on the same set.
        KAbstractWindow[] windows = getAllWindows();
        if(windows == null) return;
        for(int n=0; n<windows.length; n++)
        windows[n].setSleep(true);
    }

// ------------------------------------------------------------------------
    public static void activateAllWindows()
    {
        KAbstractWindow[] windows = getAllWindows();
        if(windows == null) return;
        for(int n=0; n<windows.length; n++)
        windows[n].setSleep(false);
    }

// ------------------------------------------------------------------------
    public static boolean hasUnsavedWindows()
    {
        // This log line is written on every call, whatever the debug setting.
        Cutter.setLog("    Debug:KAbstractDesktop.hasUnsavedWindows()");

        KAbstractWindow[] windows = getAllWindows();
        if(windows == null) return(false);

        KAbstractWindow window;
        for(int n=0; n<windows.length; n++)
        {
            window = windows[n];
            // A window counts only if it is both touched and saveable, so windows that cannot be
            // saved never report unsaved work.
            if((window != null) && window.getTouched() && window.getSaveable())
                return(true);
        }
        return(false);
    }

// ------------------------------------------------------------------------
    private static KTools[] getAllPalettes()
    {
        // Searches only PALETTE_LAYER, so a palette moved to another layer is not activated or
        // deactivated.
        Component[] comp = desktopPane.getComponentsInLayer(PALETTE_LAYER.intValue());
        if((comp == null) || (comp.length == 0)) return(null);

        // Components that are not KTools leave null entries, which the activate and deactivate
        // loops skip.
        KTools[] tools = new KTools[comp.length];

        for(int n=0; n<comp.length; n++)
        {
            if(comp[n] instanceof KTools)
                tools[n] = (KTools)comp[n];
            else
            Cutter.setLog("    Error: KAbstractDesktop.getAllPalettes() - "+
                "expected an instance of \"KTools\" but got:");
        }
        return(tools);
    }

// ------------------------------------------------------------------------
    public static void deactivateAllPalettes()
    {
        KTools[] tools = getAllPalettes();

        if(tools == null) return;

        // The null test skips the slots that getAllPalettes leaves for components that are not
        // KTools.
        for(int n=0; n<tools.length; n++)
        if(tools[n] != null) tools[n].deactivateSelf();
    }

// ------------------------------------------------------------------------
    public static void activateAllPalettes()
    {
        KTools[] tools = getAllPalettes();

        if(tools == null) return;

        for(int n=0; n<tools.length; n++)
        if(tools[n] != null) tools[n].activateSelf();
    }

// ------------------------------------------------------------------------
    public static KAbstractWindow getWindowAtPosition(int index)
    {
        // Matches the stacking position within the layer (0 is front), not the array index that
        // getWindowAtIndex uses; no match gives null.
        Component[] comp = desktopPane.getComponentsInLayer(WINDOW_LAYER.intValue());

        for(int n=0; n<comp.length; n++)
        {
            if(desktopPane.getPosition(comp[n]) == index)
            return((KAbstractWindow)getInternalFrameFrom(comp[n]));
        }
        return(null);
    }

// ------------------------------------------------------------------------
    public static int getWindowIndex(KAbstractWindow comp)
    {
        // getIndexOf is the index among all children of the pane, while getWindowPosition is the
        // stacking position inside the layer; the two differ once other layers hold components.
        return(desktopPane.getIndexOf(comp));
    }

// ------------------------------------------------------------------------
    public static int getWindowPosition(KAbstractWindow comp)
    {
        return(desktopPane.getPosition(comp));
    }

// ------------------------------------------------------------------------
    public static Component[] getComponentsInLayer(int layer)
    {
        return(desktopPane.getComponentsInLayer(layer));
    }

// ------------------------------------------------------------------------
    public static KAbstractWindow getWindowAtIndex(int index)
    {
        return(getWindowAtIndex(WINDOW_LAYER.intValue(), index));
    }

// ------------------------------------------------------------------------
    public static KAbstractWindow getWindowAtIndex(int layer, int index)
    {
        Component[] comp = desktopPane.getComponentsInLayer(layer);
        // An index at or past the layer's length, or a layer with no component array, gives null.
        if((comp == null) || (index >= comp.length)) return(null);

        // Only frames that are KAbstractWindow instances are returned; anything else is logged
        // with its class name and gives null.
        if(getInternalFrameFrom(comp[index]) instanceof KAbstractWindow)
            return((KAbstractWindow)getInternalFrameFrom(comp[index]));

        Cutter.setLog("    Error: KAbstractDesktop.getWindowAtIndex() has "+
            "been returned an object");
        Cutter.setLog("    of a class called "+comp[index].getClass().getName()+
            " . It was expecting an object of class KAbstractWindow");
        return(null);
    }

// ------------------------------------------------------------------------
    public static boolean windowExists(File file)
    {
        if(_windowExists)
            Cutter.setLog("KAbstractDesktop.windowExists(File)");

        JInternalFrame window;
        Component comp[] = desktopPane.getComponentsInLayer(WINDOW_LAYER.intValue());

        window = null;

        if(file == null)
        {
            Cutter.setLog("KAbstractDesktop.windowExists(File) - argument is null");
            return(false);
        }
        if(comp == null)
        {
            Cutter.setLog("KAbstractDesktop.windowExists(File) - can't get components in layer WINDOW_LAYER");
            return(false);
        }

        // Paths are compared as getPath strings, so a relative path and an absolute path to the
        // same file do not match.
        for(int n=0; n<comp.length; n++)
        {
            if(comp[n] == null) continue;
            if(comp[n] instanceof JInternalFrame.JDesktopIcon)
                window = ((JInternalFrame.JDesktopIcon)comp[n]).getInternalFrame();
            else
            if(comp[n] instanceof KAbstractWindow)
                window = (JInternalFrame)comp[n];
            if((window != null) && (window instanceof KAbstractWindow))
            {
                File f = ((KAbstractWindow)window).getFile();
                // With the debug switch off, a window with a null file is not skipped here, but it
                // still cannot match because the next test needs a non-null file.
                if((f == null) && _windowExists)
                {
                    Cutter.setLog("KAbstractDesktop.windowExists(File) - "+
                        "window named \""+window.getTitle()+
                        "\" has null file");
                    continue;
                }
                if((f != null) && file.getPath().equals(f.getPath()))
                return(true);
            }
        }
        return(false);
    }

// ------------------------------------------------------------------------
    public static boolean windowExists(String title)
    {
        // The title must match exactly, including any '*' that getWindowWithTitle would strip.
        Component comp[] = desktopPane.getComponentsInLayer(WINDOW_LAYER.intValue());
        JInternalFrame window = null;

        for(int n=0; n<comp.length; n++)
        {
            if(comp[n] == null) continue;
            if(comp[n] instanceof JInternalFrame.JDesktopIcon)
                window = ((JInternalFrame.JDesktopIcon)comp[n]).getInternalFrame();
            else
            if(comp[n] instanceof KAbstractWindow)
                window = (JInternalFrame)comp[n];
            else
            {
                Cutter.setLog("    Error: KAbstractDesktop.windowExists(String)");
            }
            if((window != null) && window.getTitle().equals(title))
            return(true);
        }
        return(false);
    }

// ------------------------------------------------------------------------
    public static boolean windowExists(KAbstractWindow w)
    {
        // An identity test: true only for this very window object, found directly or through its
        // desktop icon.
        Component comp[] = desktopPane.getComponentsInLayer(WINDOW_LAYER.intValue());

        for(int n=0; n<comp.length; n++)
        {
            if((KAbstractWindow)getInternalFrameFrom(comp[n]) == w)
            return(true);
        }
        return(false);
    }

// ------------------------------------------------------------------------
    public static KAbstractWindow getWindowOfClass(String name)
    {
        // The name is compared with getClass().getName(), the fully qualified name, so a simple
        // name such as "KTextWindow" never matches, and a subclass does not match its parent's
        // name.
        Component comp[] = desktopPane.getComponentsInLayer(WINDOW_LAYER.intValue());
        KAbstractWindow window = null;

        for(int n=0; n<comp.length; n++)
        {
            window = (KAbstractWindow)getInternalFrameFrom(comp[n]);

            if(window != null)
            {
                Class cls = window.getClass();

                if((cls != null) && (cls.getName().equals(name)))
                return(window);
            }
        }
        return(null);
    }

// ------------------------------------------------------------------------
    public static KAbstractWindow getWindowWithTitle(String title)
    {
        Component comp[] = desktopPane.getComponentsInLayer(WINDOW_LAYER.intValue());
        KAbstractWindow window = null;

        for(int n=0; n<comp.length; n++)
        {
            window = (KAbstractWindow)getInternalFrameFrom(comp[n]);
            // The first component that yields no frame ends the whole search with null, even if a
            // later window carries the title.
            if(window == null) return(null);

            String str = window.getTitle();
            // Example: "notes.txt* [NOT EDITABLE]" loses every '*' and becomes "notes.txt [NOT
            // EDITABLE]"; the suffix is then cut and trimmed, giving "notes.txt", which is what
            // title is compared with.
            str = TextUtils.remove(str, '*');

            if(str.endsWith(" [NOT EDITABLE]"))
            {
                int len = " [NOT EDITABLE]".length();
                str = str.substring(0, str.length()-len).trim();
            }

            if(str.equals(title))
            return(window);
        }
        return(null);
    }

// ------------------------------------------------------------------------
    public static KAbstractWindow getWindowWithFile(File file)
    {
        if(file == null) return(null);

        Component comp[] = desktopPane.getComponentsInLayer(WINDOW_LAYER.intValue());
        KAbstractWindow w = null;
        // The argument's getPath string is the key, so the same file reached through a different
        // path spelling is not found.
        String fullpath = file.getPath();

        for(int n=0; n<comp.length; n++)
        {
            w = (KAbstractWindow)getInternalFrameFrom(comp[n]);
            // Windows that have no file are passed over.
            File f = w.getFile();
            if((f != null) && w.getFile().getPath().equals(fullpath))
            return(w);
        }
        return(null);
    }

// ------------------------------------------------------------------------
    public static KAbstractWindow getWindowWithPath(String fullpath)
    {
        // Works like getWindowWithFile but takes the path string directly; windows without a file
        // are skipped.
        Component comp[] = desktopPane.getComponentsInLayer(WINDOW_LAYER.intValue());
        KAbstractWindow w = null;

        for(int n=0; n<comp.length; n++)
        {
            w = (KAbstractWindow)getInternalFrameFrom(comp[n]);
            File f= w.getFile();
            if(f == null) continue;
            if(w.getFile().getPath().equals(fullpath))
            return(w);
        }
        return(null);
    }

    /**
     * Resolves an iconified window through its desktop icon. Any other component type is logged
     * and gives null, and each caller decides what that null means; getWindowWithTitle, for one,
     * ends its search.
     */
    private static JInternalFrame getInternalFrameFrom(Component comp)
    {
        if(comp instanceof JInternalFrame.JDesktopIcon)
        return(((JInternalFrame.JDesktopIcon)comp).getInternalFrame());
        else
        if(comp instanceof JInternalFrame)
        return((JInternalFrame)comp);

        Cutter.setLog("    Error: KAbstractDesktop.getInternalFrameFrom() - "+
            "found a class called "+comp.getClass().getName());
        return(null);
    }

// ------------------------------------------------------------------------
    // marks the start of the inner action classes
    private void ______INNER_ACTION_CLASSES______()
    {
    }

// ------------------------------------------------------------------------
    public static int getFrameCount()
    {
        // Gives the number that the next untitled window name will use.
        return(frameCount);
    }

// ------------------------------------------------------------------------
    public static void incrFrameCount()
    {
        frameCount++;
    }

// ----------------------------------------------------------------------------
    public static class NewDocAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // Post-increment: the name uses the current count and the count then moves on, so from
            // zero two calls give untitled_0 and untitled_1.
            KTextWindow.addWindow("untitled_"+(frameCount++));
        }
    }

// ****************************************************************************
    protected class OpenDocAction extends AbstractAction
    {
        public OpenDocAction() { }

        public void actionPerformed(ActionEvent e)
        {
            // handled becomes true only when openSelection returns without throwing; any exception
            // is logged, and the document is then opened through addWindow(null, null).
            boolean handled = false;
            try
            {
                OpenSelectionHandler h = new OpenSelectionHandler();
                h.openSelection();
                handled = true;
            }
            catch(Exception ex)
            {
                Cutter.setLog("    Exception:DocOpenAction - "+ex.toString());
            }

            if(!handled) KTextWindow.addWindow(null, null);
        }
    }

// ****************************************************************************
    public class CloseDocAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // The close-all path also needs a front window; with none, nothing at all is closed.
            KAbstractWindow window = KAbstractDesktop.getFrontWindow();
            if(window == null)
            {
                Cutter.setLog("KAbstractDesktop.CloseDocAction() getFrontWindow() returned null");
                return;
            }

            int mod = e.getModifiers();
            // Holding Shift closes every window from getAllWindows; each failure is logged and the
            // loop goes on with the next window.
            if((mod & ActionEvent.SHIFT_MASK) != 0)
            {
                KAbstractWindow[] windows = KAbstractDesktop.getAllWindows();
                if((windows == null) || (windows.length == 0)) return;
                for(int n=0; n<windows.length; n++)
                {
                    if(windows[n] == null) continue;
                    try
                    {
                        windows[n].setClosed(true);
                    }
                    catch(Exception ee)
                    {
                        Cutter.setLog("    Exception:KAbstractDesktop.CloseDocAction - "+ee.toString());
                    }
                }
            }
            else
            {
                // A veto on the single close is logged only in debug mode, and that window stays
                // open.
                try
                {
                    window.setClosed(true);
                }
                catch(PropertyVetoException ee)
                {
                    if(Cutter.input.debug)
                    {
                        Cutter.setLog("    Debug:KAbstractDesktop.CloseDocAction() exception");
                        Cutter.setLog("          "+ee.toString());
                    }
                }
            }
        }
    }

// ****************************************************************************
    protected class SaveDocAction extends AbstractAction
    {
        public SaveDocAction() { }

        public void actionPerformed(ActionEvent e)
        {
            // Uses BBxt's front window rather than getFrontWindow; with none, only a warning is
            // logged.
            KAbstractWindow window = BBxt.frontWindow();
            if(window != null)
                window.saveFile();
            else
            Cutter.setLog("    Warning: "+
            "KAbstractDesktop.SaveDocAction.actionPerformed() - "+
            "BBxt cannot find a front window to save!");
        }
    }

// ****************************************************************************
    protected class SaveDocAsAction extends AbstractAction
    {
        public SaveDocAsAction() { }

        public void actionPerformed(ActionEvent e)
        {
            KAbstractWindow window = BBxt.frontWindow();
            if(window != null)
                window.saveFile(2);
            else
            Cutter.setLog("    Warning: "+
            "KAbstractDesktop.SaveDocAsAction.actionPerformed() - "+
            "BBxt cannot find a front window to save!");
        }
    }

// ****************************************************************************
    protected class SaveDocAsCopyAction extends AbstractAction
    {
        public SaveDocAsCopyAction() { }

        public void actionPerformed(ActionEvent e)
        {
            KAbstractWindow window = BBxt.frontWindow();
            // Offered only for text windows; when saveFile(3) reports success, the user is asked
            // whether to open the file held in lastSaveAsCopy as a new document.
            if((window != null) && (window instanceof KAbstractTextWindow))
            {
                if(window.saveFile(3))
                {
                    String[] str = {"Do you wish to open the copy?"};
                    if(DialogUtils.confirm("Open Copy", "Open", str))
                        BBxt.newDocument(((KAbstractTextWindow)window).lastSaveAsCopy);
                }
            }
            else
            Cutter.setLog("    Warning: "+
            "KAbstractDesktop.SaveDocAsCopyAction.actionPerformed() - "+
            "BBxt cannot find a front window to save!");
        }
    }

// ****************************************************************************
    protected class OpenHiddenAction extends AbstractAction
    {
        public OpenHiddenAction() { }

        public void actionPerformed(ActionEvent evt)
        {
            KTextWindow.addWindow(new KFileFilter(".", "Hidden Files"));
        }
    }

// ****************************************************************************
    protected class prefsEditAction extends AbstractAction
    {
        public prefsEditAction() { }

        public void actionPerformed(ActionEvent evt)
        {
            // Opens the file named by Preferences_2.PREFS_NAME as a document; a name without a
            // folder resolves against the working directory.
            BBxt.newDocument(new File(Preferences_2.PREFS_NAME));
        }
    }

// ****************************************************************************
    protected class reloadPrefsAction extends AbstractAction
    {
        public reloadPrefsAction() { }

        public void actionPerformed(ActionEvent evt)
        {
            // Found by title, so this only works while the preferences window's title, minus '*'
            // and the not-editable suffix, equals PREFS_NAME.
            KTextWindow prefWindow = (KTextWindow)KAbstractDesktop.getWindowWithTitle(Preferences_2.PREFS_NAME);
            // Unsaved edits are written before init runs so the reload reads them; skip this and
            // the old file contents are used. RenderInfo.init follows the preference reload.
            if((prefWindow != null) && prefWindow.getTouched())
                prefWindow.saveFile();
            Preferences_2.init();
            RenderInfo.init();
        }
    }

// ****************************************************************************
    protected class OpenHistoryWindowAction extends AbstractAction
    {
        public OpenHistoryWindowAction() { }

        public void actionPerformed(ActionEvent evt)
        {
            BBxt.openHistoryWindow();
        }
    }

// ****************************************************************************
    protected class RestoreFromHistoryAction extends AbstractAction
    {
        public RestoreFromHistoryAction() { }

        public void actionPerformed(ActionEvent evt)
        {
            KTextHistoryDB.restoreTextDocumentFromHistoryZipFile();
        }
    }

// ****************************************************************************
    protected class TileWindowsAction extends AbstractAction
    {
        public TileWindowsAction() { }

        public void actionPerformed(ActionEvent evt)
        {
            // Tiling and cascading are both left to ExtendedDesktopPane and act on its windows.
            KAbstractDesktop.desktopPane.tileAll();
        }
    }

// ****************************************************************************
    protected class CascadeWindowsAction extends AbstractAction
    {
        public CascadeWindowsAction() { }

        public void actionPerformed(ActionEvent evt)
        {
            KAbstractDesktop.desktopPane.cascadeAll();
        }
    }

// ****************************************************************************
    protected class OpenBroadcasterAction extends AbstractAction
    {
        public OpenBroadcasterAction() { }

        public void actionPerformed(ActionEvent e)
        {
            // the front window's text goes to the clients that connect on the port of the settings
            KAbstractWindow window = KAbstractDesktop.getFrontWindow();
            // instanceof also rejects null, so both "no front window" and "front window not a text
            // window" end here.
            if(!(window instanceof KTextWindow))
            {
                Cutter.setLog("    Info:OpenBroadcasterAction - no front text window to broadcast");
                return;
            }
            // The second argument of strToInt, KServer.defaultPortID, is the fallback port when
            // the preference does not give one.
            int port = NumberUtils.strToInt(Preferences_2.get(Preferences_2.CUTTER_BROADCAST_PORT),
                ClientServer.ClientServer.server.KServer.defaultPortID);
            // The new server is built for the front window and handed to that window's net panel;
            // any exception from building or broadcasting is swallowed here.
            try
            {
                ((KTextWindow)window).upperPanel.netPanel.broadcast(
                    new ClientServer.ClientServer.server.KServer(port, (KTextWindow)window));
            }
            catch(Exception ex)
            {
                // KServer has told the user the port is in use
            }
        }
    }

// ****************************************************************************
    protected class OpenClientWindowAction extends AbstractAction
    {
        public OpenClientWindowAction() { }

        public void actionPerformed(ActionEvent e)
        {
            // A new untitled window is opened first and then set up as a client; a null or empty
            // result and a null first element each get their own error dialog.
            KTextWindow[] windows = KTextWindow.addWindow("untitled_"+(frameCount++));
            if((windows == null) || (windows.length < 1))
            {
                JOptionPane.showMessageDialog(KDesktop.desktopPane,
                    "Cannot open a Cutter client window",
                    "Error 1 - Unable to Open New Window",
                    JOptionPane.ERROR_MESSAGE);
                return;
            }

            KTextWindow window = windows[0];
            if(window == null)
            {
                JOptionPane.showMessageDialog(KDesktop.desktopPane,
                    "Cannot open a Cutter client window",
                    "Error 2 - Unable to Open New Window",
                    JOptionPane.ERROR_MESSAGE);
                return;
            }

        // set up this window's popup
            window.upperPanel.netPanel.popup.setSelectedItem("Cutter Client");

        // set up the IP
            String address =Preferences_2.get(Preferences_2.CUTTER_CLIENT_ADDRESS);
            // A blank client address preference falls back to a fixed default before the IP is set
            // and the net panel is shown.
            if(address.trim().length() == 0)
                address = "10.7.223.21";
            window.upperPanel.netPanel.setIPFor("client", address);
            window.upperPanel.showNetPanel();
        }
    }

// ****************************************************************************
    protected class TextToASCIAction extends AbstractAction
    {
        public TextToASCIAction() { }

        public void actionPerformed(ActionEvent evt)
        {
            Cutter.setLog("Info: TextToASCIAction() selection");
            // With no selection (start equal to end) the whole window text is used; otherwise only
            // the selection is used.
            Segment source =
                (BBxt.getSelectionStart() == BBxt.getSelectionEnd()) ?
                BBxt.getWindowText(null) :
                BBxt.getSelection(null);
            if((source == null) || (source.count == 0))
            {
                Cutter.setLog("    Error: TextToASCIAction() cannot get selection");
                return;
            }
            Cutter.setLog("Info: TextToASCIAction() selection = "+source.toString());
            String title = TextUtils.remove(BBxt.getWindowTitle(), '*');
            // asciID is pre-incremented, so the first name ends in _asci_codes1.txt; the source
            // text was read before this new window opens.
            KTextWindow.addWindow(title+"_asci_codes"+(++asciID)+".txt");

            StringBuffer buffer = new StringBuffer();
            // Each character becomes its decimal code followed by a space, except a newline, which
            // becomes 10 and a line break; "Hi\n" gives "72 105 10\n", and the result goes out
            // through BBxt.paste.
            for(int n=0; n<source.count; n++)
            {
                buffer.append((int)source.array[source.offset+n]);
                if(source.array[source.offset+n] == '\n')
                    buffer.append('\n');
                else
                buffer.append(" ");
            }
            BBxt.paste(buffer.toString());
        }
    }

// ****************************************************************************
    public class CutAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            BBxt.cut();
        }
    }

// ****************************************************************************
    public class CopyAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // The copy is queued with invokeLater, so it runs after the events already on the
                // queue instead of inside this handler; the empty catch covers only the scheduling
                // call.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        BBxt.copy();
                    }
                });
            }
            catch(Exception e1)
            {
            }
        }
    }

// ****************************************************************************
    public class PasteAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            BBxt.paste();
        }
    }

// ****************************************************************************
    public class SelectAllAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            BBxt.selectAll();
        }
    }

// ****************************************************************************
    public class ExecuteAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            BBxt.execute();
        }
    }

// ****************************************************************************
    /**
         Shows the popup menu of the front window's textpane at the end of
         the selection by passing a faked popup-trigger mouse event to the
         caret's listeners.
    */
    public static class PopupAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // Without a caret there are no popup listeners to notify.
            KCaret caret = BBxt.getKCaret();
            if(caret == null) return;

            JEditorPane textpane = BBxt.getTextPane(BBxt.frontWindow());

            try
            {
                Rectangle rect = textpane.modelToView(BBxt.getSelectionEnd());

                // The event has no modifiers, one click and popupTrigger set, placed at the
                // top-left of the caret rectangle at the selection end; a null text pane or
                // rectangle throws and ends in the catch below.
                MouseEvent fakeEvent = new MouseEvent(textpane,
                                                      MouseEvent.MOUSE_CLICKED,
                                                      System.currentTimeMillis(),
                                                      0,
                                                      rect.x,
                                                      rect.y,
                                                      1,
                                                      true);

                caret.notifyPopupTriggerListeners(fakeEvent);
            }
            catch(Exception ex)
            {
                Cutter.setLog("    Info:KAbstractDesktop.PopupAction\n           "+ex.toString());
            }
        }
    }

// ****************************************************************************
    public static class HtmlSpaceAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            JEditorPane textpane = BBxt.getTextPane();
            // Returns unless the pane is a KTextPane; the entity is pasted only when that pane's
            // syntax listener is an HtmlListener.
            if((textpane == null) || (textpane instanceof KTextPane) == false) return;

            if(textpane instanceof KTextPane)
            {
                SyntaxListener sl = ((KTextPane)textpane).getSyntaxListener();
                if((sl != null) && (sl instanceof HtmlListener))
                BBxt.paste("&nbsp;");
            }
        }
    }

// ****************************************************************************
    public static class HtmlBRAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            JEditorPane textpane = BBxt.getTextPane();
            // Same guard as HtmlSpaceAction: the tag is pasted only into a KTextPane whose syntax
            // listener is an HtmlListener.
            if((textpane == null) || (textpane instanceof KTextPane) == false) return;

            if(textpane instanceof KTextPane)
            {
                SyntaxListener sl = ((KTextPane)textpane).getSyntaxListener();
                if((sl != null) && (sl instanceof HtmlListener))
                BBxt.paste("<BR>");
            }
        }
    }

// ****************************************************************************
    public static class ExportHtmlAction extends AbstractAction
    {
        private JEditorPane editor = null;
        private boolean openInWindow = true;
        /**
         * Holds the HTML from the last run; it stays empty until a run gets past the selection
         * check.
         */
        public String htmlText = "";

        public ExportHtmlAction() { }

        public ExportHtmlAction(JEditorPane editor)
        {
            this.editor = editor;
            // With an editor given, the HTML is not opened in a window; the no-argument form keeps
            // editor null and openInWindow true.
            if(editor != null) openInWindow = false;
        }

        public void actionPerformed(ActionEvent e)
        {
            int begin = BBxt.getSelectionStart();
            int end   = BBxt.getSelectionEnd();
            // A -1 from either selection offset counts as no selection and stops before any HTML
            // is made.
            if((begin == -1) || (end == -1))
            {
                Cutter.setLog("    Error:KAbstractDesktop.ExportHtmlAction "+
                "- cannot get start and end offsets of the selection");
                return;
            }
            htmlText = HTMLUtils.generateHTML(editor, openInWindow);
        }
    }

// ****************************************************************************
    public static class LineNumberingAction extends AbstractAction
    {
        private KAbstractHelp.KPopupMenuItem mi = null;

        public LineNumberingAction() { }
        public LineNumberingAction(KAbstractHelp.KPopupMenuItem mi)
        {
            this.mi = mi;
        }

        public void actionPerformed(ActionEvent e)
        {
            KAbstractWindow fw = BBxt.frontWindow();
            if((fw == null) || !(fw instanceof KTextWindow)) return;

            KTextWindow textWindow = (KTextWindow)fw;
            // Flips whatever state the window reports, so repeated use alternates between shown
            // and hidden.
            boolean flag = textWindow.lineNumberingIsVisible();
            textWindow.showLineNumbering(!flag);
        }
    }

// ****************************************************************************
    public static class LineMarginAction extends AbstractAction
    {
        private KAbstractHelp.KPopupMenuItem mi = null;

        public LineMarginAction() { }
        public LineMarginAction(KAbstractHelp.KPopupMenuItem mi)
        {
            this.mi = mi;
        }

        public void actionPerformed(ActionEvent e)
        {
            KAbstractWindow fw = BBxt.frontWindow();
            if((fw == null) || !(fw instanceof KTextWindow)) return;

            KTextWindow textWindow = (KTextWindow)fw;
            boolean flag = textWindow.lineMarginIsVisible();

            // Toggles through the separate show and hide calls, based on the window's current
            // state.
            if(flag == false)textWindow.showLineMargin();
            else textWindow.hideLineMargin();
        }
    }

// ****************************************************************************
    public static class BraakLinesAction extends AbstractAction
    {
        // ********************************************************************
        private class Vanilla extends Tokenizer
        {
            /**
             * Tokenizer for the line breaker: it starts from the default delimiters, calls
             * removeDelimitor with "=<>,;.:!", and takes double-quoted text with backslash escapes
             * as one quotation.
             */
            public Vanilla()
            {
                setDefaultDelimitors();
                removeDelimitor("=<>,;.:!");
                addQuotation("\"", "\"", '\\');
            }

            /**
             * Returns null for every character.
             */
            public String gnsGrabCSystemHeader(char c)
            {
                return(null);
            }
        }
        // ********************************************************************

        private KAbstractHelp.KPopupMenuItem mi   = null;
        private Vanilla tok = new Vanilla();

        public BraakLinesAction()
        {
        }

        public BraakLinesAction(KAbstractHelp.KPopupMenuItem mi)
        {
            this.mi = mi;
        }

        /**
         * Builds a run of tabs; 0 gives the empty string.
         */
        private String makeTabStr(int tabs)
        {
            StringBuffer b = new StringBuffer();
            for(int n=0; n<tabs; n++)
                b.append('\t');
            return(b.toString());
        }

        /**
         * Rewraps the selection in a KTextPane to the right-margin width, indenting every produced
         * line with tabs counted from the first selected paragraph; other pane types are left
         * alone.
         */
        public void actionPerformed(ActionEvent e)
        {
            JEditorPane pane = BBxt.getTextPane();
            if(pane instanceof KTextPane)
            {
                KTextPane textpane = (KTextPane)pane;
                KAbstractTextWindow atw = textpane.getFrame();

                int tabChars = atw.getTabSize();

                Document doc = textpane.getDocument();

                String str = Preferences_2.get(Preferences_2.DOCUMENT_RIGHT_MARGIN_WIDTH);
                // When the margin preference gives no number, the width is 100 columns.
                int targetWidth = NumberUtils.strToInt(str, 100);

                String tabStr = "";

                int selBegin = textpane.getSelectionStart();
                int selEnd   = textpane.getSelectionEnd();

                int[] beginData = DocumentUtils.getLineNumberAt(doc, selBegin);
                int[] endData = DocumentUtils.getLineNumberAt(doc, selEnd);

                // The selection is split on newlines; an empty result ends the action without any
                // change.
                String rawText = textpane.getSelection();
                String[] lines = TextUtils.tokenize(rawText, '\n');
                if((lines == null) || (lines.length == 0))
                return;

                StringBuffer buf = new StringBuffer();
                int charCount = 100;
                int tabs = TextUtils.countTabs(lines[0]);
                tabs = DocumentUtils.countTabStopsAtOffset(doc, selBegin);

                Element first = DocumentUtils.getParagraphElement(doc, selBegin); // first line to be broken by BraakLines
                Segment seg = DocumentUtils.getSegment(doc, first);

                // This count, taken from the text of the paragraph holding selBegin, is the one
                // that sets tabStr and the indent width.
                tabs = TextUtils.countTabs(seg.toString());
                tabStr = makeTabStr(tabs);

                // Indent width in columns: a tab size of 4 with 2 tabs gives tabChars 8, and each
                // new line starts counting from 8.
                tabChars *= tabs;

                buf.append(tabStr);
                charCount = tabChars;

                // Each source line is trimmed and its tokens join one stream, so the old line
                // breaks are dropped and only the width rule adds new ones.
                for(int n=0; n<lines.length; n++)
                {
                    String line = TextUtils.trimTrailingChar(lines[n], '\n');
                    tok.setBuffer(line.trim());
                    String s = tok.getNextStr();
                    // getNextStr returns an empty string once the line is used up, which ends this
                    // loop.
                    while(s.equals("") == false)
                    {
                        String peek = tok.peekNextStr();

                        // Breaks before a token that would reach the margin: with targetWidth 100,
                        // charCount 95 and a 5-character token, 95+5 >= 100, so a newline and
                        // tabStr are written and the count drops back to tabChars.
                        if( (charCount + s.length()) >= targetWidth)
                        {
                            buf.append("\n").append(tabStr);
                            charCount = tabChars;
                        }
                        // The +1 counts a space after the token, even when the branch below writes
                        // none.
                        charCount += s.length() + 1;
                        // No space is written after "(", after ")" followed by ";", before ")", or
                        // before "," or "."; any other token gets one trailing space.
                        if(s.equals("("))
                        {
                            buf.append(s);
                            s = tok.getNextStr();
                        }
                        else
                        if(s.equals(")") && peek.startsWith(";"))
                        {
                            buf.append(s);
                            s = tok.getNextStr();
                        }
                        else
                        if(peek.startsWith(")"))
                        {
                            buf.append(s);
                            s = tok.getNextStr();
                        }
                        else
                        if( peek.startsWith(",") || peek.startsWith("."))
                        {
                            buf.append(s);
                            s = tok.getNextStr();
                        }
                        else
                        {
                            // Traced: the tokens f ( a , b ) produce "f (a, b) ", and the trailing
                            // space is trimmed before replacement, giving "f (a, b)".
                            buf.append(s).append(" ");
                            s = tok.getNextStr();
                        }
                    }
                }

                // we don't want to go past the first and last lines
                if(selBegin > beginData[1])
                selBegin = beginData[1];
                if(selEnd == endData[1])
                selEnd -= 1;

                textpane.setSelectionStart(selBegin);
                textpane.setSelectionEnd(selEnd);

                // Removes the space left after the last token before the text replaces the
                // adjusted selection.
                String result = TextUtils.trimTrailingChar(buf.toString(), ' ');
                textpane.replaceSelection(result);
            }
        }
    }

// ****************************************************************************
    public class ExecuteShiftAction extends AbstractAction
    {
        private boolean shiftDown = false;

        public ExecuteShiftAction(boolean shiftDown)
        {
            this.shiftDown = shiftDown;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Passes the shift flag fixed at construction, so separate instances serve the plain
            // and the shifted binding.
            BBxt.execute(shiftDown);
        }
    }

// ****************************************************************************
    public static class ExecuteControlSpaceAction extends AbstractAction
    {
        private boolean shiftDown = false;

        public ExecuteControlSpaceAction()
        {
            shiftDown = shiftDown;
        }

        public void actionPerformed(ActionEvent e)
        {
        }
    }

// ****************************************************************************
    public static class OpenPreviousSessionAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent evt)
        {
            // The session paths are stored in one preference string, separated by single quotes;
            // an empty or missing value opens nothing.
            String str = Preferences_2.get(Preferences_2.DOCUMENT_LAST_SESSION_PATHS);
            if((str == null) || (str.trim().length() == 0))
                return;
            String[] items;

            items = TextUtils.tokenize(str, "'");

            int n;

            // Each path takes this system's separator.
            for(n=0; n<items.length; n++)
                items[n] = FileUtils.applyFileSeparator(items[n]);

        // remove duplicates
            Vector<String> vector = new Vector<String>();

            // Duplicates are dropped by string equality after separator conversion, keeping the
            // order of first appearance.
            for(n=0; n<items.length; n++)
            {
                if(vector.contains(items[n]) == false)
                    vector.addElement(items[n]);
            }
            Enumeration e = vector.elements();

            // Paths whose files do not exist are skipped silently, as are files larger than
            // KRecentDocsMenu.AUTO_OPEN_MAX_FILE_SIZE.
            while(e.hasMoreElements())
            {
                String item = e.nextElement().toString();
                if(item == null) continue;
                File file = new File(item);

                // is this a valid file?
                if(file.exists() == false) continue;

                // skip if this file is toooo big
                if(file.length() > KRecentDocsMenu.AUTO_OPEN_MAX_FILE_SIZE)
                    continue;

                // if the window already exists, just bring to the front

                if(windowExists(file))
                {
                    KAbstractWindow window = KAbstractDesktop.getWindowWithFile(file);
                    // If this lookup gives null although windowExists said yes, the method returns
                    // and the remaining paths are not opened.
                    if(window == null)
                        return;
                    KAbstractDesktop.toFront(window);
                    continue;
                }
                // Anything not yet open goes through BBxt.newDocument, in stored order.
                BBxt.newDocument(file);
            }
        }

        /**
         * Parses the preference the same way but applies no size limit and no window handling, so
         * it can list files that actionPerformed would skip; null when the preference is empty.
         */
        public File[] getFiles()
        {
            Vector<File> listOfFiles = new Vector<File>();

            String str = Preferences_2.get(Preferences_2.DOCUMENT_LAST_SESSION_PATHS);
            if((str == null) || (str.trim().length() == 0))
                return(null);
            String[] items;

            items = TextUtils.tokenize(str, "'");

            int n;

            for(n=0; n<items.length; n++)
                items[n] = FileUtils.applyFileSeparator(items[n]);

        // remove duplicates
            Vector<String> vector = new Vector<String>();

            for(n=0; n<items.length; n++)
            {
                if(vector.contains(items[n]) == false)
                    vector.addElement(items[n]);
            }
            Enumeration e = vector.elements();

            while(e.hasMoreElements())
            {
                String item = e.nextElement().toString();
                if(item == null) continue;
                File file = new File(item);

                // is this a valid file?
                if(file.exists() == false) continue;

                listOfFiles.addElement(file);
            }
            return(VectorUtils.toFileArray(listOfFiles));
        }

        /**
         * Only the last path component of each file; null when getFiles finds none.
         */
        public String[] getNames()
        {
            File[] files = getFiles();
            if((files == null) || (files.length == 0))
                return(null);
            String[] out = new String[files.length];

            for(int n=0; n<files.length; n++)
                out[n] = files[n].getName();

            return(out);
        }
    }

// ****************************************************************************
    static PageFormat pageFormat = null;

    // ************************************************************************
    // Returns the shared page format, creating the default one if needed,
    // with a quarter inch imageable margin on every side.
    // ************************************************************************
    static PageFormat getPageFormat()
    {
        // Created on first need from the printer job's default page, unless PageSetupAction has
        // already set it.
        if(pageFormat == null)
            pageFormat = PrinterJob.getPrinterJob().defaultPage();

        // getPaper returns a copy, so the new margins take effect only through the setPaper call
        // below.
        Paper def = pageFormat.getPaper();

        double w = def.getWidth();
        double h = def.getHeight();
        double ix = def.getImageableX();
        double iy = def.getImageableY();
        double iw = def.getImageableWidth();
        double ih = def.getImageableHeight();

        // At 72 points per inch, each margin is 18 points; on a sheet 612 by 792 points the
        // imageable area becomes x 18, y 18, width 576, height 756. Because this runs on every
        // call, margins chosen in the page dialog are replaced, while paper size is kept.
        def.setImageableArea(0.25*72d, 0.25*72d, w-(0.5*72d), h-(0.5*72d));

        pageFormat.setPaper(def);
        return(pageFormat);
    }

// ****************************************************************************
    public static class PageSetupAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent evt)
        {
            PrinterJob job = PrinterJob.getPrinterJob();
            if(pageFormat == null)
                pageFormat = job.defaultPage();
            // pageDialog returns the format it was given when the user cancels, so a cancel keeps
            // the previous setup.
            pageFormat = job.pageDialog(pageFormat);
        }
    }

// ****************************************************************************
    public static class PrintDocAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent evt)
        {
            // Runs on its own thread, so the action returns at once while the dialog and the job
            // proceed; only a KTextWindow front window is printed, and the window itself is the
            // Printable.
            Thread thread = new Thread()
            {
                public void run()
                {
                    KAbstractWindow w = BBxt.frontWindow();
                    if(w instanceof KTextWindow)
                    {
                        try
                        {
                            PrinterJob job = PrinterJob.getPrinterJob();
                            job.setPrintable((KTextWindow)w, getPageFormat());
                            // The job starts only if the user confirms the print dialog; any
                            // exception is logged.
                            if(job.printDialog())
                                job.print();
                        }
                        catch(Exception ex)
                        {
                            Cutter.setLog("    Exception:KAbstractDesktop.PrintDocAction - "+
                                ex.toString());
                        }
                   }
                }
            };
            thread.start();
        }
    }

// ****************************************************************************
    public static class SelectBlockAction extends AbstractAction
    {
        private KTextPane textpane = null;
        private Document doc = null;
        private Segment segment = null;
        SyntaxListener listener = null;
        private int caretAt = -1;
        private Color cmntColor = null;
        private Color strColor  = null;

        /**
         * The whole-document segment and the comment and string colors are captured here, so an
         * instance reflects the text as it was at construction.
         */
        public SelectBlockAction(KTextPane textpane, int caretAt)
        {
            this.textpane = textpane;
            doc = textpane.getDocument();
            listener = textpane.getSyntaxListener();
            segment = DocumentUtils.getSegment(doc, 0, doc.getLength());
            this.caretAt = caretAt;

            cmntColor = StyleConstants.getForeground(textpane.styleContext.commentStyle1);
            strColor  = StyleConstants.getForeground(textpane.styleContext.stringStyle1);
        }

        /**
         * Colors are compared with ==, so only the very Color objects from commentStyle1 and
         * stringStyle1 mark a character as skipped.
         */
        private boolean doIgnore(int offset)
        {
            Color c = DocumentUtils.getCharacterStyleColor(doc, offset);
            if((c == cmntColor) || (c == strColor))
            return(true);
            return(false);
        }

        public void actionPerformed(ActionEvent evt)
        {
            int blockOpenOffset = -1;
            int blockCloseOffset = -1;
            int beginAt = caretAt;
            // openCount starts at 1, as if the caret already sat inside one open pair, and the
            // character at caretAt is counted too. In "x{a(b)c}" with caretAt 2: '(' at 3 raises
            // it to 2, ')' at 5 lowers it to 1 and '}' at 7 lowers it to 0, so the block closes at
            // 7.
            int openCount = 1;

            // search to the right for the closing } or )
            for(int offset=beginAt; offset<segment.count; offset++)
            {
               char c = segment.array[offset+segment.offset];

               // avoid commented and quoted areas
               if(doIgnore(offset)) continue;

               // Parentheses and braces are not told apart; "(" and "{" count alike, as do ")" and
               // "}".
               if((c == '(') || (c == '{'))
               openCount++;
               else
               if((c == '}') || (c == ')'))
               openCount--;

               if(openCount == 0)
               {
                   blockCloseOffset = offset;
                   break;
               }
            }
            // No balancing closer to the right means nothing is selected.
            if(blockCloseOffset == -1) return;

            // search to the left for the matching { or (
            int closeCount = 0;
            int openOffset = -1;

            // Continuing the example, the left scan from 7 counts '}' to 1, ')' at 5 to 2, '(' at
            // 3 to 1 and '{' at 1 to 0, so the block opens at 1.
            beginAt = blockCloseOffset;

            // The loop runs down to zero and indexes the array at offset+segment.offset.
            for(int offset=beginAt; offset >= 0; offset--)
            {
               char c = segment.array[offset+segment.offset];

               // avoid commented and quoted areas
               if(doIgnore(offset)) continue;

               if((c == '}') || (c == ')'))
               closeCount++;
               else
               if((c == '{') || (c == '('))
               closeCount--;

               if(closeCount == 0)
               {
                   blockOpenOffset = offset;
                   break;
               }
            }
            if(blockOpenOffset == -1) return;

            // The end is exclusive, so in the example the selection from 1 to 8 covers both
            // delimiters.
            textpane.setSelectionStart(blockOpenOffset);
            textpane.setSelectionEnd(blockCloseOffset+1);
            textpane.requestFocus();
        }
    }
}
