package Utilities;

import Preferences.Preferences_2;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import FenvaTor.Args.ArgNodeidData;
import FenvaTor.Args.ArgsRegAction;

import UI_Text.KTextPane.KTextPane;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Helpers for LoadExtension "args" entries in the RenderMan_for_Maya.ini file, and for reading and
 * comparing their nodeid values.
 */
public class ArgsUtils {

    /**
     * Multi-key format from the last matching LoadExtension line, with the file name replaced by
     * __ARG_NAME__; null when no line uses that format.
     */
    public static String lastLoadExtensionFormat = null;

    /** Return a list of duplicate nodeids among a, possibly null,
     *  nodeidData instance representing a nodeid for an existing desktop
     *  and a vector of nodeidData representing extension info for inactive widgets.
     *
     *  @return a list of nodeidData instances that have the same nodeid as another
     *  nodeidData instance in the deskArgData and instances.
     **/
    public static Vector<ArgNodeidData> getDuplicateNodeids(ArgNodeidData deskArgData,
                                                            Vector<ArgNodeidData> instances){
        // Every ordered pair is compared, so an entry is added once for each other entry it
        // matches. With three entries sharing a nodeid, each is listed twice.
        Vector<ArgNodeidData> listOfDups = new Vector<ArgNodeidData>();
        for (int n = 0; n < instances.size(); n++) {
            ArgNodeidData nd1 = instances.elementAt(n);
            for (int i = 0; i < instances.size(); i++) {
                ArgNodeidData nd = instances.elementAt(i);
                if (i != n) {
                    if (nd.sameAs(nd1)) {
                        // The outer loop runs in index order, so dupfile ends up as the argfile of
                        // the last matching entry.
                        nd.dupfile = nd1.argfile;
                        listOfDups.add(nd);
                    }
                }
            }
            // also compare against deskArgData
            if (deskArgData != null && nd1.sameAs(deskArgData)) {
                deskArgData.dupfile = nd1.argfile;
            }
        }
        return listOfDups;
    }
    /**
     *  Return a vector of files in userArgs directory loaded in f, a RenderMan_for_Maya.ini file.
     *
     *
     *  @param f, a RenderMan_for_Maya.ini file.
     *
    NOTE: the same LoadExtension Args may appear multiple times; duplicates are not removed.
     */
    public static Vector<File> getListOfArgFiles(File f) {
        // Reset first so a format found in an earlier file is not reported for this one.
        lastLoadExtensionFormat = null;

        KAbstractDesktop.getWindowWithFile(f);

        Vector<String> listOfArgNames = new Vector<String>();
        Vector<File> listOfArgsFiles = new Vector<File>();


        Enumeration<String> e = FileUtils.readLines(f.getPath());
        if (e == null) {
            return listOfArgsFiles;
        }

        String[] lines = EnumUtils.toStringArray(e);
        if ((lines == null) || (lines.length == 0)) {
            return listOfArgsFiles;
        }

        for (int n = 0; n < lines.length; n++) {
            // Trailing ] and " are stripped so that the file name is the last thing on the line.
            String line = lines[n].trim();
            line = TextUtils.trimTrailingChar(line, ']');
            line = line.trim();
            line = TextUtils.trimTrailingChar(line, '"');
            line = line.trim();

            /** Found one!
             */
            if (line.startsWith("LoadExtension")) {
                String[] tokens = TextUtils.tokenize(line);
                // At least three tokens are needed: the keyword, "args" and the value. tokens[2]
                // is read further down.
                if (tokens.length > 2) {
                    if (!tokens[1].equalsIgnoreCase("args")) {
                        continue;
                    }
                } else {
                    continue;
                }

                /** Reverse line and remove everything up to the first forward slash
                 or quote
                 */
                String reversedline = TextUtils.reverse(line);
                // 100000 stands for "not found", so whichever character is present wins the
                // minimum below.
                int slashIndex = reversedline.indexOf('/') == -1 ? 100000 : reversedline.indexOf('/');
                int quoteIndex = reversedline.indexOf('"') == -1 ? 100000 : reversedline.indexOf('"');

                // The two indexes can only be equal when both are 100000, meaning there is neither
                // a slash nor a quote to end the name at.
                if (slashIndex == quoteIndex) {
                    continue;
                }

                // Example: reversing ["/a/b/x.args gives sgra.x/b/a/"[ . The slash is at 6 and the
                // quote at 7, so the name is sgra.x reversed, x.args.
                int index = quoteIndex < slashIndex ? quoteIndex : slashIndex;
                String filename = reversedline.substring(0, index);
                listOfArgNames.add(TextUtils.reverse(filename));

                /** Get multi-keys format
                 */
                if (tokens[2].startsWith("[") && lines[n].trim().endsWith("]")) {
                    /** Find the first [
                     */
                    int sqIndex = line.indexOf('[');
                    if (sqIndex > -1) {
                        String substr = line.substring(sqIndex);
                        // The placeholder puts back the quote and bracket stripped earlier.
                        // Example: ["/a/b/x.args becomes ["/a/b/__ARG_NAME__"]. Only the last
                        // multi-key line is kept.
                        lastLoadExtensionFormat = substr.replace(TextUtils.reverse(filename),
                                "__ARG_NAME__\"]");
                    }
                }
            }
        }

        if (listOfArgNames.size() == 0) {
            Cutter.setLog("    Info: ArgsUtils.getListOfArgFiles() - No LoadExtension args in .ini file.");
            return listOfArgsFiles;
        }

        // This also stores the preference in ArgsRegAction.userArgsDir. The files are not checked
        // for existence here; listOfBadArgFiles does that.
        ArgsRegAction.userArgsDir = Preferences_2.get(Preferences_2.PATH_USER_ARGS);
        for (int n = 0; n < listOfArgNames.size(); n++) {
            /** These argument files should exist in UserArgsDir
             */
            File file = new File(ArgsRegAction.userArgsDir, listOfArgNames.elementAt(n));
            listOfArgsFiles.add(file);
        }

        return listOfArgsFiles;
    }

    /** Return a list of arg files where either the arg file or the argfile of its
     *  nodeidData does not exist.
     **/
    public static Vector<File> listOfBadArgFiles(Vector<File> listOfArgsFiles) {
        Vector<File> outlist = new Vector<File>();
        if (listOfArgsFiles == null) {
            return outlist;
        }

        /** If a .args or arg file is not found, add the arg file to the outlist
         */
        for (int n = 0; n < listOfArgsFiles.size(); n++) {
            File argFile = listOfArgsFiles.elementAt(n);
            if (!argFile.exists()) {
                outlist.add(argFile);
            } else {
                ArgNodeidData argData = ArgNodeidData.getInstance(argFile);

                /** An invalid argfile was returned
                 */
                if (argData == null) {
                    outlist.add(argFile);
                    // The scan goes on with the files after this one.
                    continue;
                }

                if (argData.argfile == null) {
                    // The scan ends here, without adding this file.
                    return outlist;
                }
                if (!argData.argfile.exists()) {
                    outlist.add(argFile);
                }
            }
        }
        return outlist;
    }

    /**
     *  Return the args files whose nodeid is less than minValue, or null if there are none.
     */
    public static Vector<File> getFilesWithNodeidLessThan(int minValue, Vector<ArgNodeidData> listOfArgsData) {
        Vector<File> outlist = new Vector<File>();
        for (int n = 0; n < listOfArgsData.size(); n++) {
            if (listOfArgsData.elementAt(n).nodeidInt < minValue) {
                outlist.add(listOfArgsData.elementAt(n).argfile);
            }
        }
        return outlist.size() == 0 ? null : outlist;
    }

    /**
     *  Get the nodeid Value in the arg content of the text pane.
     */
    public static String getNodeidValue(KTextPane textpane) {
        if (textpane == null){
            return null;
        }
        String text = textpane.getText();
        if (text == null || text.trim().length() == 0){
            return null;
        }
        return getNodeidValue(text);
    }

    /**
     *  Get the nodeid Value in the arg content of the file.
     */
    public static String getNodeidValue(File file) {
        if (file == null || !file.exists()) {
            Cutter.setLog("    Debug: ArgsUtils.getNodeidValue(File) - input file is null");
            return null;
        }
        String text = FileUtils.read(file);
        return getNodeidValue(text);
    }

    /**
     *  Get the nodeid Value from the rfmdata line of the text; "-1" if it is not a number.
     */
    private static String getNodeidValue(String text) {
        if (text == null || text.trim().length() == 0) {
            Cutter.setLog("    Debug: ArgsUtils.getNodeidValue(String) - input text is null");
            return null;
        }
        String nodeidValue = null;
        String[] lines = TextUtils.tokenize(text, "\n");
        for (int n = 0; n < lines.length; n++) {
            String line = lines[n].trim();
            if (line.startsWith("<rfmdata")) {
                /** <rfmdata rev="1" file="" execFile="" nodeid="0" upgrade="0"/>
                 */
                String[] tokens = TextUtils.tokenize(line, '=');
                int k = 0;
                while (tokens != null && k < tokens.length - 2 && !tokens[k].trim().endsWith("nodeid")) k++;
                if (tokens != null && tokens.length >= 2 && tokens[k].trim().endsWith("nodeid")) {
                    // The first piece after splitting on quotes is taken as the value.
                    tokens = TextUtils.tokenize(tokens[k + 1], '"');
                    if (tokens != null && tokens.length >= 1) {
                        try {
                            /** tokens[0] is the value of nodeid
                             */
                            int num = NumberUtils.strToInt(tokens[0]);
                            nodeidValue = num + "";
                            break;
                        } catch (java.lang.NumberFormatException er) {
                            nodeidValue = "-1";
                            break;
                        }
                    } else {
                        // A nodeid line with nothing after the '=' returns null at once, without
                        // reading later lines.
                        return null;
                    }
                }
            }
        }
        return nodeidValue;
    }


    /**
     *  Return a valid RenderMan_for_Maya.ini File object given the path to it.
     */
    public static File getRfM_iniFile() {
        String iniPath = Preferences_2.get(Preferences_2.PATH_USER_RFM_INI);
        if (iniPath == null || iniPath.trim().length() == 0) {
            return null;
        }
        File iniFile = new File(iniPath);
        // Any other file name in the preference is swapped for RenderMan_for_Maya.ini, keeping the
        // same parent directory.
        if (!iniFile.getName().equals("RenderMan_for_Maya.ini")) {
            iniFile = new File(iniFile.getParent(), "RenderMan_for_Maya.ini");
        }
        if (!iniFile.exists()) {
            return null;
        } else {
            return iniFile;
        }
    }
}
