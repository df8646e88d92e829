/*
 * Checks each condition in order and stops at the first one that fails. The checks are: a saved
 * .args document (saved first if edited), the ini and args folder settings, a nodeid of at least
 * MIN_NODEID, no nodeid clash, and not yet listed. Only then does it copy the file and append to
 * the ini.
 */
package FenvaTor.Args;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Window.KWindow.KAbstractWindow;

import Utilities.ArgsUtils;
import Utilities.DialogUtils;
import Utilities.FileUtils;
import Utilities.MayaNodeIdUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Registers the front .args document with RenderMan for Maya: unless its nodeid is unset or used
 * by another .args file the ini loads, it is copied to the user args folder and a LoadExtension
 * line for it is added to the ini.
 */
public class ArgsRegAction extends AbstractAction
{
  /** The folder RenderMan for Maya loads user .args files from (PATH_USER_ARGS). */
  public static String userArgsDir = null;

  public ArgsRegAction()
  {
	super("Register with RenderMan for Maya");
  }

  public void actionPerformed(ActionEvent evt)
  {
	KAbstractWindow w = BBxt.frontWindow();
	File file = BBxt.getWindowFile();
	// Only a window with a file on disk whose name ends in .args, in any case, can be registered.
	if(file == null || !file.getName().toLowerCase().endsWith(".args"))
	{
	  DialogUtils.showErrorMessage("Not an Args File", new String[] {"Register works on a saved .args document."});
	  return;
	}
	// Edits are saved first so that the copy matches the window; a save that fails or is cancelled
	// stops here.
	if(w.getTouched() && !BBxt.save()) return;
	File ini = ArgsUtils.getRfM_iniFile();
	// Refreshed from the preferences on each run, so a changed setting takes effect at once.
	userArgsDir = Preferences_2.get(Preferences_2.PATH_USER_ARGS);
	if(ini == null || !new File(userArgsDir).isDirectory())
	{
	  String[] msg = {"Set PATH_USER_RFM_INI to your RenderMan_for_Maya.ini file and", "PATH_USER_ARGS to its args folder (Edit > Edit Preferences)."};
	  DialogUtils.showErrorMessage("RenderMan for Maya Prefs Not Set", msg);
	  return;
	}
	ArgNodeidData desk = ArgNodeidData.getInstance(file);
	// A file without a nodeid gives null; a nodeid below MIN_NODEID counts as unusable.
	if(desk == null || desk.nodeidInt < MayaNodeIdUtils.MIN_NODEID)
	{
	  DialogUtils.showErrorMessage("No NodeID", new String[] {file.getName() + " has no usable nodeid in its <rfmdata> tag."});
	  return;
	}
	Vector<File> files = ArgsUtils.getListOfArgFiles(ini);
	Vector<ArgNodeidData> data = new Vector<ArgNodeidData>();
	boolean registered = false;
	for(int n = 0; n < files.size(); n++)
	{
	  // Becomes true once any file the ini loads has the same name, whatever its folder.
	  registered |= files.elementAt(n).getName().equals(file.getName());
	  ArgNodeidData d = ArgNodeidData.getInstance(files.elementAt(n));
	  if(d != null) data.addElement(d);
	}
	// Any clash is read back from desk.dupfile right after this call.
	ArgsUtils.getDuplicateNodeids(desk, data);
	if(desk.dupfile != null)
	{
	  String[] msg = {"The nodeid " + desk.nodeidInt + " of " + file.getName(), "is already used by " + desk.dupfile.getPath() + ",", "so it was not registered."};
	  DialogUtils.showErrorMessage("NodeID Clash", msg);
	  return;
	}
	// The clash check comes first, so a listed file whose nodeid is also used by another file is
	// reported as a clash.
	if(registered)
	{
	  DialogUtils.showInfoMessage("Already Registered", new String[] {file.getName() + " is already loaded by", ini.getPath()});
	  return;
	}
	File dst = new File(userArgsDir, file.getName());
	// When ArgsUtils.lastLoadExtensionFormat is set, the file's name replaces __ARG_NAME__ in it;
	// otherwise the full path of the copy is used.
	String entry = (ArgsUtils.lastLoadExtensionFormat != null) ? ArgsUtils.lastLoadExtensionFormat.replace("__ARG_NAME__", file.getName()) : dst.getPath();
	String text = FileUtils.read(ini);
	// A line break goes first when the ini does not end with one, so the new line never joins the
	// last; e.g. text "A" gets "\nLoadExtension args x\n".
	String line = ((text != null && text.length() > 0 && !text.endsWith("\n")) ? "\n" : "") + "LoadExtension args " + entry + "\n";
	// The copy is skipped when the document already is the file in the args folder; because ||
	// short-circuits, the ini is appended only after the copy succeeds or is skipped.
	if((!dst.getAbsoluteFile().equals(file.getAbsoluteFile()) && !FileUtils.writeFile(dst, FileUtils.read(file))) || !FileUtils.appendFile(ini, line))
	{
	  DialogUtils.showErrorMessage("Cannot Register", new String[] {"Cannot write " + dst.getPath(), "or " + ini.getPath()});
	  return;
	}
	DialogUtils.showInfoMessage("Args File Registered", new String[] {file.getName() + " was added to", ini.getPath()});
  }
}
