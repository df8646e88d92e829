package Preferences;

import java.io.File;

/**
 * Where the Cereal files live: one folder per operating system under the working directory,
 * created when missing.
 */
public class CerealRegistry
{
    /**
     * Spaces in the OS name become underscores, so "Mac OS X" gives "Mac_OS_X".
     */
    public static File currentOSCerealDir = new File(System.getProperty("user.dir"),
        "Cutter_Cereal" + File.separator + System.getProperty("os.name").replace(' ', '_'));

    /**
     * Runs once, on first use of the class, so the folder exists before anything is written there.
     */
    static
    {
        if(!currentOSCerealDir.exists())
            currentOSCerealDir.mkdirs();
    }
}
