package Utilities;

import ObteMex.Cutter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Static file helpers. None throws: failures are logged and give null/false.
 */
public class FileUtils {
    /** The working directory. */
    public static String getPWD() {
        return System.getProperty("user.dir");
    }

    public static File getPWDFile() {
        return new File(getPWD());
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** '/' and '\' become the platform separator. */
    public static String applyFileSeparator(String path) {
        if(path == null)
            return null;
        // Both kinds are replaced, so a mixed path such as "a/b\c" works on either platform.
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /** A folder's path with '/' separators, ending in '/' (RmanHelp appends a file name to it). */
    public static String toUnixPath(String path) {
        if(path == null)
            return null;
        path = path.replace('\\', '/');
        // A path that already ends in '/' (or in '\') gets no second '/'.
        return path.endsWith("/") ? path : path + "/";
    }

    /** Removes every trailing c1 or c2. */
    public static String removeTrailingSeparator(String path, char c1, char c2) {
        if(path == null)
            return null;
        int end = path.length();
        // e.g. ("a//", '/', '\\') gives "a"; a path made only of separators gives "".
        while(end > 0 && (path.charAt(end - 1) == c1 || path.charAt(end - 1) == c2))
            end--;
        return path.substring(0, end);
    }

    /** The extension with its dot (".cpp"), or "" when there is none. */
    public static String getExtension(String path) {
        if(path == null)
            return null;
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the file name is searched, so a dot in a folder name is ignored; dot <= 0 means a
        // leading dot is no extension: ".cshrc" gives "".
        return (dot <= 0) ? "" : name.substring(dot);
    }

    public static String getExtension(File file) {
        return (file == null) ? null : getExtension(file.getName());
    }

    /** The whole file as text, or null. */
    public static String read(File file) {
        byte[] bytes = (file == null) ? null : readAsBinary(file.getPath());
        // The bytes are decoded with the platform default charset.
        return (bytes == null) ? null : new String(bytes);
    }

    public static String read(String path) {
        return (path == null) ? null : read(new File(path));
    }

    /** The lines of the file (without terminators), or null. */
    public static Enumeration<String> readLines(String path) {
        String text = read(path);
        if(text == null)
            return null;
        Vector<String> v = new Vector<String>();
        // Accepts \n, \r\n and \r; split drops trailing empty strings, so a final terminator adds
        // no empty line, while an empty file gives one empty line.
        for(String line : text.split("\r?\n|\r"))
            v.addElement(line);
        return v.elements();
    }

    /** The bytes of the file, or null. */
    public static byte[] readAsBinary(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch(Exception e) {
            Cutter.setLog("    Error:FileUtils.readAsBinary() - cannot read \"" + path + "\" " + e);
            return null;
        }
    }

    public static boolean writeAsBinary(File file, byte[] bytes) {
        return write(file, bytes, false);
    }

    public static boolean writeFile(File file, String text) {
        // A null text truncates the file, or creates it empty.
        return write(file, (text == null) ? new byte[0] : text.getBytes(), false);
    }

    public static boolean appendFile(File file, String text) {
        // A null text appends nothing but still creates a missing file.
        return write(file, (text == null) ? new byte[0] : text.getBytes(), true);
    }

    private static boolean write(File file, byte[] bytes, boolean append) {
        try {
            FileOutputStream out = new FileOutputStream(file, append);
            try {
                out.write(bytes);
                return true;
            } finally {
                // close runs even when write throws; a failing close is caught below and turns the
                // result into false.
                out.close();
            }
        } catch(Exception e) {
            Cutter.setLog("    Error:FileUtils.write() - cannot write \"" + file + "\" " + e);
            return false;
        }
    }

    /** Copies srcPaths[n] to dstPaths[n]. */
    public static boolean copyAll(String[] srcPaths, String[] dstPaths) {
        boolean ok = true;
        for(int n = 0; n < srcPaths.length; n++) {
            byte[] bytes = readAsBinary(srcPaths[n]);
            // ok goes last so every pair is still tried after a failure; an unreadable source
            // skips its write. dstPaths must be at least as long as srcPaths.
            ok = (bytes != null) && writeAsBinary(new File(dstPaths[n]), bytes) && ok;
        }
        return ok;
    }

    /** Deletes a file or a directory with everything in it. */
    public static boolean deleteAll(File file) {
        // listFiles is null for a plain file, so the loop is skipped; a child that cannot be
        // deleted makes the directory's own delete fail.
        File[] kids = file.listFiles();
        for(int n = 0; kids != null && n < kids.length; n++)
            deleteAll(kids[n]);
        return file.delete();
    }

    /** True when the directory exists or was made. */
    public static boolean makeDirectories(File dir) {
        // isDirectory goes first because mkdirs returns false for a folder that already exists.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /** Bytes of the file, or of every file under the directory. */
    public static long getTotalSize(File file) {
        // listFiles is null for a plain file, and also for a directory that cannot be listed,
        // which then counts as its own length().
        File[] kids = file.listFiles();
        if(kids == null)
            return file.length();
        long size = 0;
        for(int n = 0; n < kids.length; n++)
            size += getTotalSize(kids[n]);
        return size;
    }

    /** base with a "./" or "../" path applied, e.g. (/a/b, "../c") gives /a/c. */
    public static File resolveRelativePath(File base, String rel) {
        // normalize removes "." and "..", e.g. (/a/b, "./c/../d") gives /a/b/d; an absolute rel
        // replaces base.
        return base.toPath().resolve(rel).normalize().toFile();
    }

    /** A "./" or "../" path (or an absolute one) as a full path. */
    public static String relativeToFull(String base, String rel) {
        // A blank rel means base itself.
        if(rel == null || rel.trim().length() == 0)
            return base;
        if(new File(rel).isAbsolute())
            return rel;
        return resolveRelativePath(new File(base), rel).getPath();
    }

    /**
     * full relative to base: "./x/y" below base, "../y" beside it. Returns ifNone when either
     * path is null or they share no root.
     */
    public static String fullToRelative(String base, String full, String ifNone) {
        try {
            String rel = new File(base).toPath().relativize(new File(full).toPath()).toString();
            // relativize gives "x/y" for a path below base, so "./" is added; "../y" already
            // starts with "..". Equal paths give "./".
            return rel.startsWith("..") ? rel : "." + File.separator + rel;
        } catch(Exception e) {
            return ifNone;
        }
    }

    /** The parent directory of the path, or null. */
    public static File getParentDirFromPath(String path) {
        return (path == null) ? null : new File(path).getParentFile();
    }

    /** The nearest existing directory at or above file, or null. */
    public static File getExistingParent(File file) {
        while(file != null && !file.exists())
            file = file.getParentFile();
        // A relative path runs out of parents, so it gives null when no part of it exists.
        return file;
    }

    /** full with the base dir and its separator cut off; full itself when not below base. */
    public static String getPathRelativeTo(String base, String full) {
        if(base == null || full == null)
            return full;
        // The separator is added so "/a/bc" is not taken as below "/a/b".
        String b = base.endsWith(File.separator) ? base : base + File.separator;
        return full.startsWith(b) ? full.substring(b.length()) : full;
    }

    public static String[] getPathRelativeTo(String base, String[] fulls) {
        if(fulls == null)
            return null;
        String[] out = new String[fulls.length];
        for(int n = 0; n < fulls.length; n++)
            out[n] = getPathRelativeTo(base, fulls[n]);
        return out;
    }

    /** Each relative path put under parent; null stays null. */
    public static String[] join(String parent, String[] rels) {
        if(rels == null)
            return null;
        String[] out = new String[rels.length];
        for(int n = 0; n < rels.length; n++)
            out[n] = new File(parent, rels[n]).getPath();
        return out;
    }

    public static String[] join(File root, String[] rels) {
        return join(root.getPath(), rels);
    }

    /** The file names of the paths (extension dropped unless keepExtension). */
    public static String[] toNamesArray(String[] paths, boolean keepExtension) {
        if(paths == null)
            return null;
        String[] out = new String[paths.length];
        for(int n = 0; n < paths.length; n++) {
            String name = new File(paths[n]).getName();
            out[n] = keepExtension ? name : TextUtils.removeExtension(name);
        }
        return out;
    }

    /**
     * Paths, relative to dir, of the files (not directories) ending with ext (all files when
     * ext is null), searched below dir when recursive. Null when dir is not a directory.
     */
    public static String[] getListOfFileNames(File dir, String ext, boolean recursive) {
        if(dir == null || !dir.isDirectory())
            return null;
        Vector<String> v = new Vector<String>();
        listFiles(dir, "", ext, recursive, v);
        return v.toArray(new String[v.size()]);
    }

    private static void listFiles(File dir, String prefix, String ext, boolean recursive, Vector<String> v) {
        String[] names = dir.list();
        if(names == null)
            return;
        // File.list gives no set order; sorting makes the result stable, and each directory's
        // files are listed where its name falls.
        java.util.Arrays.sort(names);
        for(int n = 0; n < names.length; n++) {
            File f = new File(dir, names[n]);
            if(f.isDirectory()) {
                if(recursive)
                    listFiles(f, prefix + names[n] + File.separator, ext, true, v);
            } else if(ext == null || names[n].endsWith(ext))
                v.addElement(prefix + names[n]);
        }
    }

    /** Names of the files directly in dir ending with one of exts, or null. */
    public static String[] getListOfFileNames(File dir, String[] exts) {
        Vector<String> v = new Vector<String>();
        // A file matching two of the exts is listed twice; nothing found gives null, not an empty
        // array.
        for(int n = 0; exts != null && n < exts.length; n++) {
            String[] names = getListOfFileNames(dir, exts[n], false);
            for(int i = 0; names != null && i < names.length; i++)
                v.addElement(names[i]);
        }
        return v.isEmpty() ? null : v.toArray(new String[v.size()]);
    }
}
