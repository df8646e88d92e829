package FenvaTor.PixarDev.AbstractDevkit;

import FenvaTor.Cpp.CppTokenizer;

import java.util.Hashtable;

/**
 * Tokens of Pixar devkit C++ sources: the C++ words, and in devkitTypes the RenderMan types
 * ("type") and the devkit classes ("class"); methods maps the devkit methods to their class.
 */
public class DevkitTokenizer extends CppTokenizer
{
	/**
	 * Shared by every tokenizer; the value is "type" or "class".
	 */
	public static Hashtable<String,String> devkitTypes = new Hashtable<String,String>();
	private static Hashtable<String,String> methods = new Hashtable<String,String>();

	static
	{
		// Each piece ends in a space so the joined words stay apart when put splits on single
		// spaces.
		put(devkitTypes, "type", "RtInt RtFloat RtToken RtVoid RtPointer RtString RtBoolean RtColor RtPoint " +
				"RtVector RtNormal RtHpoint RtMatrix RtBasis RtBound RtLightHandle RtObjectHandle RtContextHandle " +
				"RtFilterFunc RtErrorHandler RtProcSubdivFunc RtProcFreeFunc RtArchiveCallback RtConstString " +
				"RtConstToken RtConstPointer RtUString");
		put(devkitTypes, "class", "RslContext RslArg RslIter RslFloatIter RslPointIter RslVectorIter " +
				"RslColorIter RslNormalIter RslStringIter RslMatrixIter RslArrayIter RslFunction RslFunctionTable " +
				"RifPlugin RifFilter RixContext RixInterface RixShadingContext RixPattern RixBxdf RixBxdfFactory " +
				"RixIntegrator RixLightFilter RixDisplayFilter RixSampleFilter RixProjection RixParameterList " +
				"RixSCParamInfo RixMessages");
		put(methods, "RslContextMethod", "GetRixInterface GetRunFlags GetThreadData SetThreadData " +
				"GetLocalData SetLocalData");
		put(methods, "RslArgMethod", "IsFloat IsPoint IsVector IsColor IsString IsMatrix IsNormal IsArray " +
				"IsVarying GetArrayLength NumValues GetResizer");
	}

	/**
	 * Splits on single spaces only; a doubled space would add an empty word.
	 */
	private static void put(Hashtable<String,String> table, String value, String words)
	{
		String[] w = words.split(" ");
		for(int n = 0; n < w.length; n++)
			table.put(w[n], value);
	}

	public DevkitTokenizer()
	{
		super();
	}

	/** The class owning the devkit method, e.g. "RslArgMethod"; null for other words. */
	public String isMethod(String word)
	{
		// Returns the owning class name, not a boolean, e.g. "IsFloat" gives "RslArgMethod".
		return methods.get(word);
	}

	/** The word itself when it names a devkit class; null otherwise. */
	public String isClass(String word)
	{
		return "class".equals(devkitTypes.get(word)) ? word : null;
	}

	public boolean isDataType(String s)
	{
		// Devkit types are checked first; other words fall back to the C++ types.
		return "type".equals(devkitTypes.get(s)) || super.isDataType(s);
	}
}
