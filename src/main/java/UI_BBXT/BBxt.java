/*
 * Gives static access to the window in front of the desktop: its text, selection, file, editing
 * actions and script execution. Most accessors go from frontWindow through getTextPane and return
 * null, -1 or 0, or do nothing, when the front window is not a text window. Callers must check for
 * those values. Reads of text and selection end in the private getWindowText, which fills a
 * Segment from the pane's Document. Nothing is cached: each call asks the desktop again, so two
 * calls can see different windows if the front one changes between them.
 */
package UI_BBXT;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import FenvaTor.ScriptHandler;

import UI_Text.KTextPane.KCaret;
import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KAbstractTextWindow;
import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextHistoryWindow;
import UI_Window.KWindow.KTextWindow;

import Utilities.DialogUtils;

import java.io.File;
import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;

/**
 * The static facade over the front window: its text, selection, file, editing and execution.
 */
public class BBxt
{
// ------------------------------------------------------------------------
    public static KAbstractWindow frontWindow()
    {
        return(KAbstractDesktop.getFrontWindow());
    }

// ------------------------------------------------------------------------
    public static JEditorPane getTextPane(KAbstractWindow window)
    {
        // Only text windows have a pane. Any other window gives null, and so does a null window,
        // because instanceof is false for null.
        if(window instanceof KAbstractTextWindow)
            return(((KAbstractTextWindow)window).getTextPane());
        return(null);
    }

// ------------------------------------------------------------------------
    public static JEditorPane getTextPane()
    {
        return(getTextPane(frontWindow()));
    }

// ------------------------------------------------------------------------
    private static KTextPane getKTextPane()
    {
        JEditorPane pane = getTextPane();
        // A text window's pane may be a plain JEditorPane. The caret, tab size and script handler
        // need a KTextPane, so callers of this method fall back or give up when it returns null.
        return((pane instanceof KTextPane) ? (KTextPane)pane : null);
    }

// ------------------------------------------------------------------------
    public static KCaret getKCaret()
    {
        KTextPane pane = getKTextPane();
        return((pane == null) ? null : pane.getKCaret());
    }

// ------------------------------------------------------------------------
    public static void newDocument(File file)
    {
        if(file != null)
            KTextWindow.addWindow(file, file.getName());
    }

// ------------------------------------------------------------------------
    public static void newDocument(String title, CharSequence text)
    {
        KTextWindow.addTextWindow(title, text);
    }

// ------------------------------------------------------------------------
    public static int getSelectionStart()
    {
        JEditorPane pane = getTextPane();
        // -1 means there is no text pane, and getSelection(Segment) tests for exactly that value.
        return((pane == null) ? -1 : pane.getSelectionStart());
    }

// ------------------------------------------------------------------------
    public static int getSelectionEnd()
    {
        JEditorPane pane = getTextPane();
        return((pane == null) ? -1 : pane.getSelectionEnd());
    }

// ------------------------------------------------------------------------
    public static void setSelection(int begin, int end)
    {
        JEditorPane pane = getTextPane();
        if(pane == null) return;
        // Swing's select clamps both offsets to the document, so an end below begin leaves an
        // empty selection at begin.
        pane.setSelectionStart(begin);
        pane.setSelectionEnd(end);
    }

// ------------------------------------------------------------------------
    /**
     * The selected text of the front window, "" when nothing is selected, null without a pane.
     */
    public static String getSelection()
    {
        JEditorPane pane = getTextPane();
        if(pane == null) return(null);
        String str = pane.getSelectedText();
        // getSelectedText gives null for an empty selection. Mapping that to "" leaves null
        // meaning only "no pane".
        return((str == null) ? "" : str);
    }

// ------------------------------------------------------------------------
    /**
     * The selection as a segment, filled into the one given or a new one.
     */
    public static Segment getSelection(Segment segment)
    {
        int begin = getSelectionStart();
        // Covers the offsets from selection start to end; for example start 4 and end 9 gives 5
        // characters.
        return((begin == -1) ? null : getWindowText(begin, getSelectionEnd(), segment));
    }

// ------------------------------------------------------------------------
    public static String getSelectionFromAbstractTextWindow(KAbstractTextWindow window)
    {
        if(window == null) return(null);
        String str = window.getTextPane().getSelectedText();
        return((str == null) ? "" : str);
    }

// ------------------------------------------------------------------------
    public static String getWindowText()
    {
        JEditorPane pane = getTextPane();
        return((pane == null) ? null : pane.getText());
    }

// ------------------------------------------------------------------------
    public static Segment getWindowText(Segment segment)
    {
        Document doc = getWindowDocument();
        return((doc == null) ? null : getWindowText(0, doc.getLength(), segment));
    }

// ------------------------------------------------------------------------
    public static Segment getWindowText(int from, int to)
    {
        return(getWindowText(from, to, null));
    }

// ------------------------------------------------------------------------
    private static Segment getWindowText(int from, int to, Segment segment)
    {
        Document doc = getWindowDocument();
        if(doc == null) return(null);
        // Passing in a Segment lets a caller reuse one across many reads instead of allocating a
        // new one each time.
        if(segment == null) segment = new Segment();
        try
        {
            // The filled Segment may point into the document's own character array, so callers
            // should treat it as read-only and use it before the next edit.
            doc.getText(from, to-from, segment);
        }
        catch(BadLocationException ex)
        {
            // Offsets outside the document end here, and the caller gets null just as it would
            // with no pane.
            Cutter.setLog("    Error:BBxt.getWindowText() - "+ex.toString());
            return(null);
        }
        return(segment);
    }

// ------------------------------------------------------------------------
    public static String getWindowTitle()
    {
        KAbstractWindow w = frontWindow();
        return((w == null) ? null : w.getTitle());
    }

// ------------------------------------------------------------------------
    public static File getWindowFile()
    {
        KAbstractWindow w = frontWindow();
        return((w == null) ? null : w.getFile());
    }

// ------------------------------------------------------------------------
    public static Document getWindowDocument()
    {
        JEditorPane pane = getTextPane();
        return((pane == null) ? null : pane.getDocument());
    }

// ------------------------------------------------------------------------
    public static int getDocumentLength()
    {
        Document doc = getWindowDocument();
        // An empty document and a missing pane both give 0.
        return((doc == null) ? 0 : doc.getLength());
    }

// ------------------------------------------------------------------------
    public static void cut()
    {
        JEditorPane pane = getTextPane();
        if(pane != null) pane.cut();
    }

// ------------------------------------------------------------------------
    public static void copy()
    {
        JEditorPane pane = getTextPane();
        if(pane != null) pane.copy();
    }

// ------------------------------------------------------------------------
    public static void paste()
    {
        JEditorPane pane = getTextPane();
        if(pane != null) pane.paste();
    }

// ------------------------------------------------------------------------
    /**
     * Puts the text in place of the front window's selection.
     */
    public static void paste(String text)
    {
        JEditorPane pane = getTextPane();
        if(pane != null) pane.replaceSelection(text);
    }

// ------------------------------------------------------------------------
    public static void selectAll()
    {
        JEditorPane pane = getTextPane();
        if(pane != null) pane.selectAll();
    }

// ------------------------------------------------------------------------
    public static boolean save()
    {
        KAbstractWindow w = frontWindow();
        // Gives false when there is no front window or when saveFile reports failure.
        return((w != null) && w.saveFile(1));
    }

// ------------------------------------------------------------------------
    public static void execute()
    {
        execute(false);
    }

// ------------------------------------------------------------------------
    /**
     * Runs the front window's script handler: on the selection when there is one and the handler
     * can run selections, else on the window's file, saved first. With shift, the whole file.
     */
    public static void execute(boolean shift)
    {
        KTextPane pane = getKTextPane();
        ScriptHandler handler = (pane == null) ? null : pane.getScriptHandler();
        if(handler == null)
        {
            Cutter.setLog("    Warning:BBxt.execute() - the front window has no script handler");
            return;
        }
        String sel = pane.getSelection();
        // With text selected and a handler that accepts selections, only that text runs. Shift
        // skips this case so the whole file runs.
        if(!shift && (sel.length() > 0) && handler.canRunSelection())
        {
            handler.execute(sel);
            return;
        }
        KAbstractTextWindow w = pane.getFrame();
        // A window that has never had a file runs its whole text, without being saved, when the
        // handler accepts text.
        if((w.getFile() == null) && handler.canRunSelection())
        {
            handler.execute(w.getText());
            return;
        }
        // A window without a file, or with unsaved edits, is saved first, so the handler reads
        // what is on screen. If the save fails or is cancelled, nothing runs.
        if(((w.getFile() == null) || w.getTouched()) && !w.saveFile(1))
            return;
        handler.execute(w.getFile());
    }

// ------------------------------------------------------------------------
    public static int getTabSize()
    {
        KTextPane pane = getKTextPane();
        return((pane == null) ? getDefaultTabSize() : pane.getTabSize());
    }

// ------------------------------------------------------------------------
    public static int getDefaultTabSize()
    {
        return(KAbstractTextWindow.getDefaultTabSize());
    }

// ------------------------------------------------------------------------
    /**
     * True when the file URL, written with this many leading slashes, names an existing file.
     */
    public static boolean fileURL(String url, int leadingSlashes)
    {
        String path = url.startsWith("file:") ? url.substring(5) : url;
        while(path.startsWith("/"))
            path = path.substring(1);
        StringBuffer b = new StringBuffer("file:");
        for(int n=0; n<leadingSlashes; n++)
            b.append('/');
        try
        {
            return(new File(new URI(b.append(path).toString())).exists());
        }
        catch(Exception ex)
        {
            return(false);
        }
    }

// ------------------------------------------------------------------------
    /**
     * Brings the file's window to the front and selects the line that an error message names,
     * as "... line 12 ..." or "file:12:".
     */
    public static void autoHiliteError(File file, String message)
    {
        if((file == null) || (message == null)) return;
        Matcher m = Pattern.compile("(?:line |:)(\\d+)").matcher(message);
        if(!m.find()) return;
        KAbstractWindow w = KAbstractDesktop.getWindowWithFile(file);
        if(!(w instanceof KAbstractTextWindow))
        {
            DialogUtils.showErrorMessage("No Window", new String[] {"No window holds "+file.getPath()});
            return;
        }
        KAbstractDesktop.toFront(w);
        JEditorPane pane = ((KAbstractTextWindow)w).getTextPane();
        Element root = pane.getDocument().getDefaultRootElement();
        int line = Math.min(Integer.parseInt(m.group(1)), root.getElementCount()) - 1;
        if(line < 0) return;
        Element e = root.getElement(line);
        pane.setSelectionStart(e.getStartOffset());
        // A line element's end offset includes its newline, so subtracting 1 keeps the newline out
        // of the selection.
        pane.setSelectionEnd(e.getEndOffset()-1);
        pane.requestFocus();
    }

// ------------------------------------------------------------------------
    public static void openHistoryWindow()
    {
        KTextHistoryWindow.openFor(frontWindow());
    }

// ---- Python documents ---------------------------------------------------
    /** True when the front window is a Python document importing Maya's modules (maya, pymel). */
    public static boolean isPyMelDocument()
    {
        // The alternation is placed inside the pattern's group, so either module name counts.
        return(pythonImports("maya|pymel"));
    }

// ------------------------------------------------------------------------
    /** True when the front window is a Python document importing RenderMan's prman. */
    public static boolean isPyRiDocument()
    {
        return(pythonImports("prman"));
    }

// ------------------------------------------------------------------------
    private static boolean pythonImports(String modules)
    {
        KTextPane pane = getKTextPane();
        // The extension check ignores case, so ".PY" counts as Python.
        if((pane == null) || !pane.getExtension().equalsIgnoreCase(".py"))
            return(false);
        // MULTILINE lets ^ match at each line start, and \b keeps "mayavi" from counting as
        // "maya". Only the first module after import is checked, so "from pymel.core import *"
        // matches but "import os, maya" does not.
        Pattern p = Pattern.compile("^\\s*(import|from)\\s+("+modules+")\\b", Pattern.MULTILINE);
        return(p.matcher(pane.getText()).find());
    }

// ------------------------------------------------------------------------
    /**
     * The name of the shader an OSL source declares ("shader name (", comments left out), or
     * null.
     */
    public static String oslGetShaderName(String src)
    {
        if(src == null) return(null);
        // Comments are replaced by a space before matching, so a commented-out declaration is
        // ignored. \b stops "myshader foo(" from matching. Optional [[ ... ]] metadata, which may
        // span lines because of DOTALL, may sit between the name and "(". For example, "surface
        // plastic [[ string help = \"x\" ]] (" gives "plastic".
        Matcher m = Pattern.compile("\\b(?:shader|surface|displacement|light|volume)\\s+(\\w+)\\s*(?:\\[\\[.*?\\]\\]\\s*)?\\(",
            Pattern.DOTALL).matcher(src.replaceAll("(?s)/\\*.*?\\*/|//[^\\n]*", " "));
        return(m.find() ? m.group(1) : null);
    }
}
