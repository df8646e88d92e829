/*
 * Builds the option panel for a line shape: a thickness field and a checkbox choosing default or
 * custom control points. Each edit either writes the inherited thickness or switches the inherited
 * shape's control mode, then calls the overlay's optionPanelChanged so the drawn line picks up the
 * change. initShape creates one LineShape lazily once an overlay exists and refreshes it on later
 * calls, and that shape reads its width back through getThickness. The text and font getters
 * return null, -1 or false because a line has none of those settings.
 */
package UI_Tools.XPM.Panels;

import UI_Components.GBC;

import ObteMex.Cutter;

import UI_Tools.XPM.Components.Checkbox;
import UI_Tools.XPM.Components.Floatfield;
import UI_Tools.XPM.Components.OverlayShapes.LineShape;
import UI_Tools.XPM.XPMDataBase;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
	A container of options to construct a geometric gradient line on the 
	XPMCanvas. These components configure behaviour for a LineShape object.
*/
public class LineOptions extends AbstractOptions {
	
	private Floatfield thicknessField;
	private Checkbox controlCB;
	
	public LineOptions(XPMDataBase parent) {
		super("Line Options", parent);

		thicknessField = new Floatfield("Thickness", thickness);
		add(thicknessField, new GBC(0,2,1,1,1.0, 0.0,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5, 8, 0, 0)));		
		// The field is built before the default is set, so the starting thickness of 1 is pushed
		// into it again on the next line.
		thickness = 1f;
		thicknessField.setValue(thickness);
		thicknessField.addListener(new DocumentListener() {
			// Left empty because a plain text field reports typed or deleted characters through
			// insertUpdate and removeUpdate, not changedUpdate.
			public void changedUpdate(DocumentEvent e) {}
			public void insertUpdate(DocumentEvent e) {
				XPMDataBase db = database;
				thickness = thicknessField.getFloat();
				if (db.overlay != null)
					db.overlay.optionPanelChanged();
			}
			public void removeUpdate(DocumentEvent e) {	
				XPMDataBase db = database;
				thickness = thicknessField.getFloat();
				if (db.overlay != null)
					db.overlay.optionPanelChanged();
			}
		});

		controlCB = new Checkbox("Default Controller", false);
		add(controlCB, new GBC(0,3,1,1,1.0, 1.0,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5, 5, 0, 0)) );
		controlCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				XPMDataBase db = database;
				// The box starts unchecked; unchecking switches the shape to custom control,
				// checking switches it back to default control.
				if (e.getStateChange() == ItemEvent.DESELECTED)
					shape.setCustomControl();
				else
					shape.setDefaultControl();
				db.overlay.optionPanelChanged();
			}
		});

	}
	
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		thicknessField.setEnabled(flag);
		controlCB.setEnabled(flag);
		controlCB.setForeground(flag ? enabledColor : disabledColor);
	}
	
	protected void initShape() {
		if (database.overlay == null) {
			Cutter.setLog("LineOptions.initShape() - overlay is null");	
			return;
		}

		// The existing shape is reused, so repeated calls only refresh it through updateState.
		if (shape == null) {
			shape = new LineShape(database, this);
		}
		shape.updateState();
	}
	
	public float getThickness() {
		// A null stored thickness falls back to the field's last valid value, because unboxing
		// null into the float return value would throw.
		if (thickness == null)
			return thicknessField.lastValidValue;
		return thickness;
	}

	public String getText()			{ return null; }

	public String getFontName()		{ return null; }
	
	public int getFontStyle()		{ return -1; }
	
	public boolean getFontItalic()	{ return false; }
	
	public int getFontSize()		{ return -1; }
	
    public String getGeoShape()		{ return null; }

}
