/*
 * Tokenizes the XML-like .args files that describe shader parameters. Whole tags and <!-- -->
 * comments come back as single tokens, and with ignoreTags set, tags and '&...;' entities are
 * dropped so only body text remains. For an outline view, lpGetClassInterfaceSpans first maps
 * every parameter name to its page from the whole buffer; lpGrabProc is then called once per line,
 * with the buffer index at that line's end, and returns the quoted name, its buffer span and a
 * page-qualified label. Static helpers classify single tag lines or copy their attributes into an
 * ArgsItem. The search and extraction methods move the shared buffer index and flip ignoreTags
 * while they scan; most save and restore both, but searchFor and searchBodyTextFor leave the index
 * where the scan stopped.
 */
package FenvaTor.Args;

import ObteMex.Cutter;

import FenvaTor.ScriptParser.ProcDBItem;

import Utilities.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import kernal.Tokenizers.Tokenizer;

public class ArgsTokenizer extends Tokenizer
{
	public final static double version = 1.0;
	/**
	 * Return codes of isOfType for a comment token and for any other tag token; zero means the
	 * string is empty or is a tag with no closing '>'.
	 */
	public final static int COMMENT = 5;
	public final static int TAG = 6;
	public final static int NEWLINE = 7;

	public static final String[] SHADER_TYPE_NAMES = {
			"bxdf",
			"displacement",
			"displayfilter",
			"integrator",
			"light",
			"lightfilter",
			"pattern",
			"projection",
			"samplefilter"
			
	};

	/**
	 * When true, getNextStr drops tags and '&...;' entities and returns only text. When false,
	 * each tag comes back as one token. Several methods set it for the length of a scan and then
	 * put the old value back.
	 */
	public boolean ignoreTags = false;
	
	public ArgsTokenizer()
	{
		super();
		
		// The comment pair is added before addToRegistry, so the getComments() passed to the
		// registry already includes it. Registration runs again on every construction.
		addComment("<!--", "-->");
		setSyntaxLength(4);
		
		// register this tokenizer for .args files
    	String[] supported = {"args", "ARGS"};

    	Tokenizer.addToRegistry(ArgsTokenizer.class, supported, getComments(), getDelimitors());
	}
	
	private ArgsTokenizer(String filepath) throws FileNotFoundException, IOException
	{
		// Same setup as the public constructor, but the buffer is loaded from the file at
		// filepath.
		super(filepath);
		
		addComment("<!--", "-->");
		setSyntaxLength(4);
		
		// register this tokenizer for .args files
    	String[] supported = {"args", "ARGS"};

    	Tokenizer.addToRegistry(ArgsTokenizer.class, supported, getComments(), getDelimitors());
	}
	
	/**
	 * Filled by lpGetClassInterfaceSpans and read by lpGrabProc. Keys are parameter names. Values
	 * are the unquoted page name for inputs and "OUTPUT" for outputs.
	 */
	private Hashtable<String,String> tableOfPageNames = new Hashtable<String,String>();
	
	/*
		Maps each input port name to its page name and each output port
		name to "OUTPUT", for use by lpGrabProc()
	*/
	public boolean lpGetClassInterfaceSpans()
	{
		// An empty buffer returns false before the map is cleared, so entries from an earlier pass
		// survive. Otherwise the map and the repeat guard are both reset, so this must run before
		// a new series of lpGrabProc calls.
		if(getBufferLength() <= 0) return false;
		
		tableOfPageNames.clear();
		lastProcName = "";
		
		ArgsItemParser p = new ArgsItemParser();
		// The whole buffer is parsed at once into lists of input and output items.
		ArgsItemParser.ArgsDB database = p.getDB(new String(getBuffer()));
		
		if(database == null) return false;
		
		ArgsItem item;
		
		for(int n=0; n< database.inputs.size(); n++)
		{
			item = database.inputs.elementAt(n);
			tableOfPageNames.put(item.name, TextUtils.removeQuotes(item.pageHolderName));
		}
		
		// Outputs are put after inputs, so a name found in both lists ends up mapped to "OUTPUT".
		for(int n=0; n< database.outputs.size(); n++)
		{
			item = database.outputs.elementAt(n);
			tableOfPageNames.put(item.name, "OUTPUT");
		}
		
		return true;
	}
	
	/**
	 * Name returned by the previous lpGrabProc call; lpGrabProc uses it to skip a line that
	 * repeats it, ignoring case.
	 */
	String lastProcName = "";
	
	public ProcDBItem lpGrabProc(String line)
	{
		String[] token = TextUtils.tokenize(line, "< =");
		// Precondition: the line has just been read, so the buffer index sits at its end.
		// Subtracting the line's length gives the buffer offset of its first character.
		int endIndex = getBufferIndex();
		int beginIndex = endIndex - line.length();
		
		// Only <param ...> lines and <output name=...> lines yield an item. Every other line
		// leaves the index at the line's end and returns null.
		if(token!=null && token.length>=2 && (token[0].equalsIgnoreCase("param") || ( token[0].equalsIgnoreCase("output") && token[1].equalsIgnoreCase("name"))) )
		{
			// The first scan rewinds to the start of the line and reads up to the opening quote of
			// the first attribute value. It stops early at a '>' or at the end of the buffer.
			setBufferIndex(beginIndex);
			char c = readChar();
			boolean found = false;
			
			while(c != 0)
			{
				if(c=='"')
				{
					found = true;
					break;
				}
				else if(c=='>')
				{
					break;
				}
				
				c = readChar();
			}
			if(!found) setBufferIndex(endIndex);
			
			ProcDBItem out = new ProcDBItem();
			// The name span starts at the index reached after the opening quote.
			out.procNameOffset[0] = getBufferIndex();
			found = false;
			// The second scan reads up to the closing quote. The span end is one less than the
			// index after that quote, so the quote itself is excluded.
			c = readChar();
			while(c != 0)
			{
				if(c=='"')
				{
					found = true;
					break;
				}
				else if(c=='>')
				{
					break;
				}
				
				c = readChar();
			}
			if(!found) setBufferIndex(endIndex);

			out.procNameOffset[1] = getBufferIndex() - 1;
			
			// Both offsets are turned into positions within the line. For '<param name="Kd"'
			// starting at offset 100, the quotes sit at line positions 12 and 15. The code
			// subtracts 100 from both offsets, which gives b=13 and e=15, and substring(13,15) is
			// "Kd".
			int b = out.procNameOffset[0] - beginIndex;
			int e = out.procNameOffset[1] - beginIndex;
			
			if(b >= 0 && e >= b)
			{
				out.procName = line.substring(b,e);
				
				// prevent the same proc name twice in a row
				if(out.procName.equalsIgnoreCase(lastProcName))
				{
					return null;
				}
				else
				{
					lastProcName = out.procName;
				}
				
				// prefix the proc name with its page name
				String pagename = tableOfPageNames.get(out.procName);

				// With Kd on page "Diffuse", the label becomes "Diffuse::Kd". An output becomes
				// "OUTPUT::name". A name not in the map stays unprefixed.
				if(pagename!=null && pagename.length() > 0) out.procName = pagename + "::" + out.procName;
				
				// The item's whole span is the same as its name span.
				out.procOffset[0] = out.procNameOffset[0];
				out.procOffset[1] = out.procNameOffset[1];
				
				return out;
			}
		}
		else
		{
			// A line that does not match leaves the index at the line's end, as the caller's read
			// left it.
			setBufferIndex(endIndex);
		}
		
		return null;
	}
	
	
	public static boolean isHTTP(String filepath)
	{
		if( filepath.startsWith("http:") ) return true;
		return false;
	}
		
	public void setBuffer(String inStr)
	{
		super.setBuffer(inStr);
		
		// a carriage return is not treated as a newline
		getCR_Newlines = false;
	}
	
	/**
	 * A string starting with '<' is a comment if it opens with "<!--" and a tag otherwise, but
	 * only when a '>' follows somewhere in it. Any other string is classified by the base
	 * tokenizer.
	 */
	public static int isOfType(String str)
	{
		boolean isHtmlComment = false;
		int n = 0;
		int len = str.length();
		if(len==0) return 0; 
		
		if(str.charAt(n) == '<')
		{
			if( str.charAt(n+1) == '!' && str.charAt(n+2) == '-' && str.charAt(n+3) == '-')
			{
				isHtmlComment = true;
			}
			
			
			// When no '>' is found, the method logs "error2" and returns 0. Because searchFor
			// stops on 0, an unterminated tag ends a search.
			while(str.charAt(n) != '>')
			{
				n++;
				if(n == len)
				{
					System.out.println("error2");
					return 0;
				}
			}
			
			if( isHtmlComment ) return COMMENT;
			else return TAG;
		}
		
		return Tokenizer.isOfType(str);
	}
	
	/**
	 * Reads the shader kind from a block like <shaderType><tag value="pattern"/></shaderType>.
	 * Each way the block can fail to parse logs a numbered debug message and returns null.
	 */
	public String getShaderType()
	{
		final String open_tag = "<shaderType>";
		final String close_tag = "</shaderType>";
		
		int begin = findTag(open_tag, 0, true); // offset just past the opening tag
		if(begin==-1)
		{
			if(filepath!=null){}
			
			return null;
		}
		// The close tag is searched from the end of the open tag. With endOf false, the offset
		// returned is where the close tag starts, so the text in between lies from begin to end-1.
		int end = findTag(close_tag, begin, false);
		if(end==-1)
		{
			Cutter.setLog("    Debug:ArgsTokenizer.getShaderType() - cannot find " + close_tag);
			return null;
		}
		 
		char[] chars = getBuffer(begin, end-1);
		
		if(chars==null)
		{
			Cutter.setLog("    Debug:ArgsTokenizer.getShaderType() - cannot find tag");
			return null;
		}
		
		String tag = (new String(chars)).trim(); // have tag text w/ '<' & '>'
		
		
		if(tag.trim().startsWith("<") && tag.trim().endsWith(">"))
		{
			// '<tag value="pattern"/>' splits at '=' into '<tag value' and '"pattern"/>'. The
			// second piece loses its first character, the opening quote, and is cut at the next
			// quote, which gives "pattern".
			String[] tokens = TextUtils.tokenize(tag, '=');
			
			if(tokens != null && tokens.length >= 2 && tokens[0].trim().endsWith("value"))
			{
				tokens[1] = tokens[1].trim();
				// A second piece shorter than four characters cannot hold two quotes, a value and
				// the tag close, so it is rejected.
				if(tokens[1].length()<4)
				{
					Cutter.setLog("    Debug:ArgsTokenizer.getShaderType() - 3 " + tag);
					return null;
				}
				
				String out = tokens[1].substring(1);
				int index = out.indexOf('"');
				if(index == -1)
				{
					Cutter.setLog("    Debug:ArgsTokenizer.getShaderType() - 4 " + tag);
					return null;
				}
				
				return out.substring(0, index);
			}
			else
			{
				Cutter.setLog("    Debug:ArgsTokenizer.getShaderType() - 2 " + tag);
				return null;
			}
		}
		else			
		{
			Cutter.setLog("    Debug:ArgsTokenizer.getShaderType() - 1 " + tag);
			return null;
		}
	}
	
	public static boolean isOpenOutputTag(String line)
	{
		// The check is a case-sensitive prefix test after removing '<'. "</output>" still begins
		// with '/', so it does not count as an open tag.
		String s = line.replace('<', ' ').trim();
		if( s.startsWith("output") ) return true;
		
		return false;
	}
	
	public static boolean isCloseOutputTag(String line)
	{
		String s = line.replace('<', ' ').trim();
		if( s.startsWith("/output") ) return true;
		
		return false;
	}
	
	// <name" label="Camera_Ray_Length" widget="number" default="0.5" input="input" connectable="true" tag="detailed" min="0" max = "1"/ >";
	public static boolean getParamTagItems(String line, ArgsItem item)
	{
		// Copies the recognized attributes of one param tag line into item, under the attribute
		// name as written. The result reflects only the last recognized attribute: a later empty
		// value makes it false even if earlier ones were set.
		boolean isValidItem = false;
		if(line==null || line.trim().length()==0) return isValidItem;
		int tempIndex;
		
		Tokenizer tok = new Tokenizer();
		tok.setDefaultDelimitors();
		
		// Angle brackets and slashes become spaces, and '=' is padded with spaces, so that the
		// name, '=' and a double-quoted value come back as separate tokens.
		line = line.replace('<', ' ');
		line = line.replace('>', ' ');
		line = line.replace('/', ' ');
		line = TextUtils.replace(line, "=", " = ");
		
		tok.setBuffer(line);
		tok.addQuotation("\"", "\"", '\\');
		tok.setSyntaxLength(2);

		String s = tok.getNextStr();
		
		while (!s.equals(""))
		{
			tempIndex = tok.getBufferIndex();
			
			if(s.equalsIgnoreCase("tag"))
			{
				// tag="a|b" stores only the first part of the value split at spaces and '|'.
				if(tok.peekNextStr().equals("="))
				{
					tok.getNextStr();
					String value = tok.getNextStr();
					
					String [] tokens = TextUtils.tokenize(value, " |");
					
					if(tokens!=null &&tokens.length>0)
					{
						item.set("tag",tokens[0]);
					}
				}
				else if(tok.peekNextStr().equals("value"))
				{
					// The form tag value=... stores that value as the tag and returns at once,
					// without reading the rest of the line.
					tempIndex = tok.getBufferIndex();
					s=tok.getNextStr();
					tok.getNextStr();
					String value = tok.getNextStr();
					
					item.set("tag", value);
					return isValidItem;
				}
				else
				{
					tok.setBufferIndex(tempIndex);
				}
			}
			else if(s.equalsIgnoreCase("name") || s.equalsIgnoreCase("type") || s.equalsIgnoreCase("default") || s.equalsIgnoreCase("input")
				|| s.equalsIgnoreCase("connectable") || s.equalsIgnoreCase("label") || s.equalsIgnoreCase("widget")
				|| s.equalsIgnoreCase("min") || s.equalsIgnoreCase("max")  )
			{
				// A recognized name with no '=' after it is ignored.
				if(tok.peekNextStr().equals("="))
				{
					tok.getNextStr();
					String value = tok.getNextStr();
					
					if(!value.equals(""))
					{
						item.set(s,value);
						isValidItem = true;
					}
					else
					{
						isValidItem = false;
					}
					
				}
			}
			
			s = tok.getNextStr();
		}
		
		return isValidItem;
	}
	
	public static boolean getMapperLabels(String line, ArgsItem item)
	{
		// Reads name/value pairs from mapper option lines into item.mapperItems, keyed by the
		// value with the name as label. It returns true on a blank line or when a param token ends
		// the mapper section, and false when the line runs out first.
		String name_value = null, int_value = null;
		if(line==null || line.trim().length()==0) return true;
		
		Tokenizer tok = new Tokenizer();
		tok.setDefaultDelimitors();
		
		line = line.replace('<', ' ');
		line = line.replace('>', ' ');
		line = line.replace('/', ' ');
		line = TextUtils.replace(line, "=", " = ");
		
		tok.setBuffer(line);
		tok.addQuotation("\"", "\"", '\\');
		tok.setSyntaxLength(2);

		String s = tok.getNextStr();
		
		while (!s.equals(""))
		{
			if(s.equalsIgnoreCase("name"))
			{
				// The token after name or value is skipped as the '='. Only the quotes are
				// stripped from the value.
				tok.getNextStr();
				String value = tok.getNextStr();
				
				if(!value.equals("")) name_value = TextUtils.removeQuotes(value);
			}
			
			if(s.equalsIgnoreCase("value"))
			{
				tok.getNextStr();
				String value = tok.getNextStr();
				
				if(!value.equals("")) int_value = TextUtils.removeQuotes(value);
			}
			
			if(s.equalsIgnoreCase("param"))
			{
				return true;
			}
			
			// Once both parts are known, the pair is stored, and the latest pair is stored again
			// after every later token.
			if(name_value !=null && int_value != null)
			{
				item.mapperItems.put(int_value, name_value);
			}
			
			s = tok.getNextStr();
		}
		
		return false;
	}
	
	public static String getParamTagName(String line)
	{
		String[] token = TextUtils.tokenize(line, "< =");

		// '<param name="Kd" type="color">' gives the tokens param, name and "Kd", and the quotes
		// are removed from the third, which returns Kd. Any other line returns null.
		if(token.length>=3 && token[0].equalsIgnoreCase("param") && token[1].equalsIgnoreCase("name") ) return TextUtils.getInnerQuotedString(token[2]);
		
		return null;
	}
	
	public static boolean isArgsFormatTag(String line)
	{
		// Matches both an opening <args format=...> tag and a closing tag starting with /args.
		String[] token = TextUtils.tokenize(line, "< =");
		if(token.length>=2 && token[0].equalsIgnoreCase("args") && token[1].equalsIgnoreCase("format") ) return true;
		else if(token.length>0 && token[0].startsWith("/args") ) return true;
		
		return false;
	}
	
	public static String getPageName(String line)
	{
		Tokenizer tok = new Tokenizer();
		tok.setDefaultDelimitors();
		
		line = line.replace('<', ' ');
		line = line.replace('>', ' ');
		line = line.replace('/', ' ');
		line = TextUtils.replace(line, "=", " = ");
		
		tok.setBuffer(line);
		tok.addQuotation("\"","\"",'\\');
		tok.setSyntaxLength(2);
		
		String s = tok.getNextStr();
		// Returns "Untitled" when the line has no name= pair; when it has several, the last one
		// wins.
		String out = "Untitled";
		
		while (!s.equals(""))
		{
			if(s.equalsIgnoreCase("name") && tok.peekNextStr().equals("="))
			{
				tok.getNextStr();
				out = tok.getNextStr();
			}
			
			s = tok.getNextStr();
		}
		
		return out;
	}
	
	public static boolean isOpenPageTag(String line)
	{
		// Case-sensitive prefix test. A close tag keeps its '/', so it never passes the matching
		// open test, and the same holds for the param pair below.
		String s = line.replace('<', ' ');
			s = s.replace('>', ' ').trim();
		if( s.startsWith("page") ) return true;
		
		return false;
	}
	
	public static boolean isClosePageTag(String line)
	{
		String s = line.replace('<', ' ');
			s = s.replace('>', ' ').trim();
		if( s.startsWith("/page") ) return true;
		
		return false;
	}
	
	public static boolean isOpenParamTag(String line)
	{
		String s = line.replace('<', ' ');
			s = s.replace('>', ' ').trim();
		if( s.startsWith("param") ) return true;
		
		return false;
	}
	
	public static boolean isCloseParamTag(String line)
	{
		String s = line.replace('<', ' ');
			s = s.replace('>', ' ').trim();
		if( s.startsWith("/param") ) return true;
		
		return false;
	}
	
	public static boolean isOpenTagsTag(String line)
	{
		// Unlike the page and param tests, this compares the whole tag text ignoring case, so a
		// tags tag with attributes does not match.
		String s = line.replace('<', ' ');
			 s = s.replace('>', ' ').trim();
		if( s.equalsIgnoreCase("tags") ) return true;
		
		return false;
	}
	
	public static boolean isCloseTagsTag(String line)
	{
		String s = line.replace('<', ' ');
			 s = s.replace('>', ' ').trim();
		if( s.equalsIgnoreCase("/tags") ) return true;
		
		return false;
	}
	
	public static boolean isTag(String line)
	{
		if(line.length()>0 && line.charAt(0) == '<' && line.charAt(line.length()-1) == '>' ) return true;
		return false;
	}
	
	/**
	 * Same test as isTag: true for any text wrapped in '<' and '>', whether or not it starts with
	 * '/'.
	 */
	public static boolean _isClosingTag(String line)
	{
		if(line.length()>0  && line.charAt(0) == '<' && line.charAt(line.length()-1) == '>' ) return true;
		return false;
	}
	
	public boolean isComment(String str)
	{
		if(str.length()>=4 && str.charAt(0) == '<' && str.charAt(1) == '!' && str.charAt(2) == '-' && str.charAt(3) == '-' ) return true;
		return false;
	}
	
	public String getNextStr()
	{
		char c;
		boolean endOfPlainText = false;

		// An empty string means the end of the buffer; every caller loops until it receives "".
		if (mEndOfBuffer) return "";
		
		if( (c = readChar()) == 0) return "";

		outBuff.setLength(0);
	
		// remove space if necessary
		if (isSpace(c) )
		{
			if( (c = removeSpace() ) == 0) return "";
		}

		// With getCR_Newlines set, a newline at the start of a token comes back as its own "\n"
		// token.
		if (getCR_Newlines && c == '\n') return "\n";


		if(c == '<')
		{
			// handleTag returns false only when nothing follows the '<', or nothing follows "<!".
			// A tag that reaches the end of the buffer without a '>' is still returned as read so
			// far.
			boolean tagOK = handleTag(c);
			
			// if open or close tag was not terminated by a '>' return empty string & EOF
			if(!tagOK)
			{
				return "";
			}
			// if open or close tag terminated with '>' & ignoreTags == false, return tag
			else if(tagOK && !ignoreTags)
			{
				return outBuff.toString();
			}
			// if open or close tag term w/ '>' && ignoreTags == true,
			else
			{
				// flush buffer - will be empty string / toss the tag
				outBuff.setLength(0);
			}
		}
		// check for embedded entites - that start with '&' and end in ';' ?
		else if(c == '&' && ignoreTags)
		{
			// An entity ended by ';' is discarded and the next token is read instead. If a space
			// or the buffer end comes first, the partial "&..." text stays in outBuff and becomes
			// the start of the token.
			if(handleEntity(c))
			{
				// discard the entity
				outBuff.setLength(0);
				return getNextStr();
			}
		}
		// otherwise append and proceed
		else
		{
			outBuff.append(c);
		}

		while(endOfPlainText == false)
		{
			c = readChar();

			switch(c)
			{
				case 0:
					return outBuff.toString();

				case '<':
					// The '<' is pushed back so that the next call reads the whole tag. An empty
					// token here leads straight to that next call.
					ungetChar();
					if (outBuff.length()==0) return getNextStr();
					return outBuff.toString();

				case '&':
					// Inside text, a removed entity is replaced by one space, unless a space
					// follows it anyway. Example: "a&amp;b" gives "a b".
					if(ignoreTags)
					{
						removeEntity(c);
						// replace the entity with a space if the next char is not a space
						if(!isSpace( peekNextChar() )) outBuff.append(" ");
						continue;
					}
					else
					{
						break;
					}

				case '\r':
				case '\n':
					// With getCR_Newlines, the newline ends the token and is kept at its end.
					// Otherwise it is pushed back and the token ends before it.
					if (getCR_Newlines)
					{
						if (outBuff.length()==0) return getNextStr();
						outBuff.append(c);
						return outBuff.toString();
					}
					ungetChar();
					if (outBuff.length()==0) return getNextStr();
					return outBuff.toString();

			}

			outBuff.append(c);
		}

		return outBuff.toString();
	}
	
	/**
	 * Consumes an entity that starts inside a token. It returns true when the entity is ended by
	 * ';' and dropped. If a space or the buffer end comes first, it returns false and copies the
	 * consumed text back into outBuff, without the space.
	 */
	private boolean removeEntity(char c)
	{
		StringBuffer buff = new StringBuffer();
		buff.append(c);
		
		while((c=readChar()) != 0)
		{
			if(isSpace(c))
			{
				// return entity to stream
				outBuff.append(buff);
				return false;
			}
			else if(c==';')
			{
				return true;
			}
			else
			{
				buff.append(c);
			}
		}
		
		// return entity to stream
		outBuff.append(buff);
		return false;
	}
	
	/**
	 * Like removeEntity, but the consumed text builds up in outBuff, which getNextStr clears on
	 * success. On a space, that space is kept in outBuff.
	 */
	private boolean handleEntity(char c)
	{
		// append '&'
		outBuff.append(c);
		
		while((c=readChar()) != 0)
		{
			if(isSpace(c))
			{
				outBuff.append(c);
				return false;
			}
			else if(c==';')
			{
				return true;
			}
			else
			{
				outBuff.append(c);
			}
		}
		
		return false;
	}

	/**
	 * Appends the tag to outBuff. A "<!--" comment ends only at "-->", so '<!-- a > b -->' stays
	 * one token. Any other tag ends at its first '>'.
	 */
	private boolean handleTag(char c)
	{
		boolean isHtmlComment = false;
		outBuff.append(c);
		if( (c=readChar()) == 0)
		{
			Cutter.setLog("    Info: HtmlTokenizer.handleTag(char) readChar() == 0 at buffer index " + getBufferIndex() );
			return false;
		}
		
		char[] next;
		if( c == '!' )
		{
			next = peekNextChars(2);
			if (next == null) return false;
			if(next[0] == '-' && next[1] == '-')
				isHtmlComment = true;
		}

		while(c!=0)
		{
			outBuff.append(c);

			char[] ahead2 = peekNextChars(2);
			
			// When the closing "-->" is seen, its last two characters are read and appended so
			// that the comment is complete.
			if ( isHtmlComment && c=='-' && ahead2 != null && ahead2[0] == '-' && ahead2[1] == '>')
			{
				outBuff.append( readChar() ).append( readChar() );
				break;
			}
			
			if(!isHtmlComment && c == '>') break;
			c = readChar();
		}
		
		return true;
	}
	
	// methods to search buffer outside HTML tags
	public int searchBodyTextFor(int begin, char c)
	{
		// Returns the buffer offset of the first c found in body text at or after begin, or -1.
		// Tags are skipped. The buffer index is left where the scan stopped and is not restored.
		boolean oldFlag = ignoreTags;
		ignoreTags = true;
		setBufferIndex(begin);
		
		String text = getNextStr();
		
		while(text !="")
		{
			Cutter.setLog("HtmlTokenizer.searchBodyTextFor(char) >" + text + "<");
			for(int n=0; n<text.length(); n++)
			{
				if(text.charAt(n) == c) 
				{
					ignoreTags = oldFlag;
					int offset = getBufferIndex();
					// The index sits just past the token, so the token starts at index minus its
					// length. The match lies n characters into it.
					return offset - text.length() + n;
				}
			}
			text = getNextStr();
		}
		
		ignoreTags = oldFlag;
		
		return -1;
	}
	
	
	public int searchBodyTextFor(int begin, String s, boolean ignoreCase)
	{
		// A match must lie inside a single text token, so a phrase split by a tag or a newline is
		// not found. The buffer index is not restored.
		boolean oldFlag = ignoreTags;
		boolean match = true;
		int matchIndex = -1;
		ignoreTags = true;
		setBufferIndex(begin);
		
		String text = getNextStr();
		
		while(!text.equals(""))
		{
			for(int n=0; n<text.length(); n++)
			{
				// The first character is compared before the full region, and the full region is
				// compared only if the rest of the token is long enough to hold s.
				if(text.regionMatches(ignoreCase, n, s, 0, 1))
				{
					match = true;
					
					if(text.length()-n>=s.length())
					{
						if(text.regionMatches(ignoreCase, n, s, 0, s.length()))
						{
							ignoreTags = oldFlag;
							int offset = getBufferIndex();
							return offset - text.length() + n;
						}
					}
				}
			}
			text = getNextStr();
		}
		
		ignoreTags = oldFlag;
		
		return -1;
	}
	
	public String getBodyText()
	{
		// Joins every text token in the buffer, each followed by a space, with tags removed. The
		// index and flag are put back afterwards.
		StringBuffer buffer = new StringBuffer();
		boolean oldFlag  = ignoreTags;
		int oldIndex = getBufferIndex();
		ignoreTags = true;
		
		setBufferIndex(0);
		
		String text = getNextStr();
		
		while(!text.equals(""))
		{
			buffer.append(text + " ");
			text = getNextStr();
		}
		
		ignoreTags = oldFlag;
		setBufferIndex(oldIndex);
		
		return buffer.toString();
	}
	
	// this method cannot handle any nested text block structures
	// example:
	//  <h1> intro text </h1>
	//  <h2> intro text </h2>
	//  then searching for h1 & h2 would always just get the h1 block
	//
	
	public String getBodyTextBetween(String a, String b)
	{
		// If either marker is null, the method returns the whole body text. A marker that is not
		// found, compared case-sensitively, returns null.
		if(a==null || b==null )
		{
			return getBodyText();
		}
		
		int begin = searchBodyTextFor(0, a, false);
		if(begin==-1) return null;
		
		int end = searchBodyTextFor(begin, b, false);
		if(end==-1) return null;
		
		StringBuffer buffer = new StringBuffer();
		int oldIndex = getBufferIndex();
		boolean oldFlag  = ignoreTags;
		
		// Collection starts just after the first marker, so the marker's own text is left out.
		setBufferIndex(begin + a.length());
		
		ignoreTags = true;
		
		String text = getNextStr();
		
		// A token is kept only if the index after it is still below the second marker's offset.
		while(!text.equals("") && getBufferIndex()<end)
		{
			buffer.append(text + " ");
			text = getNextStr();
		}
		
		ignoreTags = oldFlag;
		setBufferIndex(oldIndex);
		
		return buffer.toString();
	}
	
	// this method cannot handle any nested text block structures
	// example:
	//  <h1> intro text </h1>
	//  <h2> intro text </h2>
	//  then searching for h1 & h2 would always just get the h1 block
	//
	
	public String getBodyTextBetween(int begin, String b)
	{
		// Unlike the String overload, this one finds the end marker ignoring case, and it collects
		// from begin itself.
		if(b==null || begin==-1 )
		{
			return null;
		}
		
		
		int end = searchBodyTextFor(begin, b, true);
		if(end==-1) return null;
		
		StringBuffer buffer = new StringBuffer();
		int oldIndex = getBufferIndex();
		boolean oldFlag  = ignoreTags;
		
		setBufferIndex(begin);
		
		ignoreTags = true;
		
		String text = getNextStr();
		
		while(!text.equals("") && getBufferIndex()<end)
		{
			buffer.append(text + " ");
			text = getNextStr();
		}
		
		ignoreTags = oldFlag;
		setBufferIndex(oldIndex);
		
		return buffer.toString();
	}
	
	public String getBodyTextBetween(int begin, int end)
	{
		// Collects the body text tokens between two offsets; an offset of -1 returns null.
		if(end==-1 || begin==-1)
		{
			return null;
		}

		StringBuffer buffer = new StringBuffer();
		int oldIndex = getBufferIndex();
		boolean oldFlag  = ignoreTags;
		
		setBufferIndex(begin);
		
		ignoreTags = true;
		
		String text = getNextStr();
		
		while(!text.equals("") && getBufferIndex()<end)
		{
			buffer.append(text + " ");
			text = getNextStr();
		}
		
		ignoreTags = oldFlag;
		setBufferIndex(oldIndex);
		
		return buffer.toString();
	}
	
	public String[] getHRefsBetween(String a, String b)
	{
		int begin;
		int end;
	
		// A null start marker means the start of the buffer. A null end marker means the end of
		// the buffer. A marker that is not found is logged and returns null.
		if(a==null) begin = 0;
		else 
		begin = searchBodyTextFor(0, a, false);
		if(begin==-1)
		{
			Cutter.setLog("getHRefsBetween cannot find " + a);
			return null;
		}
		
		if(b==null) end = getBufferLength();
		else end = searchBodyTextFor(begin, b, false);
		if(end==-1)
		{
			Cutter.setLog("getHRefsBetween cannot find " + b);
			return null;
		}
		
		Vector<String> list = new Vector<String>();
		
		
		int oldIndex = getBufferIndex();
		boolean oldFlag  = ignoreTags;
		
		// make sure tags are not ignored
		ignoreTags = false;
		
		if(a==null) setBufferIndex(0);
		else setBufferIndex(begin + a.length());
		
		String text = getNextStr();
		
		while(!text.equals("") && getBufferIndex()<end)
		{
			// From each <output ...> tag, the first quoted string is collected, usually the output
			// name.
			if(isOpenOutputTag(text))
			{
				String link = TextUtils.getInnerQuotedString(text);
				if(link!=null) list.addElement(link);
			}
			text = getNextStr();
		}
		
		String[] out = new String[list.size()];
		
		for(int n=0; n< list.size(); n++)
		{
			out[n] = list.elementAt(n);
		}
		
		ignoreTags = oldFlag;
		setBufferIndex(oldIndex);
		
		return out;
	}
	
	public String[] getHRefsBetween(int a, int b)
	{
		// Same scan as the String overload, between explicit offsets; -1 for either offset returns
		// null.
		int begin = a;
		int end = b;
	
		if(a==-1 || b==-1)
		{
			return null;
		}
		
		Vector<String> list = new Vector<String>();
		
		
		int oldIndex = getBufferIndex();
		boolean oldFlag  = ignoreTags;
		
		// make sure tags are not ignored
		ignoreTags = false;
		
		setBufferIndex(begin);
		
		String text = getNextStr();
		
		while(!text.equals("") && getBufferIndex()<end)
		{
			if(isOpenOutputTag(text))
			{
				String link = TextUtils.getInnerQuotedString(text);
				if(link!=null) list.addElement(link);
			}
			text = getNextStr();
		}
		
		String[] out = new String[list.size()];
		
		for(int n=0; n< list.size(); n++)
		{
			out[n] = list.elementAt(n);
		}
		
		ignoreTags = oldFlag;
		setBufferIndex(oldIndex);
		
		return out;
	}
	
	
	public int findTag(String tag, int offset, boolean endOf)
	{
		// Searches from offset and puts the buffer index back. It returns the offset just past the
		// matching token when endOf is true, and its start otherwise, or -1.
		int oldIndex = getBufferIndex();
		setBufferIndex(offset);
		
		
		int out = searchFor(tag, endOf);
		
		setBufferIndex(oldIndex);
		
		return out;
	}
	
	// this method checks for watertight match of string including tags
	public int searchFor(String s, boolean endOf)
	{
		// Compares whole tokens, ignoring case, so a tag is found only while ignoreTags is false.
		// The search stops at the buffer end or at any token isOfType rates 0.
		String str = getNextStr();
		
		while(isOfType(str) != 0)
		{
			if(s.equalsIgnoreCase(str))
			{

				if(!endOf) 
				{
					// The match has the same length as s, so stepping back s.length() characters
					// puts the index at the token's start. For "</shaderType>" that is 13 steps.
					for(int i=0; i<s.length(); i++) ungetChar();
					return getBufferIndex();
				}
				return getBufferIndex();
			}
			
			str = getNextStr();
		}
		return -1;
	}

	public int findArgsFormat(int offset, String name)
	{
		// Returns the index just after the first args format tag whose value matches name,
		// ignoring case and quotes, or -1. Both the index and the flag are restored before
		// returning.
		Vector<String> list = new Vector<String>();
		
		int oldIndex = getBufferIndex();
		boolean oldFlag  = ignoreTags;
		
		// make sure tags are not ignored
		ignoreTags = false;
		
		setBufferIndex(offset);
		
		String text = getNextStr();
		
		while(!text.equals(""))
		{
			// <args format="Pixar"><!-- This should be moved to the top of the file -->
			if(isArgsFormatTag(text))
			{
				// '<args format="Pixar">' splits at '=' and '>' into '<args format' and '"Pixar"'.
				// The second piece, with its quotes removed, matches the name "Pixar".
				String[] tokens = TextUtils.tokenize(text, "=>");
				
				if(tokens==null || tokens.length==0) continue;
				
				for(int n=0; n<tokens.length; n++)
				{
					if(TextUtils.removeQuotes(tokens[n]).equalsIgnoreCase(name))
					{
						int offset2 = getBufferIndex();
						
						ignoreTags = oldFlag;
						setBufferIndex(oldIndex);
						return offset2;
					}
				}
				
			}
			text = getNextStr();
		}
		
		ignoreTags = oldFlag;
		setBufferIndex(oldIndex);
		
		return -1;
	}
	
	
}
