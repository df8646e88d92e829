/*
 * Holds the RIB text templates that OslRis23RibGenerator.createBeauty fills in; it copies each
 * template into a local and swaps every __NAME__ token with replaceAll, so these fields keep their
 * tokens.
 */
package FenvaTor.Osl;

/**
 * A token must keep the exact spelling the generator searches for, or it stays in the output as
 * plain text.
 */
public class OslRis23RibStrings
{
      /**
       * Builds a test scene: shared options, a 640x360 perspective view, then the OSL pattern and
       * the PxrSurface Bxdf ahead of a unit square, with st running from 0 to 1 over its four
       * corners.
       */
      public static String OSL_BEAUTY_RIB =
            "__SHARED_OPTIONS__\n" +
                "PixelVariance 0\n" +
                "Hider \"raytrace\" \"int incremental\" [1] \"int maxsamples\" [16]\n" +
                "Integrator \"PxrDefault\" \"def\"\n\n" +
                "Display \"untitled\" \"it\" \"rgba\"\n" +
                "Format 640 360 1\n" +
                "Projection \"perspective\" \"fov\" 20\n\n" +
                "Translate  0 0 3\n" +
                "Rotate -90 1 0 0\n" +
                "Rotate 0   0 1 0\n" +
                "Scale 1 1 -1\n" +
                "#DisplayFilter \"PxrBackgroundDisplayFilter\" \"background\" \"color backgroundColor\" [1 1 1]\n" +
                "WorldBegin\n" +
                    "\t__OSL_PATTERN__\n" +
                    "\t__PXR_DIFFUSE__\n" +
                    "\tAttribute \"identifier\" \"string name\" [\"plane1\"]\n" +
                    "\tAttribute \"identifier\" \"float id\" [1]\n" +
                    "\tPolygon \"P\" [-0.5 0 -0.5  -0.5 0 0.5  0.5 0 0.5  0.5 0 -0.5]\n" +
                         "\t\t\t\"st\" [0 0  0 1  1 1  1 0]\n" +
                "WorldEnd";

    // These defaults are replaced if the used osl has these param types

    public static String PXR_DIFFUSE =
        "Bxdf \"PxrSurface\" \"PxrSurface1\"\n" +
            "\t\t__DIFFUSE_COLOR_CONNECTION__\n" +
            "\t\t__PRESENCE_CONNECTION__\n" +
            "\t\t\"float diffuseGain\" [1.0]\n" +
            "\t\t\"float diffuseRoughness\" [0.0]\n" +
            "\t\t\"int diffuseDoubleSided\" [1]";
}
