/*
 * Holds the program's settings in a static table loaded from a plain text file and saves single
 * values back to it. init reads the whole file into a fresh table and swaps it in, so get and
 * getColor answer only the unset defaults until it has run; Cutter.main calls it first. write
 * changes the table at once, then reads the file again and rewrites it with that key's line
 * replaced or appended, keeping comments and unrelated lines. Both go through readLines, which
 * treats a missing or unreadable file as empty.
 */
package Preferences;

import ObteMex.Cutter;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The program's settings. They are read from the file PREFS_NAME in the working directory, one
 * KEY=value a line (lines starting with # are comments). An unset key answers "".
 */
public class Preferences_2
{
    /**
     * A relative name, so the file is resolved against the working directory; starting the program
     * from another folder reads and writes a different file.
     */
    public static final String PREFS_NAME = "cutter_prefs.txt";

    /**
     * Each key's value is its own name, the exact text that must stand before '=' in the file;
     * keys are compared case-sensitively.
     */
    public static final String ARNOLD_RENDER_IPR = "ARNOLD_RENDER_IPR";
    public static final String CUTLET_AUTHOR = "CUTLET_AUTHOR";
    public static final String CUTLET_PORT = "CUTLET_PORT";
    public static final String CUTLET_TRUSTEES = "CUTLET_TRUSTEES";
    public static final String CUTTER_BROADCAST_PORT = "CUTTER_BROADCAST_PORT";
    public static final String CUTTER_CLIENT_ADDRESS = "CUTTER_CLIENT_ADDRESS";
    public static final String DOCUMENT_HISTORY_MAXBYTES = "DOCUMENT_HISTORY_MAXBYTES";
    public static final String DOCUMENT_HISTORY_MAXCOUNT = "DOCUMENT_HISTORY_MAXCOUNT";
    public static final String DOCUMENT_LAST_SESSION_PATHS = "DOCUMENT_LAST_SESSION_PATHS";
    public static final String DOCUMENT_RIGHT_MARGIN_WIDTH = "DOCUMENT_RIGHT_MARGIN_WIDTH";
    public static final String DOCUMENT_TYPINGCOMPLETION_ACTIVE = "DOCUMENT_TYPINGCOMPLETION_ACTIVE";
    public static final String EMAIL_ADDRESS = "EMAIL_ADDRESS";
    public static final String MAYA_COMMAND_PORT = "MAYA_COMMAND_PORT";
    public static final String OSL_COMPILE_KEYBOARD_SHORTCUT = "OSL_COMPILE_KEYBOARD_SHORTCUT";
    public static final String PATH_ARNOLD_DEVKIT = "PATH_ARNOLD_DEVKIT";
    public static final String PATH_ARNOLD_USER_SHADER_DST = "PATH_ARNOLD_USER_SHADER_DST";
    public static final String PATH_DEVKIT_USER_INCLUDE_DIRECTORIES = "PATH_DEVKIT_USER_INCLUDE_DIRECTORIES";
    public static final String PATH_PIXAR_PROSERVER = "PATH_PIXAR_PROSERVER";
    public static final String PATH_PIXAR_RMS = "PATH_PIXAR_RMS";
    public static final String PATH_PYSIDE2_DOCS = "PATH_PYSIDE2_DOCS";
    public static final String PATH_USER_ARGS = "PATH_USER_ARGS";
    public static final String PATH_USER_ARNOLD_OSL_SHADERS = "PATH_USER_ARNOLD_OSL_SHADERS";
    public static final String PATH_USER_ARNOLD_OSL_SOURCE = "PATH_USER_ARNOLD_OSL_SOURCE";
    public static final String PATH_USER_ARNOLD_OSO_MTD_DUPLICATION = "PATH_USER_ARNOLD_OSO_MTD_DUPLICATION";
    public static final String PATH_USER_OSL_SHADERS = "PATH_USER_OSL_SHADERS";
    public static final String PATH_USER_RFM_INI = "PATH_USER_RFM_INI";
    public static final String TEXT_COLOR_C_COMMENT = "TEXT_COLOR_C_COMMENT";
    public static final String TEXT_COLOR_C_DATATYPE = "TEXT_COLOR_C_DATATYPE";
    public static final String TEXT_COLOR_C_FUNCTION = "TEXT_COLOR_C_FUNCTION";
    public static final String TEXT_COLOR_C_PLAIN = "TEXT_COLOR_C_PLAIN";
    public static final String TEXT_COLOR_C_STRING = "TEXT_COLOR_C_STRING";
    public static final String TEXT_COLOR_LPE_COMMENT = "TEXT_COLOR_LPE_COMMENT";
    public static final String TEXT_COLOR_LPE_EVENTYPE = "TEXT_COLOR_LPE_EVENTYPE";
    public static final String TEXT_COLOR_LPE_KEYWORD = "TEXT_COLOR_LPE_KEYWORD";
    public static final String TEXT_COLOR_LPE_PLAIN = "TEXT_COLOR_LPE_PLAIN";
    public static final String TEXT_COLOR_LPE_RE_QUALIFIER = "TEXT_COLOR_LPE_RE_QUALIFIER";
    public static final String TEXT_COLOR_LPE_SCATTERTYPE = "TEXT_COLOR_LPE_SCATTERTYPE";
    public static final String TEXT_COLOR_LPE_STRING = "TEXT_COLOR_LPE_STRING";
    public static final String TEXT_COLOR_MIC_VARIABLE = "TEXT_COLOR_MIC_VARIABLE";
    public static final String TEXT_COLOR_OSL_COMMENT = "TEXT_COLOR_OSL_COMMENT";
    public static final String TEXT_COLOR_OSL_DATATYPE = "TEXT_COLOR_OSL_DATATYPE";
    public static final String TEXT_COLOR_OSL_FUNCTION = "TEXT_COLOR_OSL_FUNCTION";
    public static final String TEXT_COLOR_OSL_METADATA = "TEXT_COLOR_OSL_METADATA";
    public static final String TEXT_COLOR_OSL_PLAIN = "TEXT_COLOR_OSL_PLAIN";
    public static final String TEXT_COLOR_OSL_STRING = "TEXT_COLOR_OSL_STRING";
    public static final String TEXT_COLOR_OSL_VARIABLE = "TEXT_COLOR_OSL_VARIABLE";
    public static final String TEXT_COLOR_PERL_COMMENT = "TEXT_COLOR_PERL_COMMENT";
    public static final String TEXT_COLOR_PERL_FUNCTION = "TEXT_COLOR_PERL_FUNCTION";
    public static final String TEXT_COLOR_PERL_USER_VARIABLE = "TEXT_COLOR_PERL_USER_VARIABLE";
    public static final String TEXT_COLOR_PYTHON_BUILT_IN = "TEXT_COLOR_PYTHON_BUILT_IN";
    public static final String TEXT_COLOR_PYTHON_COMMENT = "TEXT_COLOR_PYTHON_COMMENT";
    public static final String TEXT_COLOR_PYTHON_CONSTANT = "TEXT_COLOR_PYTHON_CONSTANT";
    public static final String TEXT_COLOR_PYTHON_FUNCTION = "TEXT_COLOR_PYTHON_FUNCTION";
    public static final String TEXT_COLOR_PYTHON_METHOD = "TEXT_COLOR_PYTHON_METHOD";
    public static final String TEXT_COLOR_PYTHON_MODULE = "TEXT_COLOR_PYTHON_MODULE";
    public static final String TEXT_COLOR_PYTHON_STRING = "TEXT_COLOR_PYTHON_STRING";
    public static final String TEXT_COLOR_SEE_COMMENT = "TEXT_COLOR_SEE_COMMENT";
    public static final String TEXT_COLOR_SEE_FUNCTION = "TEXT_COLOR_SEE_FUNCTION";
    public static final String TEXT_COLOR_SEE_PLAIN = "TEXT_COLOR_SEE_PLAIN";
    public static final String TEXT_COLOR_SEE_STRING = "TEXT_COLOR_SEE_STRING";
    public static final String TEXT_COLOR_SEE_VARIABLE = "TEXT_COLOR_SEE_VARIABLE";
    public static final String TEXT_COLOR_TCL_COMMENT = "TEXT_COLOR_TCL_COMMENT";
    public static final String TEXT_COLOR_TCL_FUNCTION = "TEXT_COLOR_TCL_FUNCTION";
    public static final String TEXT_COLOR_TCL_PLAIN = "TEXT_COLOR_TCL_PLAIN";
    public static final String TEXT_COLOR_TCL_STRING = "TEXT_COLOR_TCL_STRING";
    public static final String TEXT_COLOR_TCL_USER_VARIABLE = "TEXT_COLOR_TCL_USER_VARIABLE";
    public static final String TEXT_TAB_SIZE = "TEXT_TAB_SIZE";
    public static final String TOOL_DSO_SERVER = "TOOL_DSO_SERVER";
    public static final String TOOL_DSO_SERVER_COMPILATION_PATH = "TOOL_DSO_SERVER_COMPILATION_PATH";
    public static final String TOOL_DSO_SERVER_DROPBOX_PATH = "TOOL_DSO_SERVER_DROPBOX_PATH";
    public static final String TOOL_FIND = "TOOL_FIND";
    public static final String TOOL_FIND_BATCH_RECURSIVE = "TOOL_FIND_BATCH_RECURSIVE";
    public static final String TOOL_FIND_IGNORE_CASE = "TOOL_FIND_IGNORE_CASE";
    public static final String TOOL_FIND_REGEXP = "TOOL_FIND_REGEXP";
    public static final String TOOL_FIND_WHOLE_WORD = "TOOL_FIND_WHOLE_WORD";
    public static final String TOOL_NET = "TOOL_NET";
    public static final String TOOL_NET_SENDFILES_FILE_STATES = "TOOL_NET_SENDFILES_FILE_STATES";
    public static final String TOOL_NET_SENDFILES_IP_STATES = "TOOL_NET_SENDFILES_IP_STATES";
    public static final String TOOL_RENDERMAN_OSO_DUPLICATION_PATH = "TOOL_RENDERMAN_OSO_DUPLICATION_PATH";
    public static final String TOOL_SESSION = "TOOL_SESSION";
    public static final String WEB_BROWSER_PREFERRED = "WEB_BROWSER_PREFERRED";

    /**
     * Starts empty, so every get answers "" until init runs. init never edits this table in place
     * but fills a new one and replaces the reference; write puts into the current table directly.
     */
    private static Hashtable<String,String> table = new Hashtable<String,String>();

// ------------------------------------------------------------------------
    /**
     * (Re)reads the preferences file.
     */
    public static synchronized void init()
    {
        Hashtable<String,String> t = new Hashtable<String,String>();
        Vector<String> lines = readLines();
        for(int n=0; n<lines.size(); n++)
        {
            String line = lines.elementAt(n);
            int eq = line.indexOf('=');
            // Skips comment lines and lines whose '=' is missing (indexOf gives -1) or at position
            // 0 (an empty key, as in "=x"). Only the first '=' splits, so "A=b=c" gives key A and
            // value b=c; both parts are trimmed, and a later duplicate key replaces the earlier
            // one.
            if(line.trim().startsWith("#") || (eq < 1))
                continue;
            t.put(line.substring(0, eq).trim(), line.substring(eq+1).trim());
        }
        // Because the finished table replaces the old one, a missing file leaves an empty table
        // and drops every value held before, including those set by write.
        table = t;
    }

// ------------------------------------------------------------------------
    public static String get(String key)
    {
        // An unknown key and a key written with an empty value both answer "", so callers cannot
        // tell them apart.
        String value = table.get(key);
        return((value == null) ? "" : value);
    }

// ------------------------------------------------------------------------
    /**
     * A colour is written as three numbers, red green blue, from 0 to 255; black when unset.
     */
    public static Color getColor(String key)
    {
        // Numbers may be separated by spaces, commas or both: "255, 128 0" splits into 255, 128
        // and 0. An unset key gives one empty string whose parse fails, fewer than three parts
        // overrun the array, and a number outside 0 to 255 makes the Color constructor throw; all
        // three end in the catch and give black. Parts after the third are ignored.
        String[] rgb = get(key).split("[ ,]+");
        try
        {
            return(new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2])));
        }
        catch(Exception ex)
        {
            Cutter.setLog("    Warning: Preferences_2.getColor() - no colour for "+key);
            return(new Color(0, 0, 0));
        }
    }

// ------------------------------------------------------------------------
    public static void write(String key, int value)
    {
        // The number is stored as its decimal text, so 8 becomes the line KEY=8 and get later
        // returns "8".
        write(key, String.valueOf(value));
    }

// ------------------------------------------------------------------------
    /**
     * Sets a value and writes it to the preferences file, in place of its old line.
     */
    public static synchronized void write(String key, String value)
    {
        // The table is updated before the file is touched, so the new value holds for the rest of
        // the run even if the file cannot be written.
        table.put(key, value);
        Vector<String> lines = readLines();
        boolean found = false;
        for(int n=0; n<lines.size(); n++)
        {
            String line = lines.elementAt(n);
            int eq = line.indexOf('=');
            // Uses the same key rule as init, ignoring spaces around the key; every matching line
            // is rewritten, so duplicates all take the new value and lose their original spacing.
            if(!line.trim().startsWith("#") && (eq > 0) && line.substring(0, eq).trim().equals(key))
            {
                lines.setElementAt(key+"="+value, n);
                found = true;
            }
        }
        // A key not yet in the file is appended as the last line; with no file at all, the new
        // file holds only this line.
        if(!found)
            lines.addElement(key+"="+value);
        try
        {
            // The whole file is rewritten from the lines just read, each ended with \n whatever
            // its original ending; the value is written untrimmed, and init trims it when the file
            // is read again.
            FileWriter out = new FileWriter(new File(PREFS_NAME));
            for(int n=0; n<lines.size(); n++)
                out.write(lines.elementAt(n)+"\n");
            out.close();
        }
        catch(Exception ex)
        {
            Cutter.setLog("    Error: Preferences_2.write() - "+ex.toString());
        }
    }

// ------------------------------------------------------------------------
    private static Vector<String> readLines()
    {
        Vector<String> lines = new Vector<String>();
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(new File(PREFS_NAME)));
            String line;
            while((line = in.readLine()) != null)
                lines.addElement(line);
            in.close();
        }
        catch(Exception ex)
        {
            // Any read failure, including a missing file, is only logged, and the lines read
            // before it are still returned.
            Cutter.setLog("    Warning: Preferences_2 - cannot read "+PREFS_NAME+" "+ex.toString());
        }
        return(lines);
    }
}
