package UI_Window.KWindow;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * The program's own browser (Cutter.htmlWindow): shows a page, follows its links and, once a
 * page has loaded, runs the DelayedFinder given to setDelayedFind. It sits on the desktop only
 * while it is shown; closing hides it for the next page.
 */
public class HTMLWindow extends KAbstractWindow implements HyperlinkListener, PropertyChangeListener
{
    /**
     * Static: the last HTMLWindow made owns it, and DelayedFinder reads it from here.
     */
    public static JEditorPane editorPane = null;
    private DelayedFinder delayedFinder = null;
    private String pageTitle = null;

    public HTMLWindow()
    {
        super("Cutter Browser");
        saveable = false;
        // Hidden rather than disposed, so the window and its pane serve the next page.
        setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
        editorPane = new JEditorPane();
        editorPane.setEditable(false);
        editorPane.setContentType("text/html");
        editorPane.addHyperlinkListener(this);
        // JEditorPane sets "page" when a page has finished loading, which runs propertyChange.
        editorPane.addPropertyChangeListener("page", this);
        getContentPane().add(new JScrollPane(editorPane));
        setBounds(20, 20, 700, 500);
    }

// ------------------------------------------------------------------------
    /**
     * Loads url (a URL, or a file path with spaces as %20) and brings the window to the front.
     * title names the window; null takes the page's own title. A missing local file throws.
     */
    public void setPage(String url, final String title) throws IOException
    {
        final URL u = toURL(url);
        // "+" is kept as a plus before decoding, which would turn it into a space: "a+b.html"
        // stays "a+b.html".
        if(u.getProtocol().equals("file") && !new File(URLDecoder.decode(u.getPath().replace("+", "%2B"), "UTF-8")).exists())
            throw new FileNotFoundException(url);
        Cutter.setLog("    Debug: HTMLWindow.setPage() - " + u);
        Runnable load = new Runnable()
        {
            public void run()
            {
                // Set inside the load so the title belongs to this page.
                pageTitle = title;
                try
                {
                    // forget the page shown, so that the same address is read again
                    editorPane.getDocument().putProperty(Document.StreamDescriptionProperty, null);
                    editorPane.setPage(u);
                }
                catch(IOException ex)
                {
                    Cutter.setLog("    Exception: HTMLWindow.setPage() - " + ex.toString());
                }
                // Comes to the front even when the page could not be read.
                KAbstractDesktop.toFront(HTMLWindow.this, true);
            }
        };
        // Swing is changed only on the event thread.
        if(SwingUtilities.isEventDispatchThread()) load.run();
        else SwingUtilities.invokeLater(load);
    }

// ------------------------------------------------------------------------
    private static URL toURL(String url) throws IOException
    {
        if(url == null) throw new MalformedURLException("null");
        try
        {
            return(new URL(url));
        }
        catch(MalformedURLException ex)
        {
            // Not a URL, so taken as a file path with %20 read as spaces: "docs/a%20b.html"
            // becomes "docs/a b.html".
            return(new File(url.replace("%20", " ")).toURI().toURL());
        }
    }

// ------------------------------------------------------------------------
    /** df runs once the next page has loaded. */
    public void setDelayedFind(DelayedFinder df)
    {
        delayedFinder = df;
    }

// ------------------------------------------------------------------------
    /** A page has loaded: title the window and run the pending search. */
    public void propertyChange(PropertyChangeEvent evt)
    {
        Object t = editorPane.getDocument().getProperty(Document.TitleProperty);
        setTitle((pageTitle != null) ? pageTitle : (t != null) ? t.toString() : "Cutter Browser");
        // Cleared before running, so a search runs for one page only.
        DelayedFinder df = delayedFinder;
        delayedFinder = null;
        if(df != null) df.find();
    }

// ------------------------------------------------------------------------
    public void hyperlinkUpdate(HyperlinkEvent evt)
    {
        // Entering and leaving a link do nothing.
        if(evt.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
        // A link in a frame loads into that frame, not the whole window.
        if(evt instanceof HTMLFrameHyperlinkEvent)
        {
            ((HTMLDocument)editorPane.getDocument()).processHTMLFrameHyperlinkEvent((HTMLFrameHyperlinkEvent)evt);
            return;
        }
        try
        {
            // A link that yields no URL passes its text, which setPage may read as a file path.
            setPage((evt.getURL() != null) ? evt.getURL().toString() : evt.getDescription(), null);
        }
        catch(IOException ex)
        {
            Cutter.setLog("    Exception: HTMLWindow.hyperlinkUpdate() - " + ex.toString());
        }
    }

// ------------------------------------------------------------------------
    /** Joins the desktop's window layer when shown and leaves it when hidden. */
    public void setVisible(boolean flag)
    {
        // Added only when it is neither on the desktop nor iconified there.
        if(flag && getParent() == null && getDesktopIcon().getParent() == null && KAbstractDesktop.desktopPane != null)
            KAbstractDesktop.desktopPane.add(this, KAbstractDesktop.WINDOW_LAYER);
        super.setVisible(flag);
        // Taken off the desktop once hidden, and the space it left is repainted.
        if(!flag && getParent() != null)
        {
            Container parent = getParent();
            parent.remove(this);
            parent.repaint();
        }
    }

// ------------------------------------------------------------------------
    /** A page is not saved from here. */
    public boolean saveFile(int mode)
    {
        return(false);
    }
}
