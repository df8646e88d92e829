package FenvaTor;

import ObteMex.Cutter;

import UI_Text.Style.KStyleContext;

import javax.swing.text.Document;
import javax.swing.text.Segment;

import kernal.Tokenizers.Tokenizer;

/**
 * The comment/quotation/escape state of a document, built by a syntax listener that walks it from
 * offset 0 (see SyntaxListener.getExistingSyntax). An opener is found at its first char; a closer
 * counts at the position just after it, so isClose*(pos) means "closed before pos".
 */
public class Syntax
{
  public int preUpdate, postUpdate, preUpdateAt, postUpdateAt;
  /** The latest offset at or before the edit where re-tokenizing can safely start. */
  public int beginParse = 0;
  public int currWordBegin = 0;
  public int beginCmnt, prevBeginCmnt, prevEndCmnt, beginQuot, beginEscape;
  /** KStyleContext ids of the state at preUpdate and at the end of the walk. */
  public int preUpdateStyleID = KStyleContext.PLAIN, postUpdateStyleID = KStyleContext.PLAIN;
  /** The char before preUpdate and the char at postUpdate; '0' while unset. */
  public char preUpdateChar = '0', postUpdateChar = '0';
  public boolean preUpdateDone = false;
  public Segment segment;
  public Comment activeCmnt, prevActiveCmnt, activeQuot, prevActiveQuot, activeEscape, prevActiveEscape;

  protected Tokenizer tok;
  private char[] text;
  private Comment[] cmnts, quots;
  /**
   * Stays -1 until an escape is seen, so until then no quotation close is held back.
   */
  private int escEnd = -1;

  public Syntax(Document doc, Tokenizer tok, int preUpdate, int postUpdate)
  {
    this.tok = tok;
    this.preUpdate = preUpdate;
    this.postUpdate = postUpdate;
    try
    {
      // The walk reads its own copy of the whole text. If the read fails, it gets empty text and
      // so finds no syntax.
      text = doc.getText(0, doc.getLength()).toCharArray();
    }
    catch(Exception ex)
    {
      text = new char[0];
    }
    segment = new Segment(text, 0, text.length);
    cmnts = tok.getComments();
    quots = tok.getQuotations();
  }

  // ------------------------------------------------------------------
  private Comment opener(Comment[] list, int pos)
  {
    // The longest matching opener wins, so "//" beats "/" when both are listed. On equal lengths
    // the earlier entry is kept.
    Comment out = null;
    for(int n = 0; n < list.length; n++)
      if(list[n].opensAt(text, pos) && (out == null || list[n].openLen > out.openLen)) out = list[n];
    return(out);
  }

  // ------------------------------------------------------------------
  /** True when active's closer ends just before pos, after its opener at begin. */
  private boolean closedBefore(Comment active, int begin, int pos)
  {
    if(active == null) return(false);
    // A line comment closes after its newline, which must lie past the opener. In "# a\n" the
    // opener is at 0 and the newline at 3, so it counts as closed at pos 4.
    if(active.isLineComment())
      return(pos - 1 >= begin + active.openLen && pos - 1 < text.length && (text[pos - 1] == '\n' || text[pos - 1] == '\r'));
    int at = pos - active.closeLen;
    return(at >= begin + active.openLen && active.closesAt(text, at));
  }

  // ------------------------------------------------------------------
  public boolean isOpenComment(int pos)
  {
    Comment c = opener(cmnts, pos);
    if(c == null) return(false);
    activeCmnt = c;
    beginCmnt = pos;
    return(true);
  }

  // ------------------------------------------------------------------
  public boolean isOpenQuotation(int pos)
  {
    Comment c = opener(quots, pos);
    if(c == null) return(false);
    activeQuot = c;
    beginQuot = pos;
    return(true);
  }

  // ------------------------------------------------------------------
  /** Inside a quotation only: one of its escape chars (or a tokenizer escape) and the char after. */
  public boolean isOpenEscape(int pos)
  {
    // An escape char that is the last char of the text has no char after it and is ignored.
    if(activeQuot == null || pos + 1 >= text.length) return(false);
    if(!activeQuot.isEscapeChar(text[pos]) && !tok.isEscaped(text[pos], text[pos + 1])) return(false);
    // An escape always spans two chars: a backslash at 10 sets escEnd to 12.
    activeEscape = new Comment(new String(text, pos, 2), "");
    beginEscape = pos;
    escEnd = pos + 2;
    return(true);
  }

  // ------------------------------------------------------------------
  public boolean isCloseComment(int pos)
  {
    return(closedBefore(activeCmnt, beginCmnt, pos));
  }

  // ------------------------------------------------------------------
  /** An escaped closer does not close. */
  public boolean isCloseQuotation(int pos)
  {
    // A closer that starts before escEnd belongs to the escape. In "a\"" (as "\"a\\\"\""), escEnd
    // is 4, so the quote at 3 does not close and the one at 4 does.
    if(activeQuot == null || pos - activeQuot.closeLen < escEnd) return(false);
    return(closedBefore(activeQuot, beginQuot, pos));
  }

  // ------------------------------------------------------------------
  public boolean isCloseEscape(int pos)
  {
    // The escape ends once the walk reaches escEnd.
    return(activeEscape != null && pos >= escEnd);
  }

  // ------------------------------------------------------------------
  /** Records the char before preUpdate and the char at postUpdate. */
  public void lookBack(int pos, char prevChar, char current, char next, char third, char fourth)
  {
    if(pos == preUpdate) preUpdateChar = prevChar;
    if(pos == postUpdate) postUpdateChar = current;
  }

  // ------------------------------------------------------------------
  private static int styleID(boolean comment, boolean string)
  {
    return(comment ? KStyleContext.COMMENT : (string ? KStyleContext.STRING : KStyleContext.PLAIN));
  }

  // ------------------------------------------------------------------
  /** Records the state at preUpdate, once; false when already done. */
  public boolean preUpdateCheckPoint(boolean escape, boolean comment, boolean string, boolean doLog, int offset)
  {
    if(preUpdateDone) return(false);
    preUpdateDone = true;
    // A comment outranks a string. The end state is seeded too, so postUpdateStyleID has a value
    // before postUpdateCheckPoint runs.
    preUpdateStyleID = postUpdateStyleID = styleID(comment, string);
    if(doLog) Cutter.setLog("Syntax.preUpdateCheckPoint() at " + offset + toString());
    return(true);
  }

  // ------------------------------------------------------------------
  /** Records the state at the end of the walk. */
  public void postUpdateCheckPoint(boolean escape, boolean comment, boolean string, boolean doLog)
  {
    postUpdateStyleID = styleID(comment, string);
    if(doLog) Cutter.setLog("Syntax.postUpdateCheckPoint()" + toString());
  }

  // ------------------------------------------------------------------
  /** Ends the walk: the copy of the text is let go. */
  public void close()
  {
    text = new char[0];
    segment = new Segment(text, 0, 0);
  }

  // ------------------------------------------------------------------
  public String toString()
  {
    return("\n     preUpdate: " + preUpdate + " postUpdate: " + postUpdate + " beginParse: " + beginParse
      + " preUpdateStyleID: " + KStyleContext.lookup(preUpdateStyleID) + " postUpdateStyleID: "
      + KStyleContext.lookup(postUpdateStyleID) + " activeCmnt: " + activeCmnt + " activeQuot: " + activeQuot);
  }
}
