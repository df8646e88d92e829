package FenvaTor.Help;

import UI_BBXT.BBxt;

import UI_Window.KWindow.KTextWindow;

import java.io.File;

/**
 * File > Open: opens the path selected in the front window (absolute, or relative to the
 * window's folder); with no such selection, shows the open dialog.
 */
public class OpenSelectionHandler {
    /**
     * Relative paths are resolved against the front window's folder. A blank selection, or one
     * naming no existing file, falls through to the open dialog.
     */
    public void openSelection() {
        String sel = BBxt.getSelection();
        if((sel != null) && (sel.trim().length() > 0)) {
            File file = new File(sel.trim());
            File windowFile = BBxt.getWindowFile();
            // With no window file, a relative path stays relative to the process's working
            // directory.
            if(!file.isAbsolute() && (windowFile != null))
                file = new File(windowFile.getParentFile(), sel.trim());
            if(file.isFile()) {
                BBxt.newDocument(file);
                return;
            }
        }
        // Reached also when the path names a folder, since isFile() is false for one.
        KTextWindow.addWindow(null, null);
    }
}
