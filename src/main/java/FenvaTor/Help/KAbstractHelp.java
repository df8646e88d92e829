package FenvaTor.Help;

import UI_BBXT.BBxt;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import FenvaTor.Comment;
import FenvaTor.ScriptHandler;

import UI_Text.KTextPane.KTextPane;

import Utilities.BrowserUtils;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * The help of a KTextPane: it answers right-clicks (popupOnlineHelp, with the "General Options"
 * built here), double-click lookups (showDocFor) and, through its completer, typing completion.
 * One instance per pane and class, made by getInstanceByName.
 */
public abstract class KAbstractHelp implements PopUpTriggerListener {
    public static class KPopupMenu extends JPopupMenu {
        public KPopupMenu() {
            super();
        }
    }

    public static class KPopupMenuItem extends JMenuItem {
        public KPopupMenuItem(String text) {
            super(text);
        }
    }

    /**
     * The help of a language without its own: the General Options popup, no lookups, and completion
     * from the words of the document.
     */
    public static class DefaultHelp extends KAbstractHelp {
        public DefaultHelp(KTextPane textpane) {
            super(textpane);
            completer.setWordStartDelims(null);
            setCompletorListeners();
        }

        public void popupOnlineHelp(Point pnt, String selection, int end, MouseEvent e) {
            KPopupMenu popup = new KPopupMenu();
            JMenu menu = new JMenu("General Options");
            // The selection is taken to end at end, so it begins selection.length() chars earlier.
            JComponent[] items = getDefaultPopupItems(e, selection, end - selection.length(), end);
            for(int n = 0; n < items.length; n++)
                if(items[n] != null) menu.add(items[n]);
            popup.add(menu);
            popup.setRequestFocusEnabled(false);
            popup.show(textpane, e.getX(), e.getY());
        }

        public boolean showDocFor(String item, MouseEvent e) {
            return false;
        }

        protected void lookup(String item) {
        }
    }

    /**
     * Shared by all panes; an entry is found again by its pane together with its class.
     */
    private static Vector<KAbstractHelp> instances = new Vector<KAbstractHelp>();

    protected KTextPane textpane;
    public KCompletionManager completer;
    /** True: documents open in the program's HTML window; false: in the preferred browser. */
    protected boolean useCutterBrowser = true;
    protected MouseEvent mouseEvent = null;
    protected String selRawStr = "";
    private int selBegin = 0, selEnd = 0;

    public KAbstractHelp(KTextPane textpane) {
        this.textpane = textpane;
        completer = new KCompletionManager(textpane, this);
    }

    /** Shows the documentation of item; false when there is none. */
    public abstract boolean showDocFor(String item, MouseEvent e);
    protected abstract void lookup(String item);

    public void popupTypingCompletion(Point pnt, String textToComplete, int insertAt, MouseEvent e) {
    }

    /** Keeps a help (a pane's previous one) for reuse by getInstanceByName. */
    public static void add(KAbstractHelp help) {
        // Walks backwards so that removeElementAt does not skip the next entry. Helps whose frame
        // has closed are dropped; those with no frame are kept.
        for(int n = instances.size() - 1; n >= 0; n--) {
            KAbstractHelp h = instances.elementAt(n);
            if(h.textpane.getFrame() != null && h.textpane.getFrame().isClosed()) instances.removeElementAt(n);
        }
        // The same help is never added twice.
        if(help != null && !instances.contains(help)) instances.addElement(help);
    }

    /**
     * The pane's help of the class named, made through its (KTextPane) constructor the first time
     * and given back its completion listeners after that; null when it cannot be made.
     */
    public static KAbstractHelp getInstanceByName(String className, KTextPane textpane) {
        for(int n = 0; n < instances.size(); n++) {
            KAbstractHelp h = instances.elementAt(n);
            // The class name must match exactly, so a subclass of the class asked for does not
            // count.
            if(h.textpane == textpane && h.getClass().getName().equals(className)) {
                // Listeners are attached again, since another help may have taken over the pane
                // since this one was made.
                h.setCompletorListeners();
                return h;
            }
        }
        try {
            // The class needs a public constructor taking a KTextPane. A missing class, a missing
            // constructor or a class that is not a KAbstractHelp all end in null.
            KAbstractHelp h = (KAbstractHelp)Class.forName(className).getConstructor(KTextPane.class).newInstance(textpane);
            add(h);
            return h;
        } catch(Exception ex) {
            Cutter.setLog("    Error:KAbstractHelp.getInstanceByName() - " + className + " " + ex.toString());
            return null;
        }
    }

    /** Puts the completer on the pane, on or off as the typing completion setting says. */
    public void setCompletorListeners() {
        completer.setListeners(textpane, this);
        completer.completionActivate();
    }

    public boolean completionTargetIsValid(String str) {
        // Whitespace does not count toward MIN_LEN.
        return str != null && str.trim().length() >= KCompletionManager.MIN_LEN;
    }

    /** The longer words of the document that begin with str, whatever their case. */
    public String[] completionCandidates(String str) {
        Hashtable<String,String> words = new Hashtable<String,String>();
        // Words are split on non-word characters. Only words longer than str are kept, so the text
        // as typed is never offered. Keying by lower case keeps one spelling per word: with "Foo
        // foo" in the text, only the last spelling seen is offered.
        String[] all = textpane.getText().split("\\W+");
        for(int n = 0; n < all.length; n++)
            if(all[n].length() > str.length()) words.put(all[n].toLowerCase(), all[n]);
        return completionCandidates(str, words);
    }

    public boolean completionDotIsValid(String str) {
        return false;
    }

    public String[] completionDotCandidates(String str) {
        return null;
    }

    /** Told by the completer after it inserted str; the caret is at offset. */
    public void completionHappenedAt(String str, int offset) {
    }

    /** The values of lowerToOrig whose (lower-case) key begins with prefix; null when none. */
    protected String[] completionCandidates(String prefix, Hashtable<String,String> lowerToOrig) {
        if(prefix == null || lowerToOrig == null) return null;
        String p = prefix.toLowerCase();
        Vector<String> out = new Vector<String>();
        Enumeration<String> e = lowerToOrig.keys();
        while(e.hasMoreElements()) {
            String key = e.nextElement();
            // The order follows the Hashtable's enumeration; the result is not sorted.
            if(key.startsWith(p)) out.addElement(lowerToOrig.get(key));
        }
        return out.isEmpty() ? null : out.toArray(new String[0]);
    }

    /** Opens url as useCutterBrowser says; false for no url. */
    public boolean setHelpPage(String url) {
        return setHelpPage(url, false);
    }

    /** As setHelpPage(url), but always in the preferred browser when forceExternal is set. */
    public boolean setHelpPage(String url, boolean forceExternal) {
        if(url == null || url.trim().length() == 0) return false;
        // The external browser is used when forceExternal is set or useCutterBrowser is false.
        BrowserUtils.open(url, forceExternal || !useCutterBrowser);
        return true;
    }

    /** Shows the page getUrlForItem gives, or else leaves it to lookup(item). */
    public boolean launchBrowser(String item) {
        String url = getUrlForItem(item);
        if(url != null) return setHelpPage(url);
        lookup(item);
        // Returns true even when lookup finds nothing.
        return true;
    }

    /** The documentation url of item; null leaves it to lookup. */
    protected String getUrlForItem(String item) {
        return null;
    }

    /** The selection the popup was raised on. */
    protected void initSelectionData(String selection, int begin, int end) {
        selRawStr = (selection == null) ? "" : selection;
        selBegin = begin;
        selEnd = end;
    }

    /** The "General Options" items; null entries are to be skipped. */
    protected JComponent[] getDefaultPopupItems(MouseEvent e, String selection, int begin, int end) {
        initSelectionData(selection, begin, end);
        mouseEvent = e;
        // The array order is the menu order. A null entry (for example from getDefaultExecute) is
        // skipped by callers, and the separator is always present.
        JComponent[] list = { getDefaultSendMailMenu(), getDefaultOpenPathMenu(), getDefaultSelectBlockMenu(),
            getDefaultFileBrowseMenu(), getDefaultEditMenu(), getDefaultTextShiftMenu(), getDefaultCmntMenu(),
            getDefaultCaseMenu(), getDefaultEditRGBMenu(), getDefaultExportAsHtml(), getDefaultLineNumbering(),
            getDefaultTypingCompletion(), new JSeparator(), getDefaultExecute() };
        return list;
    }

    private KPopupMenuItem item(String label, boolean enabled, ActionListener action) {
        KPopupMenuItem mi = new KPopupMenuItem(label);
        mi.setEnabled(enabled);
        mi.addActionListener(action);
        return mi;
    }

    /** Mails the selection (or the whole text) through the preferred browser's mailto handling. */
    protected JComponent getDefaultSendMailMenu() {
        return item("Send as Mail", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String body = (textpane.getSelection().length() > 0) ? textpane.getSelection() : textpane.getText();
                // Always opened in the preferred browser, whatever useCutterBrowser says.
                BrowserUtils.open("mailto:?subject=" + encode(textpane.getFrameTitle()) + "&body=" + encode(body), true);
            }
        });
    }

    private static String encode(String s) {
        // URLEncoder turns a space into "+", which a mailto reader shows literally, so it is
        // rewritten as %20. A real '+' is already %2B, so only spaces are changed: "a b+c" becomes
        // "a%20b%2Bc".
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Opens the file the selection names. */
    protected JComponent getDefaultOpenPathMenu() {
        // Enabled only when the selection holds more than whitespace.
        return item("Open Selected Path", selRawStr.trim().length() > 0, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    new OpenSelectionHandler().openSelection();
                } catch(Exception ex) {
                    Cutter.setLog("    Exception:KAbstractHelp.getDefaultOpenPathMenu() - " + ex.toString());
                }
            }
        });
    }

    /** Selects the (...) or {...} block around the popup's offset. */
    protected JComponent getDefaultSelectBlockMenu() {
        // The offset is captured when the menu is built, not when the item is chosen.
        final int at = selBegin;
        return item("Select Block", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                new KAbstractDesktop.SelectBlockAction(textpane, at).actionPerformed(evt);
            }
        });
    }

    /** Chooses files (of this language's type) to open. */
    protected JComponent getDefaultFileBrowseMenu() {
        return item("Browse Files...", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ScriptHandler h = textpane.getScriptHandler();
                // Without a handler, the chooser gets a null filter.
                File[] files = KAbstractDesktop.openFileChooser((h == null) ? null : h.getFileFilter());
                for(int n = 0; (files != null) && (n < files.length); n++)
                    BBxt.newDocument(files[n]);
            }
        });
    }

    protected JComponent getDefaultEditMenu() {
        JMenu menu = new JMenu("Edit");
        boolean sel = textpane.getSelection().length() > 0;
        menu.add(item("Cut", sel, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textpane.cut();
            }
        }));
        menu.add(item("Copy", sel, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textpane.copy();
            }
        }));
        menu.add(item("Paste", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textpane.paste();
            }
        }));
        menu.add(item("Select All", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                textpane.selectAll();
            }
        }));
        return menu;
    }

    protected JComponent getDefaultTextShiftMenu() {
        JMenu menu = new JMenu("Shift Lines");
        menu.add(item("Shift Right", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editLines(0, null);
            }
        }));
        menu.add(item("Shift Left", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editLines(1, null);
            }
        }));
        return menu;
    }

    /** Comments or uncomments the selected lines with the language's line comment if it has one. */
    protected JComponent getDefaultCmntMenu() {
        Comment[] c = (textpane.getSyntaxListener() != null) ? textpane.getSyntaxListener().getComments() : textpane.getComments();
        Comment cmnt = null;
        for(int n = 0; (c != null) && (n < c.length); n++)
            if(cmnt == null || (c[n].isLineComment() && !cmnt.isLineComment())) cmnt = c[n];
        final Comment use = cmnt;
        JMenu menu = new JMenu("Comment");
        // A language with no comments gets a disabled menu.
        menu.setEnabled(use != null);
        menu.add(item("Comment Lines", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editLines(2, use);
            }
        }));
        menu.add(item("Uncomment Lines", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editLines(3, use);
            }
        }));
        return menu;
    }

    /**
     * Edits each line of the selection, last first: 0 adds a tab, 1 removes a tab (or a tab's worth
     * of spaces), 2 comments and 3 uncomments. A block comment wraps the lines as a whole.
     */
    private void editLines(int op, Comment cmnt) {
        Document doc = textpane.getDocument();
        Element root = doc.getDefaultRootElement();
        int b = textpane.getSelectionStart(), e = textpane.getSelectionEnd();
        int first = root.getElementIndex(b), last = root.getElementIndex((e > b) ? e - 1 : e);
        try {
            if(op > 1 && !cmnt.isLineComment()) {
                // The - 1 keeps the final line break outside the range, so the closer goes before
                // it.
                int lb = root.getElement(first).getStartOffset(), le = root.getElement(last).getEndOffset() - 1;
                String s = doc.getText(lb, le - lb);
                String t = s.trim();
                if(op == 2) {
                    // The closer is inserted first so that lb stays valid; inserting the opener
                    // first would shift le.
                    doc.insertString(le, cmnt.close, null);
                    doc.insertString(lb, cmnt.open, null);
                } else if(t.startsWith(cmnt.open) && t.endsWith(cmnt.close) && t.length() >= cmnt.openLen + cmnt.closeLen) {
                    // The later closer is removed before the opener, for the same reason as the
                    // inserts.
                    doc.remove(lb + s.lastIndexOf(cmnt.close), cmnt.closeLen);
                    doc.remove(lb + s.indexOf(cmnt.open), cmnt.openLen);
                }
                return;
            }
            // Going from the last line to the first means each edit moves only lines that are
            // already done.
            for(int n = last; n >= first; n--) {
                int at = root.getElement(n).getStartOffset();
                String s = doc.getText(at, root.getElement(n).getEndOffset() - at);
                int lead = 0;
                while(lead < s.length() && (s.charAt(lead) == ' ' || s.charAt(lead) == '\t')) lead++;
                if(op == 0) doc.insertString(at, "\t", null);
                else if(op == 1 && s.startsWith("\t")) doc.remove(at, 1);
                else if(op == 1) doc.remove(at, Math.min(lead, textpane.getTabSize()));
                else if(op == 2) doc.insertString(at, cmnt.open, null);
                else if(s.startsWith(cmnt.open, lead)) doc.remove(at + lead, cmnt.openLen);
            }
        } catch(Exception ex) {
            // Lines already edited stay edited when a later one fails.
            Cutter.setLog("    Exception:KAbstractHelp.editLines() - " + ex.toString());
        }
    }

    protected JComponent getDefaultCaseMenu() {
        JMenu menu = new JMenu("Case");
        menu.setEnabled(textpane.getSelection().length() > 0);
        menu.add(item("UPPER CASE", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                replaceSelectionKept(textpane.getSelection().toUpperCase());
            }
        }));
        menu.add(item("lower case", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                replaceSelectionKept(textpane.getSelection().toLowerCase());
            }
        }));
        return menu;
    }

    /** Replaces the selection and selects the new text. */
    private void replaceSelectionKept(String str) {
        int b = textpane.getSelectionStart();
        textpane.replaceSelection(str);
        // Selects by the new text's length, since a case change can alter it: "ß" upper-cased
        // becomes "SS".
        textpane.select(b, b + str.length());
    }

    /**
     * Edits a selected colour of three numbers ("0.5 0.2 1" or "255, 128, 0") with a colour chooser;
     * the new values keep the selection's form (0-1 decimals or 0-255 integers, comma or space).
     */
    protected JComponent getDefaultEditRGBMenu() {
        final String sel = selRawStr.trim();
        // Any run of commas and whitespace separates the three numbers.
        String[] v = sel.split("[,\\s]+");
        // Any '.' means the selection holds 0-1 decimals; otherwise it holds 0-255 integers.
        final boolean decimals = sel.indexOf('.') >= 0;
        float[] rgb = new float[3];
        boolean ok = (v.length == 3);
        for(int n = 0; ok && n < 3; n++) {
            try {
                // Values are clamped to 0-1. "255, 128, 0" gives 1.0, about 0.502 and 0.
                rgb[n] = Math.max(0f, Math.min(1f, Float.parseFloat(v[n]) / (decimals ? 1f : 255f)));
            } catch(NumberFormatException ex) {
                ok = false;
            }
        }
        final Color color = ok ? new Color(rgb[0], rgb[1], rgb[2]) : Color.white;
        final int b = selBegin;
        return item("Edit RGB Color...", ok, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                Color c = JColorChooser.showDialog(textpane, "Edit RGB", color);
                if(c == null) return;
                // A comma anywhere in the selection gives ", " between the new values, whatever
                // the original spacing.
                String sep = sel.contains(",") ? ", " : " ";
                int[] i = { c.getRed(), c.getGreen(), c.getBlue() };
                String out = "";
                for(int n = 0; n < 3; n++)
                    out += (n > 0 ? sep : "") + (decimals ? String.valueOf(Math.round(i[n] / 0.255) / 1000.0) : String.valueOf(i[n]));
                // Selects the original text again from the offset captured when the menu was
                // built.
                textpane.select(b, b + selRawStr.length());
                replaceSelectionKept(out);
            }
        });
    }

    protected JComponent getDefaultExportAsHtml() {
        return item("Export as HTML", true, new KAbstractDesktop.ExportHtmlAction());
    }

    protected JComponent getDefaultLineNumbering() {
        KPopupMenuItem mi = new KPopupMenuItem("Line Numbering");
        mi.addActionListener(new KAbstractDesktop.LineNumberingAction(mi));
        return mi;
    }

    /** Turns this pane's typing completion off, or on. */
    protected JComponent getDefaultTypingCompletion() {
        // The label and the action are fixed when the menu is built.
        final boolean on = completer.completionIsActive();
        return item(on ? "Turn Typing Completion Off" : "Turn Typing Completion On", true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if(on) completer.completionDeActivate();
                else completer.setListeners(textpane, KAbstractHelp.this);
            }
        });
    }

    /** Runs the language's execute; null when it has none. */
    protected JComponent getDefaultExecute() {
        ScriptHandler h = textpane.getScriptHandler();
        String label = (h == null) ? null : h.getExecuteLabel();
        // A null label leaves a null entry for callers to skip.
        if(label == null) return null;
        return item(label, true, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                BBxt.execute();
            }
        });
    }
}
