package FenvaTor.PixarDev;

import static org.junit.Assert.*;

import FenvaTor.PixarDev.RifPlugin.RifPluginScriptHandler;

import UI_BBXT.BBxt;

import UI_Tools.Monitor.MonitorPanel;

import UI_Window.KWindow.KTextWindow;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

/** Rif plug-ins: chosen by their text among the .cpp handlers, built; File > Open by Type. */
public class RifPluginTest extends DevkitFixture
{
    static final String SRC = "#include <RifPlugin.h>\nclass MyRif : public RifPlugin {\npublic:\n"
        + "  RifFilter &GetFilter() { return filter; }\n  RifFilter filter;\n};\n"
        + "RifPlugin *RifPluginManufacture(int argc, char **argv) { return new MyRif(); }\n";

    @Test
    public void rifSourceIsHandledAsARifPluginAndBuilds() throws Exception
    {
        MonitorPanel p = tab("RifPlugin");
        KTextWindow w = open(write("rif/r.cpp", SRC));
        assertTrue(w.getTextPane().getScriptHandler() instanceof RifPluginScriptHandler);
        Vector<String> heard = build(w, p);
        assertEquals("Built " + new File(work, "rif/r.so").getPath(), heard.lastElement());
        assertEquals(0, p.numErrors);
    }

    @Test
    public void onlyACppWhoseTextIsAPlugInGetsAHandler() throws Exception
    {
        assertNull(open(write("rif/r.txt", SRC)).getTextPane().getScriptHandler());
        assertNull(open(write("rif/plain.cpp", "int main() { return 0; }\n")).getTextPane().getScriptHandler());
        assertTrue(open(write("rif/pattern.cpp", "#include \"RixPattern.h\"\nclass P : public RixPattern {};\n"))
            .getTextPane().getScriptHandler() instanceof FenvaTor.PixarDev.RixPlugins.RixPluginScriptHandler);
    }

    @Test
    public void aMissingBuildTemplateSaysSoAndFails() throws Exception
    {
        File template = new File(work, "Cutter_Help/devkit/Makefile.rixplugin_LINUX");
        File moved = new File(work, "Makefile.rixplugin_LINUX");
        assertTrue(template.renameTo(moved));
        try
        {
            KTextWindow w = open(write("rif/r.cpp", SRC));
            Vector<String> heard = listen(w);
            menu("Edit", "Execute");
            press(dialog("Cannot Build"), "OK");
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
    public void openByTypeOpensARifPlugin() throws Exception
    {
        File f = write("rif/r.cpp", SRC);
        menu("File", "Open by Type", "RifPlugin");
        chooseFile("Open", f);
        waitFor("r.cpp open", () -> f.equals(BBxt.getWindowFile()));
        assertTrue(edt(() -> ((KTextWindow)BBxt.frontWindow()).getTextPane().getScriptHandler())
            instanceof RifPluginScriptHandler);
    }
}
