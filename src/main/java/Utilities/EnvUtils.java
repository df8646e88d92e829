package Utilities;

/**
 * What the program runs on.
 */
public class EnvUtils {
    /** The os.name property, e.g. "Linux" or "Windows 10". */
    public static String getOSName() {
        // The "" default makes the is...Environment checks false rather than throwing when the
        // property is missing.
        return System.getProperty("os.name", "");
    }

    public static boolean isOSXEnvironment() {
        return getOSName().toLowerCase().startsWith("mac");
    }

    public static boolean isWinEnvironment() {
        return getOSName().toLowerCase().startsWith("windows");
    }

    public static boolean isLinuxEnvironment() {
        return getOSName().toLowerCase().startsWith("linux");
    }

    /** The Java feature release, e.g. 17. */
    public static int javaVersionAsInt() {
        // Runtime.version() exists only from Java 9 on.
        return Runtime.version().feature();
    }
}
