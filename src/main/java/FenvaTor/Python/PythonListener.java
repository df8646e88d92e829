/*
 * Colours Python text by running a PythonTokenizer through the base SyntaxListener, with
 * Preferences_2 colours applied to the pane's shared styles. It adds one rule on top of the base
 * rules: a word right after a dot gets keywordStyle4 when its dotted form is a method in the
 * tokenizer's tables. The constructor sets delimiters before styles.
 */
package FenvaTor.Python;

import Preferences.Preferences_2;

import FenvaTor.SyntaxListener;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.StyleEdits;

import javax.swing.text.StyleConstants;

/**
 * Colours Python: comments, strings, language words, built-ins, functions, modules and the
 * module members that follow a dot.
 */
public class PythonListener extends SyntaxListener
{
  public PythonListener(KTextPane textpane)
  {
	super(textpane, new PythonTokenizer());
	initDelimitors(textpane);
	initStyles(textpane);
  }

  public void initStyles(KTextPane textpane)
  {
	super.initStyles(textpane);
	// Fixed style-to-category mapping: keywordStyle1 is functions, 2 built-ins, 3 modules, 4
	// module members.
	StyleConstants.setForeground(textpane.styleContext.commentStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_COMMENT));
	StyleConstants.setForeground(textpane.styleContext.keywordStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_FUNCTION));
	StyleConstants.setForeground(textpane.styleContext.keywordStyle2, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_BUILT_IN));
	StyleConstants.setForeground(textpane.styleContext.keywordStyle3, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_MODULE));
	StyleConstants.setForeground(textpane.styleContext.keywordStyle4, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_METHOD));
	StyleConstants.setForeground(textpane.styleContext.stringStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_PYTHON_STRING));
  }

  /** A word after a dot that is a member of a module ("path" of os.path). */
  protected boolean customSyntax(String token, int begin, StyleEdits edits)
  {
	// Takes the token "join" in "os.path.join" only if the character before it is "." and ".join"
	// has kind "method". Otherwise it returns false and the base rules colour the word.
	if(!textpane.getCharAt(begin - 1).equals(".") || !((PythonTokenizer)tok).isMethod("."+token))
	  return false;
	edits.addEdit(begin, token.length(), textpane.styleContext.keywordStyle4, true);
	return true;
  }
}
