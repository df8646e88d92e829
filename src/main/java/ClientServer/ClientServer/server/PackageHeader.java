/*
 * Builds and parses the one-line packages that ListeningThread and KServer exchange with clients.
 * Each package is seven BAR-separated header fields (sender, address, duplication flag, data type
 * name, compaction flag, syntax name and the keyword BEGIN), then a trailing BAR, then the body.
 * makeHeader writes the header, and setStringsData swaps the body's newlines for NEWLINE so the
 * whole package survives one readLine. On the receiving side getHeader splits the package back
 * into fields, and getStringData, getPointData and getColorData decode the body. The field
 * accessors and string codecs are synchronized statics sharing the class lock; getHeader, the
 * point, color and generic decoders and makeHeader are not.
 */
package ClientServer.ClientServer.server;

import ObteMex.Cutter;

import Utilities.TextUtils;

import java.awt.Color;
import java.awt.Point;
import java.lang.reflect.Field;
import java.util.StringTokenizer;

/////////////////////////////   C	l	a	s	s     PackageHeader    
public class PackageHeader
{
	//_____________________________________________________________________________
	// FLAGS
	
	public static boolean _getStringData = false;
	/**
	 * Hands the reflective Field of the _getStringData flag to Cutter.addDebug; a missing field is
	 * only logged, so class loading still succeeds.
	 */
	static
	{
		try 
		{
			Field[] debugFields =
			{
				PackageHeader.class.getDeclaredField( "_getStringData" )
			};
			Cutter.addDebug( PackageHeader.class, debugFields );
		} 
		catch ( NoSuchFieldException e ) 
		{
			Cutter.setLog( "Error: PackageHeader.static - " + e.toString() );
		}
	}
	//_____________________________________________________________________________
	
	// Special characters - note that JUST a newline will cause the server's TextField
	//	to create a new line.  As
	//	for the data, it is ALL one "line", to be split later by newline chars.
	public static final char BAR = (char) 28;  //  28 ascii
	/**
	 * Stands in for '\n' inside a body, so that multi-line text still travels as a single line.
	 */
	public static final char NEWLINE = (char) 16;  //  16 ascii
	/**
	 * Count of header fields before the body; every decoder skips exactly this many tokens.
	 */
	public static final int NUM_HEADER_ITEMS = 7;
	// Define the index of every data item in the StringToken[] 
	private static final int SENDER = 0;
	/**
	 * Positions of the fields after the package is split on BAR; BEGIN holds the literal keyword
	 * "BEGIN" written by makeHeader.
	 */
	private static final int ADDRESS = 1;
	private static final int DUPLICATE = 2;
	private static final int DATA_TYPE = 3;
	private static final int COMPACT = 4;
	private static final int SYNTAX_TYPE = 5;
	private static final int BEGIN = 6;

	// ------------------------------------------------------------
	
	// dataType definitions
	public static final int UNKNOWN = 0;
	/**
	 * Integer codes returned by dataType(String), which maps the *_TYPE names below onto them,
	 * e.g. "POINTS" gives 6.
	 */
	public static final int STRING = 1;
	public static final int INT = 2;
	public static final int DOUBLE = 3;
	public static final int POINT = 4;
	public static final int COLOR = 5;
	public static final int POINTS = 6;
	public static final int COLORS = 7;
	public static final int STRINGS = 8;
	public static final int TC = 9;
  // dataType definitions - This is the way it should be done in the future
	public static final String UNKNOWN_TYPE = "UNKNOWN";
	public static final String STRING_TYPE = "STRING";
	public static final String INT_TYPE = "INT";
	public static final String DOUBLE_TYPE = "DOUBLE";
	public static final String POINT_TYPE = "POINT";
	public static final String COLOR_TYPE = "COLOR";
	public static final String POINTS_TYPE = "POINTS";
	public static final String COLORS_TYPE = "COLORS";
	public static final String STRINGS_TYPE = "STRINGS";
	public static final String TC_TYPE = "TC";
	// syntax definitions - This is the way it should be done in the future
	public static final String UNKNOWN_SYNTAX = "UNKNOWN_SYNTAX";
	/**
	 * Values written into the SYNTAX_TYPE field and read back by syntaxType().
	 */
	public static final String RIB_SYNTAX = "RIB";
	public static final String SL_SYNTAX = "SL";
	public static final String HTML_SYNTAX = "HTML";
	public static final String MEL_SYNTAX = "MEL";
	public static final String CPP_SYNTAX = "CPP";
	public static final String JAVA_SYNTAX = "JAVA";
	public static final String C_SYNTAX = "C";
	public static final String TCL_SYNTAX = "TCL";
	public static final String VFL_SYNTAX = "VFL";
	
	private static StringBuffer out = new StringBuffer();
	
	//_____________________________________________________________________________
	// ARRAY INDEX access

	// These methods are for accessing the header data once it has been unpacked
	//	by getHeader().  Note that the header elements have Capitalized names.
	private static String sender( String[] header )
	{return header[SENDER];}
	private static String address( String[] header )
	{return header[ADDRESS];}
	private static String duplication( String[] header )
	{return header[DUPLICATE];}
	/**
	 * Works on an already split header and compares against literal names rather than the *_TYPE
	 * constants.
	 */
	private static int dataType( String[] header )
	{
		if( header[DATA_TYPE].equals( "STRING" ) ) return STRING;
		else if( header[DATA_TYPE].equals( "INT" ) ) return INT;
		else if( header[DATA_TYPE].equals( "DOUBLE" ) ) return DOUBLE;
		else if( header[DATA_TYPE].equals( "POINT" ) ) return POINT;
		else if( header[DATA_TYPE].equals( "COLOR" ) ) return COLOR;
		else if( header[DATA_TYPE].equals( "POINTS" ) ) return POINTS;
		else if( header[DATA_TYPE].equals( "COLORS" ) ) return COLORS;
		else if( header[DATA_TYPE].equals( "TC" ) ) return TC;
		else return UNKNOWN;
	}
	private static boolean compaction( String[] header )
	{
		if( header[COMPACT].equals( "COMPACT_TRUE" ) )
			return true;
		else
			return false;
	}
//_____________________________________________________________________________
// SPEED access

	public synchronized static String sender( String data )
	{return getHeader( data )[SENDER];}
	/**
	 * Expects a package with at least seven fields, since the array from getHeader is indexed
	 * directly.
	 */
	public synchronized static String address( String data )
	{return getHeader( data )[ADDRESS];}
	/**
	 * True only when the duplication field is exactly "DUP_TRUE"; a header that fails to parse
	 * counts as false.
	 */
	public synchronized static boolean duplication( String data ) // returns boolean
	{
		String[] header = getHeader( data );
		if( header != null && header[DUPLICATE].equals( "DUP_TRUE" ) )
			return true;
		else
			return false;
	}
	public synchronized static int dataType( String data ) // returns an int
	{
		// Null, empty or too-short input all map to UNKNOWN rather than throwing.
		if( data == null || data.length() == 0 )
			return UNKNOWN;
		String[] header = getHeader( data );
		if( header == null )
			return UNKNOWN;
		if( header[DATA_TYPE].equals( STRING_TYPE ) ) return STRING;
		else if( header[DATA_TYPE].equals( INT_TYPE ) ) return INT;
		else if( header[DATA_TYPE].equals( DOUBLE_TYPE ) ) return DOUBLE;
		else if( header[DATA_TYPE].equals( POINT_TYPE ) ) return POINT;
		else if( header[DATA_TYPE].equals( COLOR_TYPE ) ) return COLOR;
		else if( header[DATA_TYPE].equals( POINTS_TYPE ) ) return POINTS;
		else if( header[DATA_TYPE].equals( COLORS_TYPE ) ) return COLORS;
		else if( header[DATA_TYPE].equals( STRINGS_TYPE ) ) return STRINGS;
		else if( header[DATA_TYPE].equals( TC_TYPE ) ) return TC;
		else return UNKNOWN;
	}
	public synchronized static boolean compaction( String input ) // returns boolean
	{
		String[] header = getHeader( input );
		if( header != null && header[COMPACT].equals( "COMPACT_TRUE" ) )
			return true;
		else
			return false;
	}
	public synchronized static String syntaxType( String data )
	{
		// Returns UNKNOWN_SYNTAX when the input is null, empty or has fewer than seven fields, so
		// callers always get a non-null name.
		if( data == null || data.length() == 0 )
			return PackageHeader.UNKNOWN_SYNTAX;
		String[] header = getHeader( data );
		if( header == null || header.length < 6 )
			return PackageHeader.UNKNOWN_SYNTAX;
		return header[SYNTAX_TYPE];
	}
	//_____________________________________________________________________________
	public synchronized static String getStringData( String input )
	{
		// The body starts after the last BAR, and makeHeader always ends the header with one. For
		// header + "a" NEWLINE "b", this gives "a\nb".
		int bodyBegin = input.lastIndexOf( BAR ) + 1;
		String s = input.substring( bodyBegin ).replace( NEWLINE, '\n' );
		if( _getStringData )
		{
			Cutter.setLog( "PackageHeader.getStringData() input:\n\t" + input );
			Cutter.setLog( "Extracted body text:\n" + s );
		}
		// An empty body returns null rather than "", and ListeningThread.sendPortEvent drops such
		// a message.
		if( s.length() == 0 )
			return null;
		return s;
	}
	public static synchronized String setStringsData( String text )
	{
		// Carriage returns are dropped first, so "a\r\nb" becomes "a", NEWLINE, "b" and not two
		// separators.
		text = TextUtils.remove( text, '\r' );  // remove all carraige_returns (a.k.a. '\r')
		text = text.replace( '\n', NEWLINE );
    
		return text;
	}
	public static Point[] getPointData( String input )
	{
		// StringTokenizer skips empty fields, so the body starts at token NUM_HEADER_ITEMS only
		// when all seven header fields are non-empty.
		StringTokenizer tokenizer = new StringTokenizer( input, PackageHeader.BAR + "" );
		int numTokens = tokenizer.countTokens();
		// The input needs at least seven tokens. With header + "3 4" BAR "5 6", numTokens is 9 and
		// two points are built, (3,4) and (5,6).
		Point[] point = new Point[numTokens - PackageHeader.NUM_HEADER_ITEMS];
		for( int n = 0; n < numTokens; n++ )
		{
			String str = tokenizer.nextToken();
			if( n < PackageHeader.NUM_HEADER_ITEMS )
				{}
			else
			{
				// Each data token holds two whitespace-separated integers, x then y; a missing or
				// non-numeric one throws out of the method.
				StringTokenizer tok = new StringTokenizer( str );
				point[n - PackageHeader.NUM_HEADER_ITEMS] = new Point();
				point[n - PackageHeader.NUM_HEADER_ITEMS].x = Integer.parseInt( tok.nextToken() );
				point[n - PackageHeader.NUM_HEADER_ITEMS].y = Integer.parseInt( tok.nextToken() );
			}
		}
		return point;
	}
	public static Color[] getColorData( String input )
	{
		StringTokenizer tokenizer = new StringTokenizer( input, PackageHeader.BAR + "" );
		int numTokens = tokenizer.countTokens();
		// Same layout as getPointData, but each data token holds three integers, red, green and
		// blue, which the Color constructor requires to lie in 0-255.
		Color[] color = new Color[numTokens - PackageHeader.NUM_HEADER_ITEMS];
		for( int n = 0; n < numTokens; n++ )
		{
			String str = tokenizer.nextToken();
			if( n < PackageHeader.NUM_HEADER_ITEMS )
				{}
			else
			{
				StringTokenizer tok = new StringTokenizer( str );
				int red = Integer.parseInt( tok.nextToken() );
				int grn = Integer.parseInt( tok.nextToken() );
				int blu = Integer.parseInt( tok.nextToken() );
				color[n - PackageHeader.NUM_HEADER_ITEMS] = new Color( red, grn, blu );
			}
		}
		return color;
	}

	/**
	 * Returns every BAR-separated token, header included, or, when singleItem is true, one string
	 * holding only the body tokens rejoined with BAR.
	 */
	public static String[] getData( String input, boolean singleItem )
	{
		StringTokenizer tokenizer = new StringTokenizer( input, PackageHeader.BAR + "" );
		int numTokens = tokenizer.countTokens();
		String[] token = new String[numTokens];
		compaction( input );

		for( int i = 0; i < numTokens; i++ )
			token[i] = new String( tokenizer.nextToken() );

		if( singleItem )
		{
			String compStr = "";
			// With nine tokens the loop runs for i = 0 and 1 and builds token[7] + BAR + token[8],
			// so no BAR trails the last item. With exactly seven tokens the result is "".
			for( int i = 0; i < numTokens - PackageHeader.NUM_HEADER_ITEMS; i++ )
			{
				if( i < numTokens - PackageHeader.NUM_HEADER_ITEMS - 1 )
					compStr += token[i + PackageHeader.NUM_HEADER_ITEMS] + PackageHeader.BAR;
				else
					compStr += token[i + PackageHeader.NUM_HEADER_ITEMS];
			}
			String[] out = new String[1];
			out[0] = compStr;
			return out;
		}
		else
			return token;
	}// end of getData
	
	public static String[] getHeader( String input )
	{
		String[] header = new String[NUM_HEADER_ITEMS];
		try
		{
			// The limit of -1 keeps empty fields and trailing empties, unlike StringTokenizer, so
			// an empty sender still occupies index 0.
			String[] tokens = input.split( PackageHeader.BAR + "", -1 );  // an empty sender or address keeps its place
			// Only the first seven tokens are copied; the body tokens after them are ignored here.
			for( int n =  0; n < NUM_HEADER_ITEMS; n++ )
			{
				String token = tokens[n];
				if( token != null )
					header[n] = token;
			}
		}
		catch( ArrayIndexOutOfBoundsException e )
		{
			// Input with fewer than seven fields overruns tokens and yields null, which the
			// callers above test for.
			header = null;
		}
		return header; // this value is null fails gracefully in hasValidHeader()
	}

	public static boolean hasValidHeader( String input )
	{
		String[] header = getHeader( input );
		// A non-null header always has NUM_HEADER_ITEMS entries, so this amounts to checking that
		// seven fields were parsed.
		if( header != null && header.length == NUM_HEADER_ITEMS )
			return true;
		else
			return false;
	}
	
	public static String toString( String input )
	{
		String[] header = getHeader( input );
		String output = "";
		// Rebuilds the seven header fields, each followed by BAR, and leaves out the body.
		for( int n = 0; n < header.length; n++ )
			output = output + header[n] + "" + PackageHeader.BAR;
		return output;
	}

	//_____________________________________________________________________________
	// Used to create the BEGIN BAR data for default client packets to the server	
	public static String makeHeader(
		String sender,
		String address,
		boolean doDuplicate,
		String dataType,
		boolean isCompact ) 
	{
		// Uses UNKNOWN_SYNTAX as the syntax field.
		return makeHeader( 
			sender, 
			address, 
			doDuplicate, 
			dataType, 
			isCompact, 
			PackageHeader.UNKNOWN_SYNTAX 
		);
	}
	public static String makeHeader(
		String sender,
		String address,
		boolean doDuplicate,
		String dataType,
		boolean isCompact,
		String syntaxType ) 
	{
		// The four branches differ only in DUP_TRUE/DUP_FALSE and COMPACT_TRUE/COMPACT_FALSE. The
		// first else belongs to the inner if( isCompact ), so doDuplicate true with isCompact
		// false gives DUP_TRUE and COMPACT_FALSE. Each result ends in BAR, so a body appended
		// directly lands at the index that getStringData reads from.
		if( doDuplicate )
			if( isCompact )
				return new StringBuilder().append( sender )									// sender
				.append( PackageHeader.BAR ).append( address ) 								// address
				.append( PackageHeader.BAR ).append( "DUP_TRUE" )							// duplication
				.append( PackageHeader.BAR ).append( dataType )									// dataType
				.append( PackageHeader.BAR ).append( "COMPACT_TRUE" )						// compaction
				.append( PackageHeader.BAR ).append( syntaxType ) 		// syntax then keyword
				.append( PackageHeader.BAR ).append( "BEGIN" ) // begin header
				.append( PackageHeader.BAR ).toString();
		else
			return new StringBuilder().append( sender )									// sender
				.append( PackageHeader.BAR ).append( address ) 								// address
				.append( PackageHeader.BAR ).append( "DUP_TRUE" )							// duplication
				.append( PackageHeader.BAR ).append( dataType )									// dataType
				.append( PackageHeader.BAR ).append( "COMPACT_FALSE" )					// compaction
				.append( PackageHeader.BAR ).append( syntaxType ) 		// syntax then keyword
				.append( PackageHeader.BAR ).append( "BEGIN" ) // begin header
				.append( PackageHeader.BAR ).toString();
		else
			if( isCompact )
				return new StringBuilder().append( sender ) 								// sender
				.append( PackageHeader.BAR ).append( address )									// address
				.append( PackageHeader.BAR ).append( "DUP_FALSE" )							// duplication
				.append( PackageHeader.BAR ).append( dataType )									// dataType
				.append( PackageHeader.BAR ).append( "COMPACT_TRUE" ) 					// compaction
				.append( PackageHeader.BAR ).append( syntaxType ) 				// syntax then keyword
				.append( PackageHeader.BAR ).append( "BEGIN" ) // begin header
				.append( PackageHeader.BAR ).toString();
			else
				return new StringBuilder().append( sender )									// sender
				.append( PackageHeader.BAR ).append( address ) 								// address
				.append( PackageHeader.BAR ).append( "DUP_FALSE" )							// duplication
				.append( PackageHeader.BAR ).append( dataType )									// dataType
				.append( PackageHeader.BAR ).append( "COMPACT_FALSE" )					// compaction
				.append( PackageHeader.BAR ).append( syntaxType )				// syntax then keyword
				.append( PackageHeader.BAR ).append( "BEGIN" )	// begin header
				.append( PackageHeader.BAR ).toString();
	}
}// end of class PackageHeader
