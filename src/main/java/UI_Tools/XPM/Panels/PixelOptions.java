/*
 * Provides the panel used while the canvas tool is active, holding one checkbox that shows or
 * hides the pixel grid. The checkbox swaps the static XPMCanvas.tileBorderColor between null and a
 * saved colour and then repaints the canvas. Enabling the panel sends the overlay behind the
 * canvas and raises this panel in the options layers. The shape getters return null or -1 since
 * this panel draws no shape.
 */
package UI_Tools.XPM.Panels;

import UI_Components.GBC;

import UI_Tools.XPM.Components.Checkbox;
import UI_Tools.XPM.XPMCanvas;
import UI_Tools.XPM.XPMDataBase;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
	A container of options responsible for behaviour of the XPMCanvas
	that pre-exists the scenario after any Overlay object is destroyed.  
	These components configure behaviour for a pixel editor and manage
	the underlying XPMCanvas.
*/
public class PixelOptions extends AbstractOptions {
	
	private Checkbox gridCB;
	private Color defaultborderColor;
	
	public PixelOptions(XPMDataBase parent) {
		super("Pixel Options", parent, false);

		gridCB = new Checkbox("Show Pixel Grid", true);
		add(gridCB, new GBC(0,0,1,1,1.0, 1.0,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5, 5, 0, 0)));
		gridCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					// The current border colour is saved before it is cleared, so checking the box
					// again restores that same colour. The field is static, so the change reaches
					// every XPMCanvas.
					defaultborderColor = XPMCanvas.tileBorderColor;
					XPMCanvas.tileBorderColor = null;
				} else {
					XPMCanvas.tileBorderColor = defaultborderColor;
				}	
				database.canvas.repaint();
			}
		});
	}

	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		database.canvas.moveOverlayToBack();
		database.optionsLayers.moveToFront(this);
		gridCB.setEnabled(flag);
		gridCB.setForeground(flag ? enabledColor : disabledColor);
	}
	
	protected void initShape() {
		// no shape
	}
	
	public float getThickness() {
		return -1f;
	}
	
    public String getGeoShape() {
        return null;
    }
    
	public String getText() {
		return null;
	}
    
	public String getFontName() {
		return null;
	}
	
	public int getFontStyle() {
			return -1;
	}
	
	public boolean getFontItalic() {
			return false;
	}
	
	public int getFontSize() {
			return -1;
	}
		
}
