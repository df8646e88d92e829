/*
 * A document window that shows a file or an untitled text in the inherited text pane, with a
 * status line for the caret's line and the tab size, an optional line-number gutter, a
 * right-margin column and printing. The static factories build a window, place it in the desktop's
 * window layer at a cascading offset and focus its pane; opening a file that is already open
 * brings its existing window forward instead. The net panel makes the window either a client,
 * reading packages on a background thread and handing each to the Swing thread, or a broadcaster,
 * sending its whole text to all clients after edits. Closing the window ends the client connection
 * and stops the server.
 */
package UI_Window.KWindow;

import ClientServer.ClientServer.client.Client;
import ClientServer.ClientServer.server.KServer;
import ClientServer.ClientServer.server.PackageHeader;
import ClientServer.ClientServer.server.PortEvent;
import ClientServer.ClientServer.server.PortListener;

import FenvaTor.SyntaxListener;

import Preferences.Preferences_2;

import UI_Text.KTextPane.KTextPane;

import Utilities.NumberUtils;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import Utilities.DialogUtils;
import Utilities.FileUtils;
import Utilities.KFileFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.Element;

/**
 * A document window: a text file (or an untitled text) in a KTextPane, with its line numbering,
 * its right-margin line, its status line and its net panel.
 */
public class KTextWindow extends KAbstractTextWindow implements Printable, CaretListener, PortListener
{
    // ********************************************************************
    /**
     * Working across machines: a client window shows the text of a broadcaster (a KServer of
     * another session, at the address of ipField and the port of CUTTER_BROADCAST_PORT); a
     * broadcasting window sends its text to its clients as it changes and shows what they send.
     */
    public class NetPanel extends JPanel
    {
        /**
         * The selected item decides in showNetPanel whether connect runs; broadcast switches it to
         * the broadcaster item.
         */
        public JComboBox<String> popup = new JComboBox<String>(new String[] {"Cutter Client", "Cutter Broadcaster"});
        public JTextField ipField = new JTextField(12);
        private JLabel infoLabel = new JLabel();
        private Client client = null;
        /**
         * A non-null server marks the broadcasting role, so Enter in the IP field does not start a
         * client connection.
         */
        private KServer server = null;
        /**
         * Name of the last syntax class a package named; the reflective lookup runs again only
         * when a package names a different one.
         */
        private String syntaxName = "";
        private SyntaxListener clientListener = null;
        /**
         * True while a send is queued on the event thread; further edits before it runs fold into
         * that one send.
         */
        private boolean pending = false;

        public NetPanel()
        {
            super(new FlowLayout(FlowLayout.LEFT));
            add(popup);
            add(new JLabel("IP"));
            add(ipField);
            add(infoLabel);
            // Enter in a client's IP field connects to that address
            ipField.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    if(server == null) connect();
                }
            });
            // JPanel has no addInternalFrameListener, so this call resolves to the enclosing
            // KTextWindow and fires when the document window closes.
            addInternalFrameListener(new InternalFrameAdapter()
            {
                public void internalFrameClosed(InternalFrameEvent e)
                {
                    disconnect();
                    if(server != null)
                    {
                        server.stopAll();
                        server.shutdown();
                    }
                }
            });
        }

        public void setIPFor(String role, String address)
        {
            ipField.setText(address);
            // The server role shows the local address read-only; any other role lets the user type
            // the broadcaster's address.
            ipField.setEditable(!role.equals("server"));
        }

// ------------------------------------------------------------------------
        private int getPort()
        {
            // The port comes from the preference, with KServer.defaultPortID passed to strToInt as
            // its fallback.
            return(NumberUtils.strToInt(Preferences_2.get(Preferences_2.CUTTER_BROADCAST_PORT), KServer.defaultPortID));
        }

// ------------------------------------------------------------------------
        /**
         * Connects to the broadcaster at ipField's address, asks for its text and shows each
         * text it sends.
         */
        public void connect()
        {
            // An earlier connection is closed first, so connecting twice leaves a single client.
            disconnect();
            String host = ipField.getText().trim();
            try
            {
                client = new Client(host, getPort());
                // A false answer is turned into an exception so it takes the same failure path as
                // a thrown one.
                if(!client.requestData())
                    throw new java.io.IOException("no broadcaster's greeting");
            }
            catch(Exception ex)
            {
                // Sends close to the half-made client and clears the field.
                disconnect();
                infoLabel.setText("not connected");
                Utilities.DialogUtils.showErrorMessage("Cannot Connect", new String[] {
                    "No broadcaster answers at "+host+":"+getPort()+".", ex.toString()});
                return;
            }
            infoLabel.setText("connected to "+host+":"+getPort());
            // The thread keeps its own reference, so it reads from this client even after the
            // field is cleared or replaced; the loop ends when readPackage returns null or throws.
            final Client c = client;
            new Thread("Cutter Client")
            {
                public void run()
                {
                    try
                    {
                        for(String pkg = c.readPackage(); pkg != null; pkg = c.readPackage())
                        {
                            final String p = pkg;
                            // showPackage touches Swing components, so each package is queued on
                            // the event thread; the queue keeps the packages in arrival order.
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    showPackage(p);
                                }
                            });
                        }
                    }
                    catch(Exception ex)
                    {
                        // An error ending the read loop is only logged; the label keeps its
                        // connected text.
                        Cutter.setLog("    Info:KTextWindow.NetPanel - "+ex.toString());
                    }
                }
            }.start();
        }

// ------------------------------------------------------------------------
        public void disconnect()
        {
            if(client != null)
                client.sendClose();
            client = null;
        }

// ------------------------------------------------------------------------
        /**
         * A package's text replaces the window's, coloured by the listener the package names.
         */
        private void showPackage(String pkg)
        {
            String text = PackageHeader.getStringData(pkg);
            String syntax = PackageHeader.syntaxType(pkg);
            if(!syntax.equals(syntaxName))
            {
                syntaxName = syntax;
                clientListener = null;
                try
                {
                    // Class.forName does not initialise the class, asSubclass rejects a class that
                    // is not a SyntaxListener, and the constructor must take a KTextPane; any
                    // failure leaves clientListener null and the text is shown uncoloured.
                    clientListener = Class.forName(syntax, false, getClass().getClassLoader()).
                        asSubclass(SyntaxListener.class).getConstructor(KTextPane.class).newInstance(textpane);
                }
                catch(Exception ex)
                {
                    Cutter.setLog("    Info:KTextWindow.NetPanel - no colours for "+syntax);
                }
            }
            // A package without text empties the window.
            textpane.setText((text == null) ? "" : text);
            if(clientListener != null)
                clientListener.colorize(0, textpane.getDocument().getLength());
            // Received text leaves the window marked untouched.
            setTouched(false);
        }

// ------------------------------------------------------------------------
        /**
         * Serves this window's text with the server, from now on as it changes.
         */
        public void broadcast(KServer s)
        {
            server = s;
            popup.setSelectedItem("Cutter Broadcaster");
            setIPFor("server", Client.getLocalIP());
            infoLabel.setText("broadcasting on port "+getPort());
            // The server is started before the document listener exists, so edits send only once
            // it runs.
            server.start();
            textpane.getDocument().addDocumentListener(new DocumentListener()
            {
                // Inserts and removals send the text; changedUpdate, fired by attribute changes
                // such as colouring, sends nothing.
                public void insertUpdate(DocumentEvent e) { sendText(); }
                public void removeUpdate(DocumentEvent e) { sendText(); }
                public void changedUpdate(DocumentEvent e) { }
            });
            // The popup now names the broadcaster, so showNetPanel does not connect as a client.
            upperPanel.showNetPanel();
        }

// ------------------------------------------------------------------------
        private void sendText()
        {
            // Example: three edit events in one event-thread turn; the first queues a send, the
            // other two return here, and the queued run sends the text as it stands then, holding
            // all three changes.
            if(pending)
                return;
            pending = true;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Cleared before reading the text, so an edit made after this point queues a
                    // fresh send.
                    pending = false;
                    String name = textpane.getSyntaxListenerClassName(textpane);
                    // A pane without a syntax listener name is sent as
                    // PackageHeader.UNKNOWN_SYNTAX.
                    server.sendTextToAll(getText(), (name == null) ? PackageHeader.UNKNOWN_SYNTAX : name);
                }
            });
        }

// ------------------------------------------------------------------------
        /**
         * What a client sends (a DATA package) shows beside the address.
         */
        public void portMessage(PortEvent e)
        {
            // Logged at once on the calling thread; only the label change waits for the event
            // thread.
            Cutter.setLog("    Info:KTextWindow.NetPanel - "+e.sender+" ("+e.address+") sent: "+e.data);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    infoLabel.setText(e.sender+" ("+e.address+"): "+e.data);
                }
            });
        }
    }

    // ********************************************************************
    public class UpperPanel extends JPanel
    {
        public NetPanel netPanel = new NetPanel();

        public UpperPanel()
        {
            super(new BorderLayout());
        }

        public void showNetPanel()
        {
            // Revalidating the whole window lays out the panel just added to the north area.
            add(netPanel, BorderLayout.CENTER);
            KTextWindow.this.revalidate();
            if("Cutter Client".equals(netPanel.popup.getSelectedItem()))
                netPanel.connect();
        }
    }

    // ********************************************************************
    public class LineFieldPanel extends JPanel
    {
        private JLabel lineLabel = new JLabel("Line 1");
        private JLabel tabLabel = new JLabel();

        public LineFieldPanel()
        {
            super(new FlowLayout(FlowLayout.LEFT));
            add(lineLabel);
            add(tabLabel);
        }

        public void setLineField(int line)
        {
            lineLabel.setText("Line "+line);
        }

        public void setTabSizeField(int tabs)
        {
            tabLabel.setText("Tab "+tabs);
        }
    }

    // ********************************************************************
    private class LineNumbers extends JComponent
    {
        public Dimension getPreferredSize()
        {
            FontMetrics fm = getFontMetrics(textpane.getFont());
            int lines = textpane.getDocument().getDefaultRootElement().getElementCount();
            // Width fits the highest line number padded by a space on each side, e.g. 120 lines
            // measures " 120 "; the height follows the pane so the row header scrolls with it.
            return(new Dimension(fm.stringWidth(" "+lines+" "), textpane.getPreferredSize().height));
        }

        protected void paintComponent(Graphics g)
        {
            FontMetrics fm = getFontMetrics(textpane.getFont());
            g.setFont(textpane.getFont());
            g.setColor(Color.gray);
            Element root = textpane.getDocument().getDefaultRootElement();
            Rectangle clip = g.getClipBounds();
            // Each line's number is drawn at the baseline of its first character's view rectangle,
            // so wrapped lines get one number.
            for(int n=0; n<root.getElementCount(); n++)
            {
                try
                {
                    Rectangle r = textpane.modelToView(root.getElement(n).getStartOffset());
                    // Lines ending above the clip are skipped and the loop stops at the first line
                    // below it, so only visible numbers are painted.
                    if((r == null) || (r.y + r.height < clip.y)) continue;
                    if(r.y > clip.y + clip.height) break;
                    g.drawString(""+(n+1), 2, r.y + fm.getAscent());
                }
                catch(Exception ex)
                {
                    // A failed modelToView ends painting for this pass.
                    break;
                }
            }
        }
    }

    public UpperPanel upperPanel = new UpperPanel();
    public LineFieldPanel lineFieldPanel = new LineFieldPanel();
    private LineNumbers lineNumbers = null;
    /**
     * Shared by all document windows to cascade them.
     */
    private static int windowCount = 0;

    public KTextWindow(String title, File file, String text)
    {
        super(title, file);
        getContentPane().add(upperPanel, BorderLayout.NORTH);
        getContentPane().add(lineFieldPanel, BorderLayout.SOUTH);
        // A null text keeps the pane's initial content.
        if(text != null)
            textpane.setText(text);
        textpane.setCaretPosition(0);
        // The handler is set up after the text is in the pane and before the listeners are added.
        textpane.initHandler();
        setTabSize(getDefaultTabSize());
        textpane.getDocument().addDocumentListener(this);
        textpane.addCaretListener(this);
    }

// ------------------------------------------------------------------------
    public void setTabSize(int tabs)
    {
        super.setTabSize(tabs);
        lineFieldPanel.setTabSizeField(tabs);
    }

// ------------------------------------------------------------------------
    public void caretUpdate(CaretEvent e)
    {
        Element root = textpane.getDocument().getDefaultRootElement();
        lineFieldPanel.setLineField(root.getElementIndex(e.getDot())+1);
    }

// ------------------------------------------------------------------------
    /**
     * A DATA package a client of this window's broadcaster sent (KServer's ListeningThread).
     */
    public void portMessage(PortEvent e)
    {
        // Delegates to the net panel, which updates the label on the event thread.
        upperPanel.netPanel.portMessage(e);
    }

// ------------------------------------------------------------------------
    /**
     * Puts the window in the desktop's window layer and makes it the front window.
     */
    private static KTextWindow show(KTextWindow window)
    {
        Dimension d = KAbstractDesktop.getDesktopSize();
        // The offset cycles 0, 24, ..., 168 and then starts again, e.g. the ninth window opened
        // gets 0.
        int offset = 24 * (windowCount++ % 8);
        // Two thirds of the desktop, at least 400 by 300: a 1200 by 900 desktop gives 800 by 600.
        window.setBounds(offset, offset, Math.max(400, d.width*2/3), Math.max(300, d.height*2/3));
        KAbstractDesktop.desktopPane.add(window, KAbstractDesktop.WINDOW_LAYER);
        window.setVisible(true);
        KAbstractDesktop.toFront(window);
        window.textpane.requestFocusInWindow();
        return(window);
    }

// ------------------------------------------------------------------------
    /**
     * A new untitled window with this title.
     */
    public static KTextWindow[] addWindow(String title)
    {
        return(new KTextWindow[] {show(new KTextWindow(title, null, ""))});
    }

// ------------------------------------------------------------------------
    /**
     * A window with this text; its title's extension chooses its language.
     */
    public static KTextWindow addTextWindow(String title, CharSequence text)
    {
        return(show(new KTextWindow(title, null, text.toString())));
    }

// ------------------------------------------------------------------------
    /**
     * Opens a file, or brings its window to the front; with both null, the open dialog chooses.
     */
    public static KTextWindow[] addWindow(File file, String title)
    {
        // Both null means the open dialog chooses the files.
        if((file == null) && (title == null))
            return(openFiles(KAbstractDesktop.openFileChooser(null)));
        // Made absolute so the open-window lookup matches however the path was given.
        file = file.getAbsoluteFile();
        if(KAbstractDesktop.windowExists(file))
        {
            KAbstractWindow w = KAbstractDesktop.getWindowWithFile(file);
            KAbstractDesktop.toFront(w);
            // The window already showing this file is reused rather than read again.
            return(new KTextWindow[] {(KTextWindow)w});
        }
        String text = FileUtils.read(file);
        // FileUtils.read returning null means the file could not be read; the caller gets null.
        if(text == null)
        {
            DialogUtils.showErrorMessage("Cannot Open", new String[] {"Cannot read "+file.getPath()});
            return(null);
        }
        return(new KTextWindow[] {show(new KTextWindow((title == null) ? file.getName() : title,
            file.getAbsoluteFile(), text))});
    }

// ------------------------------------------------------------------------
    /**
     * Shows the open dialog with this filter and opens the chosen files.
     */
    public static KTextWindow[] addWindow(KFileFilter filter)
    {
        return(openFiles(KAbstractDesktop.openFileChooser(filter)));
    }

// ------------------------------------------------------------------------
    private static KTextWindow[] openFiles(File[] files)
    {
        // A null list from the chooser gives a null result.
        if(files == null)
            return(null);
        Vector<KTextWindow> v = new Vector<KTextWindow>();
        for(int n=0; n<files.length; n++)
        {
            KTextWindow[] w = addWindow(files[n], files[n].getName());
            // Files that cannot be read are skipped, so the array can be shorter than the
            // selection.
            if(w != null)
                v.addElement(w[0]);
        }
        return(v.toArray(new KTextWindow[v.size()]));
    }

// ------------------------------------------------------------------------
    public boolean lineNumberingIsVisible()
    {
        return(lineNumbers != null);
    }

// ------------------------------------------------------------------------
    public void showLineNumbering(boolean flag)
    {
        // A fresh gutter each time it is shown; null removes the row header.
        lineNumbers = flag ? new LineNumbers() : null;
        scrollPane.setRowHeaderView(lineNumbers);
    }

// ------------------------------------------------------------------------
    public boolean lineMarginIsVisible()
    {
        // Any positive column counts as visible; hideLineMargin sets -1.
        return(textpane.getMarginColumn() > 0);
    }

// ------------------------------------------------------------------------
    /**
     * Draws a line at the column of DOCUMENT_RIGHT_MARGIN_WIDTH (100 when unset).
     */
    public void showLineMargin()
    {
        textpane.setMarginColumn(Utilities.NumberUtils.strToInt(
            Preferences.Preferences_2.get(Preferences.Preferences_2.DOCUMENT_RIGHT_MARGIN_WIDTH), 100));
    }

// ------------------------------------------------------------------------
    public void hideLineMargin()
    {
        textpane.setMarginColumn(-1);
    }

// ------------------------------------------------------------------------
    /**
     * No lines are marked in this version.
     */
    public String getMarkedLineSpans()
    {
        return("");
    }

// ------------------------------------------------------------------------
    /**
     * Prints the text in the pane's font, as many lines a page as fit.
     */
    public int print(Graphics g, PageFormat pf, int page)
    {
        // The -1 limit keeps trailing empty lines, so they count towards the page total.
        String[] lines = getText().split("\n", -1);
        g.setFont(textpane.getFont());
        FontMetrics fm = g.getFontMetrics();
        // Example: 648 points of imageable height with 16-point lines gives 40 lines a page; with
        // 95 lines pages 0 to 2 print and page 3 returns NO_SUCH_PAGE because 120 is at least 95.
        int perPage = Math.max(1, (int)(pf.getImageableHeight() / fm.getHeight()));
        if(page * perPage >= lines.length)
            return(NO_SUCH_PAGE);
        ((Graphics2D)g).translate(pf.getImageableX(), pf.getImageableY());
        g.setColor(Color.black);
        for(int n=0; (n<perPage) && (page*perPage+n < lines.length); n++)
            g.drawString(lines[page*perPage+n].replace("\t", "    "), 0, (n+1)*fm.getHeight());
        return(PAGE_EXISTS);
    }
}
