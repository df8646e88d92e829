/*
 * Finds the compiled Arnold shader library for a shader source file and runs the kick executable
 * with -info to list the shader's parameters. When asked, it turns that listing into a scene file
 * that renders the shader on a sphere, writes it, refreshes any open window on it, and runs kick
 * on that scene. Both launches are asynchronous, and results return through the ProcListener
 * callbacks. processStarted clears the line buffer, processSentString buffers info output, and
 * processFinished tells the two runs apart from their argument lists. The usual order is
 * generateAssFile, then launchKickInfo, then processFinished parsing and writing, then
 * launchKickRender, with FlagGenerateAss, path_to_shader, nodeName, numParams and params carried
 * between these calls on the instance.
 */
package FenvaTor.SolidAngleDev.Shaders;

import Preferences.Preferences_2;

import Processes.ProcListener;
import Processes.ProcessManager;

import UI_BBXT.BBxt;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KAbstractWindow;

import Utilities.DialogUtils;
import Utilities.EnvUtils;
import Utilities.FileUtils;
import Utilities.NumberUtils;
import Utilities.TextUtils;
import Utilities.VectorUtils;

import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * One instance acts as the listener for both the info and the render process, so the fields below
 * are shared by whichever run finishes.
 */
public class AiKickUtils implements ProcListener {

    /*--------------------------------------------------------------------------
        TEMPLATE FOR THE GENERATED ASS FILE - __SHADER_NAME__ AND
        __SHADER_PARAMS__ ARE REPLACED WHEN THE FILE IS BUILT
    --------------------------------------------------------------------------*/
    private static String assTemplate =

        "options\n" +
        "{\n" +
        "name options\n" +
        "camera \"camera\"\n" +
        "xres 400\n" +
        "yres 400\n" +
        "operator \"aiSetTransform1\"\n" +
        "}\n" +
        "\n" +
        "persp_camera\n" +
        "{\n" +
        "name camera\n" +
        "matrix\n" +
        "\t1 0 0 0\n" +
        "\t0 1 0 0\n" +
        "\t0 0 1 0\n" +
        "\t0 0 7 1\n" +
        "}\n" +
        "\n" +
        "sphere\n" +
        "{\n" +
        "name\tsphereShape1\n" +
        "center\t0 0 0\n" +
        "radius\t3\n" +
        "matrix\n" +
        " 1        0        0        0\n" +
        " 0        0        1        0\n" +
        " 0       -1        0        0\n" +
        " 0        0        0        1\n" +
        "shader\t\"__SHADER_NAME__\"\n" +
        "}\n" +
        "\n" +
        "set_transform\n" +
        "{\n" +
        "name aiSetTransform1\n" +
        "selection \"sphereShape1\"\n" +
        "scale 1 1 1\n" +
        "rotate 0 0 0\n" +
        "translate 0 0 1\n" +
        "}\n" +
        "\n" +
        "noise\n" +
        "{\n" +
        "name aiNoise1\n" +
        "octaves 1\n" +
        "distortion 1\n" +
        "amplitude 1\n" +
        "scale 1 1 1\n" +
        "}\n" +
        "\n" +
        "__SHADER_NAME__\n" +
        "{\n" +
        "name __SHADER_NAME__\n" +
        "__SHADER_PARAMS__\n" +
        "}\n"
        ;

    /**
     * These names are given to ProcessManager and compared in processSentString, so only output
     * from a process named procNameKickInfo is buffered.
     */
    public static String procNameKickInfo = "Arnold Shader Info";
    public static String procNameKickRender = "Arnold Render";

    /**
     * Set by generateAssFile before the info run; processFinished reads it once info output is
     * parsed. It is cleared on launch failure, on parse failure, after the scene is written, and
     * in launchKickRender.
     */
    private boolean FlagGenerateAss = false;
    private KTextPane textpane = null;
    /**
     * Taken from the "node:" line of the info output; it names both the shader node in the
     * template and the generated .ass file.
     */
    private String nodeName = "";
    /**
     * Count read from the "parameters:" line; parse_info keeps only numParams-1 parameter lines.
     */
    private int numParams =  0;
    /**
     * Reset to null at the start of each parse and filled only when parsing succeeds.
     */
    private String[] params = null;
    /**
     * Set in processFinished from the argument after -l. After an info run this is the library
     * file, so its parent is the shader directory that launchKickRender passes to -l.
     */
    private String path_to_shader = "";
    /**
     * Raw output lines of the info process, in arrival order.
     */
    private Vector<String> listOfRawLines = new Vector<String>();

    /*--------------------------------------------------------------------------
        CONSTRUCTOR
    --------------------------------------------------------------------------*/

    public AiKickUtils(KTextPane textpane)
    {
        this.textpane = textpane;
    }

    /*--------------------------------------------------------------------------
        METHODS
    --------------------------------------------------------------------------*/

    /**
     *  flag that we need to generate ass file
     *  and then call launchKickInfo
     */
    public void generateAssFile(File srcFile)
    {
        // Set before launching so the asynchronous processFinished callback knows to build the
        // scene once the info output arrives.
        FlagGenerateAss = true;

        // A false return means no library or no kick executable was found and nothing was
        // launched, so the flag is cleared to keep a later plain info run from generating a scene.
        if (launchKickInfo(srcFile)==false) {
            FlagGenerateAss = false;
            return;
        }
    }

    /**
     *  call kick to render
     */
    public void launchKickRender(File assFile)
    {
        // The executable is expected at <devkit>/bin/kick, with .exe added on Windows.
        String devkitPath = Preferences_2.get(Preferences_2.PATH_ARNOLD_DEVKIT);
        File bin = new File(devkitPath, "bin");

        String kick_name = EnvUtils.isWinEnvironment() ? "kick.exe" : "kick";
        File kick = new File(bin,kick_name);

        if (!kick.exists()) {
            String[] msg = {"An Arnold executable called \"kick\" cannot be found.",
                            "Ensure the correct version of Arnold's SDK is installed",
                            "and that the preference:",
                            "   Languages->Arnold SDK->SDK Location->Path",
                            "is \"pointing\" to the SDK directory.\n\n"
                           };
            DialogUtils.showInfoMessage( "Cannot Render", msg);
            return;
        }

        // Cleared here too, so the finish of this render run never triggers scene generation.
        FlagGenerateAss = false;

        ProcessManager fp = new ProcessManager(AiKickUtils.procNameKickRender);
        String str = Preferences_2.get(Preferences_2.ARNOLD_RENDER_IPR);
        boolean useIPR = (str.equals("true") ? true : false);
        // Four base arguments, plus four more for interactive mode: -ipr m -v 0.
        int numParams = (useIPR ? 8 : 4);

        String[] items = new String[numParams];
        items[0] = kick.getPath();
        items[1] = "-l";
        // Depends on path_to_shader having been set by an earlier info run. For example,
        // "/work/shaders/foo.so" gives "/work/shaders" as the library search directory.
        items[2] = new File(path_to_shader).getParent();
        // processFinished recognises this run as a render because an argument ends in ".ass".
        items[3] = assFile.getPath();

        if (useIPR== true)
        {
            items[4] = "-ipr";
            items[5] = "m";
            items[6] = "-v";
            items[7] = "0";
        }

       // The working directory is the scene's folder, and this object receives the process
       // callbacks.
       fp.launch(items, assFile.getParentFile(), true, this, false);
    }

    /*--------------------------------------------------------------------------
        LAUNCH KICK TO GET INFO ON THE SHADER
    --------------------------------------------------------------------------*/
    public boolean launchKickInfo( File srcFile )
    {
        //--------------------------------------------------------------------
        //  GET PATH TO SHADER & NODE AND FORMAT FOR KICK
        //--------------------------------------------------------------------
        String[] info = getShaderPathAndName( srcFile);
        // No compiled library was found; returns false without showing a dialog.
        if (info==null) { return false; }

        //--------------------------------------------------------------------
        //  BUILD COMMAND LINE FOR KICK
        //--------------------------------------------------------------------
        String devkitPath = Preferences_2.get(Preferences_2.PATH_ARNOLD_DEVKIT);
        File bin = new File(devkitPath, "bin");

        String kick_name = EnvUtils.isWinEnvironment() ? "kick.exe" : "kick";
        File kick = new File(bin,kick_name);

        if (!kick.exists()) {
            String[] msg = {"An Arnold executable called \"kick\" cannot be found.",
                            "Ensure the correct version of Arnold's SDK is installed",
                            "and that the preference:",
                            "   Languages->Arnold SDK->SDK Location->Path",
                            "is \"pointing\" to the SDK directory.\n\n"
                           };
            DialogUtils.showInfoMessage( "Cannot Run Kick", msg );
            return false;
        }

        //--------------------------------------------------------------------
        //  CALL KICK TO GET THE PARAMS
        //--------------------------------------------------------------------
        ProcessManager fp = new ProcessManager( AiKickUtils.procNameKickInfo );
        // The resulting command is: kick -l <library file> -info <node name> -v 0.
        String[] item =
        {
            kick.getPath(),
            "-l",
            info[0], // info is [shader path, node]
            "-info",
            info[1], // info is [shader path, node]
            "-v",
            "0"
        };

        // Returns true once the process is started; the parameter listing is handled later in
        // processFinished.
        fp.launch(item,  new File(info[0]).getParentFile(), true, this, false);
        return true;
    }

    /*--------------------------------------------------------------------------
        GET PATH TO SHADER & NODE AND FORMAT FOR KICK
    --------------------------------------------------------------------------*/
    public String[] getShaderPathAndName(File srcFile)
    {
        //--------------------------------------------------------------------
        //  GET DIRECTORY WHERE SHADERS ARE COMPILED
        //--------------------------------------------------------------------
        String compiledShadersPath = Preferences_2.get(Preferences_2.PATH_ARNOLD_USER_SHADER_DST);

        //--------------------------------------------------------------------
        //  MAKE NAME FOR COMPILED FILE
        //--------------------------------------------------------------------
        String dsoName = TextUtils.removeExtension(srcFile.getName());
        // The library name is the source name with its extension removed by
        // TextUtils.removeExtension, plus .dll on Windows or .so elsewhere.
        String dsoExt  = EnvUtils.isWinEnvironment() ? ".dll" : ".so";
        String dsoFullName = dsoName + dsoExt;

        //--------------------------------------------------------------------
        //  FIRST CHECK DST, THEN SRC FOR shader
        //--------------------------------------------------------------------
        String dsoFullPath = new File(compiledShadersPath, dsoFullName).getPath();
        boolean dsoExist = false;
        // The compiled-shader destination from preferences is searched first.
        dsoExist = FileUtils.exists(dsoFullPath);

        // If the library is not there, the folder of the source file is tried next.
        if (dsoExist==false) {
            dsoFullPath = new File(srcFile.getParent(), dsoFullName).getPath();
            dsoExist = FileUtils.exists(dsoFullPath);
        }

        // Returns null when neither location holds the library.
        if (dsoExist==false) { return null; }

        //--------------------------------------------------------------------
        //  ASSUME NODE IS ONLY THING IN SOURCE
        //--------------------------------------------------------------------
        String[] out = new String[2];
        out[0] = dsoFullPath;
        // The node is assumed to share the library's base name, so a library foo.so gives node
        // "foo".
        out[1] = dsoName; // node name is same as basename
        return out;
    }

    /*--------------------------------------------------------------------------
        PROCESS LISTENERS
    --------------------------------------------------------------------------*/

    @Override
    public void processStarted(String procName, String[] progarray, String procID)
    {
        // Runs for every process this object launches, render included, so each run starts with an
        // empty buffer.
        this.listOfRawLines.clear();
    }

    //  ACCUMULATE ALL OUTPUT OF THE INFO PROCESS
    @Override
    public void processSentString(String procName, String output)
    {
        // Render output is ignored, so parse_info sees only lines from the info run.
        if (procName.equals(this.procNameKickInfo)) {
            this.listOfRawLines.add(output);
        }
    }

    /**
     * Identifies which run ended by scanning its arguments, then for an info run parses the output
     * and, if flagged, builds the scene and starts the render.
     */
    @Override
    public void processFinished(String[] progarray)
    {
        //  DETERMINE THE TYPE
        boolean processIsInfo = false;
        boolean processIsRender = false;

        if (progarray!=null)
        {
            for (int n=0;n<progarray.length;n++)
            {
                // The argument after -l is recorded as path_to_shader: the library file for an
                // info run, its directory for a render run.
                if (progarray[n].equals("-l")==true) {
                    //  GET SHADER PATH
                    this.path_to_shader = progarray[n+1];
                }

                // Only the info command contains "-info".
                if (progarray[n].equals("-info")==true) {
                    processIsInfo = true;
                }

                // Only the render command has an argument ending in ".ass".
                if (progarray[n].endsWith(".ass")==true) {
                    processIsRender = true;
                }
            }
        }

        //  GOT INFO FLOW
        if (processIsInfo==true)
        {
            // On a parse failure the scene is not generated and the flag is dropped.
            if (parse_info()==false) {
                //  JUST LOG
                Cutter.setLog("Shader Info Process Finished - error.");

                //  ABORT ASS GENERATE
                this.FlagGenerateAss = false;
                return;
            }

            //  FLAG FOR THE ASS FILE TO BE GENERATED
            if (FlagGenerateAss==true)
            {
                // The scene is written beside the library. For "/work/shaders/foo.so" and node
                // "foo", the result is "/work/shaders/foo.ass".
                File dest = new File(this.path_to_shader).getParentFile();
                File assFile = new File( dest, nodeName + ".ass" );

                //  BUILD THE TEXT CONTENT OF ASS FILE
                String assOut = AiKickUtils.assTemplate.replaceAll( "(__SHADER_NAME__)",  nodeName );
                // The parameter lines are joined into one text by VectorUtils.stringArrayToText.
                // quoteReplacement keeps any $ or \ in them literal during the regex replacement.
                assOut = assOut.replaceAll( "(__SHADER_PARAMS__)",  Matcher.quoteReplacement(VectorUtils.stringArrayToText(this.params)) );

                //  AND WRITE ASS
                FileUtils.writeFile( assFile, assOut );

                //  FIND IF ASS FILE IS OPEN ON DESKTOP - IF SO -> UPDATE CONTENT
                updateAssOnDesktop( assFile, assOut );

                //  DONE WITH ASS GENERATE
                this.FlagGenerateAss = false;

                //  NEED .ASS TO EXIST TO CALL KICK
                launchKickRender( assFile );
            }
        }
    }

    //--------------------------------------------------------------------------
    //  HERE WE CHECK IF A VIEW IS OPEN ON THIS ASS FILE.  IF SO, WE
    //  UPDATE ITS CONTENT...
    //--------------------------------------------------------------------------
    private void updateAssOnDesktop( File assFile, String assText )
    {
        // Looks for a desktop window already showing this scene file.
        KAbstractWindow kaw = KAbstractDesktop.getWindowWithFile(assFile);
        // With no window, the freshly written file is opened as a new document.
        if (kaw==null) {
            // NO WINDOW - JUST POST
            BBxt.newDocument(assFile);
        } else {
            // UPDATE TEXT IN WINDOW AND SAVE BACK TO DISK...
            try {
                // A window without a text pane is left as is; the file on disk already holds the
                // new text.
                JEditorPane textpane = BBxt.getTextPane(kaw);
                if (textpane==null) { return; }

                //------------------------------------------------------
                //  SELECT ALL
                //------------------------------------------------------
                textpane.setSelectionStart(0);
                // Selects the whole current text before the contents are replaced.
                int end = textpane.getDocument().getLength();
                textpane.setSelectionEnd(end);

                //------------------------------------------------------
                //  REPLACE THE DOCUMENT CONTENT
                //------------------------------------------------------
                Document document = textpane.getDocument();

                if (document!=null)
                {
                    try {
                        // The edit runs later on the Swing event thread. It removes all text,
                        // inserts the new scene, and then saves the window, writing the same text
                        // already written to disk.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //------------------------------------------------------
                                    //  ERASE ALL
                                    //------------------------------------------------------
                                    document.remove(0, document.getLength());

                                    //------------------------------------------------------
                                    //  REPLACE WITH NEW TEMPLATE TEXT
                                    //------------------------------------------------------
                                    document.insertString(0, assText, null);

                                    //------------------------------------------------------
                                    //  SAVE FILE
                                    //------------------------------------------------------
                                    kaw.saveFile();

                                } catch (BadLocationException ex) {
                                    // Errors from the document edit are only logged, so the window
                                    // may keep its old text.
                                    Cutter.setLog("    Exception:AiKickUtils.updateAssOnDesktop() - " + ex.toString());
                                }
                            }
                        });
                    } catch (Exception e) {}
                }
            } catch (Exception e) {
                // Any other failure while finding the pane or its document is logged and otherwise
                // ignored.
                Cutter.setLog("    Exception:AiKickUtils.updateAssOnDesktop() - " + e.toString());
            }
        }
    }

    /**
     * Scans the buffered info output for the node name, the parameter count and the parameter rows
     * after the "---" line. Each row is converted into a scene-file line, and the method returns
     * true only when exactly numParams-1 rows were collected.
     */
    private boolean parse_info()
    {
        Vector<String> listOfParams = new Vector<String>();
        boolean readParms = false;
        this.params = null;
        int param_index = 0;

        for ( int n=0;n<listOfRawLines.size(); n++)
        {
            String line = listOfRawLines.elementAt(n);
            // Lines are trimmed first, so the prefix and "---" tests ignore leading spaces.
            line = line.trim();

            //  GET THE NODE NAME
            if (line.startsWith("node:")==true) {
                // Five characters is the length of "node:"; the rest, trimmed, becomes the node
                // name.
                this.nodeName = line.substring(5).trim();
            }

            //  GET PARAM COUNT
            if (line.startsWith("parameters:")==true) {
                // Eleven characters is the length of "parameters:"; the rest is read as the count.
                line = line.substring(11).trim();
                this.numParams = NumberUtils.strToInt(line);
            }

            //  ACCUMULATE...
            if (readParms == true )
            {
                String[] tokens = TextUtils.tokenize(line);
                int lenOfFirstToken = 0;
                // Lines with fewer than two tokens are skipped and not counted as parameters.
                if (tokens.length>=2)
                {
                    // The first token is taken as the type. It is cut off the line, and commas
                    // become spaces so multi-value defaults read as plain lists.
                    lenOfFirstToken= tokens[0].length();

                    //  STRIP THE TYPE TOKEN
                    line = line.substring(lenOfFirstToken).trim();
                    line = line.replace( ',',  ' ');

                    if (tokens[0].trim().equals("BOOL")==true) {
                        String[] t = TextUtils.tokenize(line);
                        // For a row whose tokens are BOOL, flag, true, the result is "flag    1";
                        // any value other than "true" gives 0.
                        String convertedValue = (t[1].equals("true") ? "1" : "0");
                        line = t[0] + "    " + convertedValue;
                    } else

                    if (tokens[0].trim().equals("MATRIX")==true) {
                        String[] t = TextUtils.tokenize(line);
                        // A matrix parameter keeps only its name, followed by an identity matrix
                        // written over four lines.
                        line = t[0] + " \n1 0 0 0\n 0 1 0 0\n 0 0 1 0\n 0 0 0 1";
                    } else
                    if (tokens[0].trim().equals("CLOSURE")==true) {
                        // A closure parameter becomes its name prefixed by "###".
                        line = "###" + tokens[1];
                    } else {
                        // NORMALIZE SPACING
                        line = line.replaceAll( "(     )",  " ");
                    }

                    // The index counts accepted rows. With numParams 3, rows one and two are kept,
                    // and the third only stops reading.
                    param_index++;
                    if (param_index<this.numParams) {
                        listOfParams.add(line);
                    } else {
                        readParms= false;
                    }
                }
            }

            //  START OF PARAMS TEXT
            if (line.startsWith("---")==true) {
                // Tested after the accumulate step, so the "---" line itself is never taken as a
                // parameter; reading starts on the next line.
                readParms = true;
            }
        } // end for

        //  VALIDATE
        if ( (listOfParams.size()==0) || (this.numParams==0) ) { return false; }
        // A short or partial listing is rejected rather than producing a scene with missing
        // parameters.
        if (listOfParams.size() != (this.numParams-1) ) { return  false; }

        //  SAVE LIST INTO ARRAY
        this.params = new String[ this.numParams-1 ];
        // Copies the collected rows in order into the params array.
        for (int n=0;n<this.params.length;n++) {
            this.params[n] = listOfParams.elementAt(n);
        }

        //  CLEAN-UP BEFORE EXIT - KILL LINES
        this.listOfRawLines.clear();

        //  SUCCESS!
        return true;
    }
}
