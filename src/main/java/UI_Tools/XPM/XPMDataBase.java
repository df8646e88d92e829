package UI_Tools.XPM;

import UI_Tools.XPM.Panels.AbstractOptions;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.JLayeredPane;

/**
 * The model the editor's panels share: the icon's colours and canvas, the overlay that previews
 * shapes, the selected tool and swatch, and the options panels stacked in optionsLayers.
 */
public class XPMDataBase {
	/**
	 * Palette colour to key, filled when an icon is opened; its values are the keys in use, which
	 * XPMTile.generateKey avoids.
	 */
	public Hashtable<Color, String> colors = new Hashtable<Color, String>();
	/**
	 * Length of every pixel key in the open icon; swatch keys must match it.
	 */
	public int charsPerPixel = 1;
	public XPMCanvas canvas = null;
	public XPMCanvas.Overlay overlay = null;
	public JLayeredPane optionsLayers = new JLayeredPane();
	public AbstractOptions pixelOptions, paintOptions, txtOptions, lineOptions, activeShapeOptions;
	/** The selected swatch; paint, text and lines take its colour and key. */
	public XPMTile paintSwatch = null;
	/**
	 * The pointer tool is selected until the rack says otherwise.
	 */
	private String selectedTool = XPMEditor.CANVAS;

	// ---------------------------------------------------------------------------------------------------
	/**
	 * Canvas pixels can be dragged away only with the pointer tool; the paint tool drags to paint.
	 */
	public void setSelectedTool(String name) {
		selectedTool = name;
		// Before the first canvas exists there is nothing to set; XPMEditor.show sets drag itself
		// on each new canvas.
		if (canvas != null)
			canvas.setDragEnabled(name.equals(XPMEditor.CANVAS));
	}

	public String getSelectedTool() {
		return selectedTool;
	}

	// ---------------------------------------------------------------------------------------------------
	public XPMColor getPaintColor() {
		// Null while no swatch is selected.
		return (paintSwatch == null) ? null : paintSwatch.getTileXPM();
	}
}
