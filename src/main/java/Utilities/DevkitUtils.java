package Utilities;

import java.io.File;

/**
 * Names of the files a Pixar devkit or Arnold build makes.
 */
public class DevkitUtils {
    /** The library a build makes from src: beside it, named after it, ".so" (".dll" on Windows); null without src. */
    public static String getDsoExeOutPath(File src) {
        if(src == null) return null;
        // getAbsoluteFile gives a bare name such as "blur.cpp" a parent, so the library lands in
        // the working folder instead of failing on a null parent.
        String name = TextUtils.removeExtension(src.getName()) + (EnvUtils.isWinEnvironment() ? ".dll" : ".so");
        return new File(src.getAbsoluteFile().getParentFile(), name).getPath();
    }
}
