/*
 * A text window that ties a KTextPane, shown in a scroll pane, to a file. The first edit marks it
 * touched and puts a '*' before its name in the title. saveFile writes the text and, unless saving
 * a copy, adopts the target as the window's file, clears the mark and adds a history snapshot. It
 * also keeps a connection to Maya's command port, reconnected on demand and closed with the
 * window.
 */
package UI_Window.KWindow;

import ClientServer.ClientServer.client.Client;

import FenvaTor.CommandPort.MayaCommandPort;

import History.KTextHistoryDB;

import ObteMex.Cutter;

import Preferences.Preferences_2;

import UI_Text.KTextPane.KTextPane;

import Utilities.NumberUtils;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A window holding a KTextPane: its file, its saves and its "touched" state.
 */
public abstract class KAbstractTextWindow extends KAbstractWindow implements DocumentListener
{
    /**
     * Set only by mode 3 saves.
     */
    public File lastSaveAsCopy = null;
    public KTextHistoryDB history;
    protected KTextPane textpane;
    protected JScrollPane scrollPane;
    /**
     * The bare title; setTouched builds the shown title from it, so a save under a new file
     * renames it.
     */
    private String name;

    public KAbstractTextWindow(String title, File file)
    {
        super(title);
        // file may be null for an unsaved window, and saveFile then always asks for a target.
        this.file = file;
        name = title;
        textpane = new KTextPane(this);
        scrollPane = new JScrollPane(textpane);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        history = new KTextHistoryDB(this);
    }

// ------------------------------------------------------------------------
    public KTextPane getTextPane()
    {
        return(textpane);
    }

// ------------------------------------------------------------------------
    public String getText()
    {
        return(textpane.getText());
    }

// ------------------------------------------------------------------------
    public int getTabSize()
    {
        return(textpane.getTabSize());
    }

// ------------------------------------------------------------------------
    public void setTabSize(int tabs)
    {
        textpane.setTabSize(tabs);
    }

// ------------------------------------------------------------------------
    /**
     * The default tab size of the preferences, 4 when unset.
     */
    public static int getDefaultTabSize()
    {
        return(NumberUtils.strToInt(Preferences_2.get(Preferences_2.TEXT_TAB_SIZE), 4));
    }

// ------------------------------------------------------------------------
    public boolean appearanceIsSelected()
    {
        return(isSelected());
    }

// ------------------------------------------------------------------------
    /**
     * Shows a '*' before the name while the text differs from its file.
     */
    public void setTouched(boolean flag)
    {
        touched = flag;
        setTitle(flag ? "*"+name : name);
    }

    /**
     * Only the first edit retitles the window; later edits find touched already set.
     */
    public void insertUpdate(DocumentEvent e) { if(!touched) setTouched(true); }
    public void removeUpdate(DocumentEvent e) { if(!touched) setTouched(true); }
    /**
     * Attribute-only changes don't mark the text touched.
     */
    public void changedUpdate(DocumentEvent e) { }

// ------------------------------------------------------------------------
    public boolean saveFile(int mode)
    {
        File target = file;
        // Mode 1 writes straight to the window's file. Any other mode, or a window with no file
        // yet, asks through a save dialog that opens in the file's folder, or the working
        // directory, with the file's name or the window's name.
        if((mode != 1) || (target == null))
        {
            JFileChooser chooser = new JFileChooser((file == null) ? new File(".") : file.getParentFile());
            chooser.setSelectedFile(new File((file == null) ? name : file.getName()));
            if(chooser.showSaveDialog(Cutter.desktop) != JFileChooser.APPROVE_OPTION)
                return(false);
            target = chooser.getSelectedFile();
        }
        try
        {
            FileOutputStream out = new FileOutputStream(target);
            // The text is encoded with the platform's default charset.
            out.write(getText().getBytes());
            out.close();
        }
        catch(Exception ex)
        {
            // A failed write leaves file, name and touched as they were.
            Utilities.DialogUtils.showErrorMessage("Cannot Save", new String[] {ex.toString()});
            return(false);
        }
        // A copy returns before the target is adopted, so the title, touched state and history
        // stay unchanged.
        if(mode == 3)
        {
            lastSaveAsCopy = target;
            return(true);
        }
        // The extension is read before and after file changes; when it differs, the text handler
        // is initialised again.
        String ext = textpane.getExtension();
        file = target;
        name = target.getName();
        if(!ext.equals(textpane.getExtension()))
            textpane.initHandler();
        setTouched(false);
        saved();
        return(true);
    }

// ------------------------------------------------------------------------
    /**
     * Each save of the window's own file adds a snapshot to its history.
     */
    protected void saved()
    {
        history.add(getText());
    }

// ------------------------------------------------------------------------
    public void dispose()
    {
        // The Maya connection and the history are released before the frame itself is disposed.
        if(mayaClient != null) mayaClient.close();
        history.preDispose();
        super.dispose();
    }

// ---- Maya ---------------------------------------------------------------
    private Client mayaClient = null;

    /**
     * This window's connection to Maya's command port (setting MAYA_COMMAND_PORT), made on first
     * use; null when Maya does not answer.
     */
    public Client getMayaClient()
    {
        // A connection that has dropped is replaced, so each use gets one connect attempt.
        if((mayaClient == null) || !mayaClient.isConnected())
            mayaClient = MayaCommandPort.connect();
        return(mayaClient);
    }

// ------------------------------------------------------------------------
    public void sendMelToMayaClient(String mel)
    {
        Client client = getMayaClient();
        // With no connection nothing is sent; the dialog names the configured host:port and the
        // Maya command that opens the port.
        if(client == null)
        {
            Utilities.DialogUtils.showErrorMessage("Cannot Connect to Maya", new String[] {
                "Maya's command port does not answer at "+Preferences_2.get(Preferences_2.MAYA_COMMAND_PORT)+".",
                "In Maya: commandPort -n \":7001\" -stp \"mel\";",
                "The setting MAYA_COMMAND_PORT names host:port."});
            return;
        }
        // A new MayaCommandPort is made for each send, bound to this window and the shared client.
        new MayaCommandPort(this, client).sendStr(mel);
    }
}
