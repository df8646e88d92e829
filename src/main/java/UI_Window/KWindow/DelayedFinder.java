package UI_Window.KWindow;

import ObteMex.Cutter;

import java.awt.geom.Rectangle2D;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.text.Document;

/**
 * A search held back until HTMLWindow has loaded its page: the first match of the regular
 * expression in the page's text is then selected and scrolled into view.
 */
public class DelayedFinder
{
    /**
     * Stays null after a bad expression; find then always returns false.
     */
    private Pattern pattern = null;

    public DelayedFinder(String regexp)
    {
        try
        {
            pattern = Pattern.compile(regexp);
        }
        catch(PatternSyntaxException ex)
        {
            Cutter.setLog("    Error: DelayedFinder - bad regular expression \"" + regexp + "\"");
        }
    }

    // ------------------------------------------------------------------
    /** Selects the first match in HTMLWindow.editorPane (a leading line break left out); false if none. */
    public boolean find()
    {
        if(pattern == null || HTMLWindow.editorPane == null) return(false);
        try
        {
            Document doc = HTMLWindow.editorPane.getDocument();
            String text = doc.getText(0, doc.getLength());
            Matcher m = pattern.matcher(text);
            if(!m.find()) return(false);
            int begin = m.start();
            while(begin < m.end() - 1 && text.charAt(begin) == '\n') begin++;
            HTMLWindow.editorPane.select(begin, m.end());
            // A caret hides its selection while its pane has no focus.
            HTMLWindow.editorPane.requestFocusInWindow();
            HTMLWindow.editorPane.getCaret().setSelectionVisible(true);
            // Null while the page has no layout yet; the selection is then made without scrolling.
            Rectangle2D r = HTMLWindow.editorPane.modelToView2D(begin);
            if(r != null) HTMLWindow.editorPane.scrollRectToVisible(r.getBounds());
            return(true);
        }
        catch(Exception ex)
        {
            Cutter.setLog("    Exception: DelayedFinder.find() - " + ex.toString());
            return(false);
        }
    }
}
