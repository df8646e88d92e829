/*
 * Splits Perl source text into tokens and answers highlighting questions about single words. A
 * keyword table is loaded once from the PERLFunctionsRsrc resource bundle into a static map from
 * word to a tag such as "function", "language" or "special_variable", and the is... queries
 * compare a word's tag against one of those strings. Each constructed tokenizer sets the comment,
 * quote, delimiter and escape rules and then registers the class for the pl and PL extensions.
 * getNextStr runs the inherited scanner and joins the list separator into one token, while
 * __getNextStr is a separate scanner that reads the shared buffer one character at a time.
 */
package FenvaTor.Perl;

import ObteMex.Cutter;

import FenvaTor.Rib.RibTokenizer;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import kernal.Tokenizers.Tokenizer;

public class PerlTokenizer extends RibTokenizer 
{
    /*
     * type
     */
    public static final String SPECIAL_VARIABLE = "special_variable";
    
    /*
     * language hash table
     */

    private static ResourceBundle PERLFunctionsRes;

    /**
     * Static blocks run in source order, so the bundle is loaded here before the second block
     * copies it into the table. If loading fails, the error is logged and PERLFunctionsRes stays
     * null.
     */
    static 
    {
        try
        {
            PERLFunctionsRes = ResourceBundle.getBundle ("FenvaTor.Perl.PERLFunctionsRsrc");
        }
        catch (MissingResourceException mre)
        {
            Cutter.setLog ("    Errr: PERLFunctionsRsrc = " + mre);
        }
    }
    
    /**
     * Keyword to tag map filled by initHashTable. It is declared between the two static blocks, so
     * it already exists when the second block runs.
     */
    private static Hashtable<String,String> language = new Hashtable<String,String> ();

    public static boolean _debug;

    /**
     * Returns the bundle's entry for name as text, or null when the bundle has no such key.
     */
    private static String getLanguage (String name)
    {
        String value;
        
        try
        {
            value = PERLFunctionsRes.getObject (name).toString ();
        }
        catch (MissingResourceException mre)
        {
            value = null;
        }
        
        return value;
    }
    
    /**
     * Returns how many items the bundle holds, or 0 when the lookup throws
     * MissingResourceException. The cast expects the loaded bundle to be the PERLFunctionsRsrc
     * class itself.
     */
    private static int numLanguageItems ()
    {
        int num = 0;
        try
        {
            num = ((PERLFunctionsRsrc)PERLFunctionsRes).getNumItems ();
        }
        catch (MissingResourceException mre)
        {
            System.out.println ("cannot read PERLFunctionsRsrc");
        }
        
        return num;
    }
    
    
    /**
     * Copies key i and content i for each index into the table. numLanguageItems is re-read on
     * every pass, and a repeated key keeps only its last content.
     */
    private static void initHashTable ()
    {
        for (int i = 0; i < numLanguageItems (); i++)
        {
           language.put (((PERLFunctionsRsrc)PERLFunctionsRes).getKey (i),
                        ((PERLFunctionsRsrc)PERLFunctionsRes).getContent (i));
        }   
    }

    /**
     * This runs after the table field is created. The debug flag is looked up by name through
     * reflection, so renaming _debug makes getDeclaredField fail; that failure is only logged.
     */
    static
    {
        initHashTable ();

        // register the debug flag so it can be toggled at runtime
        _debug = false;
        try
        {
            Field[] fields = { PerlTokenizer.class.getDeclaredField ("_debug") };
            Cutter.addDebug (PerlTokenizer.class, fields);
        }
        catch (NoSuchFieldException ex)
        {
            Cutter.setLog ("Error: PerlTokenizer.static - " + ex.toString ());
        }
    }
    

    /*
     * Construction
     */

    public PerlTokenizer ()
    {
        // Comments run from "#" to the end of the line. Strings are double quoted, with backslash
        // as their escape character.
        addComment ( "#", "\n");
        addQuotation ("\"", "\"", '\\');
        
        setSyntaxLength (1);
        setDefaultDelimitors ();
        appendDelimitor ("*-+=/");
        // Adds Perl sigils and operators to the delimiter set, so each of these characters can
        // become a token of its own.
        appendDelimitor ("/$&?@%~!");
    
        addEscape ("\\\"", "");
        addEscape ("\\\\", "");
        addEscape ("\\\'", "");
        
        
        String ext [] = { "pl", "PL" };
        // Registration happens on every construction. It reads getComments and getDelimitors, so
        // it has to follow the set-up calls above.
        Tokenizer.addToRegistry (PerlTokenizer.class, ext, 
                                                      getComments (), 
                                                      getDelimitors ());
    } 
    
    /*
     * syntax highlighting queries
     */

    @Override
    public boolean isUserVariable (String word)
    {
        return false;
    }

    public boolean isGlobalSpecialVariable (String word)
    {
        // A word is a special variable only if it is in the table and its tag is exactly
        // SPECIAL_VARIABLE.
        if (language.containsKey (word))
        {
            return language.get (word).equals (SPECIAL_VARIABLE);
        }
        else
        {
            return false;
        }
    }

    public boolean isCommandSubstitution (String word)
    {
        // Only the first character is checked, so word must be non-empty or charAt throws.
        if (word.charAt (0) == '[')
            return true;
        else
            return false;
    }

    @Override
    public boolean isComment (String word)
    {
        // Same non-empty precondition as isCommandSubstitution. Any word that starts with "#"
        // counts, whatever follows.
        if (word.charAt (0) == '#')
            return true;
        else
            return false;
    }

    @Override
    public boolean isSystemHeader (String word)
    {
        return false;
    }

    @Override
    public boolean isFunction (String word)
    {
        // True only when the tag is "function"; words that are absent or have another tag give
        // false.
        if (language.containsKey (word))
            return language.get (word).equals ("function");
        else
            return false;
    }
    
    @Override
    public boolean isLanguageType (String word)
    {
        if (language.containsKey (word))
            return language.get (word).equals ("language");
        else
            return false;
    }
    
    /*
     * Tokenizing
     */

    /**
     * The list separator $" is one token; its quote opens no string.
     */
    @Override
    public String getNextStr ()
    {
        // Relies on the inherited scanner leaving the buffer index on the character right after
        // the returned token. For example, on the input $" the super call returns "$" with the
        // index on the quote. The quote is then consumed and "$\"" is returned, so no string
        // literal starts there. The bounds check covers a "$" at the very end of the buffer.
        String str = super.getNextStr ();
        char[] b = getBuffer ();
        int i = getBufferIndex ();
        if (str.equals ("$") && i < b.length && b[i] == '"')
        {
            setBufferIndex (i + 1);
            return "$\"";
        }
        return str;
    }

    /**
     * Reads one token from outBuff, the buffer shared with the superclass, and returns "" at the
     * end of input. The character that ends a token is usually pushed back with ungetChar, so the
     * next call starts on it. Two flags select a mode: literal inside a double-quoted string, and
     * perlReference after a backslash followed by a digit or one of $ @ & % ".
     */
    public String __getNextStr ()
    {
        final char kSpace         = ' ';
        final char kTab           = '\t';
        final char kNewline       = '\n';
        final char kQuotes        = '"';
        final char kParens        = '(';
        final char kCurly         = '}';
        final char kBrakets       = '[';
        final char kPound         = '#';
        final char kDollarSign    = '$';
        final char kAmpersand     = '&';
        final char kAtmark        = '@';
        final char kBSlash        = '\\';
        final char kPercentSymbol = '%';
        final char kRetrn         = '\r';
        final char kForwardSlash  = '/';

        
        char              c;
        boolean           literal = false;
        boolean           perlReference = false;
        boolean           endOfString = false;
        boolean           endOfComment = false;

        if (debug)
        {
            Cutter.setLog ("Entered GetNextStr");
        }
        // '\0' from readChar is the end-of-input signal. In that case no token is built.
        if  ((c = readChar ()) == '\0')
        { 
            if (_debug)
            {
                Cutter.setLog ("GetNextStr, readChar() ERROR, char = >" + c + "< index = " + getBufferIndex ());
            }
            return "";
        }
    
        // outBuff is reused by every call, so it is emptied before the first character is added.
        outBuff.setLength (0);
        
        if (_debug)
        {
            Cutter.setLog ("\nGetNextStr, read first char =  >" + c + "<");
        }

        // Skips leading white space. A '\0' after the skip means only blanks were left.
        if (isSpace (c))
            c = removeSpace ();
        if (c == '\0')
            return "";

        if (_debug) Cutter.setLog ("GetNextStr, appending =  >" + c + "<");
        outBuff.append (c);

        // A semicolon is always a one-character token, and this check comes before the delimiter
        // test.
        if (c == ';')
            return outBuff.toString ();

        // When getComments is false, "#" is not treated as a comment here and drops into the
        // delimiter check below.
        if ((c == kPound) && (getComments))
        {
            if (_debug) Cutter.setLog ("GetNextStr, found #");
            
            // A bare "#" right before a line end is returned as "#". The line end stays unread so
            // it is not swallowed.
            if (((c = readChar ()) == '\0') ||
                ((c == kRetrn) || (c == kNewline)))
            {
                if (c != '\0') ungetChar ();
                return outBuff.toString ();
            }
            // Collects the rest of the line into the comment token. The newline or carriage return
            // is pushed back, so the comment never includes it.
            while (true)
            {
                if (_debug) Cutter.setLog ("GetNextStr, in comment loop");
                outBuff.append (c);
                if ((c = readChar ()) == '\0')
                    return outBuff.toString ();
                if ((c == kRetrn) || (c == kNewline))
                {
                    ungetChar ();
                    return outBuff.toString ();
                }
            }
        }
        
        else if (isDelimitor (c))
        {
            if (_debug) Cutter.setLog ("GetNextStr, " + c + " is punctuation. Returning >" + 
                                           outBuff.toString () +
                                           "<");
            return outBuff.toString ();
        }
        
        else if (c == kQuotes)
        {
            if (_debug) Cutter.setLog ("GetNextStr, found kQuotes. Setting literal to true");
            literal = true;
        }

        else if (c == kBSlash)
        {
            // Looks ahead without consuming. For example, "\@list" enters reference mode, while
            // "\n" does not.
            char nextChar = peekNextChar ();
            if (Character.isDigit (nextChar) || nextChar == kDollarSign || 
                                         nextChar == kAtmark ||
                                         nextChar == kAmpersand ||
                                         nextChar == kPercentSymbol ||
                                         nextChar == kQuotes)
            {
                if (_debug) Cutter.setLog ("GetNextStr, found kBSlash. Setting perlReference to true");
                perlReference = true;
            }
        }

        if (_debug) Cutter.setLog ("GetNextStr, entering main loop |" + c + "|");
        if (_debug) Cutter.setLog ("GetNextStr, literal " + literal);
        if (_debug) Cutter.setLog ("GetNextStr, perlReference " + perlReference);

        // Each pass reads one character. The switch then ends the token, skips the shared append
        // with continue, or falls through to the append after the switch.
        while (!endOfString && !mEndOfBuffer)
        {
            
            c = readChar ();
            if (_debug) Cutter.setLog ("GetNextStr, main loop literal " + literal + " c = |" + c + "|");

            switch (c)
            {
            case '\0':
                return outBuff.toString ();
                
            case kSpace:
            case kTab:
                // In string or reference mode, blanks stay in the token. For example, when the
                // backslash is not a delimiter, \$foo = 1 gives "\$foo " with its trailing space,
                // and the '=' ends it.
                if (literal || perlReference)
                {
                    if (_debug) Cutter.setLog ("GetNextStr, kSpace break");
                    break;
                }
                else
                {
                    ungetChar ();
                    return outBuff.toString ();
                }
                
            case kNewline:
            case kRetrn:
                // Only a string may span lines. Anywhere else, the line end is pushed back for the
                // next call.
                if (!literal)
                {
                    ungetChar ();
                    return outBuff.toString ();
                }
                break;
                
            case kQuotes:
                if(perlReference)
                {
                    if (_debug) Cutter.setLog ("GetNextStr, kQuotes break for perlReference");
                    break;
                }
                else if (literal)
                {
                    // peekPrevChar(2) looks at the character before the quote just read. An odd
                    // run of backslashes there escapes the quote and the string goes on. For
                    // example, "a\"b" stays one token, while "a\\" ends at its quote.
                    int n = 2;
                    while (peekPrevChar (n) == kBSlash) n++;
                    if (n % 2 == 1)
                    {
                        outBuff.append (c); // escaped quote
                        // continue skips the append after the switch, because the quote was
                        // already added here.
                        continue;
                    }
                    else
                    {
                        // The closing quote is kept in the token and not pushed back. For example,
                        // "ab" x returns "ab" in its quotes, and the next call starts at the
                        // space.
                        outBuff.append (c);
                        return outBuff.toString ();
                    }
                }
                    
                else
                {
                  // An unquoted quote mark starts the next token, so it is left for the next call.
                  ungetChar ();
                  return outBuff.toString ();
                }
                
            case kForwardSlash:
                if (!literal)
                {
                    // non literal forward slash probably 
                    // the divisin operator so return.
                    ungetChar ();
                    return outBuff.toString ();
                }
                // else literal => keep appending to
                // the buffer
                break;
            
            case kBSlash:
                if (perlReference)
                {
                    if (_debug) Cutter.setLog ("GetNextStr, kBSlash break for perlReference");
                    break;
                }
                else if (literal)
                {
                    // dealing with literal backslash 
                    // ie code other then a perl 
                    // reference so keep appending
                    // to the buffer
                    break;
                }
                else 
                {
                    // Outside strings and references, a backslash ends the current word and starts
                    // the next call.
                    if (_debug) Cutter.setLog ("GetNextStr, kBSlash nobreak for perlReference");
                    ungetChar ();
                    return outBuff.toString ();
                }
                
            // non literal parenthesis must be the delimiters
            // of an argument list
            case kDollarSign:
                // A dollar sign right after a backslash is kept and the loop continues. Any other
                // dollar sign has no break, so it falls into the cases below and ends the token
                // outside strings.
                if (peekPrevChar (2) == kBSlash)
                {
                    outBuff.append (c); // this is an escaped kDollarSign so keep appending.
                    continue;
                }
                
            case kAmpersand: 
            case kAtmark:        
            case kCurly:
            case kBrakets:
            case ',':
            case '^':
            case ':':
            case '?':
            case '.':
            case '-':
            case '+':
            case '=':
            case '*':
            case '<':
            case '>':
            case kPercentSymbol:
            case ';':
            case ']':
            case kParens:
            case ')':
                // These characters end a token in both normal and reference mode; only a string
                // keeps them. For example, foo(1) yields "foo" first, and '(' is read again by the
                // next call.
                if (!literal)
                {
                    if (_debug)
                    {
                        Cutter.setLog ("Parenthesis c = " + c + " buff = |" + outBuff.toString () + "|");
                    }
                    ungetChar ();
                    return outBuff.toString ();
                }
                else
                {
                    // dealing with parenthesis inside a 
                    // string so keep appending to the buffer.
                    break;
                }
                
                
                
            // Empty default: every other character reaches the shared append below.
            default:
                
            }
            // Characters whose case ended with break are added here, such as blanks inside a
            // string.
            outBuff.append (c);
        }
        if (_debug) Cutter.setLog ("getNextStr() is returning:" + outBuff.toString ());
        // Reached when mEndOfBuffer stops the loop before any terminating character is seen.
        return outBuff.toString ();
    }


    @Override
    public boolean isEscaped (char first, char second)
    {
        final char kBSlash = '\\';

        // Only a backslash can start an escape pair.
        if (first != kBSlash)
            return false;

        switch (second)
        {
        // Only a single quote, backslash, tab or newline after the backslash counts. Any other
        // character, such as a letter, gives false.
        case '\'':
        case '\\':
        case '\t':
        case '\n':
             return true;
        default:
             return false;           
        }
    }
    
    public boolean isReference (String word)
    {
        final char kBSlash = '\\';
        
        // Needs at least two characters, so a lone backslash is not a reference. As in
        // __getNextStr, a following digit qualifies.
        if (word.length () < 2) 
        {
            return false;
        }
        
        char first  = word.charAt (0);
        char second = word.charAt (1);
        
        // For example, "\$x", "\@a" and "\1" are references, while "\x" and "$x" are not.
        if (first  == kBSlash && 
           (Character.isDigit (second) || 
            second == '$'              ||
            second == '@'              ||
            second == '&'              ||
            second == '%'              ||
            second == '"'))
        {
            return true;
        }
        else
            return false;
    }
         
}
