package UI_Components.Dialog;

import Utilities.KFileFilter;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * The open dialog of the desktop; it remembers the last folder.
 */
public class OpenFileDialog extends JFileChooser
{
    /**
     * One chooser for all callers, so the last folder carries over between openings.
     */
    private static OpenFileDialog instance = null;
    private Component owner;

    private OpenFileDialog(Component owner)
    {
        super(new File(System.getProperty("user.dir")));
        this.owner = owner;
    }

// ------------------------------------------------------------------------
    public static OpenFileDialog getInstance(Component owner)
    {
        if(instance == null)
            instance = new OpenFileDialog(owner);
        // The owner of the latest call is used, even for an existing instance.
        instance.owner = owner;
        return(instance);
    }

// ------------------------------------------------------------------------
    /**
     * Shows the dialog with this filter (null: all files) and this approve label; mode is the
     * JFileChooser file selection mode. Returns the chosen files, null when cancelled.
     */
    public File[] showSelf(KFileFilter filter, String approveLabel, int mode)
    {
        resetChoosableFileFilters();
        if(filter != null)
            setFileFilter(filter);
        // Hidden files show only when a filter accepts them.
        setFileHidingEnabled((filter == null) || !filter.acceptsHidden());
        setFileSelectionMode(mode);
        setMultiSelectionEnabled(true);
        // Clears the previous choice so an old selection is not returned again.
        setSelectedFiles(null);
        if(showDialog(owner, approveLabel) != APPROVE_OPTION)
            return(null);
        File[] files = getSelectedFiles();
        // When the multi-selection is empty, the single selected file stands in as an array of
        // one.
        if((files == null) || (files.length == 0))
            files = new File[] {getSelectedFile()};
        return(files);
    }

// ------------------------------------------------------------------------
    /**
     * The folder the dialog remembers; a caller that moves it may put it back with setPrevFile.
     */
    public File getPrevFile()
    {
        return(getCurrentDirectory());
    }

// ------------------------------------------------------------------------
    public void setPrevFile(File f)
    {
        if(f != null)
            setCurrentDirectory(f);
    }
}
