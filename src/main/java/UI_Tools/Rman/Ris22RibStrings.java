package UI_Tools.Rman;

/**
 * RIB options shared by the RenderMan 22 (RIS) RIB generators. The __NAME__ markers are filled
 * with the paths.
 */
public class Ris22RibStrings {
	/**
	 * Each searchpath tries its own path first, then the install's; "@" appends the renderer's
	 * previous path for that kind.
	 */
	public static String basicOptions =
		"Option \"searchpath\" \"string shader\" [\"__OSL_SHADERS__:__RMSTREE__/lib/shaders:@\"]\n" +
		"Option \"searchpath\" \"string rixplugin\" [\"__RIXPLUGINS__:__RMSTREE__/lib/plugins:@\"]\n" +
		"Option \"searchpath\" \"string texture\" [\"__TEXTURES__:__RMSTREE__/lib/textures:@\"]\n" +
		"Option \"searchpath\" \"string archive\" [\"__ARCHIVES__:@\"]";
}
