package FenvaTor.See;

import Preferences.Preferences_2;

import FenvaTor.SyntaxListener;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.StyleEdits;

import javax.swing.text.StyleConstants;

import kernal.Tokenizers.Tokenizer;

/**
 * Colorizes both comments and Strings in a SeExpr Script.
 */
public class SeeListener extends SyntaxListener {

	/**
	 * Constructor, sets up the delimitors and the styles
	 * @param textpane textpane to be monitored
	 * @param tok a tokenizer that will be used to access styling color info
	 */
	public SeeListener ( KTextPane textpane, Tokenizer tok ) {
		super ( textpane, tok );
		
		// Delimiters and styles are set only after the base listener is built with its tokenizer.
		initDelimitors(textpane);
		initStyles(textpane);
	}// end constuctor

	/**
	 * Constructor, sets up the delimitors and the styles using a SeeTokenizer
	 * @param textpane textpane to be monitored
	 */
	public SeeListener ( KTextPane textpane ) {
		// This form creates its own SeeTokenizer for style lookups.
		super ( textpane, new SeeTokenizer()  );
		
		initDelimitors(textpane);
		initStyles(textpane);
	}// end constuctor

	/**
	 * adds '-' and '$' to the word delimitors, then removes '$' from the delimitors
	 * of the start of a word.
	 * @param textpane the KTextPane whose delimitors are set
	 */
	public void initDelimitors ( KTextPane textpane ) {
		char[] delim = { '-', '$' };
		textpane.addWordDelimitors(delim,delim);
			char[] begin = { '$' };
			// '$' stays a delimiter at the end of a word but not at its start, so a word can begin
			// with it.
			textpane.removeWordDelimitors(begin,null);
	}// end initDelimitors
	
	/**
	 * @param textpane the KTextPane whose styles are initialized
	 */
	public void initStyles ( KTextPane textpane ) {
		// The base styles are set first so the SeExpr colors below override them.
		super.initStyles ( textpane );
		
		// SeExpr specific colors from the preferences
		StyleConstants.setForeground ( textpane.styleContext.plainStyle,
				Preferences_2.getColor(Preferences_2.TEXT_COLOR_SEE_PLAIN) );
		StyleConstants.setForeground ( textpane.styleContext.commentStyle1, 
				Preferences_2.getColor(Preferences_2.TEXT_COLOR_SEE_COMMENT) );
		StyleConstants.setForeground ( textpane.styleContext.keywordStyle3, 
				Preferences_2.getColor(Preferences_2.TEXT_COLOR_SEE_VARIABLE) );
		
		StyleConstants.setForeground ( textpane.styleContext.keywordStyle1, 
				Preferences_2.getColor(Preferences_2.TEXT_COLOR_SEE_FUNCTION) );

		// Keyword style 2 uses the fixed default language color rather than a preference.
		StyleConstants.setForeground ( this.textpane.styleContext.keywordStyle2,  SyntaxListener.defaultLanguageColor );
		StyleConstants.setForeground ( textpane.styleContext.stringStyle1, 
				Preferences_2.getColor(Preferences_2.TEXT_COLOR_SEE_STRING) );
		StyleConstants.setForeground ( textpane.styleContext.stringStyle2, 
				Preferences_2.getColor(Preferences_2.TEXT_COLOR_SEE_STRING) );
	}// end initStyles
	
	/**
	 * Styles quoted named spaces as strings, shader types as keyword4, and
	 * system variables and names ending in Obj, ObjN or ObjV as keyword3.
	 */ 
	protected boolean customSyntax ( String str, int begin, StyleEdits editList ) {
		// A named space ends the checks here: a quoted one of at least 3 characters gets the outer
		// string style over the whole token and the inner style between the quotes, e.g. a
		// 5-character token at 10 gets 10 to 15 and 11 to 14; any other is left unstyled.
		if ( tok.isNamedSpace( str ) ){
			if ( str.startsWith("\"") && str.length() >= 3 ) {
				editList.addEdit(begin,str.length(),textpane.styleContext.stringStyle1,true);
				editList.addEdit(begin+1,str.length()-2,textpane.styleContext.stringStyle2,true);
				return true;
			}
			else
				return false;
		}// namedspace check, no other operations permitted
		
		if ( tok.isShaderType(str) ) {
			editList.addEdit( begin, str.length(), textpane.styleContext.keywordStyle4, true );
			return true;
		}
		
		if ( tok.isSystemVariable(str) ) {
			editList.addEdit(begin, str.length(), textpane.styleContext.keywordStyle3, true);
			return true;
		}
		
		// The suffix test is case sensitive.
		if ( str.endsWith("Obj") || str.endsWith("ObjN") || str.endsWith("ObjV") ) {
			editList.addEdit(begin, str.length(), textpane.styleContext.keywordStyle3, true);
			return true;
		}
		
		return false;
	}// end customSyntax, part of partioning of text
	

	public void addComments () {
		super.addComments("#");
	}
}// end class
