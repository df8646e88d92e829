package UI_Tools.Rman;

import Preferences.Preferences_2;

import Utilities.FileUtils;

import java.util.Arrays;

/**
 * The RenderMan paths the RIB generators and shader lookups read, by number, from the settings:
 * 7 the system shaders and 14 the textures and 26 the RixPlugins of the RenderMan install
 * (PATH_PIXAR_PROSERVER/lib/...), 13 and 27 the user's compiled OSL shaders
 * (PATH_USER_OSL_SHADERS, else "."), 20 the archives ("."). Paths are full and use "/".
 */
public class RenderInfo {
	/**
	 * Null until the first get() or init().
	 */
	private static String[] paths = null;

	/**
	 * (Re)reads the paths after the preferences change.
	 */
	public static void init() {
		String rman = fullPath(Preferences_2.PATH_PIXAR_PROSERVER);
		String osl = fullPath(Preferences_2.PATH_USER_OSL_SHADERS);
		// There are 28 slots, so numbers 0 to 27 are valid; any slot without a path stays "".
		String[] p = new String[28];
		Arrays.fill(p, "");
		// Without an install path, numbers 7, 14 and 26 stay "".
		if(rman.length() > 0) {
			p[7] = rman+"/lib/shaders";
			p[14] = rman+"/lib/textures";
			p[26] = rman+"/lib/plugins";
		}
		// Falls back to "." when no user OSL path is set.
		p[13] = p[27] = (osl.length() > 0) ? osl : ".";
		p[20] = ".";
		paths = p;
	}

	/** Path number n; "" for a number that names none. */
	public static String get(int n) {
		if(paths == null)
			init();
		// A number out of range answers "" instead of throwing.
		return (n >= 0 && n < paths.length) ? paths[n] : "";
	}

	private static String fullPath(String key) {
		String path = Preferences_2.get(key).trim();
		// An empty preference stays "" rather than resolving to the working directory.
		if(path.length() == 0)
			return path;
		return FileUtils.toUnixPath(FileUtils.resolveRelativePath(FileUtils.getPWDFile(), path).getPath());
	}
}
