package FenvaTor.See;

import ObteMex.Cutter;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kernal.Tokenizers.Tokenizer;

/**
 * Splits SeExpr into tokens; its functions and their groups come from SeeLanguageRsrc.
 */
public class SeeTokenizer extends Tokenizer {
	/** function -> group ("cmr", "noise", ...) */
	public static Hashtable<String,String> language = new Hashtable<String,String>();

	/** The groups in the order of their function types 1..8; any other group is 9 (misc). */
	private static final String[] GROUPS = {"cmr", "noise", "texture", "selections", "maths", "trig", "vector", "curve"};
	/** The builtin variables, written $name. */
	private static final String VARIABLES =
		" P Pobj Vn VLen Nn Ngn Tn s t u v w curvature curvature_u curvature_v objectId Cs As frame ";
	/**
	 * Matches a possibly indented line such as '# target: "name"' or '#target "name"'. Group 1 is
	 * the quoted text, which cannot hold a quote. MULTILINE lets ^ match at any line start, and
	 * the first match wins.
	 */
	private static final Pattern TARGET = Pattern.compile("^\\s*#\\s*target\\s*:?\\s*\"([^\"]*)\"", Pattern.MULTILINE);

	static {
		// A missing bundle is only logged. language then stays empty, so isFunction is always
		// false and getFunctionType always returns 0.
		try {
			SeeLanguageRsrc res = (SeeLanguageRsrc)ResourceBundle.getBundle("FenvaTor.See.SeeLanguageRsrc");
			for(int n = 0; n < res.getNumItems(); n++)
				language.put(res.getKey(n), res.getContent(n));
		} catch(MissingResourceException mre) {
			Cutter.setLog("    Exception: SeeTokenizer = "+mre);
		}
	}

	public SeeTokenizer() {
		addComment("#", "\n");
		setDefaultDelimitors();
		appendDelimitor("*-+/%^&|?");
		String[] ext = {"see", "SEE"};
		// Every new instance registers the .see/.SEE extensions again.
		Tokenizer.addToRegistry(SeeTokenizer.class, ext, getComments(), getDelimitors());
	}

	/** 0 when word is not a function, else 1 color, 2 noise, 3 texture, 4 selection, 5 maths, 6 trig, 7 vector, 8 curve, 9 misc. */
	public int getFunctionType(String word) {
		// A word in group "trig" gives 6, and a group not listed in GROUPS gives 9.
		String group = language.get(word);
		if(group == null) return 0;
		for(int n = 0; n < GROUPS.length; n++)
			if(GROUPS[n].equals(group)) return n + 1;
		return 9;
	}

	/** The node named by the first line '# target: "PxrSeExpr1"' of the buffer; null when none. */
	public String getSeExprNodeName() {
		Matcher m = TARGET.matcher(new String(getBuffer()));
		// A blank or all-space name counts as no target.
		if(!m.find() || m.group(1).trim().length() == 0) return null;
		return m.group(1).trim();
	}

	public boolean isFunction(String word) { return language.containsKey(word); }
	public boolean isSystemVariable(String word) {
		// For "$P" this looks for " P " in VARIABLES. The surrounding spaces stop "$cur" from
		// matching inside "curvature". A lone "$" is false.
		return word.length() > 1 && word.charAt(0) == '$' && VARIABLES.contains(" "+word.substring(1)+" ");
	}
}
