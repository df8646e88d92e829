/*
 * Colours .args text through the shared syntax listener: the tokenizer splits the text, and each
 * token that is a tag is styled whole. The four colours used are all taken from the C text colour
 * settings.
 */
package FenvaTor.Args;

import Preferences.Preferences_2;

import FenvaTor.SyntaxListener;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.StyleEdits;

import javax.swing.text.StyleConstants;

/**
 * Syntax colouring for .args files: comments and tags, in the C colours.
 */
public class ArgsListener extends SyntaxListener
{
	public ArgsListener(KTextPane textpane)
	{
		super(textpane, new ArgsTokenizer());
		initDelimitors(textpane);
		initStyles(textpane);
	}

	public void initStyles(KTextPane textpane)
	{
		super.initStyles(textpane);
		// Each style's colour is read from the preferences whenever initStyles runs, so the styles
		// pick up the current C colour settings.
		StyleConstants.setForeground(textpane.styleContext.plainStyle, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_PLAIN));
		StyleConstants.setForeground(textpane.styleContext.commentStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_COMMENT));
		StyleConstants.setForeground(textpane.styleContext.keywordStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_FUNCTION));
		StyleConstants.setForeground(textpane.styleContext.stringStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_STRING));
	}

	/** A whole tag takes keywordStyle1. */
	protected boolean customSyntax(String token, int begin, StyleEdits editList)
	{
		// Tokens that are not tags return false, so this method styles no other token.
		if(!ArgsTokenizer.isTag(token)) return false;
		editList.addEdit(begin, token.length(), textpane.styleContext.keywordStyle1, true);
		return true;
	}
}
