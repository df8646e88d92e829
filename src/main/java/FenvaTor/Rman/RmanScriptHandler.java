/*
 * Gives .rman files colouring through RmanListener, and help through RmanHelp. It provides an Open
 * menu item and a file filter. Both execute methods do nothing and the execute label is null, so
 * no run step is offered.
 */
package FenvaTor.Rman;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.ScriptHandler;

import UI_Text.KTextPane.KTextPane;

import Utilities.KFileFilter;

import java.io.File;

import javax.swing.JMenuItem;

/**
 * RenderMan .rman attribute files: colours, and RmanHelp's popup (parameter templates, Geometric
 * Settings, RfM MEL export, preview) and completion. Nothing executes.
 */
public class RmanScriptHandler extends ScriptHandler {
	public RmanScriptHandler() {
		// Both cases are listed because ScriptRegistry matches extensions with equals.
		ext = new String[] {".rman", ".RMAN"};
		setTokenizer();
	}

	protected void setTokenizer() {
		tokenizer = new RmanTokenizer();
	}

	public boolean canRunSelection() { return false; }
	public String getScriptName() { return "Rman"; }
	public void execute(File file) { }
	public void execute(String text) { }
	/**
	 * Null tells callers there is no execute step.
	 */
	public String getExecuteLabel() { return null; }
	public void deleteTmpFile() { }

	public String getSyntaxListenerClassName(KTextPane textpane) {
		return RmanListener.class.getName();
	}

	public KAbstractHelp getHelper(KTextPane textpane) {
		KAbstractHelp.add(textpane.helper);
		return KAbstractHelp.getInstanceByName(RmanHelp.class.getName(), textpane);
	}

	public JMenuItem getOpenFileMenuItem() {
		JMenuItem item = new JMenuItem("Rman");
		item.addActionListener(new OpenRmanAction());
		return item;
	}

	public KFileFilter getFileFilter() {
		return new KFileFilter("rman", "RenderMan Attributes");
	}
}
