/*
 * A labelled text field for one float, laid out as a label followed by the field in a grid-bag
 * panel. Every insertion or removal in the field's document re-parses the text. When the text
 * parses, the value is copied into the public lastValidValue, so that field keeps the last good
 * number while the text is unparseable. setValue writes new text later on the event thread.
 * setEnabled switches the label and field between the options' enabled and disabled colours and
 * turns editing on or off.
 */
package UI_Tools.XPM.Components;

import UI_Components.GBC;
import UI_Components.KTextField.KFloatTextField;

import UI_Tools.XPM.Panels.AbstractOptions;
import UI_Tools.XPM.XPMIconTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class Floatfield
	extends JPanel {

	/**
	 * Starts as "1.0" with 4 columns; the constructor's setValue replaces this text once its
	 * deferred update runs.
	 */
	private KFloatTextField value = new KFloatTextField("1.0",4);
	private JLabel label = new JLabel();
	
	/**
	 * Starts at the constructor's value; while the text fails to parse, it keeps the last value
	 * that did.
	 */
	public float lastValidValue;
	
	public Floatfield(String labelStr,float fvalue) {
		
		lastValidValue = fvalue;
		
		setBackground(XPMIconTool.BACKGROUD);
		setForeground(AbstractOptions.disabledColor);
		value.setBackground(XPMIconTool.BACKGROUD);
		value.setForeground(	AbstractOptions.disabledColor);
		value.setCaretColor(XPMIconTool.CARET_COLOR);
		label.setBackground(XPMIconTool.BACKGROUD);
		label.setForeground(AbstractOptions.disabledColor);
		
		label.setText(labelStr);
		// Rebuilt with the same name and size but a plain style, dropping any bold weight the look
		// and feel gives labels.
		Font f = label.getFont();
		f = new Font(f.getFontName(),Font.PLAIN,f.getSize());
		label.setFont(f);
		label.setVerticalAlignment(JLabel.BOTTOM);

		value.setMargin(new Insets(1,5,1,5));

		setValue(fvalue);

		super.setLayout(new GridBagLayout());

		// The label is top-left aligned and unstretched, with a 3-pixel top and 10-pixel right
		// inset, so it sits beside the field.
		add(label,new GBC(0,0,1,1,0.0,0.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(3,0,0,10)));
		add(value,new GBC(1,0,1,1,0.0,0.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0)));
	
		value.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent evt){}
			public void focusLost(FocusEvent evt){}
		});
		
		value.getDocument().addDocumentListener(new DocumentListener (){

			public void changedUpdate(DocumentEvent e) {
				
			}

			// Replacing the whole text with setText raises a removal and then an insertion, so
			// both handlers re-parse; a null from getFloat leaves lastValidValue as it was.
			public void insertUpdate(DocumentEvent e) {
				Float val = value.getFloat();
				if (val != null){
					lastValidValue = val;
				}
				
			}

			public void removeUpdate(DocumentEvent e) {
				Float val = value.getFloat();
				if (val != null){
					lastValidValue = val;
				}
			}});
		
		
		
	}
	
	/**
	 * Extra listeners are added to the same document as the internal one, so they are told of the
	 * same edits.
	 */
	public void addListener(DocumentListener l){
		value.getDocument().addDocumentListener(l);
	}
	
	public void setValue(final float v) {
		// Deferred to the event thread. The text is Java's default float-to-string form, e.g. 0.5f
		// gives "0.5". Any exception from setText is swallowed, and the old text then stays.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				if (value == null) {
					return;
				}
				try{
					value.setText("" + v);
				}catch(Exception e){}
			}
		});
	}

	public Float getFloat() {
		return value.getFloat();
	}

	/**
	 * The line border takes the same colour as the text, and setEditable(false) stops a disabled
	 * field from accepting typing.
	 */
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		Color c = flag ? AbstractOptions.enabledColor : AbstractOptions.disabledColor;
		label.setForeground(flag ? AbstractOptions.enabledColor : AbstractOptions.disabledColor);
		value.setForeground(flag ? AbstractOptions.enabledColor : AbstractOptions.disabledColor);
		Border border = BorderFactory.createLineBorder(c);
		value.setBorder(border);
		value.setEditable(flag);
	}

}
