/*
 * Gives XPMTile's helpers a manager's tile grid and colour records.
 */
package UI_Tools.XPM;

public interface XPMTileManager 
{
	public XPMTile[][] getTiles();
	public XPMColor[][] getXPMColors();
}
