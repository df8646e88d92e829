/*
 * Extends the Swing default caret with click handling, word selection and focus-dependent
 * selection colouring for a text pane. Mouse presses, drags, releases and clicks pass through
 * shared state (isFirstClick, isSecondClick, firstClickOffset, mousePressed_doublClickedAt) that
 * decides when DefaultCaret's own handling runs. The first press after construction or after
 * certain focus losses only records its offset. A double click is recorded on press and turned
 * into a word selection on click. Popup triggers move the caret, keep the selection and notify
 * registered PopUpTriggerListeners. Focus events swap the component's selection color between
 * selectionColor and defocusedSelectionColor, so a selection stays visible, greyed, while focus is
 * elsewhere.
 */
package UI_Text.KTextPane;

import UI_BBXT.BBxt;

import UI_Components.KTextField.KSerialTextField;

import ObteMex.Cutter;
import ObteMex.Desktop.ExtendedDesktopPane;

import FenvaTor.Help.PopUpTriggerListener;

import UI_Window.KWindow.KAbstractTextWindow;

import Utilities.ComponentUtils;
import Utilities.EnvUtils;
import Utilities.SegmentUtils;
import Utilities.TextUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

public class KCaret extends DefaultCaret implements ChangeListener {
  
  /**
   * Registered popup listeners, in registration order; add and remove ignore null, and add ignores
   * duplicates.
   */
  private Vector<PopUpTriggerListener> listOfPopUpTriggerListeners = new Vector<PopUpTriggerListener>();
  
  /**
   * When true, mouseReleased moves the caret back one position if its painted y differs from the
   * view y of the dot; the constructor clears it on runtimes reporting version 14 or later.
   */
  private boolean doAdjustCursor = true;
  
  
  /**
   * When false, drags do not extend the selection through DefaultCaret, but a recorded
   * firstClickOffset is still applied as the anchor.
   */
  public boolean allowDragging = true;
  
  
  /**
   * True until a press has been swallowed; set back to true by focus loss paths, so the next press
   * again only records its offset.
   */
  public boolean isFirstClick = true;
  public boolean isSecondClick = false;
  /**
   * Model offset of a swallowed first press, or -1 when none is pending; consumed by the next
   * drag.
   */
  private int firstClickOffset = -1;
  
  
  public Color color  = Color.yellow;
  public Color selectionColor = Color.yellow;
  
  
  /**
   * Selection color applied while the component lacks focus; focusGained restores selectionColor
   * instead.
   */
  public Color defocusedSelectionColor = Color.lightGray;
  
  
  /**
   * Builds both word delimiter arrays from the static default set, so word selection has
   * delimiters from construction on.
   */
  public KCaret () {
    if (EnvUtils.javaVersionAsInt() >= 14) {
      doAdjustCursor = false;
    }
    setWordDelimitors (defaultDelimitors, defaultDelimitors);
  }
  
  
  private void ___CARET_COLOR__METHODS________() {}
  
  	
  /**
   * Reports the component's caret color, not the color field of this caret.
   */
  public Color getCaretColor() {
  	return getComponent().getCaretColor();
  }
	
   
  public Color getSelectionColor() {
  	return getComponent().getSelectionColor();
  }
     
     
  /**
   * Any exception from DefaultCaret while changing visibility is swallowed, so hiding or showing
   * never propagates an error to the focus handlers that call this.
   */
  public void setVisible (boolean v) {
    try {
      super.setVisible (v);
  	} catch (Exception ex) { }
  }
     
     
  public void stateChanged (ChangeEvent e) {
  	int dot = getDot();
  	dot = ((dot - 1) > 0 ? dot - 1 : dot);
    getComponent();
  }
  
  
  /**
   * Reports only the caret's painted rectangle, which DefaultCaret inherits from Rectangle.
   */
  public String toString () {
    String remark =  "  Rectangle[x=" + x + ",y=" + y + ",width=" + width  + ",height=" + height;
    return remark;
  }
  
  
  /**
   * Only valid when the caret is installed on a KTextPane; any other component makes the cast
   * throw ClassCastException.
   */
  public KTextPane getTextPane() {
    return ((KTextPane) getComponent());
  }
  
  
  public void addPopUpTriggerListener(PopUpTriggerListener l) {
    if (l == null) {
      return;
    }
    if (! listOfPopUpTriggerListeners.contains(l)) {
      listOfPopUpTriggerListeners.addElement (l);
    }
  }
  
  
  public void removePopUpTriggerListener(PopUpTriggerListener l) {
    if (l == null) {
      return;
    }
    listOfPopUpTriggerListeners.removeElement(l);
  }
  
  
  public void removeAllHelperPopUpTriggerListeners() {
    listOfPopUpTriggerListeners.removeAllElements();
  }
  
  
  /**
   * Tries viewToModel2D first and falls back to the older viewToModel on runtimes that lack it;
   * callers treat -1 as no position under the mouse.
   */
  private int getOffsetAtMouseEvent (MouseEvent e) {
    JTextComponent textpane = getComponent();
    int offset = -1;
    try {
      offset = textpane.viewToModel2D (e.getPoint());
    } catch (java.lang.NoSuchMethodError er) {
      offset = textpane.viewToModel (new Point (e.getX(), e.getY()));
      Cutter.setLog ("    Debug:NoSuchMethodError: KCaret.getOffsetAtMouseEvent() - using textpane.viewToMode() NOT textpane.viewToModel2D().");
    }
    return offset;
  }
  
  
  /**
   * The selection bounds are read before setCaretPosition, because moving the caret collapses the
   * selection; the saved range is then handed to BBxt.setSelection so the popup acts on the text
   * that was selected. Returns without notifying when the mouse maps to no offset.
   */
  private void handlePopupTrigger (MouseEvent e) {
    JTextComponent textpane = getComponent();
    int begin = (getMark() < getDot() ? getMark() : getDot());
    int end   = (begin == getMark() ? getDot() : getMark());
    int mouseLocation = getOffsetAtMouseEvent(e);
    if (mouseLocation == -1) {
      return;
    }
    textpane.setCaretPosition (mouseLocation);
    super.mouseReleased(e);
    if (end > begin) {
      BBxt.setSelection(begin, end);
    }
    notifyPopupTriggerListeners(e);
  }
  
  
  /**
   * Each listener gets the mouse point, the text between mark and dot (empty when nothing is
   * selected), and the end offset of that range. The range is recomputed inside the loop, so a
   * listener sees the selection left by the one before it; a BadLocationException is logged and
   * the loop goes on to the next listener.
   */
  public void notifyPopupTriggerListeners (MouseEvent e) {
    JTextComponent textpane = getComponent();
    if (listOfPopUpTriggerListeners.size() > 0) {
      textpane.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
    }
    for (int n = 0; n < listOfPopUpTriggerListeners.size(); n++) {
      PopUpTriggerListener item = listOfPopUpTriggerListeners.elementAt(n);
      if (item != null) {
        int begin = (getMark() < getDot() ? getMark() : getDot());
        int end   = (begin == getMark() ? getDot() : getMark());
        try {
          Point popupOrigin = new Point(e.getX(), e.getY());
          item.popupOnlineHelp (popupOrigin, textpane.getDocument().getText (begin, end - begin), end, e);
        } catch (javax.swing.text.BadLocationException ex) {
          Cutter.setLog ("    Exception: KCaret.actionPerformed() " + ex);
        }
      }
    }
  }
  
  
  /**
   * After DefaultCaret extends the selection, a pending first-press offset is planted with setDot,
   * which moves both mark and dot there; later drag events then extend from that anchor, since the
   * swallowed press never set one. An exception from DefaultCaret is logged and the anchor step
   * skipped.
   */
  public void mouseDragged (MouseEvent e) {
    if (allowDragging) {
      try {
        super.mouseDragged (e);
      } catch (Exception ex) {
        Cutter.setLog ("    Exception:KCaret.mouseDragged() - " + ex.toString());
        return;
      }
    }
    if (firstClickOffset != -1) {
      setDot(firstClickOffset);
      firstClickOffset = -1;
    }
  }
  
  
  private int mousePressed_doublClickedAt = -1;
  
  
  /**
   * A first press only records its offset and grabs focus, without passing the press to
   * DefaultCaret. The class-name test matches KTextPane exactly, so subclasses skip the focus grab
   * here, unlike the instanceof test below.
   */
  public void mousePressed (MouseEvent e) {
    JTextComponent textpane = getComponent();
    if (isFirstClick) {
      isFirstClick = false;
      isSecondClick = true;
      firstClickOffset = getOffsetAtMouseEvent(e);
      if (textpane.getClass().getName().equals("UI_Text.KTextPane.KTextPane")) {
        KAbstractTextWindow atw = ((KTextPane) textpane).getFrame();
        if (atw.appearanceIsSelected()) {
          textpane.grabFocus();
        }
      }
      return;
    }
    // On later presses, focus is pulled to the pane when another component owns it and the pane's
    // frame reports itself selected.
    KeyboardFocusManager man = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    Component comp = man.getFocusOwner();
    if (textpane != comp && textpane instanceof KTextPane) {
      KAbstractTextWindow atw = ((KTextPane) textpane).getFrame();
      if (atw.appearanceIsSelected()) {
        textpane.grabFocus();
      }
    }
    firstClickOffset = -1;
    // A double press lets DefaultCaret handle it, then stores the offset under the mouse for
    // mouseClicked to select the word there.
    if (e.getClickCount() == 2) {
      super.mousePressed (e);
      if (isSecondClick) {
        mousePressed_doublClickedAt = getOffsetAtMouseEvent(e);
      } else {
        mousePressed_doublClickedAt = getOffsetAtMouseEvent(e);
      }
    return;
    } else {
      isSecondClick = false;
    }
    // A popup trigger on a single press is handled here and never reaches DefaultCaret.
    if (e.getClickCount() == 1 && e.isPopupTrigger()) {
      handlePopupTrigger (e);
      return;
    }
    try {
      super.mousePressed (e);
    } catch (Exception Ex) {
      Cutter.setLog ("    Exception:KCaret.mousePressed() - super.mousePressed(e) " + Ex.toString());
    }
  }  
  
  
  /**
   * Double-click releases return early and leave the caret to mouseClicked, which builds the word
   * selection.
   */
  public void mouseReleased (MouseEvent e) {
    JTextComponent textpane = getComponent();
    if (! textpane.hasFocus()) {
      textpane.grabFocus();
    }
    if (e.getClickCount() == 2) {
      return;
    }
    if (doAdjustCursor) {
      try {
        if (y != textpane.modelToView2D(getDot()).getY()) {
          int ps = (getDot() - 1);
          if (ps >= 0) {
            textpane.setCaretPosition(ps);
          }
        }
      } catch (Exception ex) {
        Cutter.setLog ("    Exception: KCaret.mouseReleased(): " + ex);
      }
    }
    // A middle-button release without Alt while text is selected goes straight to DefaultCaret,
    // skipping the popup check.
    if (SwingUtilities.isMiddleMouseButton (e) && (! e.isAltDown()) && getDot() != getMark()) {
      super.mouseReleased (e);
      return;
    }
    // Covers platforms that report the popup trigger on release rather than on press.
    if (e.isPopupTrigger()) {
      handlePopupTrigger (e);
      return;
    }
    super.mouseReleased (e);
  }
  
  
  /**
   * A middle click with a selection only moves the caret to the click point and skips
   * DefaultCaret.
   */
  public void mouseClicked (MouseEvent e) {
    JTextComponent textpane = getComponent();
    if (SwingUtilities.isMiddleMouseButton(e) && getDot() != getMark()) {
      int mouseLocation = getOffsetAtMouseEvent(e);
      if (mouseLocation != -1) {
        textpane.setCaretPosition(mouseLocation);
      }
      return;
    }
    // The stored press offset is preferred over the click point. It is cleared after use so a
    // later double click cannot reuse it, and a null result becomes an empty string before the
    // help lookup.
    if (e.getClickCount() == 2) {
      String item = null;
      if (mousePressed_doublClickedAt != -1) {
        item = selectWord (mousePressed_doublClickedAt);
      } else {
        item = selectWord (e);
      }
      mousePressed_doublClickedAt = -1;
      if (item ==  null) {
        item = "";
      }
      if (textpane instanceof KTextPane) {
        if (item != null) {
          ((KTextPane) textpane).showHelpDocFor(item, e);
        }
      }
      return;
    }
    super.mouseClicked(e);
  }
  
  
  /**
   * Returns null when the mouse maps to no model offset.
   */
  public String selectWord (MouseEvent e) {
    int offset = getOffsetAtMouseEvent(e);
    if (offset != -1) {
      return selectWord (offset);
    }
    return null;
  }
  
  
  /**
   * The focus grab is queued with invokeLater, so it runs after the current event. The scan is
   * confined to the paragraph element containing selectAt: offset[1] is its start, offset[2] its
   * end and offset[0] its length.
   */
  public String selectWord (final int selectAt) {
    int offset[] = new int[3];
    final JTextComponent textpane = getComponent();
    KeyboardFocusManager man = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    Component comp = man.getFocusOwner();
    if (comp == null) {
      if (Cutter.input.debug) {
        Cutter.setLog ("    Debug:KCaret.selectWord() - KeyboardFocusManager.getFocusOwner() returned null!");
      }
    }
    if ((comp != null) && (textpane != null) && (comp != textpane)) {
      if (Cutter.input.debug) {
        Cutter.setLog ("\n    Debug:KCaret.selectWord() - textpane is not the focus owner. Will force textpane to grab focus.\n");
      }
      javax.swing.SwingUtilities.invokeLater (new Runnable() {
        public void run () {
          textpane.grabFocus();
        }
      });
    }
    if (! (textpane.getDocument() instanceof AbstractDocument)) {
      Cutter.setLog ("    Error: KCaret.selectWord() - document not an instanceof AbstractDocument");
    }
    Element element = ((AbstractDocument) textpane.getDocument()).getParagraphElement(selectAt);
    offset[1] = element.getStartOffset();
    offset[2] = element.getEndOffset();
    offset[0] = offset[2] - offset[1];
    Segment segment = new Segment();
    int begin  = Math.abs(offset[1]);
    int length = Math.abs(offset[0]);
    try {
      textpane.getDocument().getText (begin, length, segment);
    } catch (BadLocationException ex) {
      Cutter.setLog ("    Error:KCaret.selectWord() inputs = " + begin + ", " + length + ex);
      return null;
    }
    // Example: paragraph "foo bar\n" starting at 10, click at 15 gives deltaMark 5.
    // selectWordStart stops on the space at index 3 and returns 4, so the dot goes to 14.
    // selectWordEnd stops on the newline at 7, so moveDot(17) selects "bar". A start result of -1
    // places the dot at the paragraph start.
    int deltaMark = selectAt - offset[1];
    int deltaBegin = selectWordStart (segment, deltaMark);
    if (deltaBegin == -1) {
      setDot (offset[1]);
    } else {
      setDot (offset[1] + deltaBegin);
    }
    int deltaEnd = selectWordEnd (segment, deltaMark);
    if (deltaEnd != -1) {
      moveDot(offset[1] + deltaEnd);
      textpane.setSelectionEnd (offset[1] + deltaEnd);
    }
    int start = offset[1] + deltaBegin;
    int end   = offset[1] + deltaEnd;
    // This is reached only when selectWordEnd returned -1 and a start delimiter was found, because
    // the -1 is then added into end.
    if (start > end) {
      textpane.setSelectionStart (end);
      textpane.setSelectionEnd   (start);
      Cutter.setLog ("    Debug:KCaret.selectWord() - start > end. Calling textpane.setSelectionStart(end)\n          and setSelectionEnd(start) to try to correct back-to-front selection offsets.");
    }
    return textpane.getSelectedText();
  }
  
  
  /**
   * Scans left from the character before deltaMark and returns the index just after the nearest
   * begin delimiter, or -1 when none is found before the segment start. A deltaMark beyond the
   * segment array is caught and also gives -1.
   */
  public int selectWordStart (Segment segment, int deltaMark) {
    try {
      for (int n = (deltaMark - 1); n >= 0; n--) {
        char c = segment.array[n + segment.offset];
        for (int i = 0; i < wordBeginDelimitors.length; i++) {
          if (c == wordBeginDelimitors[i]) {
            return (n + 1);
          }
        }
      }
    } catch (ArrayIndexOutOfBoundsException ex) {
      Cutter.setLog ("   Debug: KCaret.selectWordStart() - exception        " + ex.toString());
      return -1;
    }
    return -1;
  }
  
    
  /**
   * Same leftward scan as the two-argument form, but against the caller's delimiters instead of
   * wordBeginDelimitors.
   */
  public int selectWordStart (Segment segment, int deltaMark, char[] delims) {
    try {
      for (int n = (deltaMark - 1); n >= 0; n--) {
        char c = segment.array[n + segment.offset];
        for (int i = 0; i < delims.length; i++) {
          if (c == delims[i]) {
            return (n + 1);
          }
        }
      }
    } catch (ArrayIndexOutOfBoundsException ex) {
      Cutter.setLog ("   Debug: KCaret.selectWordStart() - exception        " + ex.toString());
      return -1;
    }
    return -1;
  }
  
  
  /**
   * Scans right from deltaMark itself and returns the index of the first end delimiter, which is
   * the exclusive word end, or -1 when none occurs before segment.count.
   */
  public int selectWordEnd(Segment segment, int deltaMark) {
    for (int n = deltaMark; n < segment.count; n++) {
      char c = segment.array[n + segment.offset];
      for (int i = 0; i < wordEndDelimitors.length; i++) {
        if (c == wordEndDelimitors[i]) {
          return n;
        }
      }
    }
    return -1;
  }
  
  
  /**
   * Returns a pair: the first token of the paragraph line from TextUtils.tokenize, and the word
   * around mouseAt. Caller delimiters, when given, replace only the start scan; the end scan
   * always uses wordEndDelimitors. Returns null when the text can't be read, tokenizing gives
   * null, or the word is empty because start and end coincide.
   */
  public String[] getWordAt (int mouseAt, char[] delims) {
    JTextComponent textpane = getComponent();
    Element element = ((AbstractDocument) textpane.getDocument()).getParagraphElement(mouseAt);
    int begin = element.getStartOffset();
    int end   = element.getEndOffset();
    int length = (end - begin);
    Segment segment = new Segment();
    try {
      textpane.getDocument().getText (begin, length, segment);
    } catch (BadLocationException ex) {
      Cutter.setLog ("    Error: 1 KCaret.getWordAt() inputs = " + begin + ", " + length + " " + ex);
      return null;
    }
    String line = SegmentUtils.toString (segment, 0, segment.length());
    String[] parts = TextUtils.tokenize (line);
    if (parts == null) {
      return null;
    }
    String out[] = new String[2];
    out[0] = parts[0];
    int deltaBegin;
    int deltaMouseAt = mouseAt - begin;
    if (delims != null && delims.length > 0 ) {
      deltaBegin = selectWordStart(segment, deltaMouseAt, delims);
    } else {
      deltaBegin = selectWordStart(segment, deltaMouseAt);
    }
    // No begin delimiter means the word runs from the paragraph start.
    if (deltaBegin == -1) {
      deltaBegin = 0;
    }
    int deltaEnd = selectWordEnd (segment, deltaMouseAt);
    if (deltaBegin == deltaEnd) {
      return null;
    }
    length = (deltaEnd - deltaBegin);
    String outStr = SegmentUtils.toString (segment, deltaBegin, length);
    if (outStr == null) {
      Cutter.setLog ("    Error: KCaret.getWordAt() - deltaBegin = " + deltaBegin + " length = " + length);
    }
    out[1] = outStr;
    return out;
  }
  
  
  /**
   * Same lookup as getWordAt, but returns only the word string, without the tokenizing step or the
   * first-token entry.
   */
  public String getWordAndContextAt (int mouseAt, char[] delims) {
    JTextComponent textpane = getComponent();
    Element element = ((AbstractDocument) textpane.getDocument()).getParagraphElement(mouseAt);
    int begin = element.getStartOffset();
    int end   = element.getEndOffset();
    int length = (end - begin);
    Segment segment = new Segment();
    try {
      textpane.getDocument().getText (begin, length, segment);
    } catch (BadLocationException ex) {
      Cutter.setLog ("    Error: 1 KCaret.getWordAt() inputs = " + begin + ", " + length + " " + ex);
      return null;
    }
    String out[] = new String[2];
    int deltaBegin;
    int deltaMouseAt = mouseAt - begin;
    if (delims != null && delims.length > 0 ) {
      deltaBegin = selectWordStart(segment, deltaMouseAt, delims);
    } else {
      deltaBegin = selectWordStart(segment, deltaMouseAt);
    }
    if (deltaBegin == -1) {
      deltaBegin = 0;
    }
    int deltaEnd = selectWordEnd (segment, deltaMouseAt);
    if (deltaBegin == deltaEnd) {
      return null;
    }
    length = (deltaEnd - deltaBegin);
    String outStr = SegmentUtils.toString (segment, deltaBegin, length);
    if (outStr == null) {
      Cutter.setLog ("    Error: KCaret.getWordAt() - deltaBegin = " + deltaBegin + " length = " + length);
    }
    return outStr;
  }
  
  
  /**
   * When the caret lacks focus and is asked to hide the selection, it keeps the selection shown in
   * the defocused color instead and resets the click state, so the next press is swallowed again.
   */
  public void setSelectionVisible (boolean visible) {
    if ((! hasFocus) && (visible == false)) {
      isFirstClick = true;
      isSecondClick = false;
      JTextComponent parentTextComp = getComponent();
      if (! parentTextComp.getSelectionColor().equals(defocusedSelectionColor)) {
        paintDefocusedSelection();
      }
      return;
    }
    super.setSelectionVisible (visible);
  }
  
  
  /**
   * Shared default delimiters: tab, newline, and the character ranges built below. The gaps at 48
   * to 57, 65 to 90, 95 and 97 to 122 are digits, letters and underscore, so those stay inside
   * words.
   */
  private static char[] defaultDelimitors;
  
  static {
    Vector<Character> item = new Vector<Character>();
    item.addElement('\t');
    item.addElement('\n');
    for (int n = 32; n < 48; n++) {
      item.addElement((char) n);
    }
    for (int n = 58; n < 65; n++) {
      item.addElement((char) n);
    }
    for (int n = 91; n < 97; n++) {
      if (n != 95) {
        item.addElement((char) n);
      }
    }
    for (int n = 123; n < 127; n++) {
      item.addElement((char) n);
    }
    defaultDelimitors = new char[item.size()];
    for (int n = 0; n < item.size(); n++) {
      defaultDelimitors[n] = item.elementAt(n).charValue();
    }
  }
  
    
  /**
   * Returns the static array itself rather than a copy.
   */
  public static char[] getDefaultDelimitors() {
    return defaultDelimitors;
  }
  
    
  /**
   * Tracks focus for setSelectionVisible; set by focusLost and focusGained.
   */
  private boolean hasFocus = false;
  public void focusLost (FocusEvent e) {
    Component lostFocusComp = e.getOppositeComponent();
    JTextComponent parentTextComp = getComponent();
    boolean useSelectionColor = false;
    hasFocus = false;
    // Focus moving to nothing, a check box, a button or a KSerialTextField gets only
    // DefaultCaret's behavior, so the selection color is left as is.
    if ((lostFocusComp == null) || (lostFocusComp instanceof JCheckBox) ||
        (lostFocusComp instanceof JButton)                              || 
       ((lostFocusComp instanceof KSerialTextField))) {
      super.focusLost (e);
      return;
    }
    if ((ComponentUtils.getParentOfClass (lostFocusComp, "Tools")) != null) {
      useSelectionColor = true;
    }
    // When focus moves to another text component, the desktop pane or a scroll bar, the selection
    // is recolored and its bounds re-set so the highlight stays visible. The caret is hidden, and
    // the next press is swallowed again.
    if (lostFocusComp instanceof  JTextComponent        || 
        lostFocusComp instanceof  ExtendedDesktopPane   ||
        lostFocusComp.getClass().getName().equals("javax.swing.JScrollPane$ScrollBar")) {
      parentTextComp.setSelectionColor (defocusedSelectionColor);
      int b = parentTextComp.getSelectionStart();
      int end = parentTextComp.getSelectionEnd();
      parentTextComp.setSelectionStart (b);
      parentTextComp.setSelectionEnd (end);
      super.repaint();
      setVisible(false);
      isFirstClick = true;
    }
    setVisible(false);
  }
  
  
  /**
   * Restores selectionColor and re-applies the current bounds before DefaultCaret's focus handling
   * runs.
   */
  public void focusGained (FocusEvent e) {
    hasFocus = true;
    JTextComponent c = getComponent();
    if (c != null) {
      int b = c.getSelectionStart();
      int end = c.getSelectionEnd();
      c.setSelectionColor(selectionColor);
      c.setSelectionStart(b);
      c.setSelectionEnd(end);
    }
    super.focusGained (e);
  }
  
  
  /**
   * Recolors the selection and re-sets its unchanged bounds; an exception from re-setting them is
   * logged, and the repaint still happens.
   */
  public void paintDefocusedSelection() {
    JTextComponent parentTextComp = getComponent();
    if (parentTextComp != null) {
      parentTextComp.setSelectionColor (defocusedSelectionColor);
      int b = parentTextComp.getSelectionStart();
      int end = parentTextComp.getSelectionEnd();
      try {
        parentTextComp.setSelectionStart (b);
        parentTextComp.setSelectionEnd (end);
      } catch (Exception ex) {
        Cutter.setLog ("    Exception:KCaret.paintDefocusedSelection() - caught ");
        Cutter.setLog ("          " + ex.toString());
      }
    }
    super.repaint();
  }
  
  
  private void ___WORD_DELIMITOR__METHODS________() {}
  

  private char[] wordBeginDelimitors;
  private char[] wordEndDelimitors;
  /**
   * Appends to the current arrays; nothing happens when both arguments are null.
   */
  public void addWordDelimitors (char[] beginners, char[] enders) {
    if (beginners == null && enders == null) {
      return;
    }
    wordBeginDelimitors = TextUtils.addToCharArray (wordBeginDelimitors, beginners);
    wordEndDelimitors   = TextUtils.addToCharArray (wordEndDelimitors, enders);
  }
  
  
  public void initDefaultWordDelimitors() {
    wordBeginDelimitors = TextUtils.addToCharArray(null, defaultDelimitors);
    wordEndDelimitors   = TextUtils.addToCharArray(null, defaultDelimitors);
  }
  
  
  /**
   * Replaces both arrays rather than appending; nothing happens when both arguments are null.
   */
  public void setWordDelimitors (char[] begin, char[] end) {
    if (begin == null && end == null) {
      return;
    }
    wordBeginDelimitors = TextUtils.addToCharArray (null, begin);
    wordEndDelimitors   = TextUtils.addToCharArray (null, end);
  }
  
  
  /**
   * Each side is changed only when its argument is non-null, so one array can be edited alone.
   */
  public void removeWordDelimitors (char[] begin, char[] end) {
    if (begin != null) {
      wordBeginDelimitors = TextUtils.removeFromCharArray (wordBeginDelimitors, begin);
    }
    if (end != null) {
      wordEndDelimitors = TextUtils.removeFromCharArray (wordEndDelimitors, end);
    }
  }
  
  
  /**
   * The NUL character is never treated as a delimiter, even if present in the array.
   */
  public boolean isWordBeginDelimitor (char c)  {
    if (c == (char) 0) {
      return false;
    }
    for (int n = 0; n < wordBeginDelimitors.length; n++) {
      if (wordBeginDelimitors[n] == c) {
        return true;
      }
    }
    return false;
  }
  
  
  public boolean isWordEndDelimitor (char c)  {
    if (c == (char) 0) {
      return false;
    }
    for (int n = 0; n < wordEndDelimitors.length; n++) {
      if (wordEndDelimitors[n] == c) {
        return true;
      }
    }
    return false;
  }
  
  
}
