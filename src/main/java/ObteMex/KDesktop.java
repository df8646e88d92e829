/*
 * Builds the main frame and decides when the program may end. The constructor installs the
 * inherited desktop pane, builds the menu bar once and sends the close box through quit().
 * buildMenuBar wires each entry to an action through item(), which adds a shortcut made from the
 * platform menu key plus extra modifiers. The Quit entry and the close box share quit(), which
 * confirms unsaved work, clears the languages' temporary files and records the open documents
 * before the process exits.
 */
package ObteMex;

import ObteMex.Desktop.KAbstractDesktop;

import FenvaTor.ScriptHandler;
import FenvaTor.ScriptRegistry;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KAbstractWindow;

import Utilities.DialogUtils;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * The program's frame: the desktop pane and the menus built from KAbstractDesktop's actions.
 * Document windows live in WINDOW_LAYER, palettes in PALETTE_LAYER.
 */
public class KDesktop extends KAbstractDesktop
{
    /**
     * Created with the frame; buildMenuBar fills it with the tool entries and adds it as the last
     * menu of the bar.
     */
    public JMenu toolsMenu = new JMenu("Tools");

    public KDesktop(String title)
    {
        super(title);
        // desktopPane comes from the superclass and becomes the whole content area, so the
        // document windows and palettes are laid out inside it.
        setContentPane(desktopPane);
        setJMenuBar(buildMenuBar());
        PrideNia.receive.CutletReceiver.startListening();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Caps the frame at 1200 by 900 pixels and shrinks it on smaller screens; on a 1024 by 768
        // screen it takes exactly 1024 by 768.
        setSize(Math.min(1200, screen.width), Math.min(900, screen.height));
        // With DO_NOTHING_ON_CLOSE the listener below decides; when the user declines in quit(),
        // the frame stays open with all windows intact.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                if(quit())
                    System.exit(0);
            }
        });
    }

// ------------------------------------------------------------------------
    private static JMenuItem item(JMenu menu, String label, Action action, int key, int mods)
    {
        // The label set after construction replaces any name the action carries. A key of 0 means
        // no shortcut; otherwise the platform menu key is combined with mods, so VK_S with
        // SHIFT_DOWN_MASK becomes Ctrl+Shift+S on most systems and Command+Shift+S on macOS. The
        // item is returned so callers can pass it on to a tool.
        JMenuItem mi = new JMenuItem(action);
        mi.setText(label);
        if(key != 0)
            mi.setAccelerator(KeyStroke.getKeyStroke(key, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx() | mods));
        menu.add(mi);
        return(mi);
    }

// ------------------------------------------------------------------------
    private JMenuBar buildMenuBar()
    {
        JMenuBar bar = new JMenuBar();

        JMenu file = new JMenu("File");
        item(file, "New", new NewDocAction(), KeyEvent.VK_N, 0);
        item(file, "Open...", new OpenDocAction(), KeyEvent.VK_O, 0);
        JMenu byType = new JMenu("Open by Type");
        // Each registered script handler supplies its own open item, so the submenu lists the
        // handlers in registry order as they stand when the bar is built.
        Vector<ScriptHandler> handlers = ScriptRegistry.getHandlers();
        for(int n=0; n<handlers.size(); n++)
            byType.add(handlers.elementAt(n).getOpenFileMenuItem());
        file.add(byType);
        item(file, "Open Hidden...", new OpenHiddenAction(), 0, 0);
        item(file, "Reopen Previous Session", new OpenPreviousSessionAction(), 0, 0);
        file.addSeparator();
        item(file, "Close", new CloseDocAction(), KeyEvent.VK_W, 0);
        // A single CloseDocAction is created here and reused by every Close All click; the wrapper
        // rebuilds the event with the same source, id and command and only adds the Shift bit.
        final CloseDocAction closeAll = new CloseDocAction();
        item(file, "Close All", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // CloseDocAction closes every window when Shift is down
                closeAll.actionPerformed(new ActionEvent(e.getSource(), e.getID(), e.getActionCommand(),
                    e.getModifiers() | ActionEvent.SHIFT_MASK));
            }
        }, KeyEvent.VK_W, InputEvent.SHIFT_DOWN_MASK);
        item(file, "Save", new SaveDocAction(), KeyEvent.VK_S, 0);
        item(file, "Save As...", new SaveDocAsAction(), KeyEvent.VK_S, InputEvent.SHIFT_DOWN_MASK);
        item(file, "Save As Copy...", new SaveDocAsCopyAction(), 0, 0);
        file.addSeparator();
        item(file, "Open History Window", new OpenHistoryWindowAction(), 0, 0);
        item(file, "Restore From History...", new RestoreFromHistoryAction(), 0, 0);
        file.addSeparator();
        item(file, "Open Broadcaster", new OpenBroadcasterAction(), 0, 0);
        item(file, "Open Client Window", new OpenClientWindowAction(), 0, 0);
        item(file, "Send File", new PrideNia.CutletCmd.SendFileAction(), 0, 0);
        file.addSeparator();
        item(file, "Page Setup...", new PageSetupAction(), 0, 0);
        item(file, "Print...", new PrintDocAction(), KeyEvent.VK_P, 0);
        file.addSeparator();
        item(file, "Quit", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                if(quit())
                    System.exit(0);
            }
        }, KeyEvent.VK_Q, 0);
        bar.add(file);

        JMenu edit = new JMenu("Edit");
        item(edit, "Cut", cutAction, KeyEvent.VK_X, 0);
        item(edit, "Copy", copyAction, KeyEvent.VK_C, 0);
        item(edit, "Paste", pasteAction, KeyEvent.VK_V, 0);
        item(edit, "Select All", selectAllAction, KeyEvent.VK_A, 0);
        item(edit, "Select Block", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Any pane that is not a KTextPane, or none, makes this entry do nothing; the
                // block is taken at the caret position at the time of the click.
                JEditorPane pane = BBxt.getTextPane();
                if(pane instanceof KTextPane)
                    new SelectBlockAction((KTextPane)pane, pane.getCaretPosition()).actionPerformed(e);
            }
        }, KeyEvent.VK_B, 0);
        item(edit, "Rewrap Lines", new BraakLinesAction(), KeyEvent.VK_R, InputEvent.SHIFT_DOWN_MASK);
        item(edit, "Text to ASCII Codes", new TextToASCIAction(), 0, 0);
        item(edit, "Export as HTML", new ExportHtmlAction(), 0, 0);
        item(edit, "Insert HTML &nbsp;", new HtmlSpaceAction(), KeyEvent.VK_SPACE, InputEvent.SHIFT_DOWN_MASK);
        item(edit, "Insert HTML <BR>", new HtmlBRAction(), KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK);
        edit.addSeparator();
        item(edit, "Execute", new ExecuteAction(), KeyEvent.VK_E, 0);
        item(edit, "Execute Whole Document", new ExecuteShiftAction(true), KeyEvent.VK_E, InputEvent.SHIFT_DOWN_MASK);
        item(edit, "Popup Menu", popupAction, KeyEvent.VK_M, 0);
        edit.addSeparator();
        item(edit, "Edit Preferences", new prefsEditAction(), 0, 0);
        item(edit, "Reload Preferences", new reloadPrefsAction(), 0, 0);
        bar.add(edit);

        JMenu view = new JMenu("View");
        item(view, "Line Numbering", new LineNumberingAction(), KeyEvent.VK_L, 0);
        item(view, "Line Margin", new LineMarginAction(), 0, 0);
        bar.add(view);

        JMenu window = new JMenu("Window");
        item(window, "Tile", new TileWindowsAction(), 0, 0);
        item(window, "Cascade", new CascadeWindowsAction(), 0, 0);
        bar.add(window);

        // The Find, Session, Net and DsoServer items are built with no action and passed to each
        // tool's init; the XPM item is added directly, so it gets neither a shortcut nor a label
        // override.
        UI_Tools.Find.FindTool.init(item(toolsMenu, "Find and Replace...", null, KeyEvent.VK_F, 0));
        item(toolsMenu, "Tab Spaces...", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // init() is called again on every click and its result shown.
                UI_Tools.TabSpacesTool.TabSpacesTool.init().showSelf();
            }
        }, 0, 0);
        UI_Tools.Session.SessionTool.init(item(toolsMenu, "Session Tool...", null, 0, 0));
        UI_Tools.XPM.XPMIconTool.init(toolsMenu.add(new JMenuItem("XPM Icon Tool")));
        UI_Tools.Net.NetTool.init(item(toolsMenu, "Net Tool...", null, 0, 0));
        UI_Tools.DsoServer.DsoServerTool.init(item(toolsMenu, "DsoServer Tool...", null, 0, 0));
        bar.add(toolsMenu);
        return(bar);
    }

// ------------------------------------------------------------------------
    /**
     * Asks before quitting with unsaved windows, then removes the languages' temp files and records
     * the open documents as the last session. False when the user keeps the program open.
     */
    public boolean quit()
    {
        // Returning false stops everything below: no temp files are deleted and the last session
        // is left as it was.
        if(hasUnsavedWindows())
        {
            String[] msg = {"Some windows have unsaved changes.", "Quit anyway?"};
            if(!DialogUtils.confirm("Unsaved Windows", "Quit", msg))
                return(false);
        }
        // Runs once the user has agreed to quit, or at once when nothing is unsaved.
        Vector<ScriptHandler> handlers = ScriptRegistry.getHandlers();
        for(int n=0; n<handlers.size(); n++)
            handlers.elementAt(n).deleteTmpFile();
        StringBuffer paths = new StringBuffer();
        Vector<String> docs = new Vector<String>();
        KAbstractWindow[] windows = getAllWindows();
        // A null result from getAllWindows ends the loop at once; null entries and windows without
        // a file are skipped and not recorded.
        for(int n=0; (windows != null) && (n<windows.length); n++)
        {
            File f = (windows[n] == null) ? null : windows[n].getFile();
            if(f == null) continue;
            // Paths are joined by a single quote, with none before the first: for /a/x.tcl and
            // /b/y.py the stored value is /a/x.tcl'/b/y.py.
            if(paths.length() > 0) paths.append('\'');
            paths.append(f.getPath());
            docs.addElement(f.getPath());
        }
        // Both records keep the same paths in window order, the preference as one joined string
        // and the session manager as a list. quit() returns true even if this write fails, since
        // write() only logs its errors.
        Preferences_2.write(Preferences_2.DOCUMENT_LAST_SESSION_PATHS, paths.toString());
        Session.SessionManager.getInstance().saveSession(docs);
        return(true);
    }
}
