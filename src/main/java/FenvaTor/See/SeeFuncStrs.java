/*
 * Holds the SeExpr popup's call tables, built once at class load by rows(). Each row's label is
 * the function name cut from its call text. Menu order follows the argument order, which is not
 * sorted.
 */
package FenvaTor.See;

/**
 * The function calls of the SeExpr popup, one table a group; each row is {menu label, text the
 * clicked word is replaced by}.
 */
public class SeeFuncStrs {
  /**
   * For example, "contrast($Cs, 0.5)" becomes {"contrast", "contrast($Cs, 0.5)"}.
   */
  public static String[][] ColorFuncs = rows("contrast($Cs, 0.5)", "smoothstep($t, 0, 1)",
	"remap($t, 0.5, 0.5, 0.5, 0)", "midhsi($Cs, 0, 1, 1, $t)", "mix($Cs, [1,0,0], 0.5)", "bias($t, 0.5)",
	"clamp($t, 0, 1)", "hsltorgb($Cs)", "linearstep($t, 0, 1)", "gamma($t, 2.2)", "gaussstep($t, 0, 1)",
	"compress($t, 0, 1)", "fit($t, 0, 1, 0, 1)", "saturate($Cs, 1)", "hsi($Cs, 0, 1, 1)", "invert($Cs)",
	"boxstep($t, 0.5)", "rgbtohsl($Cs)", "expand($t, 0, 1)");
  public static String[][] NoiseFuncs = rows("cnoise($P)", "hash($t)", "turbulence($P, 6, 2, 0.5)",
	"cellnoise3($P[0], $P[1], $P[2])", "cnoise4($P, $frame)", "sperlin($P)", "vperlin($P)",
	"cfbm4($P, $frame, 6, 2, 0.5)", "noise($P)", "perlin($P)", "snoise($P)", "vnoise($P)",
	"pvoronoi($P, 0.5, 0, 4, 2, 0.5)", "fbm($P, 6, 2, 0.5)", "vturbulence($P, 6, 2, 0.5)", "snoise4($P, $frame)",
	"vnoise4($P, $frame)", "pnoise($P, [1,1,1])", "cperlin($P)", "vfbm($P, 6, 2, 0.5)", "cellnoise2($u, $v)",
	"vfbm4($P, $frame, 6, 2, 0.5)", "cvoronoi($P, 1, 0.5, 0, 4, 2, 0.5)", "cellnoise($P)",
	"cturbulence($P, 6, 2, 0.5)", "ccellnoise($P)", "fbm4($P, $frame, 6, 2, 0.5)",
	"voronoi($P, 1, 0.5, 0, 4, 2, 0.5)", "cfbm($P, 6, 2, 0.5)");
  /**
   * Escaped quotes put a literal "name.tex" into the inserted call, and the labels are "map" and
   * "projmap".
   */
  public static String[][] TextureFuncs = rows("map(\"name.tex\")", "projmap(\"name.tex\", \"camera\")");
  public static String[][] SelectionFuncs = rows("cycle($objectId, 1, 5)", "pick($objectId, 1, 5)",
	"choose($t, 1, 2, 3)", "wchoose($t, 1, 0.5, 2, 0.5)");
  public static String[][] MathFuncs = rows("sqrt($t)", "pow($t, 2)", "floor($t)", "fmod($t, 1)", "log10($t)",
	"trunc($t)", "exp($t)", "cbrt($t)", "ceil($t)", "max($t, 0)", "abs($t)", "round($t)", "log($t)", "min($t, 1)");
  public static String[][] TrigFuncs = rows("cosh($t)", "asind($t)", "atan2d($t, 1)", "acosh($t)", "sinh($t)",
	"tand($t)", "cos($t)", "asinh($t)", "tan($t)", "atan2($t, 1)", "atand($t)", "acos($t)", "atan($t)", "tanh($t)",
	"cosd($t)", "hypot($u, $v)", "sin($t)", "rad($t)", "atanh($t)", "acosd($t)", "sind($t)", "deg($t)", "asin($t)");
  public static String[][] VectorFuncs = rows("cross($Nn, $Vn)", "rotate($P, [0,1,0], 0.5)", "dot($Nn, $Vn)",
	"norm($P)", "up($P, [0,1,0])", "ortho($Nn, $Vn)", "dist($P, [0,0,0])", "length($P)");
  public static String[][] CurveFuncs = rows("ccurve($t, 0, [0,0,0], 4, 1, [1,1,1], 4)", "spline($t, 0, 0, 0.5, 1, 1)");
  /**
   * "\\n" stays as backslash-n in the inserted text, so the SeExpr string itself holds the escape.
   */
  public static String[][] DebugFuncs = rows("printf(\"%f\\n\", $t)");

  /** {name, call} for each call. */
  private static String[][] rows(String... calls) {
	// Gives one row per call, in the order given.
	String[][] out = new String[calls.length][];
	for(int n = 0; n < calls.length; n++)
	  out[n] = new String[] {calls[n].substring(0, calls[n].indexOf('(')), calls[n]};
	return out;
  }
}
