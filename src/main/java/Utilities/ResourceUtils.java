package Utilities;

import ObteMex.Cutter;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads classpath resources.
 */
public class ResourceUtils {
    /** The icon at a classpath path such as "/resources/directories.gif", or null. */
    public static ImageIcon getIconResource(String path) {
        // A path starting with '/' is looked up from the classpath root; without it, relative to
        // this class's package.
        URL url = ResourceUtils.class.getResource(path);
        if(url == null) {
            Cutter.setLog("    Error:ResourceUtils.getIconResource() - no resource \"" + path + "\"");
            return null;
        }
        return new ImageIcon(url);
    }
}
