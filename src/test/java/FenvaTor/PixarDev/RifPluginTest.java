/*
 * Checks how .cpp documents are matched by their text to the Rif and Rix plug-in handlers, and
 * what a build does when its Makefile template is absent. It also runs one full open, build and
 * header-lookup round for a Rix pattern. All tests share DevkitFixture's Cutter_Help copy in the
 * working folder, so a test that moves a template must put it back.
 */
package FenvaTor.PixarDev;

import static org.junit.Assert.*;

import FenvaTor.PixarDev.RifPlugin.RifPluginScriptHandler;
import FenvaTor.PixarDev.RixPlugins.RixPluginScriptHandler;

import UI_BBXT.BBxt;

import UI_Tools.Monitor.MonitorPanel;

import UI_Window.KWindow.KTextWindow;

import java.io.File;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

/** Rif and Rix plug-ins: chosen by their text among the .cpp handlers; a build without its template fails;
 * a Rix pattern opened by type builds and finds its header. */
public class RifPluginTest extends DevkitFixture
{
    /**
     * A minimal Rif plug-in: a RifPlugin subclass with GetFilter, plus the RifPluginManufacture
     * factory.
     */
    static final String SRC = "#include <RifPlugin.h>\nclass MyRif : public RifPlugin {\npublic:\n"
        + "  RifFilter &GetFilter() { return filter; }\n  RifFilter filter;\n};\n"
        + "RifPlugin *RifPluginManufacture(int argc, char **argv) { return new MyRif(); }\n";

    @Test
    public void onlyACppWhoseTextIsAPlugInGetsAHandler() throws Exception
    {
        assertTrue(open(write("rif/r.cpp", SRC)).getTextPane().getScriptHandler() instanceof RifPluginScriptHandler);
        // A handler needs both the .cpp extension and plug-in text. The same text in a .txt gets
        // none, and so does a .cpp with no plug-in code.
        assertNull(open(write("rif/r.txt", SRC)).getTextPane().getScriptHandler());
        assertNull(open(write("rif/plain.cpp", "int main() { return 0; }\n")).getTextPane().getScriptHandler());
        // Including RixPattern.h and subclassing RixPattern picks the Rix handler instead of the
        // Rif one.
        assertTrue(open(write("rif/pattern.cpp", "#include \"RixPattern.h\"\nclass P : public RixPattern {};\n"))
            .getTextPane().getScriptHandler() instanceof FenvaTor.PixarDev.RixPlugins.RixPluginScriptHandler);
    }

    @Test
    public void aMissingBuildTemplateSaysSoAndFails() throws Exception
    {
        // Renaming the template away makes the build stop with the Cannot Build dialog. The
        // finally block renames it back so later builds in the run still find it.
        File template = new File(work, "Cutter_Help/devkit/Makefile.rixplugin_LINUX");
        File moved = new File(work, "Makefile.rixplugin_LINUX");
        assertTrue(template.renameTo(moved));
        try
        {
            KTextWindow w = open(write("rif/r.cpp", SRC));
            Vector<String> heard = listen(w);
            menu("Edit", "Execute");
            press(dialog("Cannot Build"), "OK");
            // After the dialog only two messages are expected, "started" and the failure, with no
            // output lines between them.
            waitFor("failed", () -> heard.size() == 2);
            assertEquals("started", heard.firstElement());
            assertEquals("Build failed: r.so was not made from r.cpp", heard.lastElement());
        }
        finally
        {
            moved.renameTo(template);
        }
    }

    @Test
    public void rixPatternOpensByTypeFindsItsHeaderAndBuilds() throws Exception
    {
        File f = write("rix/pat.cpp", "#include \"RixPattern.h\"\nclass Pat : public RixPattern\n{\npublic:\n"
            + "  int Init(RixContext &ctx, const char *pluginPath) { return 0; }\n"
            + "  const RixSCParamInfo *GetParamTable() { return 0; }\n  void Finalize(RixContext &ctx) {}\n"
            + "  int ComputeOutputParams(const RixShadingContext *sctx, RtInt *noutputs, OutputSpec **outputs,\n"
            + "                          RtPointer instanceData, const RixSCParamInfo *ignored) { *noutputs = 0; return 0; }\n};\n"
            + "extern \"C\" RixPattern *CreateRixPattern(const char *hint) { return new Pat(); }\n"
            + "extern \"C\" void DestroyRixPattern(RixPattern *pattern) { delete pattern; }\n");
        MonitorPanel p = tab("RixPlugin");
        // Opening through Open by Type and a file chooser instead of open() must still attach the
        // Rix handler.
        menu("File", "Open by Type", "RixPlugin");
        chooseFile("Open", f);
        waitFor("pat.cpp open", () -> f.equals(BBxt.getWindowFile()));
        KTextWindow w = edt(() -> (KTextWindow)BBxt.frontWindow());
        assertTrue(w.getTextPane().getScriptHandler() instanceof RixPluginScriptHandler);
        Vector<String> heard = build(w, p);
        // The Monitor shows pat.so being made from pat.cpp.
        assertTrue(edt(() -> p.editor.getText()).contains("-o pat.so pat.cpp"));
        assertEquals("Built " + new File(work, "rix/pat.so").getPath(), heard.lastElement());
        JPopupMenu pm = popupOn(w, "ComputeOutputParams");
        JMenuItem item = edt(() -> find(pm, JMenuItem.class, "Find in \"RixPattern.h\""));
        assertNotNull(item);
        edt(() -> { pm.setVisible(false); item.doClick(0); return null; });
        waitFor("RixPattern.h found", () -> (BBxt.getWindowFile() != null) && BBxt.getWindowFile().getName().equals("RixPattern.h")
            && "ComputeOutputParams".equals(BBxt.getTextPane().getSelectedText()));
    }

    @Test
    public void aLightingServicesWordIsFoundInRixLighting() throws Exception
    {
        KTextWindow w = open(write("rix/light.cpp", "#include \"RixPattern.h\"\nRixLightingServices *ls;\n"));
        // RixLightingServices is looked up in RixLighting.h even though the file includes only
        // RixPattern.h. The menu is closed without clicking the item.
        JPopupMenu pm = popupOn(w, "RixLightingServices");
        JMenuItem item = edt(() -> find(pm, JMenuItem.class, "Find in \"RixLighting.h\""));
        edt(() -> { pm.setVisible(false); return null; });
        assertNotNull(item);
    }
}
