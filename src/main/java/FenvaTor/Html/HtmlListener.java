/*
 * Colours an HTML text pane. It hands an HtmlTokenizer to the superclass, lets customSyntax style
 * tags, entities and attribute names, and widens the insert and remove parse spans back to an open
 * tag's '<'. The widening matters because the tokenizer's inTag flag turns on only when it reads a
 * tag opener, and setBuffer clears it. A re-parse starting mid-tag would therefore miss the
 * attribute names.
 */
package FenvaTor.Html;

import Preferences.Preferences_2;

import FenvaTor.Syntax;
import FenvaTor.SyntaxListener;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.StyleEdits;

import javax.swing.event.DocumentEvent;
import javax.swing.text.StyleConstants;

/**
 * Syntax colouring for HTML documents: tags, attribute names, entities, comments and quoted
 * strings. It takes the C colour preferences.
 */
public class HtmlListener extends SyntaxListener
{
  public HtmlListener(KTextPane textpane)
  {
    super(textpane, new HtmlTokenizer());
    initDelimitors(textpane);
    initStyles(textpane);
  }

  // ------------------------------------------------------------------
  public void initStyles(KTextPane textpane)
  {
    super.initStyles(textpane);
    // The superclass sets the styles up first, and these lines then replace only the foregrounds.
    // Attribute names (keywordStyle3) take the MIC variable colour, not a C one.
    StyleConstants.setForeground(textpane.styleContext.plainStyle, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_PLAIN));
    StyleConstants.setForeground(textpane.styleContext.commentStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_COMMENT));
    StyleConstants.setForeground(textpane.styleContext.keywordStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_FUNCTION));
    StyleConstants.setForeground(textpane.styleContext.keywordStyle2, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_DATATYPE));
    StyleConstants.setForeground(textpane.styleContext.keywordStyle3, Preferences_2.getColor(Preferences_2.TEXT_COLOR_MIC_VARIABLE));
    StyleConstants.setForeground(textpane.styleContext.stringStyle1, Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_STRING));
  }

  // ------------------------------------------------------------------
  /** Tags take keywordStyle1, entities keywordStyle2, attribute names keywordStyle3. */
  protected boolean customSyntax(String token, int begin, StyleEdits editList)
  {
    // The cast holds because the constructor hands the superclass an HtmlTokenizer.
    HtmlTokenizer html = (HtmlTokenizer)tok;
    // inTag reflects the state after this token was read. So any letter-led word inside a tag,
    // such as href or an unquoted value, is styled as an attribute name, while '=' is not.
    if(html.isTag(token))
      editList.addEdit(begin, token.length(), textpane.styleContext.keywordStyle1, true);
    else if(html.isEntity(token))
      editList.addEdit(begin, token.length(), textpane.styleContext.keywordStyle2, true);
    else if(html.inTag && Character.isLetter(token.charAt(0)))
      editList.addEdit(begin, token.length(), textpane.styleContext.keywordStyle3, true);
    else
      return(false);
    return(true);
  }

  // ------------------------------------------------------------------
  protected int[] getInsertParseSpan(DocumentEvent evt, Syntax syntax)
  {
    return(fromTagStart(super.getInsertParseSpan(evt, syntax)));
  }

  // ------------------------------------------------------------------
  protected int[] getRemoveParseSpan(DocumentEvent evt, Syntax syntax)
  {
    return(fromTagStart(super.getRemoveParseSpan(evt, syntax)));
  }

  // ------------------------------------------------------------------
  /** An edit inside a tag is re-coloured from the tag's '<', so its attributes keep their style. */
  private int[] fromTagStart(int[] span)
  {
    try
    {
      // Reads everything before the span's start. For example, with "<a hr" and span[0] = 5, the
      // last '<' is at 0 and no '>' follows, so the start moves to 0. With no '<' in the text,
      // both searches give -1 and the span stays.
      String text = textpane.getDocument().getText(0, span[0]);
      int open = text.lastIndexOf('<');
      if(open > text.lastIndexOf('>')) span[0] = open;
    }
    catch(Exception ex)
    {
    }
    // The array is changed in place and returned, and only its start can move. A failure reading
    // the document leaves the span as the superclass gave it.
    return(span);
  }
}
