/*
 * Holds a parsed OSL shader description: a type string and numeric type code chosen in the
 * constructor, a name, a compiled-shader folder, shader-level metadata lines and an ordered list
 * of inner Parameter objects. A parser fills it by constructing it with a type word, calling
 * setName, appending metadata, and adding Parameters. Each Parameter comes from getNewParameter
 * and gets its data type and values before it is added. toString(tabs) renders one statement of
 * the type and quoted name, followed by each parameter on its own indented line. Two static
 * helpers work on the active editor window: one runs oslinfo on the .oso compiled from it, the
 * other passes its file to the handler registered for ".osl".
 */
package FenvaTor.Osl;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import ObteMex.Cutter;

import FenvaTor.ScriptHandler;
import FenvaTor.ScriptRegistry;

import UI_Tools.Rman.RenderInfo;

import Utilities.NumberUtils;
import Utilities.OslUtils;
import Utilities.TextUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kernal.Tokenizers.Tokenizer;

/**
*  OslShader is a very loosely modeled schema for the OSL Shader construct:
*  its name, type, metadata and list of parameters.
**/
public class OslShader {

    /**
     * Stays null until set; toString(int) fills it from RenderInfo entry 13 when it is still null,
     * so that call can change this field.
     */
    private File compiledShdDir                  = null;
    private String name                          = "";
    private String type                          = "unknown";
    private int typeID                           = -1;
    /**
     * Both stay at -1 and "-1" until setNodeId runs, which updates them together; they are public,
     * so a direct write to one does not update the other.
     */
    public  int nodeid                           = -1;
    public  String nodeidStr                     = "-1";
    /**
     * Only getSorted and setSorted touch this flag in this class.
     */
    private boolean nodeidSorted                   = false;

    private Vector<String> metadata                        = new Vector<String>();
    /**
     * Kept in insertion order; getParamAtIndex and toString(int) both rely on that order.
     */
    private Vector<Parameter> listOfParams                  = new Vector<Parameter>();



    public boolean getSorted() {
        return this.nodeidSorted;
    }

    public void setSorted(boolean sorted) {
        this.nodeidSorted = sorted;
    }

    public int getNumParams() {
        return this.listOfParams.size();
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for a position outside 0 to
     * getNumParams()-1.
     */
    public Parameter getParamAtIndex( int position ) {
        return this.listOfParams.elementAt(position);
    }

    /**
     * Slot this shader takes in convertToArray's result; it starts at 0, so shaders whose index is
     * never set all compete for slot 0.
     */
    public int index                             = 0;

    /**
     * Matching is exact and case-sensitive. "shader" keeps its lowercase spelling with id 0, while
     * "surface", "displacement", "light" and "volume" become capitalised with ids 1 to 4. Anything
     * else, "Surface" included, gives "unknown" and -1. A null argument throws a
     * NullPointerException from compareTo.
     */
    public OslShader( String type ) {

                if (type.compareTo("shader") == 0) {
                        this.type   = "shader";
                        this.typeID = 0;

                } else if ( type.compareTo("surface") == 0 ) {
                        this.type = "Surface";
                        this.typeID = 1;

                } else if ( type.compareTo("displacement") == 0 ) {
                        this.type = "Displacement";
                        this.typeID = 2;
                } else if ( type.compareTo("light") == 0 ) {
                        this.type = "Light";
                        this.typeID = 3;
                } else if ( type.compareTo("volume") == 0 ) {
                        this.type = "Volume";
                        this.typeID = 4;
                } else {
                        this.type = "unknown";
                        this.typeID = -1;
                }


        }//end method

    /**
    * The name passed in is stripped of its directory path
    * and only the name is installed into the private String name.
    **/
        public boolean setName( String name ) {

                // An empty name is refused and the earlier name is kept; a null name would throw
                // here.
                if (name.length() == 0) return false;

                // File.getName keeps only the last path element and keeps any extension, so
                // "/a/b/mymarble.oso" is stored as "mymarble.oso".
                this.name = new File(name).getName();
                return true;
        }

        public String getName() {
                return this.name;
        }


        public void setCompiledShdDir( File dir ) {
        this.compiledShdDir = dir;
        }
        public File getCompiledShdDir() {
        return this.compiledShdDir;
        }

        public String getType() {
                return this.type;
        }

        /**
         * Changes only the type text; typeID is left as is, so callers set it separately through
         * setTypeID.
         */
        public void setType( String type ) {
                this.type = type;
        }

        public void setTypeID( int newTypeId ) {
                this.typeID = newTypeId;
        }

        public int getTypeID() {
                return this.typeID;
        }


        public void addParameter( Parameter p ) {
                this.listOfParams.addElement(p);
        }

        /**
         * Parameter is a non-static inner class and needs an enclosing OslShader, so it is created
         * here. The new object is not added to this shader until addParameter is called.
         */
        public Parameter getNewParameter() {
                return (new Parameter());
        }

        public void appendMetaData( String metaLine ) {
                this.metadata.add( metaLine );
        }


        /**
         * Returns the live Vector, so changes a caller makes show up in this shader.
         */
        public Vector<String> getMetaData() {
                return this.metadata;
        }

        public void setNodeId() {
            // Passes the whole shader to OslMetaDataParser.getNodeId and stores the decimal text
            // beside the number, e.g. 42 gives "42".
            this.nodeid = OslMetaDataParser.getNodeId( this );
            this.nodeidStr = ""+this.nodeid;
        }

        public int getNodeId() {
            return this.nodeid;
        }

    public String getNodeIdStr() {
        return this.nodeidStr;
    }

    public String getHelpStr() {
        // Help comes from the shader-level metadata only; parameter metadata is not consulted.
        return OslMetaDataParser.getHelp( this.metadata );
    }


        /**
         * Writes the type, a space and the quoted name on the first line, then for each parameter
         * tabs copies of '\t', its toString() and a newline. Example: type "Surface", name
         * "mymarble", tabs 1 and one FLOAT parameter Kd of value 0.5 give "Surface
         * \"mymarble\"\n\t\"float Kd\" 0.5\n\t".
         */
        public String toString( int tabs ) {

        StringBuffer buff = new StringBuffer();

                File csd = getCompiledShdDir();

                if ( csd == null ) {
                    // Stores the folder as a side effect, so later getCompiledShdDir calls return
                    // it too.
                    setCompiledShdDir( new File(RenderInfo.get( 13 )) );
                    csd = getCompiledShdDir();
                }

                String sysShadersPath = new File( RenderInfo.get( 7 ) ).getPath();
                boolean isUserShader = !( csd.getPath().equals( sysShadersPath ) );


                // shader "mymarble"
                String nameOnly = new File( this.name ).getName();
                // The name is passed through removeQuotes and then wrapped in one fresh pair of
                // quotes in the statement.
                nameOnly = TextUtils.removeQuotes( nameOnly );
                String ribStatement = this.type+" \""+nameOnly+"\"\n";
                buff.append( ribStatement );

                int paramIndex = 0;
                for ( paramIndex=0; paramIndex < listOfParams.size(); paramIndex++ ) {
                        Parameter p = listOfParams.elementAt(paramIndex);
                        for ( int i=0; i<tabs; i++ ) buff.append( '\t' );
                        buff.append( p.toString() ).append("\n");
                }

                // After at least one parameter, a final run of tabs is left so following text
                // continues at the same indent; with no parameters nothing follows the first line.
                if ( paramIndex > 0 ) for ( int i=0; i<tabs; i++ ) buff.append( '\t' );

                return buff.toString();
        }// end method




    /**
    * Models a single shader parameter: its name, data type, value,
    * output status and metadata.
    **/



        public class Parameter {

        /**
         * Codes that setDataType(String) stores in typeID. Each array code pairs with a scalar
         * code, and only array types also get arraySize.
         */
        public static final int UNKNOWN            = 0;
        public static final int FLOAT              = 1;
        public static final int POINT              = 2;
        public static final int COLOR              = 3;
        public static final int STRING             = 4;
        public static final int VECTOR             = 5;
        public static final int NORMAL             = 6;
        public static final int MATRIX             = 7;
        public static final int SHADER_OBJ         = 8;
        public static final int FLOAT_ARRAY        = 9;
        public static final int POINT_ARRAY        = 10;
        public static final int COLOR_ARRAY        = 11;
        public static final int STRING_ARRAY       = 12;
        public static final int VECTOR_ARRAY       = 13;
        public static final int NORMAL_ARRAY       = 14;
        public static final int MATRIX_ARRAY       = 15;
        public static final int SHADER_OBJ_ARRAY   = 16;
        public static final int INT                = 17;
        public static final int INT_ARRAY          = 18;


        private String name                                  = "";
        private String type                                  = "unknown";
        private String modifier                              = "";
        private String space                                 = "";
        private int typeID                                 = UNKNOWN;
        /**
         * -1 means no array size was parsed; 0 means brackets were found but their contents were
         * not an integer.
         */
        public  int arraySize                            = -1;
        private boolean isOutputVariable                       = false;
        private StringBuffer value                                = new StringBuffer();
        private Vector<String> metadata                               = new Vector<String>();
        private boolean isLockGeom                             = false;
        public String parserNotes                            = null;



        public void setName( String name ) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }

        public void setModifier( String modifierText ) {
            this.modifier = modifierText;
        }

        public String getModifier() {
            return this.modifier;
        }

        /**
         * Output status can only be switched on; neither this method nor setDataType(String)
         * clears it.
         */
        public void setIsOutput() {
        this.isOutputVariable = true;
        }

        public boolean isOutput() {
        return this.isOutputVariable;
        }


        /**
         * Sets only the numeric code; the type text stays as before and is what toString prints.
         */
        public void setDataType( int newTypeId ) {
            this.typeID = newTypeId;
        }

        public String getDataType() {
            return this.type;
        }


        /**
         * Returns the live Vector, not a copy.
         */
        public Vector<String> getMetaData() {
            return this.metadata;
        }

        public String getValue() {
            return this.value.toString();
        }
        public boolean isLockGeom() {
            return this.isLockGeom;
        }


        public void appendMetaData( String metaLine ) {
            this.metadata.add( metaLine );

            // Any line containing "lockgeom", matched case-sensitively, turns the flag on, and
            // nothing turns it off again.
            if ( metaLine.contains("lockgeom") ) this.isLockGeom = true;
        }

        /**
         * These three pieces, joined in this order, form the same expression that arraySizePattern
         * compiles.
         */
        static final String PRE_BRACKET      = "([^\\[]*)\\[";
        static final String BRACKET_CONTENT  = "([^\\]]*)";
        static final String POST_BRACKET     = "\\]((.*))";
        /**
        * MODEL: "output type[arraySize]" name example "output vector[10]" MyVector
        *
        * Sets the type and array status of this parameter. If the last token of
        * the type has the form 'type[size]' then this is an array and its size
        * is stored in arraySize.
        * <br>
        *     The data type is taken from the last token of typeStr.
        */
        public boolean setDataType( String typeStr ) {

            // An empty string is logged and refused; the earlier type, id and output status stay
            // unchanged.
            if ( typeStr.length() == 0 ) {
                   Cutter.setLog("    Error:OSLParser.setDataType() - has been passed an empty type string.");
                   Cutter.setLog("        Shader is named \""+this.name+"\".");
                   return false;
            }


                typeStr = Tokenizer.removeQuotes( typeStr );
                typeStr = typeStr.trim();

                // The prefix "output " is exactly 7 characters, so "output vector[10]" leaves
                // "vector[10]". A bare "output" with no trailing space is not removed.
                if ( typeStr.startsWith("output ") ) {
                        this.isOutputVariable = true;
                        typeStr = typeStr.substring( 7 );
                }

                String[] tokens = TextUtils.tokenize( typeStr );
                StringBuffer nameBuff = new StringBuffer();

                // Build the data type as a string
                for ( int i = 0; i < tokens.length; i++ ) nameBuff.append( tokens[ i ] ).append(" ");
                // The stored type text keeps every token, while only the last token picks the id.
                // For example, "closure color" keeps that text and gets COLOR.
                this.type = nameBuff.toString().trim();
                this.typeID = UNKNOWN;

                String lastToken = tokens[ tokens.length-1 ];

                // Check to see if this is a valid data type
                if ( lastToken == null ) {
                    Cutter.setLog("    Error: OSLParser.Parametsr.setDataType() - substring = null");
                    return false;
                }

                else if ( lastToken.regionMatches( 0, "float[", 0, 6 ) ) {

                        this.typeID = FLOAT_ARRAY;
                        setArraySize( lastToken );
                        return true;
                }
                else if ( lastToken.regionMatches( 0, "point[", 0, 6 ) ) {
                        this.typeID = POINT_ARRAY;
                        setArraySize( lastToken );
                        return true;
                }
                else if ( lastToken.regionMatches( 0, "color[", 0, 6 ) ) {
                        this.typeID = COLOR_ARRAY;
                        setArraySize( lastToken );
                        return true;
                }
                else if ( lastToken.regionMatches( 0, "string[", 0, 7 ) ) {
                        this.typeID = STRING_ARRAY;
                        setArraySize( lastToken );
                        return true;
                }
                else if ( lastToken.regionMatches( 0, "vector[", 0, 7 ) ) {
                        this.typeID = VECTOR_ARRAY;
                        setArraySize( lastToken );
                        return true;
                }
                else if ( lastToken.regionMatches( 0, "normal[", 0, 7 ) ) {
                        this.typeID = NORMAL_ARRAY;
                        setArraySize( lastToken );
                        return true;
                }
                else if ( lastToken.regionMatches( 0, "matrix[", 0, 7 ) ) {
                        this.typeID = MATRIX_ARRAY;
                        setArraySize( lastToken );
                        return true;
                }
                else if ( lastToken.regionMatches( 0, "int[", 0, 4 ) ) {
                        this.typeID = INT_ARRAY;
                        setArraySize( lastToken );
                        return true;
                }
                else if ( lastToken.regionMatches( 0, "shader[", 0, 7 ) ) {
                        this.typeID = SHADER_OBJ_ARRAY;
                        setArraySize( lastToken );
                        return true;
                }

                else if ( lastToken.equals("int") ) {
                        this.typeID = INT;
                        return true;
                }
                else if ( lastToken.equals("float") ) {
                        this.typeID = FLOAT;
                        return true;
                }
                else if ( lastToken.equals("point") ) {
                        this.typeID = POINT;
                        return true;
                }
                else if ( lastToken.equals("color") ) {
                        this.typeID = COLOR;
                        return true;
                }
                else if ( lastToken.equals("vector") ) {
                        this.typeID = VECTOR;
                        return true;
                }
                else if ( lastToken.equals("string") ) {
                        this.typeID = STRING;
                        return true;
                }
                else if ( lastToken.equals("normal") ) {
                        this.typeID = NORMAL;
                        return true;
                }
                else if ( lastToken.equals("matrix") ) {
                        this.typeID = MATRIX;
                        return true;
                }
                else if ( lastToken.equals("shader") ) {
                        this.typeID = SHADER_OBJ;
                        return true;
                }



                // Any other last token, such as "void", ends as UNKNOWN and returns false. The
                // joined type text set above is kept.
                this.typeID = UNKNOWN;

                Cutter.setLog("    Warning:OSLParser.Parameter.setDataType() - parameter named \""+this.getName()+"\" expected a datatype.");
                Cutter.setLog("        but got \""+ lastToken +"\". The shader in question is \""+this.name+"<\n    is of unknown type >" + lastToken +"<");

                return false;
        }


        /**
         * Group 1 is the text before '[', group 2 the text up to the first ']', and group 3 the
         * rest. matches() needs the whole string to fit, so "float[4" without ']' leaves arraySize
         * unchanged.
         */
        Pattern arraySizePattern = Pattern.compile("([^\\[]*)\\[([^\\]]*)\\]((.*))");

        public void setArraySize( String sizeSpec ) {

                Matcher matcher = arraySizePattern.matcher( sizeSpec);

                if ( matcher.matches() == true ) {
                    try {
                        // Group 2 is trimmed first, so "vector[ 3 ]" gives 3.
                        arraySize = Integer.parseInt(  matcher.group(2).trim() );
                    } catch ( NumberFormatException nfe) {
                        // Contents that are not an integer, such as "float[]" or "float[n]", give
                        // a size of 0.
                        this.arraySize = 0;
                    }
                }

        }


        /**
         * An empty space name is refused; the stored space shows up only in dump().
         */
        public boolean setSpaceName( String spaceText ) {

                if (spaceText.length() == 0) return false;

                this.space = spaceText;

                return true;
        }


        /**
         * Replaces the whole value with the text as given, without passing it through
         * NumberUtils.clip.
         */
        public void setAbsValue( String valueText ) {
            this.value.setLength(0);
            this.value.append( valueText );
        }


        /**
         * Appends rather than replaces, with no separator. Two calls with "1" and "2" leave "12",
         * while appendValue would leave "1 2".
         */
        public boolean setValue( String numText ) {

        if (numText.length() == 0) return false;

        this.value.append( NumberUtils.clip(numText) );

        return true;
        }

        public boolean appendValue( String numText ) {

                if (numText.length() == 0) return false;
                // A space is added only when a value already exists. "1", "0", "0" in turn give "1
                // 0 0".
                if (value.length() == 0) {
                    this.value.append( NumberUtils.clip(numText) );
                } else {
                    this.value.append(" "+NumberUtils.clip(numText) );
                }

                return true;
        }


    /**
     * Always adds a leading space and skips NumberUtils.clip and the empty check; toString trims
     * the value for every non-FLOAT type.
     */
    public boolean appendStringValue( String text ) {
            this.value.append(" "+text);
            return true;
    }



        public int dataTypeID() {
        return this.typeID;
        }




        /**
         * Multi-line form for inspection: toString() first, then the space, id, output flag, raw
         * value, metadata and lockgeom flag.
         */
        public String dump() {
            StringBuffer buff = new StringBuffer();

            buff.append( this.toString() ).append("\n");
            buff.append( "space: ").append(this.space).append("\n");
                buff.append( "typeID: ").append(this.typeID).append("\n");
                buff.append( "isOutputVariable: ").append(this.isOutputVariable).append("\n");
                buff.append( "value: ").append( this.value ).append("\n");
                buff.append( "metadata: ").append( this.metadata ).append("\n");
                buff.append( "isLockGeom: ").append( this.isLockGeom ).append("\n");

            return buff.toString();
        }



        /**
         * Only FLOAT values are printed bare; every other id is bracketed, INT and UNKNOWN
         * included. Example: an output color Cs with value "1 0 0" gives "\"output color Cs\" [1 0
         * 0]".
         */
        @Override
        public String toString() {

            StringBuffer paramOutBuf = new StringBuffer();

            paramOutBuf.append( "\"" );
            if ( this.isOutputVariable == true ) paramOutBuf.append("output ");
            paramOutBuf.append( this.type ).append(" ").append( TextUtils.removeQuotes( this.name ) ).append("\" ");

            if ( this.typeID == FLOAT ) paramOutBuf.append( this.value.toString() );
            else paramOutBuf.append( "[" ).append( this.value.toString().trim() ).append( "]" );

            return paramOutBuf.toString();
        }





        }//end class



    /**
     * Places each shader at its own index rather than in enumeration order. Slots no shader claims
     * stay null, an index at or beyond the table size is skipped, and a shared index is
     * overwritten by whichever comes later. Example: three shaders with indexes 0, 2 and 5 give
     * [s0, null, s2]. A null or empty table returns null.
     */
    public static OslShader[] convertToArray( Hashtable table ) {


            if ( table == null || table.size() == 0 ) return null;


            OslShader[] out = new OslShader[ table.size() ];

            Enumeration elements  = table.elements();

            while ( elements.hasMoreElements() ) {

                OslShader shader = (OslShader)elements.nextElement();

                if ( shader.index < table.size() ) out[ shader.index ] = shader;
            }
        return out;

        }



        /**
         * Finds the .oso compiled from the source in the active window and parses it with oslinfo
         * for the given environment. Returns null if there is no window text, no shader name, no
         * folder, no parser, or no parse result. When the preference directory is missing, it falls
         * back to the folder of the window's file.
         */
        public static OslShader getDesktopShader( int oslEnv ) {
            // Source text of the active desktop window
            String  srcText   = BBxt.getWindowText();

            if( srcText == null ) return null;
            // Shader name declared in the source text
            String osoName = BBxt.oslGetShaderName( srcText );
            if ( osoName == null ) return null;

        // User shader directory depends on the OSL environment
        String usrOSODirPath = "";
        // An environment other than these two leaves the path empty; the parser choice below then
        // returns null for it.
        if ( oslEnv == OslCompilerManager.OSL_ENV_PIXAR )
            usrOSODirPath = Preferences_2.get(Preferences_2.PATH_USER_OSL_SHADERS);
        else if ( oslEnv == OslCompilerManager.OSL_ENV_ARNOLD )
            usrOSODirPath = Preferences_2.get(Preferences_2.PATH_USER_ARNOLD_OSL_SHADERS);

        File usrOSODir = new File( usrOSODirPath );

            // If the user's path does not exist, fall back to the window file's directory
            if ( !usrOSODir.exists() ) {
                File windowFile = BBxt.getWindowFile();
                // A window with no backing file has no folder to look in.
                if ( windowFile == null ) return null;
                usrOSODir = windowFile.getParentFile();
            }


            OslinfoParser parser = null;

        // The oslinfo parser is built from the bin path that belongs to the chosen environment.
        if ( oslEnv == OslCompilerManager.OSL_ENV_ARNOLD ) {
            Cutter.setLog("    Debug: OslShader.getDesktopShader() - using arnold parser");
                parser = new OslinfoParser( OslUtils.getArnoldBin() );
        } else if ( oslEnv == OslCompilerManager.OSL_ENV_PIXAR ) {
            Cutter.setLog("    Debug: OslShader.getDesktopShader() - using rman parser");
                parser = new OslinfoParser( OslUtils.getRmanBin() );
        } else {
            Cutter.setLog("    Error: OslShader.getDesktopShader() - oslinfo is not available!" );
            return null;
        }

            // Run oslinfo on the compiled shader and parse its report
            String[] names = new String[1];
            // Only one name is requested, so the first parsed entry is taken as this shader. The
            // .oso is looked up in the folder chosen above.
            names[ 0 ] = osoName + ".oso";
            String rawtext = parser.getRawOslInfo( names, usrOSODir );
            OslShader[] shaders = parser.parseRawOsoInfo( rawtext );

            if ( shaders == null) return null;
            else return shaders[0];
        }



        /**
         * Saves the window before handing its file to the ".osl" handler, so the handler sees the
         * text on screen. It returns false when there is no handler or no file. true means only
         * that the handler was called, not that compiling worked.
         */
        static boolean __compileDesktopShader() {
                File file = BBxt.getWindowFile();

                ScriptHandler handler = ScriptRegistry.getHandlerForExtension(".osl");
                if ( handler != null ) {
                    if( file != null ) {
                        BBxt.save();
                        handler.execute(file);
                        return true;
                    }
                }

            return false;
        }

}
