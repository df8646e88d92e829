/*
 * Colors MTD text in a KTextPane: each constructor passes a tokenizer to SyntaxListener, then adds
 * word delimiters and sets style foregrounds from the LPE color preferences. The one-argument
 * constructor supplies a new MtdTokenizer.
 */
package FenvaTor.Mtd;

import Preferences.Preferences_2;

import FenvaTor.SyntaxListener;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.StyleEdits;

import javax.swing.text.StyleConstants;

import kernal.Tokenizers.Tokenizer;

public class MtdListener extends SyntaxListener
{             
    public MtdListener(KTextPane textpane, Tokenizer tok)
    {
    	super(textpane, tok); 

    	// add special characters
    	initDelimitors(textpane);
    	    
    	// set the styles to default.
    	initStyles(textpane); 
    }

    public MtdListener(KTextPane textpane)
    {
    	super(textpane, new MtdTokenizer()); 

    	// add special characters
    	initDelimitors(textpane);
    	    
    	// set the styles to default.
    	initStyles(textpane); 
    }

    @Override
    public void initDelimitors(KTextPane textpane)
    {
        // '-' and '$' are added to both delimiter sets here; the removal below takes '$' out of
        // the first set only, leaving '-' in both sets and '$' only in the second.
        char spChars[] = { '-', '$' };
    	textpane.addWordDelimitors(spChars, spChars);

    	// remove '$' again from the first delimitor set
        char op[] = { '$' };
        textpane.removeWordDelimitors(op, null);
    }
 
    @Override
    public void initStyles(KTextPane textpane)
    {
    	// The superclass call runs first so the foreground colors set below are applied after
    	// whatever it configures.
    	super.initStyles(textpane); 

    	// set the foreground colors.
        StyleConstants.setForeground(textpane.styleContext.plainStyle, Preferences_2.getColor(Preferences_2.TEXT_COLOR_LPE_PLAIN));   
        StyleConstants.setForeground(textpane.styleContext.commentStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_LPE_COMMENT));
        StyleConstants.setForeground(textpane.styleContext.keywordStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_LPE_KEYWORD)); 
        StyleConstants.setForeground(textpane.styleContext.keywordStyle2, Preferences_2.getColor(Preferences_2.TEXT_COLOR_LPE_EVENTYPE));  
        StyleConstants.setForeground(textpane.styleContext.keywordStyle3, Preferences_2.getColor(Preferences_2.TEXT_COLOR_LPE_SCATTERTYPE)); 
        StyleConstants.setForeground(textpane.styleContext.keywordStyle4, Preferences_2.getColor(Preferences_2.TEXT_COLOR_LPE_RE_QUALIFIER));
        // Both string styles take the same LPE string color.
        StyleConstants.setForeground(textpane.styleContext.stringStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_LPE_STRING)); 
        StyleConstants.setForeground(textpane.styleContext.stringStyle2, Preferences_2.getColor(Preferences_2.TEXT_COLOR_LPE_STRING));
    } 

    @Override
    protected boolean customSyntax(String text, int begin, StyleEdits editList)
    {
    	return false;
    }
 
    @Override
    public void addComments()
    {
        // '#' matches the line comment that MtdTokenizer registers, which runs to the end of the
        // line.
        addComments("#");
    }
}
