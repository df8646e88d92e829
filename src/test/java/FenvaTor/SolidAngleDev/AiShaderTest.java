/*
 * Drives an Arnold C++ shader through the program's interface and checks what the user would see.
 * The build test writes a one-node shader source, opens it and builds it. It then expects a
 * `<node>.ass` file describing the node to open, and the Arnold Render monitor to report that kick
 * rendered that file with the shader loaded from the built `.so`. The help test right-clicks
 * Arnold calls in the source. It inserts a parameter snippet and follows two "Find in" header
 * items, one of which reports a missing header.
 */
package FenvaTor.SolidAngleDev;

import static org.junit.Assert.*;

import FenvaTor.PixarDev.DevkitFixture;
import FenvaTor.SolidAngleDev.Shaders.AiShaderScriptHandler;

import UI_BBXT.BBxt;

import UI_Tools.Monitor.MonitorPanel;

import UI_Window.KWindow.KTextWindow;

import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

/** Arnold C++ shaders: Build, then kick -info into <node>.ass and kick renders it; the help's header and snippets. */
public class AiShaderTest extends DevkitFixture
{
    /**
     * Minimal shader declaring three parameters with defaults (RGB red, float gain 1, bool opaque
     * true); the loader rejects any index above 0, so exactly one node, named myShader, is
     * exported.
     */
    static final String SRC = "#include <ai.h>\n\nAI_SHADER_NODE_EXPORT_METHODS(MyMethods);\n\n"
        + "node_parameters\n{\n  AiParameterRGB(\"color\", 1, 0, 0);\n  AiParameterFlt(\"gain\", 1);\n"
        + "  AiParameterBool(\"opaque\", true);\n}\n\nshader_evaluate\n{\n  sg->out.RGB() = AiShaderEvalParamRGB(0);\n}\n\n"
        + "node_loader\n{\n  if(i > 0) return false;\n  node->methods = MyMethods;\n  node->name = \"myShader\";\n"
        + "  node->node_type = AI_NODE_SHADER;\n  return true;\n}\n";

    @Test
    public void buildMakesTheAssFromKickInfoAndKickRendersIt() throws Exception
    {
        // The monitor is fetched before the build so its editor can be polled for kick's output
        // later.
        MonitorPanel render = tab("Arnold Render");
        KTextWindow w = open(write("ai/myShader.cpp", SRC));
        // Opening a `.cpp` holding this source must attach the Arnold shader script handler, or
        // the build and help paths below would not apply.
        assertTrue(w.getTextPane().getScriptHandler() instanceof AiShaderScriptHandler);
        build(w, tab("ArnoldShader"));
        File ass = new File(work, "ai/myShader.ass");
        waitFor("myShader.ass open", () -> ass.equals(BBxt.getWindowFile()));
        // The `.ass` text is matched with endsWith because a header precedes the node block; the
        // block lists each parameter from `node_parameters` with its default, with true written as
        // 1.
        assertTrue(frontText(), frontText().endsWith("myShader\n{\nname myShader\ncolor 1  0  0\ngain 1\nopaque    1\n}\n"));
        // The front window must hold exactly what was written to disk.
        assertEquals(frontText(), read(ass));
        waitFor("kick rendered", () -> render.editor.getText().contains("kick: done"));
        String t = edt(() -> render.editor.getText());
        assertTrue(t, t.contains("kick: rendering " + ass.getPath()));
        // The shader library is expected beside the source, as `myShader.so` in `work/ai`.
        assertTrue(t, t.contains("kick: shader myShader from " + new File(work, "ai/myShader.so").getPath()));
    }

    @Test
    public void helpFindsArnoldHeadersAndInsertsSnippets() throws Exception
    {
        KTextWindow w = open(write("ai/myShader.cpp", SRC));
        // popupOn selects the word before right-clicking, so the snippet below replaces
        // "AiParameterFlt" rather than inserting at a caret.
        JPopupMenu pm = popupOn(w, "AiParameterFlt");
        JMenuItem snippet = edt(() -> item(pm, "Arnold Snippets", "Declare Parameters", "AiParameterRGB"));
        edt(() -> { pm.setVisible(false); snippet.doClick(0); return null; });
        // Only the selected name is replaced, so the original argument list `("gain", 1);` remains
        // after the inserted snippet line.
        assertTrue(frontText(), frontText().contains("  AiParameterRGB(\"param_name\", r,g,b);(\"gain\", 1);"));
        JPopupMenu pm2 = popupOn(w, "AiShaderEvalParamRGB");
        JMenuItem find = edt(() -> find(pm2, JMenuItem.class, "Find in \"ai_shader_parameval.h\""));
        edt(() -> { pm2.setVisible(false); return null; });
        // The click is queued rather than run inside edt because it opens a modal dialog; running
        // it through invokeAndWait would block the test thread before it could press OK.
        javax.swing.SwingUtilities.invokeLater(() -> find.doClick(0));
        press(dialog("Cannot Find Header File"), "OK");
        JPopupMenu pm3 = popupOn(w, "AiParameterBool");
        JMenuItem find3 = edt(() -> find(pm3, JMenuItem.class, "Find in \"ai_params.h\""));
        // This header is found without a dialog, so the click can run directly on the Swing
        // thread.
        edt(() -> { pm3.setVisible(false); find3.doClick(0); return null; });
        // Success means the header opened as the front window with the clicked call name selected
        // in it.
        waitFor("ai_params.h found", () -> (BBxt.getWindowFile() != null) && BBxt.getWindowFile().getName().equals("ai_params.h")
            && "AiParameterBool".equals(BBxt.getTextPane().getSelectedText()));
    }
}
