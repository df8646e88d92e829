/*
 * Plugs .args files into the editor's script handling. ArgsTokenizer and ArgsListener colour them,
 * and ArgsHelp gives their popup. The execute methods do nothing, and the execute label is null.
 */
package FenvaTor.Args;

import FenvaTor.ScriptHandler;
import FenvaTor.Help.KAbstractHelp;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KTextWindow;

import Utilities.KFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JMenuItem;

/**
 * RenderMan for Maya .args files: colours, an outline of their params and outputs, and
 * registration with the RenderMan for Maya ini (ArgsHelp's popup). Nothing is executed.
 */
public class ArgsScriptHandler extends ScriptHandler
{
	public ArgsScriptHandler()
	{
		// Both case forms of the extension are listed, so files named either way are handled here.
		ext = new String[] { ".args", ".ARGS" };
		setTokenizer();
	}

	protected void setTokenizer() { tokenizer = new ArgsTokenizer(); }
	public boolean canRunSelection() { return false; }
	public String getScriptName() { return "Args"; }
	public void execute(File file) { }
	public void execute(String text) { }
	public String getSyntaxListenerClassName(KTextPane textpane) { return ArgsListener.class.getName(); }
	/**
	 * A null label makes KAbstractHelp.getDefaultExecute leave the execute item out of the popup.
	 */
	public String getExecuteLabel() { return null; }
	public KFileFilter getFileFilter() { return new KFileFilter("args", "RenderMan Args"); }
	public void deleteTmpFile() { }

	public JMenuItem getOpenFileMenuItem()
	{
		JMenuItem item = new JMenuItem("Args");
		item.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The menu item opens a window filtered to .args files through getFileFilter.
				KTextWindow.addWindow(getFileFilter());
			}
		});
		return item;
	}

	public KAbstractHelp getHelper(KTextPane textpane)
	{
		// The pane's current help is kept for reuse before this pane's ArgsHelp is fetched or
		// made.
		KAbstractHelp.add(textpane.helper);
		return KAbstractHelp.getInstanceByName(ArgsHelp.class.getName(), textpane);
	}
}
