package FenvaTor.Help;

import Utilities.TextUtils;

/**
 * Documentation addresses: join() puts a root and a page together; ri holds the pages of the
 * RenderMan ProServer documentation, relative to RibHelp.getRPSDocsRoot().
 */
public class Url {
    /**
     * These paths have no leading '/' and are meant to go through join() with the docs root.
     */
    public static class ri {
        public static final String appnote_procPrim_html = "appnotes/procedural_primitives.html";
        public static final String appnote_rifilter_html = "appnotes/rif_plugins.html";
        public static final String appnote_classRslContext_html = "appnotes/rsl_plugins/classRslContext.html";
        public static final String appnote_classRslArg_html = "appnotes/rsl_plugins/classRslArg.html";
        public static final String appnote_classRslIter_html = "appnotes/rsl_plugins/classRslIter.html";
        public static final String appnote_classRslArrayIter_html = "appnotes/rsl_plugins/classRslArrayIter.html";
    }

    /** root and rel joined by one "/"; either alone when the other is empty. */
    public static String join(String root, String rel) {
        // A null or empty root returns rel as is, even when rel is null too.
        if(root == null || root.length() == 0) return rel;
        if(rel == null || rel.length() == 0) return root;
        // One '/' at the seam: join("x/docs/", "/appnotes/a.html") gives "x/docs/appnotes/a.html".
        return TextUtils.trimTrailingChar(root, '/') + "/" + TextUtils.trimLeadingChar(rel, '/');
    }
}
