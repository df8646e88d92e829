/*
 * Handles Arnold C++ shader sources within the shared devkit build flow. It gives the base handler
 * Arnold-specific makefile names, a name marker, the devkit root from PATH_ARNOLD_DEVKIT, a helper
 * and a syntax listener. canHandle picks out .cpp files that export Arnold node methods or include
 * ai.h. Once a build succeeds, buildDone finds the window showing the source and passes its pane
 * to AiKickUtils to make the .ass file.
 */
package FenvaTor.SolidAngleDev.Shaders;

import Preferences.Preferences_2;

import ObteMex.Desktop.KAbstractDesktop;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.PixarDev.AbstractDevkit.DevkitScriptHandler;
import FenvaTor.PixarDev.AbstractDevkit.DevkitTokenizer;
import FenvaTor.PixarDev.RifPlugin.RifPluginListener;

import UI_BBXT.BBxt;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KAbstractWindow;

import Utilities.FileUtils;
import Utilities.RegExpUtils;

import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

/**
 * Arnold C++ shaders: Build makes the shader library against PATH_ARNOLD_DEVKIT; when the source
 * is open in a window, AiKickUtils then makes &lt;node&gt;.ass from "kick -info" and renders it.
 */
public class AiShaderScriptHandler extends DevkitScriptHandler {
    public AiShaderScriptHandler() {
        super();
        // ext is set before setTokenizer, so the extensions are in place once the constructor
        // returns.
        ext = new String[] {".cpp", ".CPP"};
        setTokenizer();
    }

    protected void setTokenizer() {
        tokenizer = new DevkitTokenizer();
    }

    public boolean canRunSelection() {
        // Shader sources are only built, so running a selection is never offered.
        return false;
    }

    protected void setMakefileName_OSX() {
        compile_OSX = "Makefile.aishader_OSX";
    }

    protected void setMakefileName_LIN() {
        compile_LIN = "Makefile.aishader_LINUX";
    }

    protected void setMakefileName_WIN() {
        compile_WIN = "Build_aishader.bat";
    }

    protected void setMakefileDSO_EXE_STR() {
        // The marker string given to the base handler for the shader's name.
        DSO_EXE_STR = "_AI_SHADER_NAME_";
    }

    public String getScriptName() {
        return "ArnoldShader";
    }

    protected String getDevkitRoot() {
        return Preferences_2.get(Preferences_2.PATH_ARNOLD_DEVKIT);
    }

    public KAbstractHelp getHelper(KTextPane textpane) {
        // The pane's current helper is registered first, and then the shared AiShaderHelp for this
        // pane is looked up by class name.
        KAbstractHelp.add(textpane.helper);
        return KAbstractHelp.getInstanceByName(AiShaderHelp.class.getName(), textpane);
    }

    public String getSyntaxListenerClassName(KTextPane textpane) {
        // Syntax colouring reuses the RenderMan plugin listener.
        return RifPluginListener.class.getName();
    }

    // ------------------------------------------------------------------
    /** A .cpp that exports Arnold node methods or includes ai.h. */
    public boolean canHandle(File file) {
        // The extension test ignores case, so ".CPP" is accepted too. A null file is rejected
        // before the file is read.
        if(file == null || !FileUtils.getExtension(file).equalsIgnoreCase(".cpp")) return false;
        String text = FileUtils.read(file);
        // An unreadable file is not handled.
        if(text == null) return false;
        // The file qualifies when RegExpUtils.split gives a non-null result for either the
        // node-export pattern or an ai.h include, written with angle brackets or quotes.
        return RegExpUtils.split(text, "AI_SHADER_NODE_EXPORT_METHODS|node_loader") != null ||
                     RegExpUtils.split(text, "#include\\s*[<\"]ai\\.h[>\"]") != null;
    }

    // ------------------------------------------------------------------
    /** A library built from a source open in a window is queried and rendered by kick. */
    protected void buildDone(boolean made) {
        // The base bookkeeping always runs, even when the build failed.
        super.buildDone(made);
        // The source is captured now, before the queued task runs later.
        final File src = getSourceFile();
        // A failed build makes no .ass file.
        if(!made) return;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // When the source is not open in any window, there is no pane and nothing is
                // rendered.
                KAbstractWindow w = KAbstractDesktop.getWindowWithFile(src);
                JEditorPane pane = (w == null) ? null : BBxt.getTextPane(w);
                // Only a KTextPane can drive AiKickUtils, so any other kind of pane is skipped.
                if(pane instanceof KTextPane)
                    new AiKickUtils((KTextPane)pane).generateAssFile(src);
            }
        });
    }
}
