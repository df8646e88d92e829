package FenvaTor.Help;

import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Told by KCaret.notifyPopupTriggerListeners of a right-click (or a faked one): selection is the
 * selected text and end the offset where it ends.
 */
public interface PopUpTriggerListener {
    /**
     * end is where the selection ends, so end minus the selection's length gives its start.
     */
    public void popupOnlineHelp(Point pnt, String selection, int end, MouseEvent e);
}
