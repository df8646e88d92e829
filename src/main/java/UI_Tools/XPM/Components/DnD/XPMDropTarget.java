/*
 * Makes an XPMTile accept colour drops. The constructor registers this listener through a new
 * DropTarget on the tile. The tile is outlined from dragEnter until dragExit or drop. A drop reads
 * an XPMColor in XPMTransferable.XPM_FLAVOR, then hands it to the enclosing XPMEditor, if there is
 * one, and then to the tile. Any failure is logged and the drop is rejected.
 */
package UI_Tools.XPM.Components.DnD;

import ObteMex.Cutter;

import UI_Tools.XPM.XPMColor;
import UI_Tools.XPM.XPMEditor;
import UI_Tools.XPM.XPMTile;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

import javax.swing.SwingUtilities;

/**
 * Makes a tile take the colours dropped on it: the tile is outlined while a colour is dragged
 * over it, and its editor applies the dropped colour.
 */
public class XPMDropTarget extends DropTargetAdapter
{
	private XPMTile tile;

	public XPMDropTarget(XPMTile tile)
	{
		this.tile = tile;
		// The DropTarget attaches itself to the tile, so no reference to it is kept here; true
		// makes it active at once.
		new DropTarget(tile, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
	}

	// ---------------------------------------------------------------------------------------------------
	public void dragEnter(DropTargetDragEvent e)
	{
		tile.setDnDHilited(true);
	}

	public void dragExit(DropTargetEvent e)
	{
		tile.setDnDHilited(false);
	}

	public void dropActionChanged(DropTargetDragEvent e)
	{
		tile.dropActionChanged(e);
	}

	// ---------------------------------------------------------------------------------------------------
	public void drop(DropTargetDropEvent e)
	{
		// The outline is cleared here as well as in dragExit, so it goes away whether the drag
		// leaves the tile or ends on it.
		tile.setDnDHilited(false);
		try
		{
			// Data of any other flavour, such as a dragged file, throws here and ends in the
			// rejected drop below.
			XPMColor xpm = (XPMColor)e.getTransferable().getTransferData(XPMTransferable.XPM_FLAVOR);
			e.acceptDrop(DnDConstants.ACTION_COPY);
			// This is null when the tile has no XPMEditor above it; then only the tile is told.
			XPMEditor editor = (XPMEditor)SwingUtilities.getAncestorOfClass(XPMEditor.class, tile);
			if (editor != null)
				editor.colorDropped(tile, xpm);
			tile.dndDropHappened(xpm);
			e.dropComplete(true);
		}
		catch (Exception ex)
		{
			Cutter.setLog("XPMDropTarget.drop() - " + ex.toString());
			e.rejectDrop();
		}
	}
}
