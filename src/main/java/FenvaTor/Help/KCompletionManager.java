/*
 * Shows a popup of completion candidates just below a position in a KTextPane and inserts the one
 * the user picks. Mouse releases and caret moves both lead to showPopup(int), which runs a series
 * of checks before it asks the helper for candidates. The checks cover the active flags, double
 * clicks, multi-line selections, comment lines and the character at the offset. addAndShowPopup
 * rebuilds the item list, and canHandle lets the caller route arrow and Tab keys to it. The flags
 * isActive, doubleClickIsActive and generalPopupIsActive are shared between the listeners and
 * decide when the popup may appear.
 */
package FenvaTor.Help;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import ObteMex.Cutter;

import FenvaTor.Comment;

import UI_Text.KTextPane.KTextPane;

import Utilities.DocumentUtils;
import Utilities.TextUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ButtonModel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.text.Segment;

public class KCompletionManager implements MouseListener, CaretListener  {
	
    /**
     * Static, so it switches completion off for every instance at once; showPopup checks it in
     * addition to the per-instance isActive.
     */
    public static boolean globalIsActive = true;
    public static int MIN_LEN = 3;
    
    private static Color itemBackground = Color.white;
    private static Color itemForeground = Color.darkGray;
    
    /**
     * Paints the armed item, or a selected JMenu, with a light grey background and bold text.
     */
    private class KMenuItemUI extends BasicMenuItemUI {
        
        public KMenuItemUI() {
            selectionForeground = Color.black;
        }

        @Override
        protected void paintBackground(java.awt.Graphics g, JMenuItem menuItem, Color bgColor) {
            ButtonModel model = menuItem.getModel();
            if (model.isArmed() || (menuItem instanceof JMenu && model.isSelected()))
                bgColor = new Color(210,210,210);
            super.paintBackground(g, menuItem, bgColor);
        }

        @Override
        protected void paintText(java.awt.Graphics g, JMenuItem menuItem, java.awt.Rectangle textRect, String text) {
            ButtonModel model = menuItem.getModel();
            // The old font is saved and restored after painting so that the shared Graphics is not
            // left bold for the next item painted.
            Font oldfont = g.getFont();
            if (model.isArmed() || (menuItem instanceof JMenu && model.isSelected())){
                final Font f = new Font(oldfont.getName(),Font.BOLD,oldfont.getSize());
                g.setFont(f);
            }
            super.paintText(g, menuItem, textRect, text);
            g.setFont(oldfont);
        }
    }

    private class KMenuItem extends JMenuItem {
        public KMenuItem(String text) {
            super(text);
            setUI(new KMenuItemUI());
        }
    }
    
    /**
     * The popup itself is set non-focusable in the constructor, so keystrokes keep going to the
     * text pane.
     */
    private class KPopupMenu extends JPopupMenu {
        
        public KPopupMenu() {
            super();
        }
        
        /**
         * This overload is chosen only when the argument's static type is KMenuItem. It applies
         * the class-wide colours and a plain font before adding the item.
         */
        public JMenuItem add(KMenuItem menuItem) {
            menuItem.setBackground(itemBackground);
            menuItem.setForeground(itemForeground);
            Font f = menuItem.getFont();
            menuItem.setFont(new Font(f.getName(),Font.PLAIN,f.getSize()));
            super.add(menuItem);
            return menuItem;
        }
        
        /**
         * Moves the popup 5 pixels right and one line plus a quarter down, using the pane's font
         * size. For a 16-point font, y becomes y+16+4, so the popup sits below the line instead of
         * covering it. Exceptions from showing are logged, not thrown.
         */
        @Override
        public void show(Component invoker, int x, int y) {
            final Font f = textpane.getFont();
            int ht = f.getSize();
            int delta = ht/4;
            try {
                super.show(invoker,x+5, y+ht+delta);
            } catch (Exception ex) {
                Cutter.setLog("    Exception:KTypingCompletion.show() x = "+(x+5)+" y = "+y+"\n          "+ex.toString());
            }
            // Each item is repainted right away. The cast requires every sub-element to be a
            // KMenuItem, or a ClassCastException is thrown.
            final MenuElement[] element = getSubElements();
            for (int n=0;n<element.length;n++) {
                final KMenuItem item = (KMenuItem)element[n];
                final Graphics g = item.getGraphics();
                item.paint(g);
            }
        }
    }
    
    private KTextPane textpane = null;
    KAbstractHelp helper = null;
    
    /**
     * Starts false; only setListeners, completionActivate or the end of an inserted completion
     * turn it on.
     */
    private boolean isActive = false;
    private boolean generalPopupIsActive = false;
    private boolean doubleClickIsActive = false;
    /**
     * Delimiters passed to getWordAt to find where the word before the caret begins.
     */
    private char[] wordStartDelims = {'\n','\t',' '};
    private KPopupMenu popup = null;
    private Vector<KMenuItem> menuItems = new Vector<KMenuItem>();
    /**
     * Caps the number of candidate items built; any beyond this are summarised in one extra item.
     */
    private int MAX_NUM_POPUP_ITEMS = 40;
    
    public KCompletionManager(KTextPane tp, KAbstractHelp helper) {
        this.textpane = tp;
        this.helper = helper;
        popup = new KPopupMenu();
        popup.setFocusable(false);
    }
    
    /**
     * Removes every KCompletionManager already listening to the pane, this one included, before
     * adding this one. Repeated calls therefore never stack listeners, and only one manager reacts
     * per pane.
     */
    public void setListeners(final KTextPane textpane,final KAbstractHelp helper) {
        this.textpane = textpane;
        this.helper = helper;
        final MouseListener[] mice = textpane.getMouseListeners();
        final CaretListener[] cars = textpane.getCaretListeners();
        final Vector<MouseListener> miceList = new Vector<MouseListener>();
        final Vector<CaretListener> carsList = new Vector<CaretListener>();
        for (int n=0;n<mice.length;n++) {
            MouseListener item = mice[n];
            if (item instanceof KCompletionManager) miceList.add(item);
        }
        for (int n=0;n<miceList.size();n++) {
            textpane.removeMouseListener(miceList.elementAt(n));
        }
        textpane.addMouseListener(this);
        for (int n=0;n<cars.length;n++) {
            CaretListener item = cars[n];
            if (item instanceof KCompletionManager) carsList.add(item);
        }
        for (int n=0;n<carsList.size();n++) {
            textpane.removeCaretListener(carsList.elementAt(n));
        }
        textpane.addCaretListener(this);
        isActive = true;
    }
    
    public void completionActivate() {
        // Only the exact string "false" disables completion; any other value enables it.
        String str = Preferences_2.get(Preferences_2.DOCUMENT_TYPINGCOMPLETION_ACTIVE);
        if (str.equals("false")) {
            isActive = false;
            return;
        }
        isActive = true;
    }
    
    public boolean completionIsActive() {
        return isActive;
    }
    
    public void completionDeActivate() {
        isActive = false;
    }
    
    public void setWordStartDelims(char[] d) {
        wordStartDelims = d;
    }
    
    public void hidePopup() {
        if (popup.isVisible()) popup.setVisible(false);
    }
    
    /**
     * Returns true when any of the pane's Comment objects reports an open comment in the segment
     * DocumentUtils returns for the offset. A null segment or a null or empty comment array gives
     * false.
     */
    private boolean targetLineIsAComment(int offset) {
    	final Segment segment = DocumentUtils.getSegment(textpane.getDocument(), offset);
    	if (segment == null) return false;
    	final Comment[] cmnts = textpane.getComments();
    	if (cmnts == null) return false;
    	if (cmnts.length < 1) return false;
    	for (int n=0;n<cmnts.length;n++) {
    		final Comment cmnt = cmnts[n];
    		if (cmnt.isOpenComment(segment.toString())) return true;
    	}
    	return false;
    }
    
    /**
     * Set on each word-path pass of showPopup from element 0 of getWordAt, or to "" when there is
     * none.
     */
    private String firstWordOnTargetLine = "";
    public String getFirstWordOnTargetLine() {
    	return firstWordOnTargetLine;
    }
    
    /**
     * Mouse entry point. It also gives up when the BBxt selection starts and ends at 0, then
     * converts the pointer location to a document offset.
     */
    private void showPopup(Point pnt) {
        if (!isActive) return;
        if (globalIsActive == false) return;
        if (doubleClickIsActive) return;
        if (BBxt.getSelectionStart() == 0 && BBxt.getSelectionEnd() == 0) return;
        int offset = textpane.viewToModel(pnt);
        showPopup(offset);
    }
    
    private void showPopup(int offset) {
        if (!isActive) return;
        if (globalIsActive == false) return;
        if (doubleClickIsActive) return;
        String sel = BBxt.getSelection();
        // A selection of more than two characters that spans lines suppresses completion.
        if (sel != null && sel.length() > 2) {
            if (sel.contains("\n")) {
                if (popup.isVisible()) popup.setVisible(false);
                return;
            }
        }
        if (targetLineIsAComment(offset)) {
            if (popup.isVisible()) popup.setVisible(false);
            return;
        }
        if (textpane.syntaxColorationIsActive()) {
        	final String styleName = textpane.getStyleNameAtOffset(offset);
        	if (styleName != null && styleName.equals("c1mnt")) {
                if (popup.isVisible()) popup.setVisible(false);
                return;
        	}
        }
        try {
            // Completion happens only when the character at the offset is a space, newline or tab,
            // that is, at the end of a word. At the document end getText throws, the empty catch
            // swallows it, and the check passes, so typing at the end of the text still completes.
            String s = textpane.getDocument().getText(offset, 1);
            boolean isSpace = s.equals(" ") || s.equals("\n") || s.equals("\t");
            if (s != null && !isSpace) {
                if (popup.isVisible()) popup.setVisible(false);
                return;
            }
        } catch (Exception e) {}
        
        String[] strs = null;
        // Dot path: when the previous character is '.', the word before the dot (element 1 of
        // getWordAt) is validated and member candidates are requested. This path returns whatever
        // happens. At offset 0 getText(-1, 1) throws; the exception is logged and control falls
        // through to the word path.
        if (textpane.getDocument().getLength() > 2) {
            try {
                String s = textpane.getDocument().getText(offset-1, 1);
                if (s != null && s.equals(".")) {
                    strs = textpane.getWordAt(offset-1, wordStartDelims);
                    if (!helper.completionDotIsValid(strs[1])) {
                        if (popup.isVisible()) popup.setVisible(false);
                        return;
                    }
                    String[] candidates = helper.completionDotCandidates(strs[1]);
                    addAndShowPopup(offset,candidates,true);
                    return;
                }
            } catch (Exception ex) {
                Cutter.setLog("    Exception:KCompletionManager.showPopup() - "+ex.toString());
            }
        }
        strs = textpane.getWordAt(offset, wordStartDelims);
        
        firstWordOnTargetLine = (strs != null && strs[0] != null) ? strs[0] : "";
        
        if (strs != null && strs[1] != null) {
            if (!helper.completionTargetIsValid(strs[1])) {
                if (popup.isVisible()) popup.setVisible(false);
                return;
            }
            String[] candidates = helper.completionCandidates(strs[1]);
            if (candidates == null || candidates.length == 0) {
                if (popup.isVisible()) popup.setVisible(false);
                return;
            }
            // A single candidate equal to the typed word leaves nothing to complete. Typing
            // "print" with candidates {"print"} hides the popup, while {"print","println"} shows
            // it.
            if (candidates.length == 1 && candidates[0].equals(strs[1])) {
                if (popup.isVisible()) popup.setVisible(false);
                return;
            }
            addAndShowPopup(offset,candidates,true);
            return;
        }
        if (popup.isVisible()) popup.setVisible(false);
    }
      
    /**
     * Rebuilds the popup from scratch on each call. When modelToView fails, the popup is hidden,
     * because there is no place to show it.
     */
    private void addAndShowPopup(int offset, String[] candidates, boolean setActionable) {
        Rectangle r = null;
        try {
            r = textpane.modelToView(offset);
        } catch (Exception ex) {
            if (popup.isVisible()) popup.setVisible(false);
            return;
        }
        if (candidates == null) return;
        candidates =  TextUtils.sortByAlpha(candidates);
        popup.removeAll();
        menuItems.removeAllElements();
        int num = (candidates.length > MAX_NUM_POPUP_ITEMS) ? MAX_NUM_POPUP_ITEMS : candidates.length;
        for (int n=0;n<num;n++) {
            KMenuItem mi = new KMenuItem(candidates[n]);
            mi.setFocusable(true);
            if (setActionable) mi.addActionListener(getAction(candidates[n]));
            popup.add(mi);
            menuItems.add(mi);
        }
        // For example, 55 candidates give 40 actionable items plus "Remaining 15 items not
        // shown.", which is not focusable and has no action listener.
        if (candidates.length > MAX_NUM_POPUP_ITEMS) {
            KMenuItem mi = new KMenuItem("Remaining "+(candidates.length - MAX_NUM_POPUP_ITEMS)+" items not shown.");
            mi.setFocusable(false);
            popup.add(mi);
            menuItems.add(mi);
        }
        popup.pack();
        // Arming the first item lets Tab pick it without any arrow key press.
        menuItems.elementAt(0).setArmed(true);
        if (textpane != null && r != null) {
            popup.show(textpane, r.x, r.y);
        }    
    }
  
    /**
     * Hides the popup and clears isActive so the caret moves caused by the replacement do not
     * reopen it. The edit is deferred with invokeLater until the menu event has finished. The
     * helper receives the inserted text and the caret position after insertion.
     */
    private AbstractAction getAction(String str) {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                popup.setVisible(false);
                isActive = false;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        textpane.selectWord();
                        textpane.replaceSelection(str);
                        isActive = true;
                        helper.completionHappenedAt(str, textpane.getCaretPosition());
                    }
                });
            }
        };
    }
     
    /**
     * Mouse entry and exit have no effect.
     */
    public void mouseEntered(MouseEvent e) {
        if (!isActive) return;
    }
    
    public void mouseExited(MouseEvent e) {
        if (!isActive) return;
    }
    
    /**
     * A click count above one hides the popup and sets doubleClickIsActive, which blocks
     * completion until the next single click. A right or Control click sets generalPopupIsActive,
     * so caret updates are ignored while that menu is in use.
     */
    public void mouseClicked(MouseEvent e) {
        if (!isActive) return;
        if (e.getClickCount() > 1) {
            popup.setVisible(false);
            doubleClickIsActive = true;
            return;
        }
        doubleClickIsActive = false;
        if (SwingUtilities.isRightMouseButton(e) || (e.isControlDown())) {
            generalPopupIsActive = true;
        } 
    }
    
    public void mousePressed(MouseEvent e) {
        if (!isActive) return;
        if (e.getClickCount() > 1) {
            popup.setVisible(false);
            doubleClickIsActive = true;
            return;
        }
        doubleClickIsActive = false;
        if (SwingUtilities.isRightMouseButton(e) || (e.isControlDown())) {
            generalPopupIsActive = true;
        }
    }
    
    /**
     * A plain release clears generalPopupIsActive and tries to complete at the pointer location.
     * The pressed and clicked handlers only record state.
     */
    public void mouseReleased(MouseEvent e) {
        if (!isActive) return;
        if (e.getClickCount() > 1) {
            popup.setVisible(false);
            doubleClickIsActive = true;
            return;
        }
        doubleClickIsActive = false;
        if (!SwingUtilities.isRightMouseButton(e) && !(e.isControlDown())) {
            generalPopupIsActive = false;
            showPopup(e.getPoint());
        } else {
            generalPopupIsActive = true;
        }
    }
    
    /**
     * Ignores caret position 0 and any moves during a right or Control click. During a double
     * click it only hides the popup.
     */
    public void caretUpdate(CaretEvent e) {
        if (e == null) return;
        if (e.getDot() == 0) return;
        if (!isActive) return;
        if (generalPopupIsActive) return;
        if (doubleClickIsActive) {
            if (popup.isVisible()) popup.setVisible(false);
            return;
        }
        showPopup(e.getDot());
    }

    /**
     * Returns whether the popup consumes the key event, and false whenever the popup is hidden.
     * Escape on release hides the popup but returns false, so the caller still handles Escape.
     */
    public boolean canHandle(KeyEvent e) {
        if (!popup.isVisible()) return false;
        int keyCode = e.getKeyCode();
        if (e.getID() == KeyEvent.KEY_RELEASED && (keyCode == KeyEvent.VK_ESCAPE)) {
            popup.setVisible(false);
            return false;
        }
        // Navigation keys are consumed on every event, but only acted upon when released
        if (e.getID() != KeyEvent.KEY_RELEASED || 
                !(keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN || (keyCode == KeyEvent.VK_TAB)))
            return keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_TAB;
        
        // If several items are armed, the last one wins; if none is armed, the index stays 0.
        int armedIndex = 0;
        for (int n=0;n<menuItems.size();n++) {
            if (menuItems.elementAt(n).isArmed()) armedIndex = n;
        }
        
        menuItems.elementAt(armedIndex).setArmed(false);
        
        // Wraps around at both ends. With 5 items, DOWN from index 4 (4 > 3) goes to 0, and UP
        // from 0 goes to 4.
        if (keyCode == KeyEvent.VK_DOWN) armedIndex = (armedIndex > menuItems.size() -2) ? 0 : armedIndex + 1;
        else if (keyCode == KeyEvent.VK_UP) armedIndex = (armedIndex > 0) ? armedIndex - 1 : menuItems.size() - 1;
        
        menuItems.elementAt(armedIndex).setArmed(true);
        
        // Tab fires the armed item's action, which inserts the candidate, and then hides the
        // popup. On the "Remaining" item there is no listener, so Tab only closes the popup.
        if (keyCode == KeyEvent.VK_TAB) {
            menuItems.elementAt(armedIndex).doClick();
            popup.setVisible(false);
        }
        return true;
    }

}
