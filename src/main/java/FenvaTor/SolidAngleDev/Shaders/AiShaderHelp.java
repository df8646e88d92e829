/*
 * Gives Arnold C++ shader sources their completion and right-click popup. A static table built
 * once from four keyword sets maps each lower-cased word to its written form, and
 * completionCandidates searches it. The popup offers to open the Arnold header that declares the
 * clicked name, along with AiFuncStrs snippet menus and the default popup items. lookup opens that
 * header under PATH_ARNOLD_DEVKIT/include and then, on a later event-thread pass, selects the
 * name's first whole-word use.
 */
package FenvaTor.SolidAngleDev.Shaders;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import FenvaTor.C.CTokenizer;
import FenvaTor.Cpp.CppTokenizer;
import FenvaTor.Help.KAbstractHelp;

import UI_Text.KTextPane.KTextPane;

import Utilities.DialogUtils;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Help of Arnold C++ shaders: completion over the Arnold API (AiHeaderLookup) and C++ words, a
 * popup that finds a name in its Arnold header (PATH_ARNOLD_DEVKIT/include), and the AiFuncStrs
 * snippets.
 */
public class AiShaderHelp extends KAbstractHelp {
    /**
     * Shared by every instance: the lower-cased word is the key and the word as written is the
     * value.
     */
    private static Hashtable<String,String> words = new Hashtable<String,String>();

    static {
        // The sources are read in this order. When two words differ only in case, the one read
        // later replaces the earlier, so C words win over C++ words and Arnold names.
        Iterator[] keys = { AiHeaderLookup.tableDB.keySet().iterator(), AiHeaderLookup.tableGlobals.keySet().iterator(),
                                                CppTokenizer.language.keySet().iterator(), CTokenizer.language.keySet().iterator() };
        for(int n = 0; n < keys.length; n++)
            while(keys[n].hasNext()) {
                String key = keys[n].next().toString().trim();
                words.put(key.toLowerCase(), key);
            }
    }

    public AiShaderHelp(KTextPane textpane) {
        super(textpane);
        setCompletorListeners();
    }

    // ------------------------------------------------------------------
    public String[] completionCandidates(String word) {
        return completionCandidates(word, words);
    }

    // ------------------------------------------------------------------
    public void popupOnlineHelp(Point pnt, String selection, int insertAt, MouseEvent e) {
        final String sel = selection.trim();
        // A null header means the name is not in the Arnold table, so the Find item is shown
        // disabled.
        final String header = AiHeaderLookup.tableDB.get(sel);
        KPopupMenu popup = new KPopupMenu();
        KPopupMenuItem find = new KPopupMenuItem((header == null) ? "Find in header" : "Find in \"" + header + "\"");
        find.setEnabled(header != null);
        find.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                lookup(sel);
            }
        });
        popup.add(find);
        popup.add(snippetsMenu("Arnold Snippets",
            new String[] {"Declare Parameters", "Evaluate Parameters", "Matrix", "Vector", "Noise"},
            new String[][][] {AiFuncStrs.DeclareParamFuncs, AiFuncStrs.EvalParamFuncs, AiFuncStrs.MatrixFuncs,
                                                AiFuncStrs.VectorFuncs, AiFuncStrs.NoiseFuncs}));
        popup.add(new JSeparator());
        JMenu general = new JMenu("General Options");
        // The range uses the untrimmed selection's length, so it covers the word as clicked and
        // ends at insertAt.
        JComponent[] items = getDefaultPopupItems(e, selection, insertAt - selection.length(), insertAt);
        // Null entries from the default items are skipped.
        for(int n = 0; n < items.length; n++)
            if(items[n] != null) general.add(items[n]);
        popup.add(general);
        // With focus requests turned off, the popup should not take keyboard focus from the text
        // pane while it is open.
        popup.setRequestFocusEnabled(false);
        popup.show(textpane, e.getX(), e.getY());
    }

    // ------------------------------------------------------------------
    /** A menu of submenus, one a table; each row's label [0] inserts its text [1]. */
    private JMenu snippetsMenu(String title, String[] names, String[][][] tables) {
        JMenu menu = new JMenu(title);
        for(int t = 0; t < tables.length; t++) {
            JMenu sub = new JMenu(names[t]);
            for(int n = 0; n < tables[t].length; n++) {
                final String text = tables[t][n][1];
                JMenuItem mi = new JMenuItem(tables[t][n][0]);
                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        textpane.replaceSelection(text);
                    }
                });
                sub.add(mi);
            }
            menu.add(sub);
        }
        return menu;
    }

    // ------------------------------------------------------------------
    public boolean showDocFor(String item, MouseEvent e) {
        // Arnold names have no help pages, so no documentation is ever shown and false is
        // returned.
        return false;
    }

    // ------------------------------------------------------------------
    /** Opens the Arnold header declaring item and selects the item's first whole-word use there. */
    protected void lookup(final String item) {
        // The header is found again here because lookup can be called without the popup.
        String header = AiHeaderLookup.tableDB.get(item);
        if(header == null) return;
        // The header name is resolved against <PATH_ARNOLD_DEVKIT>/include. For example, the
        // header "ai_nodes.h" becomes <devkit>/include/ai_nodes.h.
        File file = new File(new File(Preferences_2.get(Preferences_2.PATH_ARNOLD_DEVKIT), "include"), header);
        if(!file.exists()) {
            DialogUtils.showErrorMessage("Cannot Find Header File", new String[] {"Unable to find", "   \"" + file.getPath() + "\"",
                "Ensure the setting PATH_ARNOLD_DEVKIT names the Arnold SDK."});
            return;
        }
        BBxt.newDocument(file);
        // The search is queued on the event thread, so it runs after the events already pending
        // when the new document was opened.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JEditorPane pane = BBxt.getTextPane();
                // Pattern.quote makes any regex characters in item literal, and \b needs whole
                // words, so "AiNode" does not match inside "AiNodeGet".
                Matcher m = Pattern.compile("\\b" + Pattern.quote(item) + "\\b").matcher(BBxt.getWindowText());
                // When there is no pane or no match, nothing is selected.
                if(pane != null && m.find()) pane.select(m.start(), m.end());
            }
        });
    }
}
