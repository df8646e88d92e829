/*
 * Builds the right-click popup and the ctrl/cmd-click help for an OSL text pane. Each popup is
 * built afresh on every click, and its listeners capture the pane's file, title and the
 * RenderMan/Arnold choice as they stood at that moment. Querying and duplicating take that choice
 * from OslCompilerManager.rmanChosen. Duplication looks for the .oso through
 * OslCompilerManager.getOsoDir, the same folder rule the compile uses. Snippet menus come from the
 * AiFuncStrs tables, the same tables OslTokenizer reads its word list from.
 */
package FenvaTor.Osl;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.SolidAngleDev.Shaders.AiFuncStrs;

import UI_Text.KTextPane.KTextPane;

import UI_Tools.Monitor.Monitor;

import Utilities.DialogUtils;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Help of OSL documents. The popup generates RIB for the compiled shader (RIS22, RIS23; beauty
 * or archive), queries it with oslinfo, copies it to the duplication folder, and inserts the
 * OSL library snippets; ctrl/cmd double-click on an OSL word opens the language documentation.
 */
public class OslHelp extends KAbstractHelp {
    /**
     * A single page is returned for every recognised OSL word; there is no per-word anchor.
     */
    static final String DOCS_URL = "https://open-shading-language.readthedocs.io/en/latest/";

    /**
     * Parallel to SNIPPETS by index; the loop at 227 runs over SNIPPETS.length and reads
     * SNIPPET_MENUS[n], so this array needs at least as many entries.
     */
    private static final String[] SNIPPET_MENUS = { "Globals", "Constants", "Math", "Derivatives", "Geometry", "Color",
        "Matrix", "Pattern", "Message", "Misc", "Surface Closures", "Volume Closures", "Light Closures", "Signal Closures" };
    /**
     * Each group holds pairs: element [0] is the menu label and element [1] is the text inserted
     * at the selection.
     */
    private static final String[][][] SNIPPETS = { AiFuncStrs.Globals, AiFuncStrs.Constants, AiFuncStrs.MathFuncs,
        AiFuncStrs.DerivFuncs, AiFuncStrs.GeoFuncs, AiFuncStrs.ColorFuncs, AiFuncStrs._MatrixFuncs, AiFuncStrs.PatternFuncs,
        AiFuncStrs.MessageFuncs, AiFuncStrs.MiscFuncs, AiFuncStrs.SurfaceClosures, AiFuncStrs.VolumeClosures,
        AiFuncStrs.LightClosures, AiFuncStrs.SignalClosures };

    public OslHelp(KTextPane textpane) {
        super(textpane);
        setCompletorListeners();
    }

    public void popupOnlineHelp(Point pnt, String selection, int end, MouseEvent e) {
        // src may be null, for example when the pane has no file; the Duplicate item is disabled
        // in that case.
        final File src = textpane.getFrameFile();
        final String title = textpane.getFrameTitle();
        KPopupMenu popup = new KPopupMenu();

        JMenu rib = new JMenu("Generate RIB");
        rib.add(item("RIS22 Beauty", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                OslRis22RibGenerator.createBeauty(title, src);
            }
        }));
        rib.add(item("RIS22 Archive", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                OslRis22RibGenerator.createArchive(title, src);
            }
        }));
        rib.add(item("RIS23 Beauty", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                OslRis23RibGenerator.createBeauty(title, src);
            }
        }));
        rib.add(item("RIS23 Archive", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                OslRis23RibGenerator.createArchive(title, src);
            }
        }));
        popup.add(rib);
        popup.add(item("Query Shader", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                queryShader();
            }
        }));

        // Read once, so the enable test and a later click both use the same RenderMan or Arnold
        // choice.
        final boolean rman = OslCompilerManager.rmanChosen();
        // Used only to decide whether Duplicate is enabled; a blank setting greys the item out.
        String dupPath = Preferences_2.get(rman ? Preferences_2.TOOL_RENDERMAN_OSO_DUPLICATION_PATH : Preferences_2.PATH_USER_ARNOLD_OSO_MTD_DUPLICATION);
        JMenuItem dup = item("Duplicate Shader", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                duplicate(src, rman);
            }
        });
        dup.setEnabled(src != null && dupPath.trim().length() > 0);
        popup.add(dup);

        JMenu insert = new JMenu("Insert");
        for(int n = 0; n < SNIPPETS.length; n++) {
            JMenu menu = new JMenu(SNIPPET_MENUS[n]);
            for(int i = 0; i < SNIPPETS[n].length; i++) {
                // Copied into a final local so that each item's listener inserts its own snippet.
                final String text = SNIPPETS[n][i][1];
                menu.add(item(SNIPPETS[n][i][0], new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        textpane.replaceSelection(text);
                    }
                }));
            }
            insert.add(menu);
        }
        popup.add(insert);
        popup.add(new JSeparator());

        JMenu general = new JMenu("General Options");
        // The selection start is derived from its end, for example an end of 20 with the selection
        // "noise" gives 15; null entries in the result are skipped below.
        JComponent[] items = getDefaultPopupItems(e, selection, end - selection.length(), end);
        for(int n = 0; n < items.length; n++)
            if(items[n] != null) general.add(items[n]);
        popup.add(general);
        popup.setRequestFocusEnabled(false);
        popup.show(textpane, e.getX(), e.getY());
    }

    private static JMenuItem item(String label, ActionListener action) {
        JMenuItem mi = new KPopupMenuItem(label);
        mi.addActionListener(action);
        return mi;
    }

    /** Lists the parameters of the compiled shader, with their types, values and help. */
    private void queryShader() {
        // A null shader means oslinfo reported nothing, usually because the shader has not been
        // compiled yet.
        OslShader s = OslShader.getDesktopShader(OslCompilerManager.rmanChosen() ?
            OslCompilerManager.OSL_ENV_PIXAR : OslCompilerManager.OSL_ENV_ARNOLD);
        if(s == null) {
            DialogUtils.showErrorMessage("Unable to Query Shader Error", new String[] {
                "oslinfo gave no information on the shader of this document.", "Has it been compiled (Compile Osl)?" });
            return;
        }
        Vector<String> lines = new Vector<String>();
        // For example, a help string "x" gives: surface "plastic"    help: x.
        lines.addElement(s.getType() + " \"" + s.getName() + "\"" + helpOf(s.getHelpStr()));
        for(int n = 0; n < s.getNumParams(); n++)
            lines.addElement("    " + s.getParamAtIndex(n).toString() + helpOf(OslMetaDataParser.getHelp(s.getParamAtIndex(n).getMetaData())));
        DialogUtils.showInfoMessage("Shader Query", lines.toArray(new String[0]));
    }

    private static String helpOf(String help) {
        // help must not be null; OslMetaDataParser.getHelp returns "" when there is no help entry.
        return (help.length() > 0) ? "    help: " + help : "";
    }

    /** Copies the compiled shader to the duplication folder, as after a compile. */
    private void duplicate(File src, boolean rman) {
        // The name is read from the pane's current text, not from the saved file, so an unsaved
        // rename changes which .oso is looked for.
        String name = BBxt.oslGetShaderName(textpane.getText());
        File dir = OslCompilerManager.getOsoDir(src, rman ? Preferences_2.PATH_USER_OSL_SHADERS : Preferences_2.PATH_USER_ARNOLD_OSL_SHADERS);
        // name is null when the text declares no shader.
        if(name == null || !new File(dir, name + ".oso").exists()) {
            DialogUtils.showErrorMessage("Shader Not Compiled Error", new String[] { "There is no compiled shader to duplicate in", dir.getPath() });
            return;
        }
        // Reuses the compiler's process names, so duplication output goes to the same Monitor tab
        // as the compile.
        String proc = rman ? OslCompilerManager.RMAN_COMPILE : OslCompilerManager.ARNOLD_COMPILE;
        Monitor.getInstance().showSelf();
        OslShaderDuplicator.doDuplication(proc, dir.getPath(), name);
    }

    /** With ctrl or cmd held, an OSL word opens the language documentation in the outside browser. */
    public boolean showDocFor(String item, MouseEvent e) {
        // Without ctrl or cmd held, false is returned so the click is handled as usual.
        if((e.getModifiersEx() & (InputEvent.CTRL_DOWN_MASK | InputEvent.META_DOWN_MASK)) == 0) return false;
        String url = getUrlForItem(item);
        return (url != null) && setHelpPage(url, true);
    }

    protected String getUrlForItem(String item) {
        return OslTokenizer.getWords().containsKey(item) ? DOCS_URL : null;
    }

    /**
     * OSL has no lookup of its own; the method is left empty.
     */
    protected void lookup(String item) {
    }
}
