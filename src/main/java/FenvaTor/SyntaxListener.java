package FenvaTor;

import UI_Text.KTextPane.KTextPane;
import UI_Text.Style.KStyleContext;
import UI_Text.Style.StyleEdits;

import java.awt.Color;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import kernal.Tokenizers.Tokenizer;

/**
 * Colours a KTextPane's document. On each edit it finds, through getExistingSyntax, where
 * re-tokenizing can start, re-colours from there to the end of the edited line (further when a
 * comment or string now opens or closes), and styles each token of its Tokenizer: customSyntax
 * first, then comments, strings, functions, data types, variables and language words.
 */
public abstract class SyntaxListener implements DocumentListener
{
  /**
   * Shared by every listener. It takes effect at the next initStyles.
   */
  public static Color defaultLanguageColor = Color.blue;

  protected KTextPane textpane;
  protected Tokenizer tok;
  protected Segment segment;
  /** Scan state of getExistingSyntax. */
  protected boolean comment = false;
  /** Debug: log the Syntax checkpoints. */
  protected boolean _getExistingSyntax = false;

  private Vector<Comment> comments = new Vector<Comment>();

  public SyntaxListener(KTextPane textpane, Tokenizer tok)
  {
    this.textpane = textpane;
    this.tok = tok;
    // This runs inside the constructor, so an override in a subclass runs before that subclass's
    // own fields are set.
    addComments();
  }

  // ------------------------------------------------------------------
  /** Word delimiters of the pane; none by default. */
  public void initDelimitors(KTextPane textpane)
  {
  }

  // ------------------------------------------------------------------
  /** Default colours; subclasses call this first, then set their own. */
  public void initStyles(KTextPane textpane)
  {
    textpane.styleContext.initStyles();
    StyleConstants.setForeground(textpane.styleContext.languageStyle, defaultLanguageColor);
  }

  // ------------------------------------------------------------------
  /** Styles the token itself and returns true, or returns false to leave it to the defaults. */
  protected abstract boolean customSyntax(String token, int begin, StyleEdits edits);

  // ------------------------------------------------------------------
  /** The comments the Comment popup items use; by default those of the tokenizer. */
  public void addComments()
  {
    Comment[] c = tok.getComments();
    for(int n = 0; n < c.length; n++)
      comments.addElement(c[n]);
  }

  // ------------------------------------------------------------------
  protected void addComments(String lineOpener)
  {
    // A line comment always closes at "\n".
    comments.addElement(new Comment(lineOpener, "\n"));
  }

  // ------------------------------------------------------------------
  protected void addComments(String open, String close)
  {
    comments.addElement(new Comment(open, close));
  }

  // ------------------------------------------------------------------
  public Comment[] getComments()
  {
    return(comments.toArray(new Comment[0]));
  }

  // ------------------------------------------------------------------
  /**
   * Walks the document from 0 to postUpdate and returns its state: open comment/quotation/escape,
   * beginParse (the last safe restart at or before preUpdate) and the state checkpoints.
   */
  public synchronized Syntax getExistingSyntax(int preUpdate, int postUpdate)
  {
    // A negative end yields no syntax, and callers must handle null.
    if(postUpdate < 0) return(null);
    Syntax syntax = new Syntax(textpane.getDocument(), tok, preUpdate, postUpdate);
    segment = syntax.segment;
    syntax.preUpdateAt = preUpdate;
    syntax.postUpdateAt = postUpdate;
    boolean string = false, escape = false;
    comment = false;
    char prev = ' ';
    // The walk stops at postUpdate or at the end of the text, whichever comes first.
    for(int loop = 0; loop <= postUpdate && loop < segment.count; loop++)
    {
      char ch = segment.array[loop];
      // Closes are checked before opens at the same position, so a closer ending just before loop
      // is retired before an opener at loop is looked for.
      if(escape && syntax.isCloseEscape(loop))
      {
        escape = false;
        syntax.prevActiveEscape = syntax.activeEscape;
        syntax.activeEscape = null;
      }
      if(comment && syntax.isCloseComment(loop))
      {
        comment = false;
        syntax.prevActiveCmnt = syntax.activeCmnt;
        syntax.prevBeginCmnt = syntax.beginCmnt;
        syntax.prevEndCmnt = loop;
        syntax.activeCmnt = null;
        // A restart point counts only at or before preUpdate. Later ones would skip text the edit
        // touched.
        if(loop <= preUpdate) syntax.beginParse = loop;
      }
      if(string && !escape && syntax.isCloseQuotation(loop))
      {
        string = false;
        syntax.prevActiveQuot = syntax.activeQuot;
        syntax.activeQuot = null;
        if(loop <= preUpdate) syntax.beginParse = loop;
      }
      // Whitespace outside comments and strings strictly before preUpdate is a restart point.
      if(!comment && !string && Character.isWhitespace(ch) && loop < preUpdate)
        syntax.beginParse = syntax.currWordBegin = loop;
      syntax.lookBack(loop, prev, ch, ' ', ' ', ' ');
      prev = ch;
      // A comment opener is tried before a quotation opener, so a comment wins when both start
      // here.
      if(!comment && !string && syntax.isOpenComment(loop))
      {
        comment = true;
        if(loop <= preUpdate) syntax.beginParse = loop;
        // This skips the rest of the opener, and the loop's ++ passes its last char. With openLen
        // 2, loop advances by 2 in all.
        loop += syntax.activeCmnt.openLen - 1;
      }
      else if(!comment && !string && syntax.isOpenQuotation(loop))
      {
        string = true;
        if(loop <= preUpdate) syntax.beginParse = loop;
        loop += syntax.activeQuot.openLen - 1;
      }
      else if(string && !escape && syntax.isOpenEscape(loop))
      {
        escape = true;
        // This skips the escaped char.
        loop += 1;
      }
      // The first position at or past preUpdate records the checkpoint. The jumps above can land
      // beyond preUpdate, hence >=.
      if(loop >= preUpdate) syntax.preUpdateCheckPoint(escape, comment, string, _getExistingSyntax, loop);
    }
    syntax.postUpdateCheckPoint(escape, comment, string, _getExistingSyntax);
    syntax.close();
    return(syntax);
  }

  // ------------------------------------------------------------------
  /** {beginParse, endParse}: from the restart point to the end of the last inserted line. */
  protected int[] getInsertParseSpan(DocumentEvent evt, Syntax syntax)
  {
    // The span never starts after the edit, and never before 0.
    int begin = Math.min(syntax.beginParse, evt.getOffset());
    return(new int[] { Math.max(0, begin), lineEnd(evt.getOffset() + evt.getLength()) });
  }

  // ------------------------------------------------------------------
  /** {beginParse, endParse}: from the restart point to the end of the line of the removal. */
  protected int[] getRemoveParseSpan(DocumentEvent evt, Syntax syntax)
  {
    int begin = Math.min(syntax.beginParse, evt.getOffset());
    return(new int[] { Math.max(0, begin), lineEnd(evt.getOffset()) });
  }

  // ------------------------------------------------------------------
  /** The offset just after the line break of the line holding offset. */
  private int lineEnd(int offset)
  {
    Document doc = textpane.getDocument();
    Element root = doc.getDefaultRootElement();
    // Clamping keeps getElementIndex inside the document. The last line's end offset is one past
    // the length because of Swing's implied final newline, hence the clamp on the return.
    Element line = root.getElement(root.getElementIndex(Math.min(offset, doc.getLength())));
    return(Math.min(line.getEndOffset(), doc.getLength()));
  }

  // ------------------------------------------------------------------
  public void insertUpdate(DocumentEvent evt)
  {
    // For an insert, the walk runs to the end of the inserted text.
    Syntax syntax = syntaxAt(evt.getOffset(), evt.getOffset() + evt.getLength());
    if(syntax != null) later(getInsertParseSpan(evt, syntax));
  }

  // ------------------------------------------------------------------
  public void removeUpdate(DocumentEvent evt)
  {
    // For a removal, both ends sit at the removal point, since the removed text is gone.
    Syntax syntax = syntaxAt(evt.getOffset(), evt.getOffset());
    if(syntax != null) later(getRemoveParseSpan(evt, syntax));
  }

  // ------------------------------------------------------------------
  /** Style changes are ours: nothing to do. */
  public void changedUpdate(DocumentEvent evt)
  {
  }

  // ------------------------------------------------------------------
  /** getExistingSyntax with the offsets kept inside the text; null for an empty document. */
  private Syntax syntaxAt(int pre, int post)
  {
    int len = textpane.getDocument().getLength();
    if(len == 0) return(null);
    // post is clamped to the last char, and pre never passes post.
    post = Math.min(post, len - 1);
    return(getExistingSyntax(Math.min(pre, post), post));
  }

  // ------------------------------------------------------------------
  /** Styles cannot change inside a document notification, so the colouring is queued. */
  private void later(final int[] span)
  {
    // The span is computed now, but the colouring runs later. The document may change meanwhile,
    // and colorize clamps the span to the length at that time.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        colorize(span[0], span[1]);
      }
    });
  }

  // ------------------------------------------------------------------
  /** The comment/string class of the style in place at offset. */
  private int styleClassAt(int offset)
  {
    Object name = textpane.getStyledDocument().getCharacterElement(offset).getAttributes().getAttribute(StyleConstants.NameAttribute);
    // An unnamed style is looked up as "".
    return(styleClass(KStyleContext.getStyleID((name == null) ? "" : name.toString())));
  }

  // ------------------------------------------------------------------
  private static int styleClass(int id)
  {
    // The second comment and string styles, "c2mnt" and "s2trng", count as the same class as the
    // first ones.
    if(id == KStyleContext.COMMENT || id == KStyleContext.getStyleID("c2mnt")) return(KStyleContext.COMMENT);
    if(id == KStyleContext.STRING || id == KStyleContext.getStyleID("s2trng")) return(KStyleContext.STRING);
    return(KStyleContext.PLAIN);
  }

  // ------------------------------------------------------------------
  /**
   * Colours the text from begin to end (the whole document: colorize(0, length)). When the text
   * at end was coloured as inside a comment or string and no longer is, or the other way round,
   * the colouring runs on to the end of the document.
   */
  public void colorize(int begin, int end)
  {
    StyledDocument doc = textpane.getStyledDocument();
    int len = doc.getLength();
    // end is clamped to the length, and begin into 0..end.
    end = Math.min(end, len);
    begin = Math.max(0, Math.min(begin, end));
    if(end < len)
    {
      Syntax s = getExistingSyntax(end, end);
      if(s != null && styleClass(s.postUpdateStyleID) != styleClassAt(end)) end = len;
    }
    if(end <= begin) return;
    String text;
    try
    {
      text = doc.getText(begin, end - begin);
    }
    catch(Exception ex)
    {
      return;
    }
    KStyleContext sc = textpane.styleContext;
    StyleEdits edits = new StyleEdits();
    // Plain is laid over the whole span first, so stale colours go and the later edits override
    // it.
    edits.addEdit(begin, end - begin, sc.plainStyle, true);
    Vector<Object[]> strings = new Vector<Object[]>();
    tok.setBuffer(text);
    String token = tok.getNextStr();
    while(!token.equals(""))
    {
      // getBufferIndex is just past the token: with begin 100, index 7 and token "int", at is 104.
      int at = begin + tok.getBufferIndex() - token.length();
      if(tok.isComment(token))
        edits.addEdit(at, token.length(), sc.commentStyle1, true);
      else if(!token.equals("\n") && !customSyntax(token, at, edits))
      {
        Style st = getStyle(token);
        edits.addEdit(at, token.length(), st, true);
        // Only tokens that got the default string style are queued.
        if(st == sc.stringStyle1) strings.addElement(new Object[] { token, Integer.valueOf(at) });
      }
      token = tok.getNextStr();
    }
    // the words inside strings customSyntax did not take go to it one by one (e.g. $HOME in JSON)
    for(int n = 0; n < strings.size(); n++)
    {
      String str = (String)strings.elementAt(n)[0];
      // The +1 skips the opening quote, and the substring drops the last char as the closer. This
      // assumes one-char quote marks. "\"$HOME\"" at 50 gives the buffer "$HOME" at 51.
      int at = ((Integer)strings.elementAt(n)[1]).intValue() + 1;
      // This reuses tok, so the main token loop must already be finished.
      tok.setBuffer(str.substring(1, str.length() - ((str.length() > 1) ? 1 : 0)));
      while(!(token = tok.getNextStr()).equals(""))
        if(!token.equals("\n")) customSyntax(token, at + tok.getBufferIndex() - token.length(), edits);
    }
    // All edits are applied in one pass at the end.
    edits.apply(doc);
  }

  // ------------------------------------------------------------------
  /** The default style of a token that customSyntax left alone; null for plain. */
  protected Style getStyle(String token)
  {
    KStyleContext sc = textpane.styleContext;
    Comment[] q = tok.getQuotations();
    // Quotations are checked first, so a token that starts with a quote opener is a string,
    // whatever it holds.
    for(int n = 0; n < q.length; n++)
      if(token.startsWith(q[n].open)) return(sc.stringStyle1);
    if(tok.isSystemHeader(token)) return(sc.stringStyle2);
    if(tok.isFunction(token)) return(sc.keywordStyle1);
    if(tok.isDataType(token)) return(sc.keywordStyle2);
    if(tok.isUserVariable(token)) return(sc.keywordStyle3);
    if(tok.isLanguageType(token)) return(sc.languageStyle);
    return(null);
  }
}
