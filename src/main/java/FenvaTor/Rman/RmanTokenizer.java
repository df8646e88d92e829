package FenvaTor.Rman;

import ObteMex.Cutter;

import FenvaTor.ScriptParser.ProcDBItem;
import FenvaTor.Tcl.TclTokenizer;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kernal.Tokenizers.Tokenizer;

/**
 * Tokenizer of RenderMan .rman attribute files (Tcl syntax). Its words are those of the file
 * format ("language") and the Ri calls of RIBStatementsRsrc ("function"); each
 * "Declare param {type name} {...}" is a proc for ScriptParser.
 */
public class RmanTokenizer extends TclTokenizer {
  /** word -> "language" or "function" */
  public static Hashtable<String,String> language = new Hashtable<String,String>();
  /**
   * Group 1 is the type and group 2 the name up to the '}'. "Declare param {float Kd} {" gives
   * "float" and "Kd". Only leading spaces may come before Declare.
   */
  private static final Pattern DECLARE = Pattern.compile("^\\s*Declare\\s+param\\s+\\{\\s*(\\w+)\\s+(\\S+?)\\s*\\}");

  static {
	try {
	  // The bundle's values, not its keys, become "function" words.
	  ResourceBundle res = ResourceBundle.getBundle("FenvaTor.Rib.Animation.Resources.RIBStatementsRsrc");
	  for(String key : res.keySet())
		language.put(res.getString(key), "function");
	} catch(MissingResourceException mre) {
	  // If the bundle is missing, only the format words below get colours.
	  Cutter.setLog("    Exception: RmanTokenizer = " + mre);
	}
	// These go in after the Ri calls, so a word in both ends as "language".
	String[] words = {"rman", "Declare", "param", "label", "description", "subtype", "range", "default", "state",
	  "optional", "Collection", "NodeOptions", "slider", "switch", "masterswitch", "selector", "file", "connection",
	  "int", "float", "string", "color"};
	for(int n = 0; n < words.length; n++)
	  language.put(words[n], "language");
  }

  public RmanTokenizer() {
	String[] ext = {"rman", "RMAN"};
	Tokenizer.addToRegistry(RmanTokenizer.class, ext, getComments(), getDelimitors());
  }

  public boolean isLanguageType(String word) { return "language".equals(language.get(word)); }
  public boolean isFunction(String word) { return "function".equals(language.get(word)); }

  /** A "Declare param {type name}" line: procType type, procName name; its {...} body follows. */
  public ProcDBItem lpGrabProc(String line) {
	Matcher m = DECLARE.matcher(line);
	if(!m.find()) return null;
	// ScriptParser puts the buffer index at the line's end, so this is the line's start. A line of
	// 30 chars ending at 130 begins at 100.
	int begin = getBufferIndex() - line.length();
	ProcDBItem item = new ProcDBItem();
	item.procType = m.group(1);
	item.procName = m.group(2);
	item.procNameOffset[0] = begin + m.start(2);
	item.procNameOffset[1] = begin + m.end(2);
	item.procOffset[0] = begin + m.start();
	// procOffset ends at the '}' of the type-name pair, so ScriptParser's getBlock finds the {...}
	// body after it.
	item.procOffset[1] = begin + m.end();
	return item;
  }
}
