package UI_Tools.Rman;

/**
 * RIB options shared by the RenderMan 23 (RIS) RIB generators: one searchpath Option holding
 * all the paths. The __NAME__ markers are filled with the paths.
 */
public class Ris23RibStrings {
	/**
	 * A single Option sets all four searchpaths; the newlines and tabs are only layout. "@" keeps
	 * the previous path.
	 */
	public static String basicOptions =
		"Option \"searchpath\"\n" +
		"\t\"string shader\" [\"__OSL_SHADERS__:__RMSTREE__/lib/shaders:@\"]\n" +
		"\t\"string rixplugin\" [\"__RIXPLUGINS__:__RMSTREE__/lib/plugins:@\"]\n" +
		"\t\"string texture\" [\"__TEXTURES__:__RMSTREE__/lib/textures:@\"]\n" +
		"\t\"string archive\" [\"__ARCHIVES__:@\"]";
}
