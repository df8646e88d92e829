/*
 * Holds fixed RIB statement strings, one for the raytrace hider and one for each of five
 * integrators; each ends with a newline, so several can be appended one after another into a RIB
 * stream.
 */
package UI_Tools.Rman;

/**
 * RIB statements for the hider and the RIS integrators.
 */
public class Ris20IntegratorStrings {
	
	/**
	 * Selects path integration mode with incremental refinement, using between 0 and 256 samples.
	 */
	public static String hider = "Hider \"raytrace\" \"string integrationmode\" [\"path\"] \"int incremental\" [1] \"int minsamples\" [0] \"int maxsamples\" [256]\n";
	
	/**
	 * Limits path length to 10 with caustics disabled.
	 */
	public static String PathTracer = "Integrator \"PxrPathTracer\" \"PxrPathTracer\" \"int maxPathLength\" [10] \"int allowCaustics\" [0]\n";
	
	public static String VCM = "Integrator \"PxrVCM\" \"PxrVCM\" \"int mergePaths\" [1] \"int maxPathLength\" [10] \"int numLightSamples\" [8] \"int numBxdfSamples\" [8]\n";
	
	public static String Direct = "Integrator \"PxrDirectLighting\" \"PxrDirectLighting\" \"int numLightSamples\" [8] \"int numBxdfSamples\" [8]\n";
	
	public static String Default = "Integrator \"PxrDefault\" \"PxrDefault\"\n";
	
	public static String Visualizer = "Integrator \"PxrVisualizer\" \"PxrVisualizer\" \"int wireframe\" [1] \"string style\" [\"shaded\"]\n";
	
}
