package ObteMex.Desktop;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop pane, with the tiling and cascading of its document windows.
 */
public class ExtendedDesktopPane extends JDesktopPane
{
// ------------------------------------------------------------------------
    private JInternalFrame[] getDocumentFrames()
    {
        // Only visible, non-iconified frames of WINDOW_LAYER count, so palettes and icons are
        // never moved.
        Component[] comp = getComponentsInLayer(KAbstractDesktop.WINDOW_LAYER.intValue());
        java.util.Vector<JInternalFrame> v = new java.util.Vector<JInternalFrame>();
        for(int n=0; n<comp.length; n++)
        {
            if((comp[n] instanceof JInternalFrame) && comp[n].isVisible() && !((JInternalFrame)comp[n]).isIcon())
                v.addElement((JInternalFrame)comp[n]);
        }
        return(v.toArray(new JInternalFrame[v.size()]));
    }

// ------------------------------------------------------------------------
    /**
     * Lays the document windows out in a grid that fills the visible desktop.
     */
    public void tileAll()
    {
        JInternalFrame[] frames = getDocumentFrames();
        if(frames.length == 0) return;
        // Columns grow first: 5 frames give 3 columns and 2 rows, leaving one empty cell.
        int cols = (int)Math.ceil(Math.sqrt(frames.length));
        int rows = (int)Math.ceil((double)frames.length / cols);
        Rectangle r = getVisibleRect();
        // Integer division can leave a few pixels unused at the right and bottom edges.
        int w = r.width / cols, h = r.height / rows;
        for(int n=0; n<frames.length; n++)
            frames[n].setBounds(r.x + (n % cols) * w, r.y + (n / cols) * h, w, h);
    }

// ------------------------------------------------------------------------
    /**
     * Stacks the document windows from the top left, each one step below and right of the last.
     */
    public void cascadeAll()
    {
        JInternalFrame[] frames = getDocumentFrames();
        Rectangle r = getVisibleRect();
        int step = 24;
        // Each frame shrinks by one step per frame, but never below 200 by 150. With many frames
        // the stack can therefore run past the visible area.
        int w = Math.max(200, r.width - step * frames.length);
        int h = Math.max(150, r.height - step * frames.length);
        for(int n=frames.length-1; n>=0; n--)
        {
            // The last frame gets k = 0 and sits at the top left. With 3 frames, frames[0] lands
            // at offset 48, 48.
            int k = frames.length-1-n;
            frames[n].setBounds(r.x + k * step, r.y + k * step, w, h);
        }
    }
}
