/*
 * Builds the option panel for a text shape: a one-line area holding up to six characters, plus
 * Bold, font-name and Italic checkboxes. Each change is stored in a field of this panel and
 * followed by the overlay's optionPanelChanged. The shape then reads the settings back through
 * getText, getFontName, getFontStyle and getFontItalic. initShape creates one TextShape lazily
 * once an overlay exists and refreshes it on later calls. The panel starts disabled and is enabled
 * when the tool rack makes it the active options panel.
 */
package UI_Tools.XPM.Panels;

import UI_Components.GBC;
import UI_Components.KTextArea;

import ObteMex.Cutter;

import UI_Tools.XPM.Components.Checkbox;
import UI_Tools.XPM.Components.OverlayShapes.TextShape;
import UI_Tools.XPM.XPMDataBase;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
	A container of options to generate a complex text string on the 
	XPMCanvas. These components adapt and filter the options for a 
	TextShape object.
*/
public class TextOptions extends AbstractOptions {
	
	/**
	 * A text area whose document enforces the six-character limit and reports each accepted edit
	 * to the overlay.
	 */
	class LimitedText extends KTextArea {
		
		class LimitedDoc extends PlainDocument {

			public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
				// An insert that would push the length past 6 is dropped whole rather than cut.
				// With 4 characters present, pasting "abc" would give 7, so nothing is added; "ab"
				// would give 6, so it is kept.
				if ((getLength()+str.length()) <= 6) {
					super.insertString(offset, str, attr);
					if (database.overlay != null)
						database.overlay.optionPanelChanged();
				}
			}
			
			public void remove(int offs, int len) throws BadLocationException {
				// Removals are not limited, so any deletion notifies the overlay, including one
				// that empties the text.
				super.remove(offs, len);
				if (database.overlay != null)
					database.overlay.optionPanelChanged();
			}	
		}
		
		private LimitedDoc doc;
		
		public LimitedText() {
			super(1, 5);
			doc = new LimitedDoc();
			// The limited document replaces the default one before any text is set, so the later
			// setText("A") already passes through the limit.
			super.setDocument(doc);
		}
	
	}
		
	private LimitedText textarea;
	private Checkbox textWeightCB;
  private String fontName;
	private Checkbox fontNameCB;
	private boolean textItalic;
	private Checkbox textItalicCB;
	/**
	 * Holds Font.PLAIN or Font.BOLD; italic is kept separately in textItalic.
	 */
	private int textWeight;
	private int textSize;
	
	public TextOptions(XPMDataBase parent) {
		super("Text Options", parent);
		fontName = "Serif";
		textItalic = false;
		textWeight = Font.PLAIN;
		textSize = 10;

		textarea = new LimitedText();
		textarea.setMargin(new Insets(1, 5, 1, 5));
		// Sets the display font of the input area only; the shape's font comes from fontName.
		textarea.setFont(new Font("SansSerif", Font.PLAIN, 18));
		textarea.setText("A");
		textarea.setMinimumSize(new Dimension(100, 20));
		textarea.setPreferredSize(new Dimension(100, 20));
		add(textarea, new GBC(0,2,1,1,1.0,0.0,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5, 8, 0, 0)));

        textWeightCB = new Checkbox("Bold", false);
		add(textWeightCB, new GBC(0,3,1,1,1.0, 0.0,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5, 5, 0, 0)));
		textWeightCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				XPMDataBase db = database;
				textWeight = e.getStateChange() == ItemEvent.DESELECTED ? Font.PLAIN : Font.BOLD;
				db.overlay.optionPanelChanged();
			}
		});
	
		Holder holder = new Holder();

		// The label stays "Serif": checked means Serif and unchecked means SansSerif.
		fontNameCB = new Checkbox(fontName, true);
		holder.add(fontNameCB, new GBC(0,0,1,1,0,1.0,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0)) );
		fontNameCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				XPMDataBase db = database;
				fontName = e.getStateChange() == ItemEvent.DESELECTED ? "SansSerif" : "Serif";
				db.overlay.optionPanelChanged();
			}
		});
	
		textItalicCB = new Checkbox("Italic", textItalic);
		holder.add(textItalicCB, new GBC(1,0,1,1,1.0,1.0,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,0,0)) );
		textItalicCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				XPMDataBase db = database;
				textItalic = e.getStateChange() == ItemEvent.DESELECTED ? false : true;
				db.overlay.optionPanelChanged();
			}
		});
	
		add(holder, new GBC(0,4,1,1,0,1.0,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(-3, 5, 0, 0)) );
		setEnabled(false);
	
	}
	
	protected void initShape() {
		if (database.overlay == null) {
			Cutter.setLog("TextOptions.initShape() - overlay is null");
			return;
		}
		
		if (shape == null) {
			shape = new TextShape(database, this);
		}
		shape.updateState();
	}

	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		textarea.setEnabled(flag);
		textWeightCB.setEnabled(flag);
		textWeightCB.setForeground(flag ? enabledColor : disabledColor);
		fontNameCB.setEnabled(flag);
		fontNameCB.setForeground(flag ? enabledColor : disabledColor);
		textItalicCB.setEnabled(flag);
		textItalicCB.setForeground(flag ? enabledColor : disabledColor);
	}
		
	public float getThickness() {
		return -1f;
	}

    public String getText()	{ return textarea.getText(); }
    
    public String getFontName()	{ return fontName; }
    
    public int getFontStyle()	{ return textWeight; }
    
    public boolean getFontItalic()	{ return textItalic; }
    
    public String getGeoShape()	{ return null; }

}
