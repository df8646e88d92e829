package FenvaTor.See;

import java.util.ListResourceBundle;

/**
 * This class  essentially sets up a table; the first element of a row (i.e. index 0) is the search string; 
 * the second element of the row is the function group of that string;
 */
public class SeeLanguageRsrc extends ListResourceBundle {
    /**
     * <br>The actual resource contents.<br>
     * Groups: "cmr" -> color; "texture" -> maps; etc.
     */
    private Object[][] contents = {
    	{ "contrast", "cmr" },
    	{ "smoothstep", "cmr" },
    	{ "remap", "cmr" },
    	{ "midhsi", "cmr" },
    	{ "mix", "cmr" },
    	{ "bias", "cmr" },
    	{ "clamp", "cmr" },
    	{ "hsltorgb", "cmr" },
    	{ "linearstep", "cmr" },
    	{ "gamma", "cmr" },
    	{ "gaussstep", "cmr" },
    	{ "compress", "cmr" },
    	{ "fit", "cmr" },
    	{ "saturate", "cmr" },
    	{ "hsi", "cmr" },
    	{ "invert", "cmr" },
    	{ "boxstep", "cmr" },
    	{ "rgbtohsl", "cmr" },
    	{ "expand", "cmr" },
    	{ "cnoise", "noise" },
    	{ "hash", "noise" },
    	{ "turbulence", "noise" },
    	{ "vector", "noise" },
    	{ "cellnoise3", "noise" },
    	{ "cnoise4", "noise" },
    	{ "sperlin", "noise" },
    	{ "vperlin", "noise" },
    	{ "cfbm4", "noise" },
    	{ "noise", "noise" },
    	{ "perlin", "noise" },
    	{ "snoise", "noise" },
    	{ "vnoise", "noise" },
    	{ "pvoronoi", "noise" },
    	{ "fbm", "noise" },
    	{ "vturbulence", "noise" },
    	{ "snoise4", "noise" },
    	{ "vnoise4", "noise" },
    	{ "pnoise", "noise" },
    	{ "cperlin", "noise" },
    	{ "vfbm", "noise" },
    	{ "cellnoise2", "noise" },
    	{ "vnoise", "noise" },
    	{ "vfbm4", "noise" },
    	{ "cvoronoi", "noise" },
    	{ "cellnoise", "noise" },
    	{ "cturbulence", "noise" },
    	{ "ccellnoise", "noise" },
    	{ "fbm4", "noise" },  
    	{ "voronoi", "noise" }, 
    	{ "cfbm", "noise" },
    	
    	{ "map", "texture"},
    	{ "projmap", "texture"},
    
    	{ "cycle", "selections"},
    	{ "pick", "selections"},
    	{ "choose", "selections"},
    	{ "wchoose", "selections"},
    	  
    	 { "sqrt", "maths"},
    	 { "pow", "maths"},
    	 { "floor", "maths"},
    	 { "fmod", "maths"},
    	 { "log10", "maths"},
    	 { "trunc", "maths"},
    	 { "exp", "maths"},
    	 { "cbrt", "maths"},
    	 { "ceil", "maths"},
    	 { "max", "maths"},
    	 { "abs", "maths"},
    	 { "round", "maths"},
    	 { "log", "maths"},
    	 { "min", "maths"},
    	 
    	 { "cosh", "trig"},
    	 { "asind", "trig"},
    	 { "atan2d", "trig"},
    	 { "acosh", "trig"},
    	 { "sinh", "trig"},
    	 { "tand", "trig"},
    	 { "cos", "trig"},
    	 { "asinh", "trig"},
    	 { "tan", "trig"},
    	 { "atan2", "trig"},
    	 { "atand", "trig"},
    	 { "acos", "trig"},
    	 { "atan", "trig"},
    	 { "tanh", "trig"},
    	 { "cosd", "trig"},
    	 { "hypot", "trig"},
    	 { "sin", "trig"},
    	 { "rad", "trig"},
    	 { "atanh", "trig"},
    	 { "acosd", "trig"},
    	 { "sind", "trig"},
    	 { "deg", "trig"},
    	 { "asin", "trig"},
    	 
    	 { "cross", "vector"},
    	 { "rotate", "vector"},
    	 { "dot", "vector"},
    	 { "norm", "vector"},
    	 { "up", "vector"},
    	 { "ortho", "vector"},
    	 { "dist", "vector"},
    	 { "length", "vector"},
    	 
    	 { "ccurve", "curve"},
    	 { "spline", "curve"},
    	 
    	 { "printf", "debug"},
    
    };

    /**
     * Required method of ListResourceBundle
     * @see java.util.ListResourceBundle#getContents()
     * */
    public Object[][] getContents() {
        // The array itself is returned, not a copy; ListResourceBundle builds its lookup map from
        // it on first use, so later edits to rows don't reach getObject.
        return contents;
    }//end getContents method
    
    /**
     * Counts rows, so a key listed twice, such as vnoise, counts twice; the bundle's own lookup
     * keeps one entry per key.
     */
    public int getNumItems(){
        return contents.length;
    }//end getNumItems method
    
    /**
     * gets the jth possible completion.
     * @param j the index of the completion
     * @return the jth completion
     */
    public String getKey(int j) {
        // j must be from 0 to getNumItems()-1, otherwise an ArrayIndexOutOfBoundsException is
        // thrown.
        return (String) contents[j][0];
    }//end getKey method
    
    /**
     * returns the function group of the jth completion.
     * @param j the index of the completion
     * @return the jth function group
     */
    public String getContent(int j) {
        // Group names used are cmr, noise, texture, selections, maths, trig, vector, curve and
        // debug.
        return (String)contents[j][1];
    }//end getContent method



}//end class
