/*
 * Holds a styled document built on the pane's own KStyleContext and a single KCaret, and joins
 * them to the ScriptHandler chosen by the window's file extension. initHandler installs that
 * handler's syntax listener and help. processKeyEvent then lets the help's completer take keys
 * first, and showHelpDocFor forwards lookups to it. Word and selection queries go through the
 * KCaret. setTabSize and setMarginColumn control how text is laid out and where the margin line is
 * painted. initHandler needs the frame's file or title already set, because the extension comes
 * from them.
 */
package UI_Text.KTextPane;

import ObteMex.Cutter;

import FenvaTor.Comment;
import FenvaTor.ScriptHandler;
import FenvaTor.ScriptRegistry;
import FenvaTor.SyntaxListener;
import FenvaTor.Help.KAbstractHelp;

import UI_Text.Style.KStyleContext;

import UI_Window.KWindow.KAbstractTextWindow;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import kernal.Tokenizers.Tokenizer;

/**
 * The text pane of a document window. It takes its ScriptHandler from ScriptRegistry by the
 * extension of its file, and from the handler its syntax listener and its help.
 */
public class KTextPane extends KAbstractTextPane {
  /**
   * The document made in the constructor uses this context, so changes to its styles show in this
   * pane's text.
   */
  public KStyleContext styleContext = new KStyleContext();
  /**
   * Null when there is no handler or the handler gives no help.
   */
  public KAbstractHelp helper = null;

  private KAbstractTextWindow frame = null;
  private ScriptHandler handler = null;
  private SyntaxListener listener = null;
  /**
   * Kept for the pane's lifetime; initHandler takes the help listeners off it and adds new ones
   * rather than replacing the caret.
   */
  private KCaret kcaret = new KCaret();
  /**
   * The value last given to setTabSize; the constructor does not apply it to the document.
   */
  private int tabSize = 4;
  /**
   * Only values above zero draw a line in paint.
   */
  private int marginColumn = -1;

  public KTextPane(KAbstractTextWindow frame) {
    this.frame = frame;
    setStyledDocument(new DefaultStyledDocument(styleContext));
    setCaret(kcaret);
    setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 13));
  }

// ------------------------------------------------------------------------
  /**
   * Joins the pane to the handler of its file's extension: the syntax listener is created by
   * reflection from the class name the handler gives, and the handler's help listens to the
   * caret's popup trigger. Called once the text is in the document, and again when a Save As
   * changes the extension, which first drops the listener and help of the old one.
   */
  public void initHandler() {
    // Dropping the previous listener and help first means a repeated call leaves only the new
    // handler's listener and help attached.
    getDocument().removeDocumentListener(listener);
    kcaret.removeAllHelperPopUpTriggerListeners();
    listener = null;
    helper = null;
    // A null handler leaves the pane uncoloured and without help.
    handler = ScriptRegistry.getHandlerForFile(getFrameFile(), getExtension());
    if(handler == null)
      return;
    String name = handler.getSyntaxListenerClassName(this);
    if(name != null) {
      try {
        // The named class needs a public constructor taking a KTextPane. Any failure here is
        // logged and leaves listener null, so colouring is off but the help below is still
        // installed.
        listener = (SyntaxListener)Class.forName(name).
          getConstructor(KTextPane.class).newInstance(this);
        getDocument().addDocumentListener(listener);
        // A document listener only hears later edits, so the text already present is coloured once
        // here.
        listener.colorize(0, getDocument().getLength());
      } catch(Exception ex) {
        Cutter.setLog("    Error:KTextPane.initHandler() - "+name+" "+ex.toString());
      }
    }
    helper = handler.getHelper(this);
    if(helper != null)
      kcaret.addPopUpTriggerListener(helper);
  }

// ------------------------------------------------------------------------
  protected void processKeyEvent(KeyEvent e) {
    // A key the completer claims is consumed, so the text component never inserts it or acts on
    // it.
    if((helper != null) && (helper.completer != null) && helper.completer.canHandle(e)) {
      e.consume();
      return;
    }
    super.processKeyEvent(e);
  }

// ------------------------------------------------------------------------
  public SyntaxListener getSyntaxListener() {
    return listener;
  }

// ------------------------------------------------------------------------
  public ScriptHandler getScriptHandler() {
    return handler;
  }

// ------------------------------------------------------------------------
  public String getSyntaxListenerClassName(KTextPane textpane) {
    return (handler == null) ? null : handler.getSyntaxListenerClassName(textpane);
  }

// ------------------------------------------------------------------------
  public boolean syntaxColorationIsActive() {
    return listener != null;
  }

// ------------------------------------------------------------------------
  public Comment[] getComments() {
    // Comment syntax comes from the tokenizer registered for the extension, not from the handler;
    // the result is null when the extension has none.
    Tokenizer.Registration r = Tokenizer.getRegistration(getExtension());
    return (r == null) ? null : r.comments;
  }

// ------------------------------------------------------------------------
  public KAbstractTextWindow getFrame() {
    return frame;
  }

// ------------------------------------------------------------------------
  public File getFrameFile() {
    return (frame == null) ? null : frame.getFile();
  }

// ------------------------------------------------------------------------
  public String getFrameTitle() {
    return (frame == null) ? "" : frame.getTitle();
  }

// ------------------------------------------------------------------------
  /**
   * The extension, with its dot, of the window's file or else of its title; "" when none.
   */
  public String getExtension() {
    File file = getFrameFile();
    // Untitled windows fall back to the title; for "a.tar.gz" the result is ".gz".
    String name = (file != null) ? file.getName() : getFrameTitle();
    int dot = name.lastIndexOf('.');
    return (dot == -1) ? "" : name.substring(dot);
  }

// ------------------------------------------------------------------------
  public KCaret getKCaret() {
    return kcaret;
  }

// ------------------------------------------------------------------------
  public String getSelection() {
    String str = getSelectedText();
    return (str == null) ? "" : str;
  }

// ------------------------------------------------------------------------
  public String getCharAt(int offset) {
    try {
      // An offset outside the document yields "" because the exception is caught.
      return getDocument().getText(offset, 1);
    } catch(Exception ex) {
      return "";
    }
  }

// ------------------------------------------------------------------------
  public String getStyleNameAtOffset(int offset) {
    Element e = getStyledDocument().getCharacterElement(offset);
    Object name = e.getAttributes().getAttribute(StyleConstants.NameAttribute);
    return (name == null) ? null : name.toString();
  }

// ------------------------------------------------------------------------
  public String[] getWordAt(int offset, char[] delims) {
    // A null delims array means KCaret's default delimiters.
    return kcaret.getWordAt(offset, (delims == null) ? KCaret.getDefaultDelimitors() : delims);
  }

// ------------------------------------------------------------------------
  public String selectWord() {
    return kcaret.selectWord(getCaretPosition());
  }

// ------------------------------------------------------------------------
  public void addWordDelimitors(char[] beginners, char[] enders) {
    kcaret.addWordDelimitors(beginners, enders);
  }

// ------------------------------------------------------------------------
  public void removeWordDelimitors(char[] beginners, char[] enders) {
    kcaret.removeWordDelimitors(beginners, enders);
  }

// ------------------------------------------------------------------------
  /**
   * A double-click on a word asks the help for its documentation.
   */
  public void showHelpDocFor(String item, MouseEvent e) {
    if(helper != null)
      helper.showDocFor(item, e);
  }

// ------------------------------------------------------------------------
  public int getTabSize() {
    return tabSize;
  }

// ------------------------------------------------------------------------
  /**
   * Sets the tab stops to tabs columns of the font's width.
   */
  public void setTabSize(int tabs) {
    tabSize = tabs;
    // For example, with an 'm' 8 pixels wide and tabs 4, width is 32 and the stops fall at 32, 64,
    // up to 3200.
    int width = getFontMetrics(getFont()).charWidth('m') * tabs;
    TabStop[] stops = new TabStop[100];
    for(int n=0; n<stops.length; n++)
      stops[n] = new TabStop((n+1)*width);
    javax.swing.text.SimpleAttributeSet attrs = new javax.swing.text.SimpleAttributeSet();
    StyleConstants.setTabSet(attrs, new TabSet(stops));
    // Length+1 reaches the final paragraph, so even an empty document gets the tab set; false
    // merges it with the other paragraph attributes instead of replacing them.
    getStyledDocument().setParagraphAttributes(0, getDocument().getLength()+1, attrs, false);
  }

// ------------------------------------------------------------------------
  /**
   * The column of the right-margin line, -1 for none.
   */
  public void setMarginColumn(int column) {
    marginColumn = column;
    repaint();
  }

// ------------------------------------------------------------------------
  public int getMarginColumn() {
    return marginColumn;
  }

// ------------------------------------------------------------------------
  public void paint(Graphics g) {
    super.paint(g);
    if(marginColumn > 0) {
      // Uses the same 'm' width as the tab stops: for column 80, an 8-pixel 'm' and a left inset
      // of 3, x is 643.
      int x = getInsets().left + getFontMetrics(getFont()).charWidth('m') * marginColumn;
      g.setColor(Color.lightGray);
      g.drawLine(x, 0, x, getHeight());
    }
  }
}
