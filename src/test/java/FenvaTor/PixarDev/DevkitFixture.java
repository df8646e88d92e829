/*
 * Sets up shared state for the C++ plug-in tests. Once per class it copies the Cutter_Help tree
 * from the checkout root into the working folder and points two preference paths at the root's
 * stubs folder. Tests then call tab to clear a Monitor panel and listen to record build events.
 * They call build to fire Edit > Execute, which blocks until both the Monitor and the listener
 * report the end.
 */
package FenvaTor.PixarDev;

import ObteMex.CutterFixture;

import Preferences.Preferences_2;

import FenvaTor.PixarDev.AbstractDevkit.DevkitMsgListener;
import FenvaTor.PixarDev.AbstractDevkit.DevkitScriptHandler;

import UI_Tools.Monitor.Monitor;
import UI_Tools.Monitor.MonitorPanel;

import UI_Window.KWindow.KTextWindow;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.BeforeClass;

/** C++ plug-in documents: the build templates in the scratch folder, the settings on the stand-ins. */
public abstract class DevkitFixture extends CutterFixture
{
    /**
     * Resolved once from the cutter.root system property, defaulting to the parent of the current
     * folder. It is made absolute so that paths built from it in assertions match the absolute
     * paths the build prints.
     */
    public static File root = new File(System.getProperty("cutter.root", "..")).getAbsoluteFile();

    @BeforeClass
    public static void devkit() throws Exception
    {
        Path from = new File(root, "Cutter_Help").toPath(), to = new File(work, "Cutter_Help").toPath();
        // Only regular files are copied. Each file's parent folder is created first, so the copy
        // never meets a missing directory, and REPLACE_EXISTING lets the setup run again over
        // files already there.
        for(Path p : (Iterable<Path>)Files.walk(from)::iterator)
            if(!Files.isDirectory(p))
            {
                Files.createDirectories(to.resolve(from.relativize(p)).getParent());
                Files.copy(p, to.resolve(from.relativize(p)), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        // Both preference paths point at the same stubs folder. A test that changes one of them
        // must write it back for the tests after it.
        Preferences_2.write(Preferences_2.PATH_PIXAR_PROSERVER, new File(root, "stubs").getPath());
        Preferences_2.write(Preferences_2.PATH_ARNOLD_DEVKIT, new File(root, "stubs").getPath());
    }

    /** The Monitor tab of a process, emptied. */
    public static MonitorPanel tab(String name) throws Exception
    {
        // The panel is fetched and cleared on the Swing thread. Leaving only a newline means later
        // "contains" checks see this run's output alone.
        return edt(() -> { MonitorPanel p = Monitor.getPanel(name); p.editor.setText("\n"); return p; });
    }

    /** What the window's handler tells a DevkitMsgListener, as it comes. */
    public static Vector<String> listen(KTextWindow w)
    {
        // Vector is synchronized, so the listener, called as the build reports, and the test
        // thread polling its size can share it.
        Vector<String> heard = new Vector<String>();
        ((DevkitScriptHandler)w.getTextPane().getScriptHandler()).addBuildListener(new DevkitMsgListener()
        {
            public void buildStarted() { heard.add("started"); }
            // Output lines get a "line " prefix so they can be told apart from the start and end
            // messages.
            public void buildSentString(String s) { heard.add("line " + s); }
            public void buildFinished(String s) { heard.add(s); }
            public void buildFailed(String s) { heard.add(s); }
        });
        return heard;
    }

    /** Builds the front window (Edit > Execute) and waits for the end; returns what its DevkitMsgListener heard. */
    public static Vector<String> build(KTextWindow w, MonitorPanel p) throws Exception
    {
        Vector<String> heard = listen(w);
        menu("Edit", "Execute");
        // Waits first for the Monitor's "Finished at ". It then waits for a last message starting
        // "Buil", which covers both "Built ..." and "Build failed ...". Requiring size > 1 rules
        // out a list that holds only "started".
        waitFor("build finished", () -> p.editor.getText().contains("Finished at "));
        waitFor("listener told", () -> heard.size() > 1 && heard.lastElement().startsWith("Buil"));
        return heard;
    }
}
