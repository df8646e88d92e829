/*
 * Carries one XPMColor through drag and drop under the single flavour XPM_FLAVOR. This is the
 * flavour XPMDropTarget asks for.
 */
package UI_Tools.XPM.Components.DnD;

import UI_Tools.XPM.XPMColor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The colour a swatch gives away when it is dragged.
 */
public class XPMTransferable implements Transferable
{
	public static final DataFlavor XPM_FLAVOR = new DataFlavor(XPMColor.class, "XPM Color");
	private XPMColor xpm;

	public XPMTransferable(XPMColor xpm)
	{
		this.xpm = xpm;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return(new DataFlavor[] {XPM_FLAVOR});
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return(XPM_FLAVOR.equals(flavor));
	}

	/**
	 * Asking for any other flavour throws UnsupportedFlavorException instead of returning the
	 * colour.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return(xpm);
	}
}
