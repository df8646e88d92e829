package FenvaTor.PixarDev.AbstractDevkit;

import Preferences.Preferences_2;

import Processes.ProcListener;
import Processes.ProcessManager;

import ObteMex.Cutter;

import FenvaTor.ScriptHandler;

import UI_Tools.Monitor.Monitor;

import UI_Window.KWindow.KTextWindow;

import Utilities.DevkitUtils;
import Utilities.DialogUtils;
import Utilities.EnvUtils;
import Utilities.FileUtils;
import Utilities.KFileFilter;
import Utilities.TextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JMenuItem;

/**
 * A C++ plug-in built into a library ("Build"): the build template the subclass names (one per
 * platform, in Cutter_Help/devkit) is filled with the library's name at DSO_EXE_STR, written beside
 * the source and run (make, or the .bat on Windows) in the source's folder; the output goes to the
 * Monitor tab named getScriptName(), and the DevkitMsgListeners are told how it went.
 */
public abstract class DevkitScriptHandler extends ScriptHandler implements ProcListener
{
	protected String compile_OSX = null;
	protected String compile_LIN = null;
	protected String compile_WIN = null;
	protected String DSO_EXE_STR = null;

	private Vector<DevkitMsgListener> buildListeners = new Vector<DevkitMsgListener>();
	private File src = null;
	private File dso = null;

	/**
	 * The setters run before a subclass's own fields are initialized, so they must not read those
	 * fields.
	 */
	public DevkitScriptHandler()
	{
		setMakefileName_OSX();
		setMakefileName_LIN();
		setMakefileName_WIN();
		setMakefileDSO_EXE_STR();
	}

	protected abstract void setMakefileName_OSX();
	protected abstract void setMakefileName_LIN();
	protected abstract void setMakefileName_WIN();
	protected abstract void setMakefileDSO_EXE_STR();

	public void addBuildListener(DevkitMsgListener listener)
	{
		// A listener added twice is still told only once.
		if(!buildListeners.contains(listener)) buildListeners.addElement(listener);
	}

	/** The install whose include folder the build uses: PATH_PIXAR_PROSERVER. */
	protected String getDevkitRoot()
	{
		return Preferences_2.get(Preferences_2.PATH_PIXAR_PROSERVER);
	}

	/** Builds the library of file. */
	public void execute(File file)
	{
		// Absolute, so getParentFile is not null for a bare file name.
		src = file.getAbsoluteFile();
		dso = new File(DevkitUtils.getDsoExeOutPath(src));
		boolean win = EnvUtils.isWinEnvironment();
		String name = win ? compile_WIN : (EnvUtils.isOSXEnvironment() ? compile_OSX : compile_LIN);
		File template = new File(FileUtils.getPWDFile(), "Cutter_Help/devkit/" + name);
		String text = FileUtils.read(template);
		// buildStarted comes before any check, so every start is paired with buildFinished or
		// buildFailed.
		for(int n = 0; n < buildListeners.size(); n++)
			buildListeners.elementAt(n).buildStarted();
		if(text == null)
		{
			DialogUtils.showErrorMessage("Cannot Build", new String[] {"Cannot read the build template", "   \"" + template.getPath() + "\""});
			buildDone(false);
			return;
		}
		String dsoName = TextUtils.removeExtension(src.getName());
		// Written beside the source under the template's name: "plugin.cpp" with template T gives
		// "plugin_T".
		File script = new File(src.getParentFile(), dsoName + "_" + name);
		FileUtils.writeFile(script, TextUtils.replace(text, DSO_EXE_STR, dsoName));
		// the library is made anew, so that it exists afterwards only when this build made it
		dso.delete();
		String root = getDevkitRoot().trim();
		// An empty root stays "" rather than becoming the working folder.
		root = (root.length() == 0) ? "" : new File(root).getAbsolutePath();
		String user = Preferences_2.get(Preferences_2.PATH_DEVKIT_USER_INCLUDE_DIRECTORIES).trim();
		// On Windows the paths are the script's positional arguments; make gets them as DEVKIT and
		// USER_INCLUDE variables.
		String[] cmd = win ? new String[] {"cmd", "/c", script.getName(), root, user}
											 : new String[] {"make", "-f", script.getName(), "DEVKIT=" + root, "USER_INCLUDE=" + user};
		Cutter.setLog("    Debug:DevkitScriptHandler.execute() - building \"" + dso.getPath() + "\"");
		new ProcessManager(getScriptName()).launch(cmd, src.getParentFile(), true, this, false);
	}

	public void processStarted(String procName, String[] progarray, String procID)
	{
		Monitor.initErrorStrings(getScriptName(), new String[] {"error"});
	}

	public void processSentString(String procName, String output)
	{
		for(int n = 0; n < buildListeners.size(); n++)
			buildListeners.elementAt(n).buildSentString(output);
	}

	public void processFinished(String[] progarray)
	{
		// Success is judged by the library existing, not by an exit code; this is why execute
		// deletes it first.
		buildDone(dso.exists());
	}

	/** Tells the listeners whether the library was made. */
	protected void buildDone(boolean made)
	{
		for(int n = 0; n < buildListeners.size(); n++)
		{
			if(made)
				buildListeners.elementAt(n).buildFinished("Built " + dso.getPath());
			else
				buildListeners.elementAt(n).buildFailed("Build failed: " + dso.getName() + " was not made from " + src.getName());
		}
	}

	/** The source being built, or last built. */
	protected File getSourceFile()
	{
		return src;
	}

	/** The header or include file named by sel in the devkit's include folder; null when none. */
	public File convertSelectionToFile(String sel)
	{
		String root = getDevkitRoot();
		File f = new File(new File(root, "include"), sel);
		// An unset root gives null, since new File("", "include") names a folder in the
		// file-system root.
		return (root.trim().length() > 0 && f.exists()) ? f : null;
	}

	public String getExecuteLabel()
	{
		return "Build";
	}

	public KFileFilter getFileFilter()
	{
		return new KFileFilter(new String[] {"cpp"}, getScriptName());
	}

	public JMenuItem getOpenFileMenuItem()
	{
		JMenuItem item = new JMenuItem(getScriptName());
		item.addActionListener(getOpenAction());
		return item;
	}

	/** What the File > Open by Type item does: opens .cpp files of this kind. */
	protected ActionListener getOpenAction()
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				KTextWindow.addWindow(getFileFilter());
			}
		};
	}

	public void execute(String text)
	{
	}

	public void deleteTmpFile()
	{
	}
}
