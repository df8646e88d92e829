package FenvaTor.Osl;

import UI_Window.KWindow.KTextWindow;

import Utilities.KFileFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A Swing action, so one instance can back a menu item; the chooser filter is built on each use.
 */
public class OpenOslAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    /**
     * Opens a new text window whose file chooser is limited to OSL shader sources.
     */
    public void actionPerformed(ActionEvent evt) {
        KTextWindow.addWindow(new KFileFilter("osl", "Open Shading Language"));
    }
}
