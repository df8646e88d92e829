/*
 * Answers the File > Open SeeExpr item by passing a .see filter labelled "Disney SeExpr" to
 * KTextWindow.addWindow.
 */
package FenvaTor.See;

import UI_Window.KWindow.KTextWindow;

import Utilities.KFileFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenSeeAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public void actionPerformed(ActionEvent evt) {
		KTextWindow.addWindow(new KFileFilter("see", "Disney SeExpr"));
	}
}
