/*
 * Colours .rman text with RmanTokenizer's word kinds and the Tcl colour preferences, so it looks
 * like Tcl. No extra rules are added.
 */
package FenvaTor.Rman;

import Preferences.Preferences_2;

import FenvaTor.SyntaxListener;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.StyleEdits;

import javax.swing.text.StyleConstants;

/**
 * Colours .rman documents in the Tcl colours: comments, strings, the format's words, Ri calls and
 * $variables.
 */
public class RmanListener extends SyntaxListener {
	public RmanListener(KTextPane textpane) {
		super(textpane, new RmanTokenizer());
		initDelimitors(textpane);
		initStyles(textpane);
	}

	public void initStyles(KTextPane textpane) {
		super.initStyles(textpane);
		// keywordStyle1 holds the Ri calls. keywordStyle3 takes the Tcl user-variable colour, and
		// the other keyword styles keep the base colours.
		StyleConstants.setForeground(textpane.styleContext.plainStyle, Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_PLAIN));
		StyleConstants.setForeground(textpane.styleContext.commentStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_COMMENT));
		StyleConstants.setForeground(textpane.styleContext.keywordStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_FUNCTION));
		StyleConstants.setForeground(textpane.styleContext.keywordStyle3, Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_USER_VARIABLE));
		StyleConstants.setForeground(textpane.styleContext.stringStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_STRING));
	}

	/**
	 * Returning false leaves every token to the base rules.
	 */
	protected boolean customSyntax(String token, int begin, StyleEdits edits) {
		return false;
	}
}
