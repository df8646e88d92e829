/*
 * Syntax colouring for Perl in a text pane. The constructor passes a PerlTokenizer to the
 * SyntaxListener base, takes the sigils out of the word delimiters, then maps the pane's styles to
 * Perl preference colours. customSyntax styles one token at a time and hands the text of
 * double-quoted tokens to colorizeLiteral, which scans it again with a Tcl tokenizer to mark
 * variables.
 */
package FenvaTor.Perl;

import Preferences.Preferences_2;

import FenvaTor.SyntaxListener;
import FenvaTor.Tcl.TclTokenizer;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.StyleEdits;

import javax.swing.text.StyleConstants;

public class PerlListener extends SyntaxListener {

  public PerlListener(KTextPane textpane) {
    super(textpane, new PerlTokenizer());
    initDelimitors(textpane);
    initStyles(textpane);
  }

  public void initDelimitors(KTextPane textpane) {
    char[] begin = {'$','%','@'};
    // Removes $, % and @ from the pane's word delimiters; customSyntax expects sigil tokens such
    // as $x to begin with one of these characters.
    textpane.removeWordDelimitors(begin,null);
  }

  public void initStyles(KTextPane textpane) {
    // Base styles are set first so the Perl colours below replace them; keywordStyle4 shares
    // keywordStyle3's colour and differs only by being bold.
    super.initStyles(textpane);
    StyleConstants.setBold(textpane.styleContext.keywordStyle2, false);
    StyleConstants.setBold(textpane.styleContext.keywordStyle3, false);

    StyleConstants.setForeground( textpane.styleContext.plainStyle,
     Preferences_2.getColor( Preferences_2.TEXT_COLOR_C_PLAIN ) );
    StyleConstants.setForeground( textpane.styleContext.commentStyle1,
     Preferences_2.getColor( Preferences_2.TEXT_COLOR_C_COMMENT ) );
    StyleConstants.setForeground( textpane.styleContext.keywordStyle2,
     Preferences_2.getColor( Preferences_2.TEXT_COLOR_C_DATATYPE ));
    StyleConstants.setForeground( textpane.styleContext.stringStyle1,
     Preferences_2.getColor( Preferences_2.TEXT_COLOR_C_STRING ));
    StyleConstants.setForeground( textpane.styleContext.stringStyle2,
     Preferences_2.getColor( Preferences_2.TEXT_COLOR_C_STRING ));
    StyleConstants.setUnderline(textpane.styleContext.stringStyle2, true);
    StyleConstants.setForeground( textpane.styleContext.commentStyle2,
     Preferences_2.getColor( Preferences_2.TEXT_COLOR_PERL_COMMENT ) );
    StyleConstants.setForeground( textpane.styleContext.keywordStyle3,
     Preferences_2.getColor( Preferences_2.TEXT_COLOR_PERL_USER_VARIABLE ) );
    StyleConstants.setForeground( textpane.styleContext.keywordStyle4,
     Preferences_2.getColor( Preferences_2.TEXT_COLOR_PERL_USER_VARIABLE ) );
    StyleConstants.setBold(textpane.styleContext.keywordStyle4, true);
    StyleConstants.setForeground( textpane.styleContext.keywordStyle1,
     Preferences_2.getColor( Preferences_2.TEXT_COLOR_PERL_FUNCTION ) );
  }

  /**
   * One Tcl tokenizer serves every literal, and setBuffer reloads it on each call.
   */
  private TclTokenizer tcl = new TclTokenizer();

  /**
   * Walks text, which begins at document position offset, word by word until getNextStr returns an
   * empty string: user variables get keywordStyle3 and other words get stringStyle1.
   */
  protected void colorizeLiteral(int offset, String text, StyleEdits editList) {
    tcl.setBuffer(text);
    tcl.getComments= true;
    String word = tcl.getNextStr();
    while (!word.equals("")) {
      // Indices below 1 clamp to 0, and the index is taken as the end of the word: with offset 10
      // and index 3 after abc, begin is 10.
      int index = tcl.getBufferIndex()-1<0 ? 0 : tcl.getBufferIndex();
      index = index + offset;
      int begin = index-word.length();
      int length = word.length();

      if (tcl.isUserVariable(word)) {
        // A leading '-' gets string styling, and the variable colour starts one character later
        // with length reduced by one.
        if (word.charAt(0) == '-') {
          editList.addEdit(begin,1, textpane.styleContext.stringStyle1, true);
          begin+=1;
          length = word.length() - 1;
          editList.addEdit(begin,length, textpane.styleContext.keywordStyle3,
           true);
        }
        int i;
        // With a backslash at position i, the word first gets keywordStyle3, then stringStyle1
        // from the backslash to its end; for $a\n at begin 10, i is 2 and stringStyle1 covers 12
        // and 13.
        if ((i = word.indexOf('\\')) != -1) {
          editList.addEdit(begin,length, textpane.styleContext.keywordStyle3,
           true);
          begin = index - word.length() + i;
          length = word.length() - i;
          editList.addEdit(begin,length, textpane.styleContext.stringStyle1,
           true);
        }
        else
          editList.addEdit(begin, length,
           textpane.styleContext.keywordStyle3, true);
      }
      else
        editList.addEdit(begin, word.length(),
         textpane.styleContext.stringStyle1, true);
      word = tcl.getNextStr();
    }
  }

  protected boolean customSyntax(String token, int begin, StyleEdits editList) {
    boolean runLiteralColorize = false;
    if (token.charAt(0) == '"') {
      editList.addEdit(begin,token.length(), textpane.styleContext.stringStyle1,
       true);
      // The opening quote is skipped, so the literal scan starts at begin+1.
      String tmp = token.substring(1, token.length()-0);
      if (tmp.length() > 0) {
        colorizeLiteral(begin+1, tmp, editList);
        runLiteralColorize = true;
      }
    }
    else if (((PerlTokenizer)tok).isReference(token)) {
      String tmp = token.substring(1, token.length());
      if (tmp.length() > 0) {
        editList.addEdit(begin,1, textpane.styleContext.languageStyle,
         true);
        editList.addEdit(begin+1,tmp.length(),
         textpane.styleContext.plainStyle, true);
        runLiteralColorize = true;
      }
    }
    else {
      char first = token.charAt(0);
      if (first == '$' || first == '%' || first == '@') {
        if (((PerlTokenizer)tok).isGlobalSpecialVariable(token))
          editList.addEdit(begin,token.length(), textpane.styleContext.keywordStyle4,
           true);
        else
          editList.addEdit(begin,token.length(), textpane.styleContext.keywordStyle3,
           true);
        return true;
      }
    }

    // A lone quote is styled but returns false, as does a token that matches no case.
    return runLiteralColorize;
  }

  public void addComments() { addComments("#"); }
}
