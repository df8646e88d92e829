package Utilities;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Listener helpers.
 */
public class ListenerUtils {
    /** Removes every ActionListener of the item. */
    public static void removeAllActions(JMenuItem item) {
        // The loop runs over this array, not the item's list, so removing listeners inside it is
        // allowed.
        ActionListener[] listeners = item.getActionListeners();
        for(int n = 0; n < listeners.length; n++)
            item.removeActionListener(listeners[n]);
    }
}
