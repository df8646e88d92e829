package UI_Tools.Find;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Components.GBC;
import UI_Components.KButton.KButton;
import UI_Components.KLabel;
import UI_Components.KTabbedPane.KTabbedPane;
import UI_Components.KTextField.KSerialTextField;

import UI_Tools.KTools;

import Utilities.RegExpUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;
import javax.swing.text.Segment;

/**
 * Find and Replace palette. The Find text is looked for in the front window, literally (whole
 * word and ignore case apply) or as a regular expression; Replace puts the Replace text, as
 * typed, in place of the selected match and finds the next one, Replace All replaces every match.
 * The Batch tab (BatchFindPanel) does the same over the files of a folder. The texts and check
 * boxes are kept from run to run.
 */
public class FindTool extends KTools implements ActionListener, ItemListener {
  private static FindTool tool = null;
  /**
   * A single space keeps the label's height while it has no message.
   */
  public static JLabel statusField = new JLabel(" ");

  TextPanel findPanel          = new TextPanel("   Find", "FindToolFind");
  TextPanel replacePanel       = new TextPanel("Replace", "FindToolReplace");
  /**
   * Copies of the check boxes, kept up to date by itemStateChanged.
   */
  boolean doIgnoreCase         = false;
  boolean doWholeWord          = false;

  private JCheckBox ignoreCB   = new JCheckBox("ignore case");
  private JCheckBox wholeCB    = new JCheckBox("whole word");
  private JCheckBox regExpCB   = new JCheckBox("regular expression");
  private KButton findButton   = new KButton("Find");
  private KButton replaceButton= new KButton("Replace");
  private KButton replaceAllButton = new KButton("Replace All");
  private BatchFindPanel batchPanel;

  /**
   * A label and a text field that keeps its text under its serial name.
   */
  class TextPanel extends JPanel {
	KSerialTextField field;
	boolean usingRegExp = false;

	TextPanel(String label, String serialName) {
	  super(new GridBagLayout());
	  field = new KSerialTextField(serialName, "", 22);
	  add(new KLabel(label), new GBC(0, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0)));
	  add(field, new GBC(1, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5)));
	}

	String getText() {
	  return field.getText();
	}
  }

  public static FindTool init() {
	return init(null);
  }

  /**
   * The one palette, made on the first call; menuItem (the Tools menu's) then opens it.
   */
  public static FindTool init(JMenuItem menuItem) {
	// Later calls return the first palette and ignore their menuItem.
	if(tool == null)
	  tool = new FindTool(menuItem);
	return tool;
  }

  FindTool(JMenuItem menuItem) {
	super("Find", menuItem, Preferences_2.TOOL_FIND);
	JCheckBox[] boxes = {ignoreCB, wholeCB, regExpCB};
	String[] keys = {Preferences_2.TOOL_FIND_IGNORE_CASE, Preferences_2.TOOL_FIND_WHOLE_WORD, Preferences_2.TOOL_FIND_REGEXP};
	JPanel options = new JPanel(new GridBagLayout());
	for(int n = 0; n < boxes.length; n++) {
	  // Only the stored text "true" ticks a box.
	  boxes[n].setSelected(Preferences_2.get(keys[n]).equals("true"));
	  boxes[n].addItemListener(this);
	  options.add(boxes[n], new GBC(n, 0, 1, 1, 0.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0)));
	}
	// The listener was added after the boxes were set, so this call brings the fields and the
	// greying in line.
	itemStateChanged(null);

	JPanel windowPanel = new JPanel(new GridBagLayout());
	KButton[] buttons = {findButton, replaceButton, replaceAllButton};
	for(int n = 0; n < buttons.length; n++) {
	  buttons[n].addActionListener(this);
	  windowPanel.add(buttons[n], new GBC(n, 0, 1, 1, 0.0, 1.0, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 5, 8, 0)));
	}
	// Return in the Find field finds, since actionPerformed treats every other source as Find.
	findPanel.field.addActionListener(this);
	batchPanel = new BatchFindPanel(this);
	KTabbedPane tabs = new KTabbedPane();
	tabs.addTab("Front Window", windowPanel);
	tabs.addTab("Batch", batchPanel);

	contentPane.add(findPanel, new GBC(0, 0, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 2, 0)));
	contentPane.add(replacePanel, new GBC(0, 1, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 0)));
	contentPane.add(options, new GBC(0, 2, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0)));
	contentPane.add(tabs, new GBC(0, 3, 1, 1, 1.0, 1.0, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2)));
	contentPane.add(statusField, new GBC(0, 4, 1, 1, 1.0, 0.0, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 4, 8)));
	pack();
	setInitialPosition();
	setVisible(false);
  }

  /**
   * The check boxes set the options; whole word and ignore case are part of a literal search
   * only, so they are greyed while regular expression is ticked.
   */
  public void itemStateChanged(ItemEvent e) {
	doIgnoreCase = ignoreCB.isSelected();
	doWholeWord = wholeCB.isSelected();
	findPanel.usingRegExp = regExpCB.isSelected();
	// Greying keeps the ticks: the literal options return as they were when regular expression is
	// unticked.
	ignoreCB.setEnabled(!findPanel.usingRegExp);
	wholeCB.setEnabled(!findPanel.usingRegExp);
  }

  public void actionPerformed(ActionEvent e) {
	if(e.getSource() == replaceButton)
	  replace();
	else if(e.getSource() == replaceAllButton)
	  replaceAll();
	else
	  find();
  }

  public void setFindText(String text, boolean isRegExp) {
	findPanel.field.setText(text);
	// The box's listener updates usingRegExp and the greying.
	regExpCB.setSelected(isRegExp);
  }

  public void ignoreCase(boolean flag) {
	ignoreCB.setSelected(flag);
  }

  public void wholeWord(boolean flag) {
	wholeCB.setSelected(flag);
  }

  public void clickFindButton() {
	findButton.doClick();
  }

  /**
   * The number of matches of regexp in text (0 for a null text); BatchFindPanel counts each file
   * with it.
   */
  public int hasAnOccurancesOf(String regexp, String text) {
	int count = 0;
	if(text == null)
	  return 0;
	// regexp is compiled as given, so an invalid one throws to the caller; empty matches count,
	// e.g. "a*" on "bb" gives 3.
	Matcher m = Pattern.compile(regexp).matcher(text);
	while(m.find())
	  count++;
	return count;
  }

  /**
   * The Find text with the options as a pattern; null (and the status says why) when empty or not
   * a valid regular expression.
   */
  private Pattern getPattern() {
	String src = findPanel.getText();
	// Literal text is escaped by RegExpUtils with both options folded in; a regular expression
	// ignores them.
	String regexp = findPanel.usingRegExp ? src : new RegExpUtils().encodeAsRE(src, doIgnoreCase, doWholeWord);
	// Checked before compiling, so a bad expression ends as a status message rather than an
	// exception.
	if(src.length() == 0 || !new RegExpUtils().checkPattern(regexp)) {
	  statusField.setText(src.length() == 0 ? "Nothing to find." : "Not a valid regular expression.");
	  return null;
	}
	return Pattern.compile(regexp);
  }

  /**
   * Selects the next match after the selection in the front window, going round to the top when
   * there is none below; false when there is no match at all.
   */
  private boolean find() {
	JEditorPane pane = BBxt.getTextPane();
	Pattern p = getPattern();
	if(pane == null || p == null)
	  return false;
	// A fresh copy of the window text, so offsets match the document at this moment.
	Matcher m = p.matcher(BBxt.getWindowText(new Segment()).toString());
	// From the selection end, so a selected match is passed over; with no selection this is the
	// caret.
	int from = pane.getSelectionEnd();
	// The second find wraps to the top and can return the current selection when it is the only
	// match.
	if(!m.find(from) && !m.find(0)) {
	  statusField.setText("\"" + findPanel.getText() + "\" not found.");
	  Toolkit.getDefaultToolkit().beep();
	  return false;
	}
	pane.select(m.start(), m.end());
	// Keeps the selection shown while the focus is in the palette.
	pane.getCaret().setSelectionVisible(true);
	statusField.setText(" ");
	return true;
  }

  /**
   * Replaces the selection when it is a match, then finds the next one.
   */
  private void replace() {
	JEditorPane pane = BBxt.getTextPane();
	Pattern p = getPattern();
	if(pane == null || p == null)
	  return;
	String sel = pane.getSelectedText();
	// matches() needs the whole selection to match, so a partial or stale selection is left alone
	// and only the next match is found.
	if(sel != null && p.matcher(sel).matches())
	  pane.replaceSelection(replacePanel.getText());
	find();
  }

  /**
   * Replaces every match in the front window, the last first so earlier offsets hold.
   */
  private void replaceAll() {
	JEditorPane pane = BBxt.getTextPane();
	Pattern p = getPattern();
	if(pane == null || p == null)
	  return;
	Vector<int[]> spans = new Vector<int[]>();
	Matcher m = p.matcher(BBxt.getWindowText(new Segment()).toString());
	// All matches are taken from one copy before any change, so inserted text is never searched
	// again.
	while(m.find())
	  spans.addElement(new int[]{m.start(), m.end()});
	// Matches at 5 and 20 with a longer replacement: doing 20 first leaves 5 where it was.
	for(int n = spans.size() - 1; n >= 0; n--) {
	  pane.select(spans.elementAt(n)[0], spans.elementAt(n)[1]);
	  pane.replaceSelection(replacePanel.getText());
	}
	statusField.setText(spans.size() + " replaced.");
  }

  /**
   * Keeps the texts, the check boxes and the Batch tab's settings for the next run.
   */
  protected void saveSelf() {
	findPanel.field.saveSelf();
	replacePanel.field.saveSelf();
	// Written as "true" or "false", the texts the constructor reads back.
	Preferences_2.write(Preferences_2.TOOL_FIND_IGNORE_CASE, ignoreCB.isSelected() ? "true" : "false");
	Preferences_2.write(Preferences_2.TOOL_FIND_WHOLE_WORD, wholeCB.isSelected() ? "true" : "false");
	Preferences_2.write(Preferences_2.TOOL_FIND_REGEXP, regExpCB.isSelected() ? "true" : "false");
	batchPanel.saveSelf();
	super.saveSelf();
  }

  protected void toolSelectionHappened() {
  }

  protected void toolDeSelectionHappened(JTextComponent compLostFocus) {
  }

  /**
   * Neither the document type nor the tab changes anything in this palette.
   */
  protected void adjustUI(String docExt) {
  }

  protected void adjustUI(int tabIndex) {
  }
}
