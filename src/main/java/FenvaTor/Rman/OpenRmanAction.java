/*
 * Answers the File > Open "Rman" item by passing a .rman filter labelled "RenderMan Attributes" to
 * KTextWindow.addWindow.
 */
package FenvaTor.Rman;

import UI_Window.KWindow.KTextWindow;

import Utilities.KFileFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenRmanAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent evt) {
		KTextWindow.addWindow(new KFileFilter("rman", "RenderMan Attributes"));
	}
}
