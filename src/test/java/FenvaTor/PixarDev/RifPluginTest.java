package FenvaTor.PixarDev;

import static org.junit.Assert.*;

import FenvaTor.PixarDev.RifPlugin.RifPluginScriptHandler;

import UI_Window.KWindow.KTextWindow;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

/** Rif plug-ins: chosen by their text among the .cpp handlers; a build without its template fails. */
public class RifPluginTest extends DevkitFixture
{
    static final String SRC = "#include <RifPlugin.h>\nclass MyRif : public RifPlugin {\npublic:\n"
        + "  RifFilter &GetFilter() { return filter; }\n  RifFilter filter;\n};\n"
        + "RifPlugin *RifPluginManufacture(int argc, char **argv) { return new MyRif(); }\n";

    @Test
    public void onlyACppWhoseTextIsAPlugInGetsAHandler() throws Exception
    {
        assertTrue(open(write("rif/r.cpp", SRC)).getTextPane().getScriptHandler() instanceof RifPluginScriptHandler);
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
}
