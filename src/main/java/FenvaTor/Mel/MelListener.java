/*
 * Sets up a MEL text pane. It hands a MelTokenizer to the superclass, makes '$' part of words, and
 * sets foreground colours from the C colour preferences after the superclass's styles.
 * customSyntax adds nothing, so no token is styled here.
 */
package FenvaTor.Mel;

import Preferences.Preferences_2;

import FenvaTor.SyntaxListener;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.StyleEdits;

import javax.swing.text.StyleConstants;

/**
 * Colours MEL: comments, strings, commands, data types, language words and $variables, in the
 * C colours of the preferences.
 */
public class MelListener extends SyntaxListener
{
    public MelListener(KTextPane textpane)
    {
        super(textpane, new MelTokenizer());
        initDelimitors(textpane);
        initStyles(textpane);
    }

    /** '$' starts a variable's word. */
    public void initDelimitors(KTextPane textpane)
    {
        // This override replaces the superclass's and does not call it. Dropping '$' from the
        // delimiters keeps "$count" a single word in the pane.
        textpane.removeWordDelimitors(new char[] {'$'}, null);
    }

    public void initStyles(KTextPane textpane)
    {
        super.initStyles(textpane);
        StyleConstants.setForeground(textpane.styleContext.plainStyle, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_PLAIN));
        StyleConstants.setForeground(textpane.styleContext.commentStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_COMMENT));
        // Commands take the C function colour and data types the C data-type colour.
        StyleConstants.setForeground(textpane.styleContext.keywordStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_FUNCTION));
        StyleConstants.setForeground(textpane.styleContext.keywordStyle2, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_DATATYPE));
        StyleConstants.setForeground(textpane.styleContext.stringStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_STRING));
    }

    protected boolean customSyntax(String token, int begin, StyleEdits edits)
    {
        // Returning false for every token means no custom edit is ever added.
        return false;
    }
}
