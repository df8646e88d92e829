package UI_Tools.Rman;

/**
 * The RenderMan paths the RIB generators and shader lookups read.
 */
public class RenderInfo
{
// ------------------------------------------------------------------------
    /**
     * (Re)reads the paths after the preferences change.
     */
    public static void init()
    {
    }
}
