package FenvaTor.Python;

import Processes.ProcessManager;

import FenvaTor.ScriptHandler;
import FenvaTor.Help.KAbstractHelp;

import UI_Text.KTextPane.KTextPane;

import Utilities.FileUtils;
import Utilities.KFileFilter;

import java.io.File;

import javax.swing.JMenuItem;

/**
 * Python scripts run with python3; their output shows in the Monitor's "Python" tab.
 */
public class PythonScriptHandler extends ScriptHandler
{
	public PythonScriptHandler()
	{
		ext = new String[] {".py", ".PY"};
		setTokenizer();
	}

	protected void setTokenizer()
	{
		tokenizer = new PythonTokenizer();
	}

	public boolean canRunSelection() { return true; }
	public String getScriptName() { return "Python"; }
	public String getExecuteLabel() { return "Execute "+getScriptName(); }

	/** Runs the file in its own folder, unbuffered so output and errors keep their order. */
	public void execute(File file)
	{
		// python3 must be found by that name when the process starts.
		String[] cmd = {"python3", "-u", file.getAbsolutePath()};
		// getAbsoluteFile comes first so a bare name like "temp.py" still has a parent folder to
		// run in.
		new ProcessManager("Python").launch(cmd, file.getAbsoluteFile().getParentFile(), false, null, false);
	}

	/** A selection runs from temp.py in the working folder. */
	public void execute(String script)
	{
		// Every selection overwrites the same temp.py; deleteTmpFile removes it.
		File file = new File(FileUtils.getPWD(), "temp.py");
		// When the write fails, nothing runs.
		if(FileUtils.writeFile(file, script))
			execute(file);
	}

	public void deleteTmpFile()
	{
		new File(FileUtils.getPWD(), "temp.py").delete();
		// Deleting a file that is absent only returns false, which is ignored.
		new File(FileUtils.getPWD(), "temp_help.py").delete();
	}

	public String getSyntaxListenerClassName(KTextPane textpane)
	{
		return PythonListener.class.getName();
	}

	public KAbstractHelp getHelper(KTextPane textpane)
	{
		KAbstractHelp.add(textpane.helper);
		return KAbstractHelp.getInstanceByName(PythonHelp.class.getName(), textpane);
	}

	public JMenuItem getOpenFileMenuItem()
	{
		JMenuItem item = new JMenuItem("Python");
		item.addActionListener(new OpenPythonAction());
		return item;
	}

	public KFileFilter getFileFilter()
	{
		// Keep this like the filter of OpenPythonAction.
		return new KFileFilter("py", "Python Script");
	}
}
