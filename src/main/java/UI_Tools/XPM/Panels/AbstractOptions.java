package UI_Tools.XPM.Panels;

import UI_Components.KTitledPanel;

import UI_Tools.XPM.Components.OverlayShapes.OverlayShape;
import UI_Tools.XPM.XPMDataBase;
import UI_Tools.XPM.XPMIconTool;

import java.awt.Color;

/**
 * Base of the option panels stacked in the editor's optionsLayers; the panel of the selected tool
 * is enabled and shown in front.
 */
public abstract class AbstractOptions extends KTitledPanel {
	public static Color enabledColor = Color.black;
	public static Color disabledColor = Color.gray;
	protected XPMDataBase database;
	protected OverlayShape shape = null;
	protected Float thickness = 1f;
	/**
	 * When false, enabling the panel only brings it to the front.
	 */
	private boolean drawsShape;

	public AbstractOptions(String title, XPMDataBase db) {
		this(title, db, true);
	}

	/**
	 * drawsShape is false for a panel with no shape on the overlay.
	 */
	public AbstractOptions(String title, XPMDataBase db, boolean drawsShape) {
		super(title);
		database = db;
		this.drawsShape = drawsShape;
		setBackground(XPMIconTool.BACKGROUD);
	}

	/**
	 * Enabling brings the panel in front of the others and puts its shape on the overlay.
	 */
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		// Disabling leaves the stacking order and the overlay as they are.
		if (!flag)
			return;
		database.optionsLayers.moveToFront(this);
		if (drawsShape)
			initShape();
	}

	protected abstract void initShape();

	public abstract float getThickness();

	public abstract String getText();

	public abstract String getFontName();

	public abstract int getFontStyle();

	public abstract boolean getFontItalic();

	public abstract String getGeoShape();

	/**
	 * Text height in icon pixels; panels without text answer -1, TextOptions keeps this one.
	 */
	public int getFontSize() {
		// The default for panels that do not override it.
		return 10;
	}
}
