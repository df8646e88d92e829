/*
 * Provides context help and typing completion for Python text in an editor pane. showDocFor turns
 * a clicked word into a documentation page: single brackets go to tutorial sections, PySide2 names
 * go to the PySide2 docs set in preferences, command names in PyMel documents go to local
 * per-command pages, and Ri-style names go to a local bindings page. Any other word passes through
 * lookUpWebPage, trimToTail and the built-in and string-method tables to a page under the Python
 * docs root. The completion methods answer the completion manager from languageTable and the
 * PySide2 tables. The popup methods build a context menu whose help entry writes a small script
 * calling help() on the selection and runs it through the registered .py handler.
 */
package FenvaTor.Python;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.Help.KCompletionManager;
import FenvaTor.Mel.MelHelp;
import FenvaTor.Mel.MelTokenizer;
import FenvaTor.ScriptHandler;
import FenvaTor.ScriptRegistry;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.DelayedFinder;
import UI_Window.KWindow.HTMLWindow;

import Utilities.DocumentUtils;
import Utilities.FileUtils;
import Utilities.RibDocsUtils;
import Utilities.TextUtils;
import Utilities.VectorUtils;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Relies on inherited members set up by KAbstractHelp: textpane, completer, useCutterBrowser,
 * setHelpPage, selRawStr and mouseEvent.
 */
public class PythonHelp extends KAbstractHelp
{
/*--Protected------------------------------------------------------------------*/

protected static KAbstractHelp PythonHelp = null ;


/**
 * Called by the constructor, but it has no body, so no paths are set here.
 */
public static void initPaths()
   {
   }


/*--------------------------------------------------------------------------------*/

public static final String HTTP_PYTHON_ORG = 
                           "http://docs.python.org/3/" ;
/**
 * Page paths below are relative to HTTP_PYTHON_ORG, which ends in a slash, so showDocFor joins
 * them by plain concatenation.
 */
public static final String BUILTIN_FUNCTIONS_PAGE = 
                           "library/functions.html" ;
public static final String STRING_METHODS_PAGE    = 
                           "library/stdtypes.html" ;
public static final String STRING_FORMATTING_PAGE = 
                           "library/string.html" ;
/**
 * Fallback page when no lookup in showDocFor matches.
 */
public static final String MODULE_INDEX_PAGE =
                           "py-modindex.html" ;


/**
 * Wrapped around a name, the prefix and postfix match it as a whole word with optional dotted
 * qualifiers on either side, e.g. prefix + "path" + postfix matches all of "os.path.join".
 */
public static final String REGSUB_PREFIX = "(\\b(\\w+\\.)*" ;
public static final String REGSUB_POSTFIX = "(\\.\\w+)*\\b)" ;

/*--------------------------------------------------------------------------------*/

final File ri_binding_html = new File ( FileUtils.getPWDFile(),
             "/Cutter_Help/prman/python/ri_bindings.html" ) ;

/**
 * Maps each lower-cased keyword from PythonTokenizer.language to its original spelling for
 * completionCandidates; keys that differ only in case collapse to whichever is enumerated last.
 */
private static Hashtable<String, String> languageTable = new Hashtable<String, String> ();


/**
 * Filled once when the class loads, so keywords added to PythonTokenizer.language later are not
 * seen here.
 */
static
   {
   Enumeration e = PythonTokenizer.language.keys() ;
   while ( e.hasMoreElements() )
      {
      String str = e.nextElement().toString() ;
      languageTable.put ( str.toLowerCase(), str ) ;
      }
   }


// Maps a Python name to a page relative to HTTP_PYTHON_ORG, or null
private String lookUpWebPage ( String str )
   {
   Cutter.setLog ( "    Debug: PythonHelp.lookUpWebPage() >"
                         + str + "<" ) ;
   String result = null ;

   // Without the module table no lookup is attempted at all, not even for the fixed names below.
   if ( PythonTokenizer.pythonOrgModulLUT == null )
      {
      Cutter.setLog ( "    Error: PythonHelp.lookUpWebPage() - "
                      + "PythonTokenizer.pythonOrgModulLUT is null" ) ;
      return null ;
      }

   if ( str == null || str.trim().length() == 0 )
      {
      result = null ;
      return result ;
      }

   // A known module name maps to its library page, e.g. "os" gives "library/os.html"; unlike the
   // fixed names below this branch does not return, so the later checks can still replace it.
   if ( PythonTokenizer.pythonOrgModulLUT.get ( str ) != null )
      result = "library/" + str + ".html" ;

   else if ( str.equals ( "string" ) )
      {
      result = "library/stdtypes.html#string-methods" ;
      return result ;
      }
   else if ( str.equals ( "str" ) )
      {
      result = "library/stdtypes.html#string-methods" ;
      return result ;
      }

   else if ( str.equals ( "list" ) )
      {
      result = "tutorial/datastructures.html#more-on-lists" ;
      return result ;
      }
   else if ( str.equals ( "tuple" ) )
      {
      result = "tutorial/datastructures.html#tuples-and-sequences" ;
      return result ;
      }
   else if ( str.equals ( "dictionary" ) || str.equals ( "dict" )  )
      {
      result = "tutorial/datastructures.html#dictionaries" ;
      return result ;
      }
   else if ( str.equals ( "file" ) )
      {
      result = "tutorial/inputoutput.html#reading-and-writing-files" ;
      return result ;
      }
   else if ( str.equals ( "def" ) )
      {
      result = "tutorial/controlflow.html#more-on-defining-functions" ;
      return result ;
      }


   // Built-in function names return at once with an anchor, e.g. "len" gives
   // "library/functions.html#len".
   PythonTokenizer pt = new PythonTokenizer() ;
   if ( pt.isBuiltIn ( str ) )
      {
      result = "library/functions.html#" + str ;
      return result ;
      }

   // Keywords tagged "language" get the reference index, but the checks below run afterwards and
   // may overwrite it.
   if ( PythonTokenizer.language.containsKey ( str ) && 
        PythonTokenizer.language.get ( str ).equals ( "language" ) )
      {
      result = "reference/index.html" ;
      }

   if ( str.startsWith ( "%" ) )
      {
      result = STRING_FORMATTING_PAGE ;
      }

   // A dotted name is shortened by TextUtils.removeExtension and looked up again recursively; that
   // recursive result, even null, replaces anything found so far.
   if ( str.indexOf ( '.' ) != -1 )
      {
      result = TextUtils.removeExtension ( str ) ;
      result = lookUpWebPage ( result ) ;
      }

   // This chain runs after all the earlier checks and overwrites their result, so its matches win:
   // compound statements first, then class words, then the two special modules, other dunder
   // names, simple statements, boolean operators and finally "path".
   if ( str.equals ( "if" ) || str.equals ( "while" ) ||
        str.equals ( "for" ) || str.equals ( "try" ) ||
        str.equals ( "with" ) || str.equals ( "def" ) )
      {
      result = "reference/compound_stmts.html#" + str ;
      }
   else if ( str.equals ( "__init__" ) || 
             str.equals ( "self" )     ||
             str.equals ( "class" ) )
      {
      result = "tutorial/classes.html#class-definition-syntax" ;
      }
   else if ( str.equals ( "__main__" ) || str.equals ( "__future__" ) )
      {
      result = "library/" + str + ".html" ;
      }
   else if ( str.startsWith ( "__" ) && str.endsWith ( "__" ) )
      {
      result = "reference/import.html#" + str ;
      }
   else if ( str.equals ( "pass" )     || 
             str.equals ( "del" )      ||
             str.equals ( "return" )   || 
             str.equals ( "yield" )    ||
             str.equals ( "raise" )    || 
             str.equals ( "break" )    ||
             str.equals ( "continue" ) || 
             str.equals ( "import" )   ||
             str.equals ( "nonlocal" ) || 
             str.equals ( "global" )   ||
             str.equals ( "assert" ) )
      {
      result = "reference/simple_stmts.html#" + str ;
      }
   else if ( str.equals ( "and" ) ||
             str.equals ( "or" )  ||
             str.equals ( "not" ) )
      {
      result = "library/stdtypes.html#boolean-operations-and-or-not" ;
      }
   else if ( str.equals ( "path" ) )
      {
      result = "library/os.path.html" ;
      }

   Cutter.setLog ( "    Debug: PythonHelp.lookUpWebPage() returning >"
                   + result + "<" ) ;
   return result ;
   }


/*--------------------------------------------------------------------------------*/

private String trimToTail ( String str, String tail )
   {
   // Returns str cut after the last dotted part equal to tail, e.g. "os.path.join" with tail
   // "path" gives "os.path"; null on blank input or when tail is not one of the parts.
   if ( str == null || tail == null || str.trim().length() == 0 ||
        tail.trim().length() == 0 )
      return null ;

   String tokens[] = TextUtils.tokenize ( str, '.' ) ;
   if ( tokens == null || tokens.length == 0 ) return null ;

   StringBuffer buf = new StringBuffer() ;
   int tailIndex = -1 ;
   int n = tokens.length - 1 ;
   // Scans from the end so the last match wins, e.g. "a.b.a.c" with tail "a" gives index 2 and the
   // result "a.b.a".
   while ( n >= 0 )
      {
      if ( tokens [ n ].equals ( tail ) )
         {
         tailIndex = n ;
         break ;
         }
      n-- ;
      }

   if ( tailIndex == -1 ) return null ;

   // Rejoins parts 0 through tailIndex with dots, none after the last.
   n = 0 ;
   while ( n <= tailIndex )
      {
      buf.append ( tokens [ n ] ) ;
      if ( n < tailIndex )
         buf.append ( "." ) ;
      n++ ;
      }

   return buf.toString() ;
   }


/*--------------------------------------------------------------------------------*/

private String getTail ( String str )
   {
   // Returns the text after the last dot, e.g. "s.upper" gives "upper", or the whole string when
   // there is no dot.
   if ( str == null ) return null ;
   int index = str.lastIndexOf ( '.' ) ;
   return index == -1 ? 
          str : str.substring ( index + 1 ) ;
   }


/*--------------------------------------------------------------------------------*/

private String [] resolveNoData()
   {
   // Used when no dotted text sits at the caret: yields {"%", ""} if the character at the caret or
   // the one just before it is a percent sign, otherwise {"", ""}, matching the {headtail,
   // terminal} shape showDocFor expects.
   int offset = textpane.getSelectionStart() ;
   String ch = textpane.getCharAt ( offset ) ;
   // The second check covers a caret placed just after the operator rather than on it.
   if ( ! ch.equals ( "%" ) ) // Looking at op
      ch = textpane.getCharAt ( offset - 1 ) ;
   ch = ( ch.equals ( "%" ) ) ? "%" : "" ;
   String [] out = { ch, "" } ;
   return out ;
   }


/*--------------------------------------------------------------------------------*/
/*--------------------------------------------------------------------------------*/

private String module = null ;

/**
 * Name set when a built-in or string method matches; the browser task searches the loaded page for
 * it followed by a parenthesised argument list.
 */
private String function = null ;

/**
 * Used as a set of command names, key and value the same, filled on the first PyMel lookup and
 * never refilled.
 */
private Hashtable<String, String> tableOfMelFuncs = new Hashtable<String, String> () ;


/**
 * Computed once from MelHelp.docsPath with any trailing separator removed and "Python" appended;
 * every command page sits in that one folder.
 */
private String pathToPyMelDocs = null ;

/**
 * Returns true when a help page was requested, false when the click does not qualify or no rule
 * applies; each branch sets useCutterBrowser just before its setHelpPage call.
 */
public boolean showDocFor ( String item, MouseEvent e )
   {
   Cutter.setLog ( "    Debug:PythonHelp.showDocFor() - item >" + 
                          item + "<" ) ;

   // Extended modifier masks below 20 are rejected, so a mask of 0, with no modifier or button
   // held, returns false; SHIFT_DOWN_MASK alone is 64 and passes.
   if ( e.getModifiersEx() < 20 )
      {
      Cutter.setLog ( "    Debug:PythonHelp.showDocFor() - return false"
                      + " because e.getModifiers() < 20" ) ;
      return false ;
      }

   // One-character items only ever map to the three bracket pairs; any other single character
   // returns false.
   if ( item.trim().length() == 1 )
      {
      useCutterBrowser = false ;
      if ( item.trim().equals ( "[" ) || item.trim().equals ( "]" ) )
	 return setHelpPage ( "http://docs.python.org/tutorial/datastructures.html#more-on-lists" ) ;

      else if ( item.trim().equals ( "{" ) || item.trim().equals ( "}" ) )
	 return setHelpPage ( "http://docs.python.org/tutorial/datastructures.html#dictionaries" ) ;

      else if ( item.trim().equals ( "(" ) || item.trim().equals ( ")" ) )
	 return setHelpPage ( "http://docs.python.org/tutorial/datastructures.html#tuples-and-sequences" ) ;

      else
	 return false ;
      }

   if ( item == null || item.trim().length() == 0 )
      {
      return false ;
      }

   // Only works for PySide2
   if ( item != null )
   {
       // A non-null tail marks a known PySide2 name; the preference base is used only when it ends
       // in "index.html", which is replaced by "PySide/", and otherwise nothing returns here and
       // the checks below continue.
       String tail = PySide2.getURLTail ( item ) ;
       if ( tail != null )
       {
	   useCutterBrowser = false ;	   
	   String baseUrl = Preferences_2.get( Preferences_2.PATH_PYSIDE2_DOCS ) ;
	   if ( baseUrl.endsWith("index.html") )
	   {
	       baseUrl = baseUrl.substring ( 0, baseUrl.length() - 10 ) ; //index.html length is 10
	       baseUrl += "PySide/" ;
	       return setHelpPage ( baseUrl + tail ) ;
	   } 
	   
       }
       else if ( item.equals ( "PySide2" ) )
       {
	   String baseUrl = Preferences_2.get( Preferences_2.PATH_PYSIDE2_DOCS ) ;	   
	   useCutterBrowser = false ;
	   return setHelpPage ( baseUrl ) ;
       }
   }


   if ( item != null )
   {
       Cutter.setLog ( "    Info:PythonHelp.showDocFor() - BBxt.isPyMelDocument() = " + 
		       BBxt.isPyMelDocument() ) ;

       // Runs only for PyMel documents once the command list has been loaded.
       if ( BBxt.isPyMelDocument() && MelTokenizer.sortedFunctionNames != null )
       {
	   if ( tableOfMelFuncs.isEmpty() )
	   {
	       //set path to docs (all functions in one folder)
	       if ( pathToPyMelDocs == null )
	       {
		   MelHelp.initPaths() ;
		   pathToPyMelDocs = FileUtils.removeTrailingSeparator ( 
								     MelHelp.docsPath, '/', '\\' ) ;
		   pathToPyMelDocs += "Python" ;
	       }
	       //We fill the table with MEL commands
	       for ( int n = 0 ; n < MelTokenizer.sortedFunctionNames.length ; n++ )
	       {
		   String func = MelTokenizer.sortedFunctionNames[n] ;
		   // There are no repeats using HashTable
		   tableOfMelFuncs.put ( func, func ) ;
	       }
	   }
	   // useCutterBrowser is true unless Shift is held during the click.
	   if ( tableOfMelFuncs.containsKey ( item ) )
	   {
			useCutterBrowser = ! e.isShiftDown();
	       return setHelpPage ( pathToPyMelDocs + "/" + item + ".html" ) ;
	   }
	   else
	   {
	       Cutter.setLog ( "    Info:PythonHelp.showDocFor() - " + 
			   "\"" + item + "\"" + " tableOfMelFuncs.containsKey(item) = false" ) ;
	   }	   
       }
       
       // end of BBxt.isPyMelDocument()
       if ( BBxt.isPyRiDocument() && item.equals ( "prman" ) )
       {
	   // In an Ri document the word "prman" opens a fixed external page.
	   useCutterBrowser = false ;
	   return setHelpPage ( 
				"https://renderman.pixar.com/resources/RenderMan_20/prmanForPython.html" ) ;
       }

       // In an Ri document, "Ri" in any case or any capitalised word opens the local bindings
       // page: with Shift the plain path is passed, without it a file: URL.
       if ( BBxt.isPyRiDocument() && ( item.equalsIgnoreCase ( "Ri" ) || 
				       Character.isUpperCase ( item.charAt ( 0 ) ) ) )
       {
	   useCutterBrowser = ! e.isShiftDown();
	   if ( ! useCutterBrowser )
	       return setHelpPage ( ri_binding_html.getPath() ) ;

	   String url = "file:" + ri_binding_html.getPath() ;

	   return setHelpPage ( url ) ;
       }

   } // end of item != null

   // Gathers the dot-joined text around the caret; data[0] is used as the head-tail text and
   // data[1] as the terminal.
   char [] delims = { '.' } ;
   String [] data = null ;
   if ( item != null )
      data = DocumentUtils.getTextJoinedBy ( textpane.getDocument(), 
                               textpane.getSelectionStart(), delims ) ;
   // With nothing found, item becomes "%" or "", so a click on a percent operator still reaches
   // the formatting page through lookUpWebPage.
   if ( data == null || data[0].trim().length() == 0 )
      {
      data = resolveNoData() ;
      item = data[0] ;
      }

   String headtail = data[0] ;
   String terminal = data[1] ;
   String page = MODULE_INDEX_PAGE ;
   String trimmedHeadTail = null ;

   // Tries three keys in order: the clicked word, then the joined text trimmed after that word,
   // then the full joined text, e.g. a click on "path" inside "os.path.join" tries "path", then
   // "os.path", then "os.path.join".
   String str = lookUpWebPage ( item ) ;
   if ( str == null )
      {
      trimmedHeadTail = trimToTail ( headtail, item ) ;
      str = lookUpWebPage ( trimmedHeadTail ) ;
      }
   // The third attempt is made only when trimming changed the text, so the same key is never
   // looked up twice.
   if ( str == null && trimmedHeadTail != null && 
        ! headtail.equals ( trimmedHeadTail ) )
      str = lookUpWebPage ( headtail ) ;

   if ( str != null )
      {
      page = str ;
      }

   // Handle built-in functions
   if ( str == null &&
        headtail.indexOf ( "." ) == -1 &&
        PythonTokenizer.pythonBuiltinFunctionsLUT.get ( headtail ) != null )     
      {
      page = BUILTIN_FUNCTIONS_PAGE ;
      function = headtail ;
      str = page ;
      }

   // Handle string object methods
   if ( str == null )
      {
      String tail = getTail ( headtail ) ; 
      if ( PythonTokenizer.pythonStringMethodsLUT.get ( tail ) != null )
         {
         page = STRING_METHODS_PAGE ;
         function = tail ;    
         str = page ;
         }
      }

   // page is still MODULE_INDEX_PAGE when no rule matched, so an unknown word opens the module
   // index.
   String url = HTTP_PYTHON_ORG + page ;

   useCutterBrowser = false ;

   if ( ! useCutterBrowser )
      return setHelpPage ( url ) ;

   SwingUtilities.invokeLater 
      ( new Runnable() 
      {
      public void run()
         {
         HTMLWindow.editorPane.getDocument().putProperty
                              ( "title", "Cutter Browser" ) ;

         Cutter.htmlWindow.setTitle ( "loading" ) ;
         KAbstractDesktop.toFront ( Cutter.htmlWindow, true ) ;
         try
            {
            String regexp = "\\n" + function + "\\s*\\([^)]+\\)" ;
            DelayedFinder df = new DelayedFinder ( regexp ) ;
            Cutter.htmlWindow.setDelayedFind ( df ) ;
            Cutter.htmlWindow.setPage ( url, null ) ;
            Cutter.htmlWindow.setVisible ( true ) ;
            }
         catch ( Exception ex )
            {
            Cutter.setLog ( "    Exception:PythonHelp.showDocFor()\n" +
                                    ex.toString() ) ;
            }
         }
      } ) ;
   return true ;
   }


/*--------------------------------------------------------------------------------*/

public PythonHelp ( KTextPane textpane ) 
   {  
   // super receives the pane first, since the completer calls below are made with textpane and
   // this.
   super ( textpane ) ;

   initPaths() ;

   completer.setWordStartDelims ( null ) ;

   // Listeners are attached before completionActivate switches completion on.
   completer.setListeners ( textpane, this ) ;
   completer.completionActivate() ;
   }

/**
 * Re-attaches the completer to whatever textpane currently holds.
 */
public void setCompletorListeners()
{
    completer.setListeners ( textpane, this ) ;
}

// Flag enabling typing completion
 static boolean debug_completer = true ;

/**
 * A dot after one of the three Qt package names, or after any name PySide2.getMethodsForModule
 * knows, starts completion; every completion method returns early when debug_completer is false.
 */
public boolean completionDotIsValid ( String str ) 
{       
   if ( ! debug_completer ) return false ;
   if ( str == null ) return false ;
   if ( str.equals ( "PySide2" ) || str.equals ( "PyQt5" ) || str.equals ( "PyQt4" ) ) 
     return true ;

   return PySide2.getMethodsForModule ( str ) != null ;
   }

/**
 * PySide2 and PyQt5 share one module list and PyQt4 has its own; any other name gets its module's
 * methods, or null when unknown.
 */
public String [] completionDotCandidates ( String str ) 
   {
   if ( ! debug_completer ) return null ;
   if ( str == null ) return null ;
   if ( str.equals ( "PySide2" ) || str.equals ( "PyQt5" ) )
	return PySide2.getPyQt5ModuleNames();

   if ( str.equals ( "PyQt4" ) )
     return PySide2.getPyQt4ModuleNames() ;

   return PySide2.getMethodsForModule ( str ) ;
   }

/**
 * check if string <code>str</code> is a candidate for typing completion
 */
public boolean completionTargetIsValid ( String str )
{
    if ( ! debug_completer ) return false ;
  if ( str == null || str.trim().length() == 0 ) return false ;


  // Exactly two capitals, e.g. "QA", qualify whatever MIN_LEN is; longer capitalised words need a
  // PySide2 table entry, while lowercase words need only MIN_LEN characters.
  if ( str.length() == 2 && 
       Character.isUpperCase ( str.charAt ( 0 ) ) && 
       Character.isUpperCase ( str.charAt ( 1 ) ) )

    return true ;
  
  if ( str.length() >= KCompletionManager.MIN_LEN && 
       Character.isUpperCase ( str.charAt ( 0 ) ) &&
       PySide2.pySideTableContains ( str ) ) 

    return true ;  // known words QApplication

  if ( str.length() >= KCompletionManager.MIN_LEN &&
       Character.isLowerCase ( str.charAt ( 0 ) ) ) 

    return true ;

  return false ;
}

public String [] completionCandidates ( String str )
{
    if ( ! debug_completer ) return null ;

  String [] pysiders = PySide2.getAllPySiders ( str ) ;
  // Matches str against the lower-cased keys of languageTable through the inherited two-argument
  // lookup.
  String [] lang = completionCandidates ( str, languageTable ) ;

  if ( pysiders == null && lang == null ) return null ;

  if ( pysiders == null && lang != null ) 
      return completionCandidates ( str, languageTable ) ;

  if ( lang == null && pysiders != null ) return pysiders ;

  // When both lists exist they are merged into one array by VectorUtils, with the language words
  // passed first.
  return VectorUtils.toStringArray ( lang, pysiders ) ;
}


/*--------------------------------------------------------------------------------*/

public void popupTypingCompletion ( Point pnt, String str, int offset, MouseEvent e )
   {
   }

/*--------------------------------------------------------------------------------*/

protected void lookup ( String item )
   {
   }

/******************************************************************************/

protected JComponent [] getDefaultPopupItems ( MouseEvent e, String selection, 
                                               int begin, int end )
   {
   // Selection and event are recorded before the array is built so the menu builders below can
   // work on them.
   initSelectionData ( selection, begin, end ) ;
   mouseEvent = e ;

   // Builders may return null; popupOnlineHelp skips null entries when filling its submenu.
   JComponent [] list = 
      {
      getDefaultSendMailMenu(), 
      getDefaultOpenPathMenu(),
      getDefaultSelectBlockMenu(),
      getDefaultFileBrowseMenu(), 
      getDefaultEditMenu(), 
      getDefaultTextShiftMenu(), 
      getDefaultCmntMenu(), 
      getDefaultCaseMenu(),
      getDefaultEditRGBMenu(), 
      getDefaultExportAsHtml(), 
      getDefaultLineNumbering(),
      getDefaultTypingCompletion(), 
      new JSeparator(),
      getDefaultExecute() 
      } ;
   return list ;
   }

   
/*--------------------------------------------------------------------------------*/
 
public void popupOnlineHelp ( Point pnt, String selection, int end, MouseEvent e )
   {
   // The selection range is taken as end minus the selection length up to end, so selection must
   // be non-null and must end at end.
   KPopupMenu popup = new KPopupMenu() ;

   JMenu defaultMenu = new JMenu ( "General Options" ) ;
   JComponent [] items =  getDefaultPopupItems 
                             ( e, selection, end - selection.length(), end ) ;
   
   for ( int n = 0 ; n  < items.length ; n++ )
      {
      if ( items [ n ] != null )
         defaultMenu.add ( items [ n ] ) ;
      }       

   // Hovering over the popup re-selects that range in the editor, but only when both ends are
   // non-negative.
   popup.addMouseListener
      ( new MouseAdapter() 
           {
           public void mouseEntered ( MouseEvent e ) 
              {
              int begin = end - selection.length() ;
              if ( begin >= 0 && end >= 0 )
                 BBxt.setSelection ( begin, end ) ;
              }
           } ) ;

   // The two lookup items come first, then a separator and the submenu of general options.
   popup.add ( getLookupInPixarDocsMenu() ) ;
   popup.add ( getLookupUsingHelpMenu() ) ;
   popup.add ( new JSeparator() ) ;
   popup.add ( defaultMenu ) ;
   popup.pack() ;
   popup.show ( textpane, pnt.x, pnt.y ) ;
   }

/*--------------------------------------------------------------------------------*/


 protected KPopupMenuItem getLookupInPixarDocsMenu()
   {
   // Starts disabled; a non-empty selection whose first character is not uppercase returns it
   // disabled, otherwise it is enabled only if RibDocsUtils.lookupURL finds a URL.
   KPopupMenuItem mi = new KPopupMenuItem ( "Lookup in Pixar Docs" ) ;
   mi.setEnabled ( false ) ;
   if ( selRawStr != null && selRawStr.length() > 0 &&
        ! Character.isUpperCase ( selRawStr.charAt ( 0 ) ) )  
      return mi ;
   if ( RibDocsUtils.lookupURL ( selRawStr ) == null ) return mi ;
   mi.setEnabled ( true ) ;

   ActionListener action = new ActionListener()
      { 
      public void actionPerformed ( ActionEvent evt )
         {
         useCutterBrowser = false ;
         // The URL is looked up again at click time from the current selRawStr.
         setHelpPage ( RibDocsUtils.lookupURL ( selRawStr ) ) ;
         }
      } ;
   mi.addActionListener ( action ) ;
   return mi ;
   }


/*--------------------------------------------------------------------------------*/

 protected KPopupMenuItem getLookupUsingHelpMenu()
    {
    // Reads the live editor selection, not selRawStr.
    String text = BBxt.getSelection() ;
    if ( text == null || text.trim().length() == 0 )
       {
       String [] tokens = TextUtils.tokenize ( text ) ;
       if ( tokens == null || tokens.length > 1 ) 
          {
          KPopupMenuItem mi = new KPopupMenuItem ( "help" ) ;
          mi.setEnabled ( false ) ;
          return mi ;
          }
       }

    // Searches every ModulesTable entry for the selection as a key; the item is enabled only on a
    // hit or for "uic".
    boolean foundInQt = false ;
    Enumeration e = PySide2.ModulesTable.keys() ;
    while ( e.hasMoreElements() )
        {
             // retrieving key
        String key = (String) e.nextElement() ;

             // getting value associated with key
        Hashtable<String, String> table = PySide2.ModulesTable.get(key) ;

        if ( table != null && table.containsKey ( text ) )  { foundInQt = true ; break ; }
        }

    if ( ! foundInQt && ( ! text.equals ( "uic" ) ) )
       {
        KPopupMenuItem mi = new KPopupMenuItem ( "help" ) ;
        mi.setEnabled ( false ) ;
        return mi ;
        }

    KPopupMenuItem mi = new KPopupMenuItem ( "help( " + text + " )" ) ;
    mi.setEnabled ( true ) ;
 
    ActionListener action = new ActionListener()
       { 
       public void actionPerformed ( ActionEvent evt )
          {
          // Each click overwrites temp_help.py in the working directory with a script that first
          // imports the PyQt5 modules, so that the selected name resolves inside it.
          File outfile = new File ( FileUtils.getPWDFile(), "temp_help.py" ) ;
          
          StringBuffer buf = new StringBuffer() ;
          buf.append ( "from PyQt5 import QtCore\n" ) ;
          buf.append ( "from PyQt5 import QtGui\n" ) ;
          buf.append ( "from PyQt5 import QtWidgets\n" ) ;
          buf.append ( "import PyQt5.QtCore\n" ) ;
          buf.append ( "import PyQt5.QtGui\n" ) ;
          buf.append ( "import PyQt5.QtWidgets\n" ) ;
          buf.append ( "from PyQt5.QtCore import *\n" ) ;
          buf.append ( "from PyQt5.QtGui import *\n" ) ;
	  buf.append ( "from PyQt5 import uic\n" ) ;

          buf.append ( "from PyQt5.QtWidgets import *\n" ) ;
          // The selection is inserted as bare code, so help() receives the object it names, e.g.
          // "help(QWidget)".
          buf.append ( "help(" ).append ( text ).append ( ")\n" ) ;

          FileUtils.writeFile ( outfile, buf.toString() ) ;
      
          // The script runs only when a handler is registered for .py; without one the click just
          // writes the file.
          ScriptHandler handler = ScriptRegistry.getHandlerForExtension 
                                 ( ".py" ) ;
          if ( handler != null )
             {
             handler.execute ( outfile ) ;
             }
          }
       } ;

    mi.addActionListener ( action ) ;
    return mi ;
}


}  // End PythonHelp
