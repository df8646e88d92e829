package FenvaTor.Rib.Animation.Resources;

import java.util.ListResourceBundle;

/**
 * This class does not need to be translated, since it merely serves as
 * a database of keywords. If translation is required this must be done at
 * the user interface component.
 */
public class SLFunctionsRsrc extends ListResourceBundle
{
	/**
	 * Keys are lowercase lookup names and values are the output spelling. They differ only for
	 * option, du, dv and deriv, so "du" gives "Du". The trailing comment on each row names its
	 * category. Row order is the index order used by getKey and getContent.
	 */
	private Object[][] contents =  
	{
		{"option", "Option"},
		{"xcomp", "xcomp"},									/* point, vector or normal									*/
		{"ycomp", "ycomp"},									/* point, vector or normal									*/
		{"zcomp", "zcomp"},									/* point, vector or normal									*/
		{"setxcomp", "setxcomp"},							/* point, vector or normal									*/
		{"setycomp", "setycomp"},							/* point, vector or normal									*/
		{"setzcomp", "setzcomp"},							/* point, vector or normal									*/
		{"normalize", "normalize"},							/* point, vector or normal									*/
		{"faceforward", "faceforward"},						/* normal													*/
		{"calculatenormal", "calculatenormal"},				/* normal													*/
		{"length", "length"},								/* vector													*/
		{"distance", "distance"},							/* vector													*/
		{"area", "area"},									/* vector													*/
		{"ambient", "ambient"},								/* lighting													*/
		{"diffuse", "diffuse"},								/* lighting													*/
		{"specular", "specular"},							/* lighting													*/
		{"reflect", "reflect"},								/* lighting													*/
		{"refract", "refract"},								/* lighting													*/
		{"fresnel", "fresnel"},								/* lighting													*/
		{"transform", "transform"},							/* transform												*/
		{"depth", "depth"},									/* transform												*/
		{"smoothstep", "smoothstep"},						/* math														*/
		{"step", "step"},									/* math														*/
		{"noise", "noise"},									/* math														*/
		{"sin", "sin"},										/* math														*/
		{"asin", "asin"},									/* math														*/
		{"cos", "cos"},										/* math														*/
		{"acos", "acos"},									/* math														*/
		{"tan", "tan"},										/* math														*/
		{"atan", "atan"},									/* math														*/
		{"radians", "radians"},								/* math														*/
		{"degrees", "degrees"},								/* math														*/
		{"spline", "spline"},								/* math														*/
		{"solar", "solar"},									/* lighting													*/
		{"illuminate", "illuminate"},						/* lighting													*/
		{"illuminance", "illuminance"},						/* lighting													*/
		{"du", "Du"},										/* math														*/
		{"dv", "Dv"},										/* math														*/
		{"deriv", "Deriv"},									/* math														*/
		{"sqrt", "sqrt"},									/* math														*/
		{"pow", "pow"},										/* math														*/
		{"exp", "exp"},										/* math														*/
		{"log", "log"},										/* math														*/
		{"mod", "mod"},										/* math														*/
		{"abs", "abs"},										/* math														*/
		{"sign", "sign"},									/* math														*/
		{"min", "min"},										/* math														*/
		{"max", "max"},										/* math														*/
		{"clamp", "clamp"},									/* math														*/
		{"ceil", "ceil"},									/* math														*/
		{"floor", "floor"},									/* math														*/
		{"round", "round"},									/* math														*/
		{"comp", "comp"},									/* array													*/
		{"setcomp", "setcomp"},								/* array													*/
		{"ncomps", "ncomps"},								/* array													*/
		{"mix", "mix"},										/* color													*/
		{"texture", "texture"},								/* mapping													*/
		{"environment", "environment"},						/* mapping													*/
		{"shadow", "shadow"},								/* mapping													*/
		{"printf", "printf"},								/* I/O														*/
		{"bump", "bump"},									/* displacement												*/
		{"phong", "phong"}									/* lighting													*/
	};
	/**
	 * Hands out the live array. The bundle builds its key table from it only once, so later edits
	 * show through index access but not through getString.
	 */
	public Object[][] getContents()
	{
		return contents;
	};
	/**
	 * This is the row count, so valid indexes run from 0 to this value minus one.
	 */
	public int getNumItems() 
	{
			return contents.length;
	}
	/**
	 * Throws ArrayIndexOutOfBoundsException outside that range. The cast holds since every entry
	 * is a String.
	 */
	public String getKey(int item) 
	{
			return (String)contents[item][0];
	}
	/**
	 * Returns the output spelling for the row, so the row keyed "dv" gives "Dv".
	 */
	public String getContent(int item) 
	{
			return (String)contents[item][1];
	}
}
