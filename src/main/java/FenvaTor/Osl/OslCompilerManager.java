package FenvaTor.Osl;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import Processes.ProcListener;
import Processes.ProcessManager;

import UI_Tools.Monitor.Monitor;

import Utilities.DialogUtils;
import Utilities.FileUtils;
import Utilities.OslUtils;
import Utilities.TextUtils;

import java.io.File;
import java.util.Hashtable;

/**
 * Compiles OSL sources with the oslc of RenderMan or of Arnold: "oslc -o <dir>/<shader>.oso
 * <src>", shown in the Monitor tab "PRMan OSL Compile" or "Arnold OSL Compile". The .oso goes to
 * the user's shader folder (PATH_USER_OSL_SHADERS, PATH_USER_ARNOLD_OSL_SHADERS) or, when that is
 * unset or missing, beside the source. Once oslc has written it, OslShaderDuplicator copies it.
 */
public class OslCompilerManager implements ProcListener {
    public static final int OSL_ENV_PIXAR = 0;
    public static final int OSL_ENV_ARNOLD = 1;
    static final String RMAN_COMPILE = "PRMan OSL Compile", ARNOLD_COMPILE = "Arnold OSL Compile";

    /**
     * One shared manager, so every compile it launches is recorded in the same running table.
     */
    private static OslCompilerManager instance = null;

    /** .oso path -> {process name, folder, shader name, its time before the compile}. */
    private Hashtable<String,String[]> running = new Hashtable<String,String[]>();

    public static OslCompilerManager getInstance() {
        if(instance == null) instance = new OslCompilerManager();
        return instance;
    }

    public void doRmanCompile(File file) {
        compile(file, RMAN_COMPILE, OslUtils.getRmanBin(), Preferences_2.PATH_USER_OSL_SHADERS);
    }

    public void doArnoldCompile(File file) {
        compile(file, ARNOLD_COMPILE, OslUtils.getArnoldBin(), Preferences_2.PATH_USER_ARNOLD_OSL_SHADERS);
    }

    /** True when OSL_COMPILE_KEYBOARD_SHORTCUT chooses RenderMan ("PRMAN"), false for Arnold. */
    static boolean rmanChosen() {
        return Preferences_2.get(Preferences_2.OSL_COMPILE_KEYBOARD_SHORTCUT).equalsIgnoreCase("PRMAN");
    }

    /** The folder named by the setting key, or the source's own folder when it is unset or missing. */
    static File getOsoDir(File src, String key) {
        // A relative setting is resolved against the folder that getPWDFile gives.
        String path = Preferences_2.get(key).trim();
        File dir = FileUtils.resolveRelativePath(FileUtils.getPWDFile(), path);
        // An empty setting is tested on its own and falls back to the source folder, e.g. "" with
        // src "a/b.osl" gives "a".
        return (path.length() > 0 && dir.isDirectory()) ? dir : src.getAbsoluteFile().getParentFile();
    }

    private void compile(File src, String procName, String bin, String dirKey) {
        File oslc = new File(bin, "oslc");
        // An empty bin is refused outright, since new File("", "oslc") names "oslc" in the
        // file-system root.
        if(bin.length() == 0 || !oslc.canExecute()) {
            DialogUtils.showErrorMessage("Cannot Compile Osl", new String[] { "Cannot find the OSL compiler \"" + oslc.getPath() + "\".",
                "Set PATH_PIXAR_PROSERVER (RenderMan) or PATH_ARNOLD_DEVKIT (Arnold)", "in the preferences to the folder holding bin/oslc." });
            return;
        }
        String name = BBxt.oslGetShaderName(FileUtils.read(src));
        // Without a shader declaration the file name is used, e.g. "noise.osl" compiles to
        // "noise.oso".
        if(name == null) name = TextUtils.removeExtension(src.getName());
        File dir = getOsoDir(src, dirKey);
        File oso = new File(dir, name + ".oso");
        // Keyed by the -o path, which processFinished reads back as progarray[2]; lastModified is
        // 0 when no .oso exists yet.
        running.put(oso.getPath(), new String[] { procName, dir.getPath(), name, String.valueOf(oso.lastModified()) });
        Monitor.initErrorStrings(procName, new String[] { "error" });
        new ProcessManager(procName).launch(new String[] { oslc.getPath(), "-o", oso.getPath(), src.getPath() },
            src.getAbsoluteFile().getParentFile(), true, this, false);
    }

    public void processStarted(String procName, String[] progarray, String procID) {
    }

    public void processSentString(String procName, String output) {
    }

    /** When oslc wrote the .oso, it is duplicated. */
    public void processFinished(String[] progarray) {
        // The entry is removed on every finish, so a later compile of the same .oso starts clean.
        String[] c = running.remove(progarray[2]);
        File oso = new File(progarray[2]);
        // An unchanged time means oslc failed and left the old .oso, so nothing is duplicated.
        if(c != null && oso.exists() && oso.lastModified() != Long.parseLong(c[3]))
            OslShaderDuplicator.doDuplication(c[0], c[1], c[2]);
    }
}
