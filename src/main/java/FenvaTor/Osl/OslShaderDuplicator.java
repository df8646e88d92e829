/*
 * After a successful compile, copies the compiled shader from the user's shader folder into a
 * duplication folder read from preferences. The process name picks what is copied. "PRMan OSL
 * Compile" copies only the .oso, and "Arnold OSL Compile" copies the .oso and the .mtd lying
 * beside it. Any other name does nothing. Results are written to the Monitor panel of the same
 * name.
 */
package FenvaTor.Osl;

import Preferences.Preferences_2;

import ObteMex.Cutter;

import UI_Tools.Monitor.Monitor;

import Utilities.FileUtils;

import java.io.File;

/**
*
* Assumes: the compilation of the local file was sucessful.
*
*/
public class OslShaderDuplicator {



    static String[] errors = new String[] { "Failed", "Error:", "Error", "Unknown", "Can't" };


    public static void doDuplication( String processName, String userShdDirPath, String shdName ) {


        boolean isPRMAN_COMPILE = false;
        boolean isARNOLD_COMPILE = false;

            if ( processName.equals("PRMan OSL Compile") ) {
            isPRMAN_COMPILE = true;
            }

        if ( processName.equals("Arnold OSL Compile") ) {
            isARNOLD_COMPILE = true;
        }

            // The source is userShdDirPath/shdName.oso, e.g. "/u/shaders" and "marble" give
            // "/u/shaders/marble.oso".
            File originalShdFile = new File( userShdDirPath , shdName+".oso" );

            if ( isPRMAN_COMPILE ) {

            String dupPath = Preferences_2.get(Preferences_2.TOOL_RENDERMAN_OSO_DUPLICATION_PATH);
            // A blank or all-whitespace setting stops the copy; the PRMan branch logs a warning,
            // while the Arnold branch returns silently.
            if ( dupPath.trim().length() == 0 ) {
                        Cutter.setLog("    Warning:OslShaderDuplicator.doDuplication() - dupPath \""+dupPath+"\" is empty!");
                return;
            }
            File dupDir = new File(dupPath);


            if ( dupDir == null || dupDir.exists() == false ) {
                        Cutter.setLog("    Error:OslShaderDuplicator.doDuplication() - cannot find RenderMan shader duplication directory:");
                        Cutter.setLog("        \""+dupPath+"\"");
                        return;
            }

            byte[] bytes = FileUtils.readAsBinary( originalShdFile.getPath() );
            File copiedShdFile = new File( dupDir,  shdName+".oso" );
            // Any existing file of the same name in the duplication folder is written over.
            FileUtils.writeAsBinary( copiedShdFile, bytes );

            String msg = "\n\nPIXAR A duplicate of \""+shdName+".oso\" has been copied to -> "+dupPath+"/";

                Monitor.appendPanelText("PRMan OSL Compile", msg );

            }
        else if ( isARNOLD_COMPILE ) {
            String dupPath = Preferences_2.get(Preferences_2.PATH_USER_ARNOLD_OSO_MTD_DUPLICATION);
            if ( dupPath.trim().length() == 0 ) {
                return;
            }
            File dupDir = new File(dupPath);

            if ( dupDir == null || dupDir.exists() == false ) {
                Cutter.setLog("    Error:OslShaderDuplicator.doDuplication() - cannot find Arnold shader duplication directory:");
                Cutter.setLog("        \""+dupPath+"\"");
                return;
            }

            // OSO
            byte[] bytes = FileUtils.readAsBinary( originalShdFile.getPath() );
            File copiedShdFile = new File( dupDir,  shdName+".oso" );
            FileUtils.writeAsBinary( copiedShdFile, bytes );

            // The .mtd is looked for in the same folder as the source .oso.
            File originalMtdFile = new File( originalShdFile.getParentFile() ,  shdName+".mtd" );

            // MTD
            bytes = FileUtils.readAsBinary( originalMtdFile.getPath() );
            File copiedMtdFile = new File( dupDir, shdName+".mtd" );


            // A null read means the .mtd could not be read; the .oso copy made above stays in
            // place and the panel reports the partial result.
            if ( bytes == null ) {
                String msg = "\n\nARNOLD Failure: A duplicate of \""+shdName+".oso\" has been copied to -> "+dupPath+
                    "/ \nBUT the \""+
                        shdName+".mtd\" failed to be copied. Try compiling again.";

                    Monitor.appendPanelText("Arnold OSL Compile", msg );
                return;
            }


            FileUtils.writeAsBinary( copiedMtdFile, bytes );

            String msg = "\n\nDuplicates of \""+shdName+".oso\" and \""+shdName+".mtd\" has been copied to -> "+dupPath+"/";

                Monitor.appendPanelText("Arnold OSL Compile", msg );

        }
    }


}
