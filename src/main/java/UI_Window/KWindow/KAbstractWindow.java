package UI_Window.KWindow;

import ObteMex.Cutter;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.JInternalFrame;

/**
 * The base of every window of the desktop's window layer: documents, the history window, the
 * HTML window and the Monitor.
 */
public abstract class KAbstractWindow extends JInternalFrame
{
    protected File file = null;
    protected boolean touched = false;
    protected boolean saveable = true;
    protected boolean sleeping = false;

    public KAbstractWindow(String title)
    {
        // The four flags make every window resizable, closable, maximizable and iconifiable, in
        // that order.
        super(title, true, true, true, true);
        // Closing disposes the frame, which fires internalFrameClosed; a history window listens
        // for that on its owner to close with it.
        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    }

// ------------------------------------------------------------------------
    public void setSelected(boolean flag)
    {
        try
        {
            // A vetoed change leaves the selection as it was and is only logged, so the caller
            // cannot tell.
            super.setSelected(flag);
        }
        catch(PropertyVetoException ex)
        {
            Cutter.setLog("    Exception:KAbstractWindow.setSelected() - "+ex.toString());
        }
    }

// ------------------------------------------------------------------------
    /**
     * A sleeping window takes no input, e.g. while a modal task runs.
     */
    public void setSleep(boolean flag)
    {
        sleeping = flag;
        // Sleeping and enabled are kept opposite here; the flag alone does not block input.
        setEnabled(!flag);
    }

// ------------------------------------------------------------------------
    public boolean getTouched()
    {
        return(touched);
    }

// ------------------------------------------------------------------------
    public boolean getSaveable()
    {
        return(saveable);
    }

// ------------------------------------------------------------------------
    public File getFile()
    {
        return(file);
    }

// ------------------------------------------------------------------------
    public void saveFile()
    {
        // Plain save; the result of the save is dropped.
        saveFile(1);
    }

// ------------------------------------------------------------------------
    /**
     * mode 1 = save, 2 = save as, 3 = save as copy; false when nothing was written.
     */
    public abstract boolean saveFile(int mode);

// ------------------------------------------------------------------------
    /**
     * The bounds of this window's history window, or null when it has none.
     */
    public Rectangle getHistoryWindowRect()
    {
        return(null);
    }

// ---- Maya ---------------------------------------------------------------
    /**
     * Sends MEL to Maya; only text windows have a Maya connection (KAbstractTextWindow).
     */
    public void sendMelToMayaClient(String mel)
    {
        Cutter.setLog("    Warning:KAbstractWindow.sendMelToMayaClient() - "+getTitle()+" has no Maya connection");
    }
}
