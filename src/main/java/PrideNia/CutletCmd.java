/*
 * Parses, holds and prepares one cutlet command line of the form noun.verb followed by -name
 * "value" pairs, and maps its -src and -name arguments to files on disk. The constructor splits
 * the line with parseNounVerb, then alternates parseArgName and parseArgValue, wrapping each pair
 * in a CutletArg with its quotes stripped. On the sending side prepareData loads the -src file, or
 * zips a -src directory in memory, into dataBytes and sets srcIsDirectory. On the writing side
 * writeDataToFile uses getOutFile, which reads srcIsDirectory and permission, to place those bytes
 * under the Cuttings directory. SendFileAction builds such a command for the front text window and
 * hands it to CutletExecutor.
 */
package PrideNia;

import PrideNia.send.CutletExecutor;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import UI_Tools.Zipper.FileQuery;
import UI_Tools.Zipper.ZipOutput;

import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextWindow;

import Utilities.FileUtils;
import Utilities.VectorUtils;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;


public class CutletCmd
	implements Serializable
{
	private static final long serialVersionUID= 1L;

	/**
	 * Looked up in the working directory by SendFileAction, and its text is appended unchanged
	 * after the generated file.save line.
	 */
	public static final String CUTLET_DISTRIBUTION_FILENAME= "cutlet_distribution.txt";

	public static class SendFileAction extends AbstractAction
	{
		private static final long serialVersionUID= 1L;
		/**
		 * Builds a script of one file.save line followed by the distribution file's text. It logs
		 * an Info line and sends nothing when the front window is not a KTextWindow, has never
		 * been saved, or cutlet_distribution.txt is missing.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			KAbstractWindow win= KAbstractDesktop.getFrontWindow();
			if (!(win instanceof KTextWindow))
			{
				Cutter.setLog("    Info:CutletCmd.SendFileAction.actionPerformed()\n");
				Cutter.setLog("       Cannot find a front window.");
				return;
			}
			final File winFile= win.getFile();
			if (winFile == null)
			{
				Cutter.setLog("    Info:CutletCmd.SendFileAction.actionPerformed()\n");
				Cutter.setLog("       Front window has not been saved.");
				return;
			}
			File pwd= FileUtils.getPWDFile();
			File dist= new File(pwd, CutletCmd.CUTLET_DISTRIBUTION_FILENAME);
			if (!dist.exists())
			{
				Cutter.setLog("    Info:CutletCmd.SendFileAction.actionPerformed()\n");
				Cutter.setLog("       Cannot find \""+CUTLET_DISTRIBUTION_FILENAME+"\"");
				return;
			}
			final String ips= FileUtils.read(dist.getPath());
			StringBuffer buff= new StringBuffer();
			// For a window saved as /home/u/notes.txt this gives file.save -src
			// "/home/u/notes.txt" -name "notes.txt" and a newline, so the appended text starts on
			// its own line.
			buff.append("file.save -src \""+winFile.getPath()+"\" -name \""
				+ winFile.getName() + "\"\n");
			buff.append(ips);

			CutletExecutor ce= new CutletExecutor();
			ce.execute(buff.toString());
		}
	}

	/**
	 * Non-static, so each instance belongs to an enclosing CutletCmd, and parse and addArg create
	 * them from instance methods. The name must begin with a dash and the value must be wrapped in
	 * double quotes, which are removed, so ("-src", "\"a.txt\"") stores a.txt.
	 */
	public class CutletArg
		implements Serializable
	{
		private static final long serialVersionUID= 1L;

		public String name= "";
		public String value= null;
		public CutletArg(String name, String value)
			throws Exception
		{	
			if (!name.startsWith("-"))
			throw new Exception("Error: CutletArg() improper name, missing flag >"+name+"<");
			this.name= name;
			// For a long value the message quotes only its first 8 characters, and the missing-end
			// case below quotes its last 7.
			if (!value.startsWith("\""))
				throw new Exception("Error: CutletArg() improper value, missing quote at start >"+ ((value.length() > 8) 
					? value.substring(0,8) : value) +"<");
			if (!value.endsWith("\""))
			{
				this.value= value.substring(1);
				throw new Exception("Error: CutletArg() improper value, missing quote at end >"+ ((value.length() > 8) 
					? value.substring(value.length()-7) : value)+"<");
			}
			this.value= value.substring(1,value.length()-1);
		}
		public String toString()
		{
			// Restores the quotes and adds a trailing space, the form parseArgName and
			// parseArgValue accept again.
			return name +" \""+ value +"\" ";
		}
	}

	public static CutletCmd[] toCmdArray(Vector v)
	{
		// Returns null, not an empty array, for an empty vector; any element that is not a
		// CutletCmd makes the cast throw.
		if ((v == null) || (v.size() == 0))
			return null;
		CutletCmd[] out= new CutletCmd[v.size()];
		for (int n=0; n < v.size(); n++)
			out[n]= (CutletCmd)v.elementAt(n);
		return out;
	}


	public static CutletArg[] toArgArray(Vector v)
	{
		// Unlike toCmdArray, an empty vector gives an empty array.
		if (v == null)
			return null;
		CutletArg[] out= new CutletArg[v.size()];
		for (int n=0; n < v.size(); n++)
			out[n]= (CutletArg)v.elementAt(n);
		return out;
	}



	private static String CUTTINGS_DIR_NAME= "Cuttings";

	/**
	 * Resolved once, when the class loads, from the working directory at that moment; getOutFile
	 * builds every output path from it.
	 */
	private static File CUTTINGS_DIR= new File(FileUtils.getPWD(), CUTTINGS_DIR_NAME);


	/**
	 * 1024*1024*50 is 52,428,800 bytes.
	 */
	public static int BYTES_SEND_LIMIT= 1024*1024*50;

	/**
	 * The same 52,428,800 bytes; cuttingsDirSizeOK compares the directory's total size against it.
	 */
	private static int MAX_CUTTINGS_DIR_SIZE= 1024*1024*50;




	/**
	 * Returns null when -name is absent, the size check fails or the parent directories cannot be
	 * made. A value starting with a dot is resolved by FileUtils.resolveRelativePath against
	 * CUTTINGS_DIR; any other value is taken as a child path of it.
	 */
	public static File getOutFile(CutletCmd cmd)
	{
		CutletArg nameArg= cmd.getArgWithName("-name");
		if (nameArg == null)
			return null;
		File f;
		if (nameArg.value.startsWith("."))
		{
			f= FileUtils.resolveRelativePath(CUTTINGS_DIR, nameArg.value);
		}
		else
			f= new File(CUTTINGS_DIR, nameArg.value);

	// At MINIMUM the file is refused once Cuttings holds 50 MiB or more, and any folders in -name
	// are dropped, so "a/b/c.txt" becomes Cuttings/c.txt; NONE and SUPER keep the folders.
	if (cmd.permission == CutletPermissions.MINIMUM)
	{
		if (!cuttingsDirSizeOK())
			return null;
		f= new File(CUTTINGS_DIR, f.getName());
	}

		// srcIsDirectory must already be set, as prepareData does, because a directory travels as
		// zip bytes: -name "proj" becomes proj.zip.
		if (cmd.srcIsDirectory)
		{
			f= new File(f.getParentFile(), f.getName()+".zip");
		}

		if (!FileUtils.makeDirectories(f.getParentFile()))
		{
			Cutter.setLog("    Error: CutletCmd.getOutFile() - returned null for -\n           "+f.getPath());
			return null;
		}
		return f;
	}

	public static boolean cuttingsDirSizeOK()
	{
		long size= FileUtils.getTotalSize(CUTTINGS_DIR);
		// The test is >=, so a directory exactly at the limit already fails.
		if (size >= MAX_CUTTINGS_DIR_SIZE)
		{
		 	return false;
		}	
		return true;
	}


	/*	Return the source file named by the -src argument of the
		input cutlet line. Return null if this does not have a -src argument.
	*/
	public static File getSrcFile(CutletCmd cmd)
	{
		CutletArg srcArg= cmd.getArgWithName("-src");
		if (srcArg == null)
			return null;

		File f;
		if (srcArg.value.startsWith("."))
		{
			f= FileUtils.resolveRelativePath(FileUtils.getPWDFile(), srcArg.value);
		}
		else
			f= new File(FileUtils.getPWDFile(),srcArg.value);
		// The working-directory candidate is used only if it exists; otherwise the raw -src value
		// is returned without any existence check, so callers must test exists() themselves.
		if (f != null && f.exists())
			return f;
		f= new File(srcArg.value);
		return f;
	}

	public static File writeDataToFile(CutletCmd cmd)
	{
		File outFile= CutletCmd.getOutFile(cmd);
		if (outFile == null)
			return null;
		// An existing file or whole directory at the target is removed first, even when dataBytes
		// turns out to be null and nothing is written.
		if (outFile.exists())
		{
			Cutter.setLog("    Info:CutletCmd.writeDataToFile() - deleting >"+outFile+"<");
			FileUtils.deleteAll(outFile);
		}
		if (cmd.dataBytes != null)
		{
			FileUtils.writeAsBinary(outFile, cmd.dataBytes);
			Cutter.setLog("    Info:CutletCmd.writeDataToFile() - Successfully written file \""+ outFile.getPath() +"\"");
			return outFile;
		}
		return null;
	}
	


	/**
	 * Set by parseNounVerb from the text between the first dot and the first space.
	 */
	public String verb= null;

	/**
	 * Set from the text before the first dot; prepareData acts only for file and build.
	 */
	public String noun= null;

	/**
	 * Starts empty rather than null so the lookup loops need no null check, and a line with no
	 * arguments keeps it empty.
	 */
	public CutletArg[] args= new CutletArg[0];

	public boolean srcIsDirectory= false;

	/**
	 * Filled by prepareData; while it is non-null, later prepareData calls return 0 without
	 * reading the source again.
	 */
	public byte[] dataBytes= null;

	public int permission= CutletPermissions.NONE;

	public CutletCmd(String line)
		throws Exception
	{
		// A null or blank line throws here; parse errors from the helpers propagate with messages
		// that describe the mistake.
		if ((line == null) || (line.trim().length() == 0))
			throw new Exception("    Error: CutletCmd.constructor() - input string is empty or null");

		Vector v= parse(line);
		if (v != null)
			args= toArgArray(v);
	}


	/**
	 * Returns null when the line is only noun.verb, otherwise the arguments in line order, e.g.
	 * file.save -src "a.txt" -name "b.txt" yields -src=a.txt then -name=b.txt. Repeated names are
	 * not rejected.
	 */
	private Vector parse(String line)
		throws Exception
	{
		String remainder= parseNounVerb(line);
		if (remainder.length() == 0)
			return null;

		String[] tokens= parseArgName(remainder.trim());
		Vector<CutletArg> listOfArgs= new Vector<CutletArg>();
		while (tokens != null)
		{
			String argName= tokens[0];
			// -data takes the whole rest of the line as one value and ends parsing, so it must
			// come last; its value may contain quotes as long as it starts and ends with one.
			if (argName.equals("-data"))
			{
				String argValue= tokens[1].trim();
				listOfArgs.addElement(new CutletArg(argName, argValue));
				return listOfArgs;
			}
			tokens= parseArgValue(tokens[1]);
			if (tokens == null)
			{
				break;
			}
			String argValue= tokens[0];
			
			listOfArgs.addElement(new CutletArg(argName, argValue));
			tokens= parseArgName(tokens[1]);
			if (tokens == null)
			{
				break;
			}
		}

		return listOfArgs;
	}
	


	/**
	 * Splits off the leading quoted value, quotes included, plus the unparsed rest: "a.txt" -name
	 * "b" gives "a.txt" (quoted) and  -name "b". The value ends at the first quote after the
	 * opening one, so it cannot contain a quote, and an unclosed quote throws.
	 */
	public static String[] parseArgValue(String input)
		throws Exception
	{
		if ((input == null) || (input.trim().length() == 0))
			return null;
		
		input= input.trim();
		if ((input.charAt(0) != '\"'))
		{
			throw new Exception("Badly formed argument value\n    "+ input +"\nThe first word should begin with a quotation.\nThe error may have been caused by the first \ntwo words of the command not being \nseparated by a dot.\n");
		}
		for (int n=1;n < input.length();n++)
		{
			if (input.charAt(n) == '\"')
			{
				String[] out= { input.substring(0, n+1), input.substring(n+1) };
				return out;
			}
		}
		throw new Exception("Badly formed quoted string: "+input);
	}



	/**
	 * Splits at the first space into the dash-prefixed name and the trimmed rest; a name with no
	 * following space throws.
	 */
	public static String[] parseArgName(String input)
		throws Exception
	{
		if ((input == null) || (input.trim().length() == 0))
			return null;
		
		input= input.trim();
		if (!(input.startsWith("-")))
			throw new Exception("This input does not begin with the name of an argument\n    "
				+ input +"\nArgument names must begin with a dash. This error can\nbe caused by mistakenly omitting the dot between the \nfirst and second words of a cutlet command.\n");
		int spaceIndex= input.indexOf(' ');
		if (spaceIndex == -1)
			throw new Exception("This argument has no value\n    "+ input +"\nAn argument name must be followed by a space and a quoted value.\n");
		String[] out= { input.substring(0, spaceIndex).trim(), input.substring(spaceIndex + 1).trim() };
		return out;
	}


	/*	Add an argument unless one with the same name already exists.
	*/
	public boolean addArg(String name, String value)
	{
		// Copies the args while checking names, so a duplicate returns false and leaves args
		// unchanged.
		Vector<CutletArg> v= new Vector<CutletArg>();
		for (int n=0;n < args.length;n++)
		{
			if (args[n].name.equals(name))
				return false;
			v.addElement(args[n]);
		}
		try
		{
			// Quotes are added only to satisfy CutletArg, which strips them again; a name without
			// a dash throws there, is logged, and gives false.
			v.addElement(new CutletArg(name, "\""+ value +"\""));
		}
		catch (Exception e)
		{
			Cutter.setLog("    Exception: CutletCmd.addArg("+ name +", "+ value +")\n\t"+ e.toString());
			return false;
		}
		args= toArgArray(v);
		return true;
	}


	/*	Load the -src file, zipping it first if it is a directory, into
		dataBytes. Return the number of bytes prepared.
	*/
	public int prepareData()
		throws Exception
	{
		// Only file and build commands carry data; any other noun returns 0.
		if (!noun.equals("file") && !noun.equals("build"))
			return 0;
		if (noun.equals("message"))
			return 0;

		CutletArg dataArg= getArgWithName("-data");
		CutletArg srcArg= getArgWithName("-src");
		// Data is loaded only when there is no -data argument and -src is non-blank. A second call
		// returns 0, not the earlier length, so the size should be read from dataBytes.length.
		if ((dataArg == null) && (srcArg != null) && (srcArg.value.trim().length() != 0))
		{
			if (dataBytes != null)
				return 0;
			File srcFile= getSrcFile(this);
			if ((srcFile == null) || (!srcFile.exists()))
				throw new Exception("Cannot find the following source file for,\n     "+ toString());

			File zipFile= null;
			String dataStr= "";
			if (srcFile.isDirectory())
			{
				// Paths are collected by FileQuery and trimmed against the source's parent with
				// the folder list {cutter_history}, then zipped into memory; an empty result
				// returns 0 and leaves srcIsDirectory false.
				FileQuery query= new FileQuery(srcFile);
				String[] rawPaths= query.getAllPaths();
				File srcParent= srcFile.getParentFile();
				String[] folders= { "cutter_history" };
				String[] trimmedPaths= query.trim(rawPaths, srcParent, folders, null, 0, null);
				if (trimmedPaths.length == 0)
					return 0;
				ZipOutput zipout= new ZipOutput(srcFile, trimmedPaths, null, null);
				ByteArrayOutputStream bstream= new ByteArrayOutputStream();
				zipout.writeZipDataTo(bstream, true);
				srcIsDirectory= true;
				dataBytes= bstream.toByteArray();
				return dataBytes.length;
			}
			// A plain file is read whole; a null read is logged and returns 0, leaving dataBytes
			// null.
			dataBytes= FileUtils.readAsBinary(srcFile.getPath());
			if (dataBytes == null)
			{
				Cutter.setLog("    Error:CutletCmd.prepareData() - cannot read data file \""+ srcFile.getPath() +"\"");
				return 0;
			}
			if (noun.equals("build"))
			{
				getArgWithName("-recipientIP");
				Cutter.setLog("    Info:CutletCmd.prepareData() prepared "+ dataBytes.length +" bytes.");
			}
			else
			{
				Cutter.setLog("    Info:CutletCmd.prepareData() prepared "+ dataBytes.length +" bytes.");
			}
			return dataBytes.length;
		}
		Cutter.setLog("    Info: CutletCmd.prepareData() - none prepared");
		return 0;
	}

	

	public String parseNounVerb(String input)
		throws Exception
	{
		// Needs a dot with text after it and a noun without spaces: file.save -src "x" sets noun
		// file and verb save and returns -src "x", while file.save alone returns "".
		int spaceIndex= input.indexOf(' ');
		int dotIndex= input.indexOf('.');
		if ((dotIndex == -1) || (dotIndex + 1 == input.length()))
		{
			throw new Exception("Badly formed noun.verb command >"+input+"<");
		}
		noun= input.substring(0, dotIndex).trim();
		if (noun.indexOf(' ') != -1)
		{
			throw new Exception("Badly formed noun - cannot include a space");
		}

		if (spaceIndex == -1)
		{
			verb= input.substring(dotIndex + 1).trim();
			return "";
		}
		else
		{
			verb= input.substring(dotIndex + 1, spaceIndex).trim();
			return input.substring(spaceIndex + 1);
		}
	}


	public String toString()
	{
		StringBuffer b= new StringBuffer();
		// Each argument adds a leading space and its own trailing one, so arguments end up
		// separated by two spaces, which the parser trims away.
		b.append(noun).append(".").append(verb);
		if (args != null)
		{
			for (int n=0;n < args.length;n++)
				b.append(" "+ args[n].toString());
		}
		return b.toString();
	}


	public boolean hasArgNamed(String name)
	{
		for (int n=0;n < args.length;n++)
		{
			if (args[n].name.equals(name))
				return true;
		}
		return false;
	}


	/**
	 * Returns the first match in line order, so a later argument with the same name is never
	 * found.
	 */
	public CutletArg getArgWithName(String name)
	{
		for (int n=0;n < args.length;n++)
		{
			if (args[n].name.equals(name))
				return args[n];
		}
		return null;
	}

	public static String[] tokenize(String input, String delim)
	{
		// Returns null for null or blank input; StringTokenizer skips empty fields, so
		// tokenize("a,,b", ",") gives {a, b}.
		if ((input==null) || (input.length()==0) || 
			(input.trim().length() == 0))
			return null;
		Vector<String> v= new Vector<String>();
		StringTokenizer t= new StringTokenizer(input, delim);
		while (t.hasMoreTokens())
		{
			String str= t.nextToken();
			v.addElement(str);
		}
		return VectorUtils.toStringArray(v);
	}



	/**
	 * Sums file lengths over the same trimmed path set that prepareData zips, giving the
	 * uncompressed size, and returns 0 for a -src that is missing or not a directory. Each trimmed
	 * path is resolved against the source's parent, the base that trim was given.
	 */
	public static long getDirSize(CutletCmd cmd)
	{
		File srcFile= CutletCmd.getSrcFile(cmd);
		if ((srcFile == null) || (!srcFile.isDirectory()))
			return 0;
		
		FileQuery query= new FileQuery(srcFile);
		String[] rawPaths= query.getAllPaths();
		File srcParent= srcFile.getParentFile();
		String[] folders= { "cutter_history" };
		String[] trimmedPaths= query.trim(rawPaths, srcFile.getParentFile(), folders, null, 0, null);
		if (trimmedPaths.length == 0)
			return 0;
		long total= 0;
		for (int n=0;n < trimmedPaths.length;n++)
			total += new File(srcParent, trimmedPaths[n]).length();
		return total;
	}

	
}
