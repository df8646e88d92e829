/*
 * Drives the procedural-primitive C++ handler through the UI. Tests open a .cpp with the three
 * entry points and check its token colours, then build it into the ProceduralPrim Monitor tab,
 * with a failing compile as well. They follow a header lookup from the right-click menu, generate
 * a tester RIB from its template, and send modified double-clicks to the browser log. Each test
 * writes its own source under the working folder and relies on DevkitFixture's class setup for the
 * templates and the stubs path.
 */
package FenvaTor.PixarDev;

import static org.junit.Assert.*;

import Preferences.Preferences_2;

import FenvaTor.PixarDev.ProceduralPrimitive.ProceduralPrimitiveScriptHandler;

import UI_BBXT.BBxt;

import UI_Tools.Monitor.MonitorPanel;

import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

/** Procedural primitives: colours, Build, Find in header, the test RIB. */
public class ProceduralPrimitiveTest extends DevkitFixture
{
    /** The standard procedural primitive's three entry points. */
    static final String SRC = "#include <ri.h>\nextern \"C\" {\nRtPointer ConvertParameters(RtString paramstr){ return 0; }\n"
        + "RtVoid Subdivide(RtPointer d, RtFloat f){}\nRtVoid Free(RtPointer d){}\n}\n";

    @Test
    public void opensAsProceduralPrimitiveAndColoursIt() throws Exception
    {
        KTextWindow w = open(write("pp/p.cpp", SRC));
        assertTrue(w.getTextPane().getScriptHandler() instanceof ProceduralPrimitiveScriptHandler);
        // Subdivide, an entry point, takes a darker shade of the MIC variable colour, while RtVoid
        // takes the C datatype colour. Offset 1 falls inside "#include" on the first line and is
        // expected in plain blue.
        assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_MIC_VARIABLE).darker(), fg(w.getTextPane(), SRC.indexOf("Subdivide")));
        assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_DATATYPE), fg(w.getTextPane(), SRC.indexOf("RtVoid")));
        assertEquals(Color.blue, fg(w.getTextPane(), 1));
    }

    @Test
    public void buildRunsMakeIntoTheMonitorAndMakesTheDso() throws Exception
    {
        // The library is expected beside its source, with the same base name.
        File so = new File(work, "pp/p.so");
        MonitorPanel p = tab("ProceduralPrim");
        KTextWindow w = open(write("pp/p.cpp", SRC));
        Vector<String> heard = build(w, p);
        assertTrue(so.exists());
        String t = edt(() -> p.editor.getText());
        // The compile line must carry the stubs include folder. t is passed as the message so that
        // a failure prints the whole Monitor text.
        assertTrue(t, t.contains("g++ -shared -fPIC -I" + new File(root, "stubs").getPath() + "/include"));
        assertEquals(0, p.numErrors);
        assertEquals("started", heard.firstElement());
        // The listener receives the same command word for word, including the double space before
        // -o.
        assertTrue(heard.contains("line g++ -shared -fPIC -I" + new File(root, "stubs").getPath() + "/include  -o p.so p.cpp"));
        // The final message names the library's full path.
        assertEquals("Built " + so.getPath(), heard.lastElement());
    }

    @Test
    public void compileErrorShowsInRedAndTheBuildFails() throws Exception
    {
        MonitorPanel p = tab("ProceduralPrim");
        // nosuch is undeclared, so the compiler reports an error and no bad.so is written.
        KTextWindow w = open(write("pp/bad.cpp", "#include <ri.h>\nRtVoid Subdivide(RtPointer d, RtFloat f){ nosuch(); }\n"));
        Vector<String> heard = build(w, p);
        String t = edt(() -> p.editor.getText());
        int i = t.indexOf("error:");
        assertTrue(t, i >= 0);
        // The first "error:" in the Monitor is drawn in pure red, and numErrors counts it.
        assertEquals(new Color(255, 0, 0), fg(p.editor, i));
        assertTrue(p.numErrors > 0);
        assertFalse(new File(work, "pp/bad.so").exists());
        // The failure message names the library and the source without their folders.
        assertEquals("Build failed: bad.so was not made from bad.cpp", heard.lastElement());
    }

    @Test
    public void findInHeaderOpensTheHeaderAtTheWord() throws Exception
    {
        KTextWindow w = open(write("pp/p.cpp", SRC));
        JPopupMenu pm = popupOn(w, "RtFloat");
        JMenuItem item = edt(() -> find(pm, JMenuItem.class, "Find in \"ri.h\""));
        assertNotNull(item);
        // The popup is hidden before the click. waitFor then checks that the front file is the
        // header and that the searched word is selected in it.
        edt(() -> { pm.setVisible(false); item.doClick(0); return null; });
        waitFor("ri.h found", () -> (BBxt.getWindowFile() != null) && BBxt.getWindowFile().getName().equals("ri.h")
            && "RtFloat".equals(BBxt.getTextPane().getSelectedText()));
    }

    @Test
    public void findInAMissingHeaderSaysSo() throws Exception
    {
        KTextWindow w = open(write("pp/p.cpp", SRC));
        // Points the ProServer path at the working folder so the header lookup fails. The finally
        // block restores the stubs path so later tests still find their headers.
        Preferences_2.write(Preferences_2.PATH_PIXAR_PROSERVER, work.getPath());
        try
        {
            JPopupMenu pm = popupOn(w, "RtFloat");
            JMenuItem item = edt(() -> find(pm, JMenuItem.class, "Find in \"ri.h\""));
            edt(() -> { pm.setVisible(false); return null; });
            // The click is queued with invokeLater rather than run inside edt, leaving the test
            // thread free to find and close the dialog it raises.
            javax.swing.SwingUtilities.invokeLater(() -> item.doClick(0));
            JDialog d = dialog("Cannot Find Header File");
            press(d, "OK");
        }
        finally
        {
            Preferences_2.write(Preferences_2.PATH_PIXAR_PROSERVER, new File(root, "stubs").getPath());
        }
    }

    /** Generate Rib for Testing on folder/p.cpp; returns the tester RIB's text. */
    static String testerRib(String folder) throws Exception
    {
        KTextWindow w = open(write(folder + "/p.cpp", SRC));
        JPopupMenu pm = popupOn(w, "Subdivide");
        JMenuItem item = edt(() -> find(pm, JMenuItem.class, "Generate Rib for Testing"));
        edt(() -> { pm.setVisible(false); item.doClick(0); return null; });
        // The RIB window is titled after the source, so p.cpp gives p_tester.rib.
        waitFor("tester rib", () -> BBxt.getWindowTitle().equals("p_tester.rib"));
        return frontText();
    }

    @Test
    public void generateRibForTestingFillsTheTemplate() throws Exception
    {
        String t = testerRib("pp");
        // The DSO path is the folder's absolute path plus /p.so, INPUTS_GO_HERE is left for the
        // user, and Display takes the tester name. The next check makes sure no template token
        // survives.
        assertTrue(t, t.contains("Procedural \"DynamicLoad\" [\"" + new File(work, "pp").getPath() + "/p.so\" \"INPUTS_GO_HERE\"]"));
        assertTrue(t, t.contains("Display \"p_tester\""));
        assertFalse(t, t.contains("DSO_") || t.contains("__SHARED_OPTIONS__") || t.contains("PATH_TO_DSO"));
    }

    @Test
    public void testerRibKeepsADollarInThePlugInFolder() throws Exception
    {
        // A folder named pp$1 checks that the $ comes through literally, as it would not if read
        // as a group reference in a regex replacement.
        String t = testerRib("pp$1");
        assertTrue(t, t.contains("[\"" + new File(work, "pp$1").getPath() + "/p.so\" "));
    }

    @Test
    public void onlyCmdOrAltDoubleClickAsksTheBrowser() throws Exception
    {
        File log = browserStandIn("pp_browser");
        KTextWindow w = open(write("pp/p.cpp", SRC));
        // Only the META double-click should reach the browser. The shift double-click is sent too
        // and must add no line.
        int[] modifiers = { InputEvent.SHIFT_DOWN_MASK, InputEvent.META_DOWN_MASK };
        for(int m : modifiers)
            edt(() -> {
                Rectangle r = w.getTextPane().modelToView(SRC.indexOf("Subdivide") + 1);
                w.getTextPane().dispatchEvent(new MouseEvent(w.getTextPane(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    m, r.x, r.y + r.height / 2, 2, false, MouseEvent.BUTTON1));
                return null;
            });
        waitFor("browser", () -> log.exists());
        // The half second lets a late second request reach the log before the check for exactly
        // one line.
        Thread.sleep(500);
        assertEquals(read(log), 1, read(log).split("\n").length);
    }
}
