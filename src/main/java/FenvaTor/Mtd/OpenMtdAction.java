/*
 * Passes a KFileFilter for "mtd" files, described as "MTD Script", to KTextWindow.addWindow each
 * time the action fires.
 */
package FenvaTor.Mtd;

import UI_Window.KWindow.KTextWindow;

import Utilities.KFileFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for opening an MTD script window.<br>
 * <br>
 *
 */
public class OpenMtdAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

    @Override
	public void actionPerformed(ActionEvent evt) { 
    	KTextWindow.addWindow(new KFileFilter("mtd", "MTD Script"));
    }

}
