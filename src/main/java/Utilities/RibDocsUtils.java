package Utilities;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The RenderMan documentation pages of the Ri calls (the RIB statements of RIBStatementsRsrc).
 */
public class RibDocsUtils {
    public static final String RI_DOCS_ROOT = "https://renderman.pixar.com/resources/RenderMan_20/";

    /** The page of a call named as in RIB, e.g. "WorldBegin" or "sphere"; null when it is none. */
    public static String lookupURL(String name) {
        if((name == null) || (name.trim().length() == 0))
            return null;
        try {
            ResourceBundle res = ResourceBundle.getBundle("FenvaTor.Rib.Animation.Resources.RIBStatementsRsrc");
            // Keys are lower case, so "WorldBegin" and "worldbegin" find the same page; a name
            // without a key throws and gives null.
            return RI_DOCS_ROOT + res.getString(name.trim().toLowerCase()) + ".html";
        } catch(MissingResourceException ex) {
            return null;
        }
    }
}
