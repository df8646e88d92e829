package UI_Window.KWindow;

import History.HistoryListener;
import History.KTextHistoryDB;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import FenvaTor.ScriptHandler;

import Utilities.DialogUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Shows the saved snapshots of a text window, one at a time, read-only. Back/Forward step through
 * them, Run gives the shown text (or its selection) to the owner's script handler.
 */
public class KTextHistoryWindow extends KAbstractTextWindow implements HistoryListener
{
    private KAbstractTextWindow owner;
    private KTextHistoryDB db;
    private JLabel label = new JLabel();
    /**
     * Registered on the owner, so closing the owner disposes this window as well.
     */
    private InternalFrameAdapter closer = new InternalFrameAdapter()
    {
        public void internalFrameClosed(InternalFrameEvent e)
        {
            dispose();
        }
    };

    /**
     * The owner must have a file, since its name goes into the title; openFor checks this before
     * calling.
     */
    public KTextHistoryWindow(KAbstractTextWindow owner)
    {
        // the owner's file name in the title gives the pane its language
        super("History of "+owner.getFile().getName(), null);
        this.owner = owner;
        // The same object as the owner's history, not a copy.
        this.db = owner.history;
        // Only Save As Copy writes anything from here; see saveFile.
        saveable = false;
        textpane.setEditable(false);
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton back = new JButton("<");
        JButton forward = new JButton(">");
        JButton run = new JButton("Run");
        back.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showItem(db.getPrev());
            }
        });
        forward.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showItem(db.getNext());
            }
        });
        run.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                execute();
            }
        });
        bar.add(back);
        bar.add(forward);
        bar.add(run);
        bar.add(label);
        getContentPane().add(bar, BorderLayout.NORTH);
        // Loaded before the first historyEvent, so the first text shown is the current snapshot.
        db.load();
        historyEvent();
        textpane.initHandler();
        setTabSize(owner.getTabSize());
        // Listeners are added last, so no history event reaches a half-built window.
        db.addListener(this);
        owner.addInternalFrameListener(closer);
    }

// ------------------------------------------------------------------------
    public KAbstractTextWindow getOwnersWindow()
    {
        return(owner);
    }

// ------------------------------------------------------------------------
    /**
     * The owner's history changed: show its current snapshot.
     */
    public void historyEvent()
    {
        showItem(db.getItemAt(db.getMarker()));
    }

// ------------------------------------------------------------------------
    private void showItem(String[] item)
    {
        // With no item, the pane is empty; otherwise item[0] is the text and item[1] is shown in
        // the label.
        textpane.setText((item == null) ? "" : item[0]);
        textpane.setCaretPosition(0);
        // The marker counts from 0; for example, marker 2 of 5 snapshots reads "3 of 5".
        label.setText((item == null) ? "no snapshots yet"
            : (db.getMarker()+1)+" of "+db.getSize()+"   "+item[1]);
    }

// ------------------------------------------------------------------------
    /**
     * Runs the selection, or the whole shown snapshot, through the owner's script handler.
     */
    public void execute()
    {
        ScriptHandler handler = owner.getTextPane().getScriptHandler();
        if(handler == null)
        {
            Cutter.setLog("    Warning:KTextHistoryWindow.execute() - no script handler for "+getTitle());
            return;
        }
        // With nothing selected, everything is selected, so the handler runs the whole snapshot;
        // the selection stays afterwards.
        if(textpane.getSelectedText() == null)
            textpane.selectAll();
        handler.executeFromHistory(this);
    }

// ------------------------------------------------------------------------
    /**
     * Only Save As Copy writes the shown snapshot; the history window has no file of its own.
     */
    public boolean saveFile(int mode)
    {
        // The && skips the write for every mode but 3, which returns false.
        return((mode == 3) && super.saveFile(3));
    }

// ------------------------------------------------------------------------
    public void dispose()
    {
        // Both listeners are removed, so neither the history nor the owner keeps a disposed
        // window.
        db.removeListener(this);
        owner.removeInternalFrameListener(closer);
        super.dispose();
    }

// ------------------------------------------------------------------------
    /**
     * The open history window of this owner, or null.
     */
    public static KTextHistoryWindow getFor(KAbstractTextWindow owner)
    {
        KAbstractWindow[] all = KAbstractDesktop.getAllWindows();
        // getAllWindows may give null, which counts as no windows.
        for(int n=0; (all != null) && (n<all.length); n++)
            if((all[n] instanceof KTextHistoryWindow) && (((KTextHistoryWindow)all[n]).owner == owner))
                return((KTextHistoryWindow)all[n]);
        return(null);
    }

// ------------------------------------------------------------------------
    /**
     * Opens (or brings to the front) the history window of a saved text window; a history window
     * given stands for its owner.
     */
    public static KTextHistoryWindow openFor(KAbstractWindow window)
    {
        // A history window has no history of its own and stands for its owner.
        if(window instanceof KTextHistoryWindow)
            window = ((KTextHistoryWindow)window).owner;
        // An unsaved window has no history; the constructor also needs the owner's file.
        if(!(window instanceof KAbstractTextWindow) || (window.getFile() == null))
        {
            DialogUtils.showInfoMessage("No History", new String[] {"Only a saved document window has a history."});
            return(null);
        }
        KAbstractTextWindow owner = (KAbstractTextWindow)window;
        KTextHistoryWindow h = getFor(owner);
        if(h == null)
        {
            h = new KTextHistoryWindow(owner);
            Rectangle r = owner.getBounds();
            // The new window has the owner's size, offset 30 pixels down and right so the owner
            // stays in view.
            h.setBounds(r.x+30, r.y+30, r.width, r.height);
            KAbstractDesktop.desktopPane.add(h, KAbstractDesktop.WINDOW_LAYER);
            h.setVisible(true);
        }
        KAbstractDesktop.toFront(h);
        return(h);
    }
}
