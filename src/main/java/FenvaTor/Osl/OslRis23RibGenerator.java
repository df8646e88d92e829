package FenvaTor.Osl;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import ObteMex.Cutter;

import UI_Tools.Rman.RenderInfo;
import UI_Tools.Rman.Ris23RibStrings;

import Utilities.FileUtils;
import Utilities.OslUtils;
import Utilities.TextUtils;

import java.io.File;
import java.util.regex.Matcher;

import javax.swing.JOptionPane;

/**
 * Builds RIB text for an OSL shader from its compiled .oso file by filling the markers in
 * OslRis23RibStrings and Ris23RibStrings, then opens the result as a new document.
 */
public class OslRis23RibGenerator
{
    /**
     * Returns the compiled shader that corresponds to the specified
     * shader source file. Shader source documents are of the form
     * &lt;shader_name&gt;.osl. Correspondingly, compiled shaders
     * are of the form &lt;shader_name&gt;.oso. The name of a
     * shader and shader source documents are identical. Due to
     * the user preference <i>PATH_USER_OSL_SHADERS</i>, it is possible
     * for compiled shaders to reside in a location independent of
     * their corresponding shader source document.
     *
     * @return A file corresponding to &lt;shader_name&gt;.oso regardless
     * of whether or not the file actually exists, or null if no
     * shader directory can be found.
     */
    public static File getShaderFile(File oslSrcFile)
    {
        // Passing null makes the shader name come from the text window instead of from the caller.
        return getShaderFile(oslSrcFile, null); // = null ==> use osl text
    }

    /**
     * This variant will return the compiled shader corresponding to the
     * name of the shader appearing in the text window. If <i>shaderName</i>
     * is non-null, then the name of the shader described by the shader
     * source document open in the text window is <i>ignored</i> and the name
     * <i>shaderName</i> is used instead.
     *
     * @see #getShaderFile
     */
    public static File getShaderFile(File oslSrcFile, String shaderName)
    {
        if(oslSrcFile == null) return null;

        // The name is parsed from the text in the window, not read from oslSrcFile, so the .oso
        // located is for whatever shader the window shows.
        String oslSrcText = BBxt.getWindowText();
        String osoShaderName = (shaderName == null) ?
            BBxt.oslGetShaderName(oslSrcText) : shaderName;

        // Compiled shaders may be kept in the directory given by the
        // user preference PATH_USER_OSL_SHADERS.
        //
        String userOsoDirPath =
            Preferences_2.get(Preferences_2.PATH_USER_OSL_SHADERS);

        // A blank or whitespace-only preference counts as unset.
        userOsoDirPath = (userOsoDirPath == null ||
                userOsoDirPath.trim().length() == 0) ? null : userOsoDirPath;

        // A relative path is resolved against the working directory;
        // a path that doesn't exist is treated as unset.
        //
        if(userOsoDirPath != null)
        {
            // Resolve solely for existence test.
            if(userOsoDirPath.startsWith("."))
            {
                // Only paths starting with "." are resolved against the working directory; any
                // other path is tested exactly as given.
                File f = FileUtils.resolveRelativePath(FileUtils.getPWDFile(),
                        userOsoDirPath);
                userOsoDirPath = (!f.exists()) ? null : f.getPath();
            }
            else
            {
                File f = new File(userOsoDirPath);
                userOsoDirPath = (!f.exists()) ? null : f.getPath();
            }
        }

        // Set to the directory containing the respective shader source
        // file (osl) if userOsoDirPath is invalid.
        //
        if(userOsoDirPath == null || !(new File(userOsoDirPath).exists()) )
        {
             userOsoDirPath = oslSrcFile.getParentFile().getPath();
        }

        File osoFile = null;
        File osoDir = new File(userOsoDirPath);
        // null is returned only when the chosen directory does not exist; otherwise the .oso File
        // is returned whether or not it exists, and callers must check.
        if(osoDir.exists())
        {
            // For example, shader name "myPattern" and directory "/shaders" give
            // "/shaders/myPattern.oso".
            osoFile = new File(osoDir, osoShaderName + ".oso");
        }
        else
        {
            return null;
        }
        return osoFile;
    }

    /**
     * Returns a {@link OslinfoParser.RibInfo} object describing
     * a shader or <b>null</b> if any errors occur. If null is returned,
     * failure messages are presented to the user via a dialog panel.
     * The shader to describe is specified as the compiled equivalent
     * of the source document <i>oslSrcFile</i>.
     *
     * @see #createArchive
     */
    public static OslinfoParser.RibInfo getRibInfo(File oslSrcFile)
    {
        File osoFile = getShaderFile(oslSrcFile);
        // A null file and a missing .oso both show the same "not compiled" dialog; only a missing
        // file is also logged.
        if(osoFile == null || !osoFile.exists())
        {
            if(osoFile != null)
            {
                Cutter.setLog("    Error:OslRis23RibGenerator.createBeauty() " +
                    "- cannot find \"" + osoFile.getPath() + "\"");
            }

            JOptionPane.showMessageDialog(Cutter.desktop,
                    "The Open Shading Language shader document has not been \n" +
                    "compiled. Cutter can only generate a rib file specific \n" +
                    "to the shader if it can locate the compiled shader.\n",
                    "Shader Not Compiled Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // This name is read from the saved source file, while osoFile was located by the name in
        // the text window, so both must name the same shader for the query to match.
        String osoName = BBxt.oslGetShaderName(FileUtils.read(oslSrcFile));

        OslinfoParser osoParser = null;

        // Arnold's oslinfo is preferred whenever it is available, even when RenderMan's is too.
        if(OslUtils.arnoldIsAvailable())
        {
            osoParser = new OslinfoParser(OslUtils.getArnoldBin());
        }
        else if(OslUtils.rmanIsAvailable())
        {
            osoParser = new OslinfoParser(OslUtils.getRmanBin());
        }
        else // no oslinfo available
        {
            JOptionPane.showMessageDialog(Cutter.desktop,
                 "Cutter cannot find oslinfo in the bin folder of the Arnold SDK\n" +
                 "or of RenderMan ProServer named in the preferences.\n",
                 "Unable to Query Shader Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        OslinfoParser.RibInfo ribInfo = osoParser.getRibInfo(osoName, osoFile);

        if(ribInfo == null)
        {
            JOptionPane.showMessageDialog(Cutter.desktop,
                "Using the command \"oslinfo -v\" to query the following shader\n\n" +
                 osoFile.getPath() + "\n\n" +
                 "failed to generate any information that could be used to create\n" +
                 "a rib statement.\n",
                 "Unable to Query Shader Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        // Only the exact lowercase type "shader" is accepted; any other type is reported and
        // rejected.
        if(!ribInfo.getType().equals("shader"))
        {
            JOptionPane.showMessageDialog(Cutter.desktop,
                 "The open shading language document implements \n" +
                 "a shader of type \"" + ribInfo.getType().toLowerCase() + "\". " +
                 "Only compiled shaders\n" +
                 "of type \"shader\" can be used by RenderMan.\n",
                 "Wrong Shader Type Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }

        return ribInfo;
    }

    /**
     * Create a rib file that can be used to instance an OSL shader.
     *
     * @see #createBeauty
     */
    public static void createArchive(String title, File oslSrcFile)
    {
        OslinfoParser.RibInfo ribInfo = getRibInfo(oslSrcFile);
        if(ribInfo != null)
        {
            // The document is named after the shader, e.g. "myPattern.rib", and holds only the
            // shader declaration.
            BBxt.newDocument(ribInfo.getName()+".rib", ribInfo.toString(0));
        }
    }

    /**
     * Fallbacks used when the shader has no color or float output to connect.
     */
    private static String DEFAULT_DIFFUSE_DECL = "\"color diffuseColor\" [0.18 0.18 0.18]";
    private static String DEFAULT_PRESENCE_DECL = "\"float presence\" [1]"; // opaque
    

    /**
     * Create a rib file that can be used to beauty an OSL shader.
     *
     * @see #createArchive
     */
    public static void createBeauty(String title, File oslSrcFile)
    {
        OslinfoParser.RibInfo ribInfo = getRibInfo(oslSrcFile);
        if(ribInfo == null) return;

        String oslDeclaration = ribInfo.toString(0);
        String bxdfDeclaration = OslRis23RibStrings.PXR_DIFFUSE;

        boolean diffuseColorDone = false, presenceDone = false;
        // Each marker is replaced once: by the first color output and by the first float output.
        // Later outputs of either type are ignored. For example, handle "h1" with a first color
        // output "Cout" gives "reference color diffuseColor" ["h1:Cout"].
        for(int n = 0; n < ribInfo.outputs.length; n++)
        {
            String pname = ribInfo.outputs[n].getName();

            // arbitrarily connect to first encountered matching param
            
            if(ribInfo.outputs[n].getDataType().equals("color") && !diffuseColorDone)
            {
                String replacement = "\"reference color diffuseColor\" [\""
                    + ribInfo.getHandle() + ":" + pname + "\"]";

                bxdfDeclaration = bxdfDeclaration.replaceAll(
                    "(__DIFFUSE_COLOR_CONNECTION__)", replacement);

                diffuseColorDone = true;
            }

            // arbitrarily connect to first encountered matching param
            
            if(ribInfo.outputs[n].getDataType().equals("float") && !presenceDone)
            {
                String replacement = "\"reference float presence\" [\""
                    + ribInfo.getHandle() + ":" + pname + "\"]";

                bxdfDeclaration = bxdfDeclaration.replaceAll(
                    "(__PRESENCE_CONNECTION__)", replacement);

                presenceDone = true;
            }
        }
        // Any marker still unconnected gets its default, so no marker text reaches the Bxdf in the
        // finished RIB.
        if(!diffuseColorDone)
        {
            bxdfDeclaration = bxdfDeclaration.replaceAll(
                "(__DIFFUSE_COLOR_CONNECTION__)", DEFAULT_DIFFUSE_DECL);
        }
        if(!presenceDone)
        {
            bxdfDeclaration = bxdfDeclaration.replaceAll(
                "(__PRESENCE_CONNECTION__)", DEFAULT_PRESENCE_DECL);
        }

        String beautyRib = OslRis23RibStrings.OSL_BEAUTY_RIB;

        String options = getSharedOptions();
        // Each marker appears once in OSL_BEAUTY_RIB, so each replaceAll fills one place.
        beautyRib = beautyRib.replaceAll("(__SHARED_OPTIONS__)", Matcher.quoteReplacement(options));

        // Escape "$" and "\" so replaceAll doesn't read them as a group reference or an escape.

        oslDeclaration = Matcher.quoteReplacement(oslDeclaration);

        beautyRib = beautyRib.replaceAll("(__OSL_PATTERN__)", oslDeclaration);
        beautyRib = beautyRib.replaceAll("(__PXR_DIFFUSE__)", bxdfDeclaration);

        BBxt.newDocument(ribInfo.getName()+".rib", beautyRib);
    }


    /**
     * Builds the basic RIB options. The String is built from the rib templates
     * in file Ris23RibStrings and from rms texture and shader paths.
     * Use this from any rib builder to ensure consistency of all generated RIB.
     *
     * @return String containing rib options.
     */
    public static String getSharedOptions()
    {
        // replaceAll returns new strings, so the shared template in Ris23RibStrings stays
        // unchanged for later calls.
        String options = Ris23RibStrings.basicOptions;

        String rmspath = Preferences_2.get(Preferences_2.PATH_PIXAR_RMS);
        // When the preference is blank, the __RMSTREE__ marker is left in the options as is.
        if(rmspath.trim().length() > 0)
        {
            // RIB search paths are written with "/", so a Windows path's backslashes are turned.
            rmspath = rmspath.replace('\\', '/'); // Essential on Windows OS ...
            // For example, "C:\rms\" becomes "C:/rms/" and then "C:/rms".
            rmspath = TextUtils.trimTrailingChar(rmspath, '/');
            options = options.replaceAll("(__RMSTREE__)", Matcher.quoteReplacement(rmspath));
        }

        // These paths go into replaceAll quoted, so a "$" or "\" in them is kept as it is.
        String path = RenderInfo.get(27);
        options = options.replaceAll("(__OSL_SHADERS__)", Matcher.quoteReplacement(path));

        path = RenderInfo.get(26);
        options = options.replaceAll("(__RIXPLUGINS__)", Matcher.quoteReplacement(path));

        path = RenderInfo.get(14);
        options = options.replaceAll("(__TEXTURES__)", Matcher.quoteReplacement(path));

        path = RenderInfo.get(20);
        options = options.replaceAll("(__ARCHIVES__)", Matcher.quoteReplacement(path));

        return options;

    }
}
