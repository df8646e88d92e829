package UI_Tools.XPM;

import java.awt.Color;
import java.io.Serializable;

/**
 * One entry of an icon's colour table: its key in the pixel rows and its colour (null = None).
 * Serializable so that it can be dragged between swatches.
 */
public class XPMColor implements Serializable {
	public String key = null;
	public Color color = null;
	public String hex = null;

	public XPMColor() {
	}

	/**
	 * A shallow copy: key, Color and hex are shared with in, not cloned.
	 */
	public XPMColor(XPMColor in) {
		key = in.key;
		color = in.color;
		hex = in.hex;
	}
}
