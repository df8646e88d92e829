package FenvaTor.Mel;

/**
 * Where Maya's command documentation is: docsPath holds the MEL command pages (name.html); the
 * Python (PyMEL) pages of the same commands are in the sibling folder docsPath + "Python".
 */
public class MelHelp
{
    public static String docsPath = null;

    public static void initPaths()
    {
        // Set only while null, so a path assigned before initPaths() is kept.
        if(docsPath == null)
            docsPath = "https://help.autodesk.com/cloudhelp/2020/ENU/Maya-Tech-Docs/Commands/";
    }
}
