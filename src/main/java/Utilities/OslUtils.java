package Utilities;

import Preferences.Preferences_2;

import java.io.File;

/**
 * Where the OSL tools (oslc, oslinfo) are: the bin folder of the RenderMan install
 * (PATH_PIXAR_PROSERVER) or of the Arnold SDK (PATH_ARNOLD_DEVKIT). A relative setting is read
 * from the working folder.
 */
public class OslUtils {
    public static String getRmanBin() {
        return getBin(Preferences_2.PATH_PIXAR_PROSERVER);
    }

    public static String getArnoldBin() {
        return getBin(Preferences_2.PATH_ARNOLD_DEVKIT);
    }

    public static boolean rmanIsAvailable() {
        // canExecute also needs the execute permission, so a file that only exists is not enough.
        return new File(getRmanBin(), "oslinfo").canExecute();
    }

    public static boolean arnoldIsAvailable() {
        return new File(getArnoldBin(), "oslinfo").canExecute();
    }

    /** <setting>/bin as a full path; "" when the setting is empty. */
    private static String getBin(String key) {
        String path = Preferences_2.get(key).trim();
        if(path.length() == 0) return "";
        // A relative setting such as "../pixar" is resolved against the working folder, then "bin"
        // is appended.
        return new File(FileUtils.resolveRelativePath(FileUtils.getPWDFile(), path), "bin").getPath();
    }
}
