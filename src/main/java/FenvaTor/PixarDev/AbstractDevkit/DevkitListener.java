/*
 * Colours devkit C source in a text pane. initStyles first applies the parent styles, then sets
 * the C colours from the preferences. customSyntax gives a fixed set of macro and entry-point
 * names, plus words that DevkitTokenizer knows as methods or classes, their own keyword styles.
 */
package FenvaTor.PixarDev.AbstractDevkit;

import Preferences.Preferences_2;

import FenvaTor.SyntaxListener;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.StyleEdits;

import java.awt.Color;

import javax.swing.text.StyleConstants;

import kernal.Tokenizers.Tokenizer;

public abstract class DevkitListener extends SyntaxListener
{
    /**
     * Kept apart from the tokenizer passed to the parent, so customSyntax always classifies words
     * with a DevkitTokenizer, even when another tokenizer is supplied.
     */
    private DevkitTokenizer devkitTok = new DevkitTokenizer ();
    
    public DevkitListener (KTextPane textpane)
    {
         super (textpane, new DevkitTokenizer ());
         // Delimiters are set up before styles in both constructors.
         initDelimitors (textpane);
         initStyles (textpane);
    }

    /**
     * Lets a subclass scan with its own tokenizer while keeping the devkit highlighting rules.
     */
    public DevkitListener (KTextPane textpane, Tokenizer tok)
    {
         super (textpane, tok);
         initDelimitors (textpane);
         initStyles (textpane);
    }

    @Override
    public void initStyles (KTextPane textpane)
    {
        // The parent's styles are applied first, then replaced by the colours below.
        super.initStyles (textpane);

        StyleConstants.setForeground (textpane.styleContext.languageStyle, Color.blue);
        StyleConstants.setForeground (textpane.styleContext.plainStyle, Preferences_2.getColor (Preferences_2.TEXT_COLOR_C_PLAIN));
        StyleConstants.setForeground (textpane.styleContext.commentStyle1 , Preferences_2.getColor (Preferences_2.TEXT_COLOR_C_COMMENT));
        StyleConstants.setForeground (textpane.styleContext.keywordStyle1 , Preferences_2.getColor (Preferences_2.TEXT_COLOR_C_FUNCTION));
        StyleConstants.setForeground (textpane.styleContext.keywordStyle2 , Preferences_2.getColor (Preferences_2.TEXT_COLOR_C_DATATYPE));
        // Styles 3 and 4 come from the same preference colour, darker and brighter, so classes and
        // macros look different from methods.
        StyleConstants.setForeground (textpane.styleContext.keywordStyle3 , Preferences_2.getColor (Preferences_2.TEXT_COLOR_MIC_VARIABLE).darker ());
        StyleConstants.setForeground (textpane.styleContext.keywordStyle4 , Preferences_2.getColor (Preferences_2.TEXT_COLOR_MIC_VARIABLE).brighter ());

        StyleConstants.setForeground (textpane.styleContext.stringStyle1  , Preferences_2.getColor (Preferences_2.TEXT_COLOR_C_STRING));
        StyleConstants.setForeground (textpane.styleContext.stringStyle2  , Preferences_2.getColor (Preferences_2.TEXT_COLOR_C_STRING));
    }
    
    @Override
    protected boolean customSyntax (String word, int begin, StyleEdits editList)
    {
        // Fixed names are checked before any tokenizer lookup and get keywordStyle3. Each branch
        // returns true once it has added the edit.
        if (word.equals ("SHADEOP_TABLE")||
            word.equals ("SHADEOP_INIT")||
            word.equals ("SHADEOP_CLEANUP")||
            word.equals ("SHADEOP"))
        {
            editList.addEdit (begin, 
                              word.length (), 
                              textpane.styleContext.keywordStyle3, 
                              true);
            return true;            
        }
        else if (word.equals ("RSLEXPORT"))
        {
            editList.addEdit (begin, 
                              word.length (), 
                              textpane.styleContext.keywordStyle3, 
                              true);
            return true;            
        }
        else if (word.equals ("ConvertParameters")     ||
                 word.equals ("Subdivide")             ||
                 word.equals ("Free")||
                 word.equals ("SHADEOP"))
        {
            editList.addEdit (begin, 
                              word.length (), 
                              textpane.styleContext.keywordStyle3, 
                              true);
            return true;
        }
        else if (word.equals ("FIELDCREATE"))
        {
            editList.addEdit (begin, 
                              word.length (), 
                              textpane.styleContext.keywordStyle3, 
                              true);
            return true;
        }
        else if (devkitTok.isMethod (word) != null)
        {
            editList.addEdit (begin, 
                              word.length (), 
                              textpane.styleContext.keywordStyle4, 
                              true);
            return true;            
        }
        else if (devkitTok.isClass (word) != null)
        {
            // Classes share keywordStyle3 with the fixed macro names. Any unmatched word returns
            // false and gets no edit here.
            editList.addEdit (begin, 
                              word.length (), 
                              textpane.styleContext.keywordStyle3, 
                              true);
            return true;            
        }
        else
            return false;        
    }    
}
