package FenvaTor.Python;

import ObteMex.Cutter;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import kernal.Tokenizers.Tokenizer;

/**
 * Splits Python into tokens. Its tables come from PYTHONFunctionsRsrc1/2, rows {name, kind}
 * where a "module" row is followed by the ".member" rows of that module.
 */
public class PythonTokenizer extends Tokenizer
{
	/** name -> kind: "language", "built_in", "function", "module", "method" (".name") */
	public static Hashtable<String,String> language = new Hashtable<String,String>();
	/** the modules documented on python.org */
	public static Hashtable<String,String> pythonOrgModulLUT = new Hashtable<String,String>();
	/** the built-in functions and types (library/functions.html) */
	public static Hashtable<String,String> pythonBuiltinFunctionsLUT = new Hashtable<String,String>();
	/** the methods of strings, without the dot */
	public static Hashtable<String,String> pythonStringMethodsLUT = new Hashtable<String,String>();

	/**
	 * The last "module" row seen. The ".member" rows after it are filed under it, so row order in
	 * the resources matters, and it carries on from Rsrc1 into Rsrc2.
	 */
	private static String module = "";

	/**
	 * Rsrc1 loads before Rsrc2, and both share one try: if Rsrc1 is missing, Rsrc2 is never read.
	 */
	static
	{
		try
		{
			PYTHONFunctionsRsrc1 r1 = (PYTHONFunctionsRsrc1)ResourceBundle.getBundle("FenvaTor.Python.PYTHONFunctionsRsrc1");
			for(int n = 0; n < r1.getNumItems(); n++)
				addRow(r1.getKey(n), r1.getContent(n));
			PYTHONFunctionsRsrc2 r2 = (PYTHONFunctionsRsrc2)ResourceBundle.getBundle("FenvaTor.Python.PYTHONFunctionsRsrc2");
			for(int n = 0; n < r2.getNumItems(); n++)
				addRow(r2.getKey(n), r2.getContent(n));
		}
		catch(MissingResourceException mre)
		{
			Cutter.setLog("    Exception: PythonTokenizer = "+mre);
		}
	}

	private static void addRow(String name, String kind)
	{
		// The first kind given for a name wins, so Rsrc1 beats Rsrc2 for a name in both.
		if(!language.containsKey(name))
			language.put(name, kind);
		// In the LUTs below, a later row with the same name overwrites the earlier one.
		if(kind.equals("module"))
		{
			module = name;
			pythonOrgModulLUT.put(name, kind);
		}
		else if(kind.equals("built_in") || kind.equals("function"))
			pythonBuiltinFunctionsLUT.put(name, kind);
		else if(module.equals("string") && name.startsWith("."))
			pythonStringMethodsLUT.put(name.substring(1), kind);
	}

	public PythonTokenizer()
	{
		addComment("#", "\n");
		addQuotation("'", "'", '\\');
		addQuotation("\"\"\"", "\"\"\"", '\\');
		addQuotation("'''", "'''", '\\');
		setDefaultDelimitors();
		// Operator chars delimit words, so "a*b" gives the words a and b.
		appendDelimitor("*-+/%&|^~@");
		String[] ext = {"py", "PY"};
		// Runs after the comment and delimiter setup above, because getComments() and
		// getDelimitors() are read here.
		Tokenizer.addToRegistry(PythonTokenizer.class, ext, getComments(), getDelimitors());
	}

	private static boolean is(String word, String kind)
	{
		// A word not in the table gives null, and equals(null) is false, so unknown words are no
		// kind.
		return kind.equals(language.get(word));
	}

	/**
	 * True for both "built_in" and "function" rows, unlike isDataType and isFunction.
	 */
	public boolean isBuiltIn(String word) { return pythonBuiltinFunctionsLUT.containsKey(word); }
	public boolean isLanguageType(String word) { return is(word, "language"); }
	public boolean isFunction(String word) { return is(word, "function"); }
	public boolean isDataType(String word) { return is(word, "built_in"); }
	/**
	 * Module names answer true here.
	 */
	public boolean isUserVariable(String word) { return is(word, "module"); }
	/** a member of a module, named with its dot (".join") */
	public boolean isMethod(String dotName) { return is(dotName, "method"); }
}
