package FenvaTor.Args;

import Utilities.ArgsUtils;

import java.io.File;

/**
 * The nodeid of an .args file, and the file found to share it.
 */
public class ArgNodeidData
{
	public File argfile = null;
	/** The other file with the same nodeid, once one is found. */
	public File dupfile = null;
	/** -1 when the nodeid is not a number. */
	public int nodeidInt = -1;

	/** The data of an .args file; null when it cannot be read or has no nodeid. */
	public static ArgNodeidData getInstance(File file)
	{
		String value = ArgsUtils.getNodeidValue(file);
		if(value == null) return null;
		ArgNodeidData data = new ArgNodeidData();
		data.argfile = file;
		// Every ArgNodeidData made here has a non-null argfile, which sameAs relies on.
		data.nodeidInt = Integer.parseInt(value);
		return data;
	}

	/** Same nodeid in another .args file (one of the same name is the same node, loaded again). */
	public boolean sameAs(ArgNodeidData data)
	{
		// Names are compared without paths, so two folders holding the same file name never count
		// as a clash.
		return data != null && data.nodeidInt == nodeidInt && !data.argfile.getName().equals(argfile.getName());
	}
}
