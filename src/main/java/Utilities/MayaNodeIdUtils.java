package Utilities;

import UI_BBXT.BBxt;

import FenvaTor.Args.ArgNodeidData;

import java.io.File;
import java.util.Vector;

/**
 * Checks the Maya node ids of the .args files that the RenderMan for Maya ini loads.
 */
public class MayaNodeIdUtils {
    /** The lowest usable nodeid: 0 is the rfmdata line's unset value, -1 one that is not a number. */
    public static final int MIN_NODEID = 1;

    /**
     * Opens a new document listing the nodeid of every .args file the ini loads, the files sharing
     * a nodeid, the files that cannot be read and those whose nodeid is below MIN_NODEID.
     */
    public static void writeFullReport() {
        File ini = ArgsUtils.getRfM_iniFile();
        if(ini == null) {
            String[] msg = {"Set PATH_USER_RFM_INI (Edit > Edit Preferences) to your", "RenderMan_for_Maya.ini file."};
            DialogUtils.showErrorMessage("RenderMan for Maya ini Not Found", msg);
            return;
        }
        Vector<File> files = ArgsUtils.getListOfArgFiles(ini);
        // bad may already hold files; unreadable files found below are added to it only once.
        Vector<File> bad = ArgsUtils.listOfBadArgFiles(files);
        // Only files that were read take part in the duplicate and low-nodeid checks.
        Vector<ArgNodeidData> data = new Vector<ArgNodeidData>();
        StringBuffer out = new StringBuffer("NodeID Report " + DateTimeUtils.getDateStamp() + "\n");
        out.append("ini: " + ini.getPath() + "\n\nArgs files (" + files.size() + "):\n");
        for(int n = 0; n < files.size(); n++) {
            File f = files.elementAt(n);
            // A missing file is treated like one getInstance cannot read: listed with "?" and
            // counted as bad.
            ArgNodeidData d = f.exists() ? ArgNodeidData.getInstance(f) : null;
            if(d == null && !bad.contains(f)) bad.addElement(f);
            if(d != null) data.addElement(d);
            // Each line is the nodeid, or "?" when the file was not read, a tab, then the path.
            out.append("  " + ((d == null) ? "?" : String.valueOf(d.nodeidInt)) + "\t" + f.getPath() + "\n");
        }
        Vector<ArgNodeidData> dups = ArgsUtils.getDuplicateNodeids(null, data);
        out.append("\nDuplicate nodeids (" + dups.size() + "):\n");
        for(int n = 0; n < dups.size(); n++)
            out.append("  " + dups.elementAt(n).nodeidInt + "\t" + dups.elementAt(n).argfile.getPath() + "  clashes with  " + dups.elementAt(n).dupfile.getPath() + "\n");
        out.append("\nFiles that cannot be read (" + bad.size() + "):\n");
        for(int n = 0; n < bad.size(); n++)
            out.append("  " + bad.elementAt(n).getPath() + "\n");
        Vector<File> low = ArgsUtils.getFilesWithNodeidLessThan(MIN_NODEID, data);
        // A null low counts as none.
        out.append("\nNodeids below " + MIN_NODEID + " (" + ((low == null) ? 0 : low.size()) + "):\n");
        for(int n = 0; (low != null) && (n < low.size()); n++)
            out.append("  " + low.elementAt(n).getPath() + "\n");
        BBxt.newDocument("NodeID_Report.txt", out.toString());
    }
}
