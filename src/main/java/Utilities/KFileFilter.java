package Utilities;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Open-dialog filter by file extension, e.g. ("osl", "Open Shading Language") shows
 * directories and *.osl files (case ignored). The extension "." shows hidden (dot) files.
 */
public class KFileFilter extends FileFilter {
    private String[] exts;
    private String description;

    public KFileFilter(String ext, String description) {
        this(new String[] {ext}, description);
    }

    public KFileFilter(String[] exts, String description) {
        this.exts = new String[exts.length];
        for(int n = 0; n < exts.length; n++)
            this.exts[n] = exts[n].equals(".") ? "." : "." + TextUtils.trimLeadingChar(exts[n], '.').toLowerCase();
        this.description = description;
    }

    public boolean accept(File f) {
        // Directories always pass so the user can open them.
        if(f.isDirectory())
            return true;
        String name = f.getName().toLowerCase();
        for(int n = 0; n < exts.length; n++)
            if(exts[n].equals(".") ? name.startsWith(".") : name.endsWith(exts[n]))
                return true;
        return false;
    }

    /** True for the "." (hidden files) filter, so the dialog must not hide dot-files. */
    public boolean acceptsHidden() {
        return java.util.Arrays.asList(exts).contains(".");
    }

    public String getDescription() {
        return description;
    }
}
