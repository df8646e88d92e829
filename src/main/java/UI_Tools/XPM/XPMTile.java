/*
 * A square colour swatch component for one XPM colour entry. It holds a key/colour record and
 * paints it from an image filled with one solid colour. It also acts as a drag source and, through
 * XPMDropTarget, as a drop target. Flags for emptiness, selection and drag highlighting decide how
 * paint draws the tile. editBegin/editUndo/editApply and backup/restore keep two separate
 * snapshots of the record. Static helpers scan an XPMTileManager's tile grid to find, select or
 * recolour tiles by key, and generateKey draws random letter keys that are not yet used as values
 * in a colour table.
 */
package UI_Tools.XPM;

import ObteMex.Cutter;

import UI_Tools.XPM.Components.DnD.XPMDropTarget;
import UI_Tools.XPM.Components.DnD.XPMTransferable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public class XPMTile extends JComponent implements MouseMotionListener, MouseListener, DragGestureListener 
{
	/**
	 * Solid fill of the current colour, tileSize by tileSize pixels; paint draws it whenever the
	 * tile is not empty.
	 */
	BufferedImage buff;
	Dimension dim;
	int tileSize;

	//	XPM data
	protected boolean isEmpty = false;
	boolean prevEmpty = false;
	protected boolean isSelected = false;
	protected boolean isDnDHilited = false;
	
	/**
	 * The tile's own record; getTileXPM returns a new XPMColor built from it, and setTileXPM
	 * builds a new one from its input.
	 */
	private XPMColor xpm = new XPMColor();
	/**
	 * Snapshot set by editBegin and cleared by editApply. It is separate from backupXpm, so an
	 * edit and a backup can be pending at the same time.
	 */
	private XPMColor preEditXpm = null;
	private XPMColor backupXpm = null;
	
	XPMDropTarget xpmDropTarget;
	
	/**
	 * Grid position set by setTileXY; both stay -1 until it is called.
	 */
	private int x = -1, y = -1;

	// constructor ---------------------------------------------------------------------------------------------------
	public XPMTile(Color floatColor,String key,int tileSize) 
	{
		xpm.key = key;
		this.tileSize = tileSize;
		buff = new BufferedImage(tileSize,tileSize,BufferedImage.TYPE_INT_RGB);

		// A null colour or key marks the tile empty and leaves the image unfilled, so paint draws
		// only the crossed box.
		if (floatColor == null || xpm.key == null){
			isEmpty = true;
		} else {
			xpm.color = floatColor;
			for (int x = 0; x < tileSize; ++x) {
				for (int y = 0; y < tileSize; ++y){
					buff.setRGB(x,y,xpm.color.getRGB());
				}
			}
		}

		dim = new Dimension(tileSize,tileSize);
		setMinimumSize(dim);

		addMouseMotionListener(this);
		addMouseListener(this);
		// The tile registers itself as its own mouse listener, as a drop target, and as the
		// listener for drag gestures that allow copy or move.
		xpmDropTarget = new XPMDropTarget(this);
		DragSource dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(this,DnDConstants.ACTION_COPY_OR_MOVE,this);
		
		setEnabled(true);
	}
	
	public void setEnabled(boolean flag){
		// The flag is ignored: the tile is always enabled.
		super.setEnabled(true);
	}



	// paint ---------------------------------------------------------------------------------------------------
	public void paint(Graphics g) 
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

		// The branches are checked in order, so emptiness wins over selection, and selection wins
		// over the drop highlight.
		if (isEmpty){
			g2.setPaint(Color.gray);
			g2.draw(new Line2D.Double(0,0,tileSize,tileSize));
			g2.draw(new Line2D.Double(tileSize,0,0,tileSize));
			RectangularShape square = new Rectangle(0,0,tileSize-1,tileSize-1);
			g2.draw(square);
			
		} else if (isSelected){
			RectangularShape square = new Rectangle(0,0,tileSize-1,tileSize-1);
			Rectangle2D.Float sq =new Rectangle2D.Float(0,0,tileSize-0.5f,tileSize-0.5f);
			Color c = getTileColor();
			float[] hsv = new float[3];
			Color.RGBtoHSB(c.getRed(),c.getGreen(),c.getBlue(),hsv);
			// Half a turn of hue gives a contrasting outline colour. For example, pure red (hue 0)
			// gives 0.5, which is cyan, and hue 0.7 becomes 1.2, which wraps to 0.2.
			float hue = hsv[0] + 0.5f;
			if (hue > 1.0f) hue = hue - 1.0f;

			g2.setPaint(new Color(Color.HSBtoRGB(hue,1.0f,1.0f)));
			g2.setStroke(new BasicStroke(1.0f));
			g2.drawImage(buff,0,0,null);
			g2.draw(sq);
		} else if (isDnDHilited) {
			// Draws a red half-width outline over the fill while the drop highlight is set through
			// setDnDHilited.
			RectangularShape square = new Rectangle2D.Float(0,0,tileSize-1,tileSize-1);
			g2.setPaint(Color.red);
			g2.setStroke(new BasicStroke(0.5f));
			g2.drawImage(buff,0,0,null);
			g2.draw(square);
		} else {
			g2.drawImage(buff,0,0,null);
		}
	}
	
	public void setDnDHilited(boolean flag){
		isDnDHilited = flag;
		repaint();
	}

	// ---------------------------------------------------------------------------------------------------
	public Dimension getPreferredSize() 
	{
		return dim;
	}

	// -------------------------------------------------------------------------------------------------------------- 
	// getters / setters
	// --------------------------------------------------------------------------------------------------------------
	public String getTileKey()
	{
		return this.xpm.key;
	}

	// --------------------------------------------------------------------------------------------------------------
	public void setEmpty(boolean flag)
	{
		isEmpty = flag;
	}
	
	// --------------------------------------------------------------------------------------------------------------
	public boolean isEmpty()
	{
		return this.isEmpty;
	}

	
	// --------------------------------------------------------------------------------------------------------------
	public void editBegin(){
		preEditXpm = new XPMColor(xpm);
	}
	
	/**
	 * Needs a snapshot from editBegin. It replaces the record with a copy of that snapshot and
	 * refills the image, or marks the tile empty if the saved colour is null.
	 */
	public void editUndo(){
		this.xpm = new XPMColor(preEditXpm);
		setTileColor(xpm.color);
		repaint();
		
	}
	
	/**
	 * Keeps the edited record and clears the snapshot, so getPreEditColor and editUndo need a new
	 * editBegin after this.
	 */
	public void editApply(){
		preEditXpm = null;
		repaint();
	}
	
	public Color getPreEditColor(){
		return preEditXpm.color;
	}
	
	
	// --------------------------------------------------------------------------------------------------------------
	public void backup(){
		backupXpm = new XPMColor(xpm);
	}
	
	/**
	 * Needs an earlier backup; unlike editUndo, it does not repaint.
	 */
	public void restore(){
		xpm = new XPMColor(backupXpm);
		setTileColor(xpm.color);
	}
	
	
	
	// --------------------------------------------------------------------------------------------------------------
	public void setTileXY(int x, int y){
		this.x = x; 
		this.y = y;
	}
	
	public int getTileX(){
		return x;
	}
	
	public int getTileY(){
		return y;
	}
	
	// --------------------------------------------------------------------------------------------------------------
	public Color getTileColor(){
		return xpm.color;
	}
	
	public String getTileAsHex(){
		// The mask drops the alpha byte, so opaque Color(255,128,0) gives "#FF8000"; a null colour
		// gives null.
		return (xpm.color == null) ? null : String.format("#%06X", xpm.color.getRGB() & 0xFFFFFF);
	}
	
	public XPMColor getTileXPM(){
		return new XPMColor(xpm);
	}
	
	// --------------------------------------------------------------------------------------------------------------
	public void setTileXPM(XPMColor in){
		// Emptiness follows the incoming colour: null means empty; setTileColor refills the pixels.
		xpm = new XPMColor(in);
		setTileColor(xpm.color);
	}
	
	// --------------------------------------------------------------------------------------------------------------
	public void setTileKey(String newkey){
		xpm.key = newkey;
	}
	
	// --------------------------------------------------------------------------------------------------------------
	public void setTileHex(String s){
		// Only the record's hex string changes; the colour and the image stay as they are.
		xpm.hex = s;
	}
	
	// --------------------------------------------------------------------------------------------------------------

	public void setTileColor(Color c){
		// A null colour only sets the empty flag. The old colour and pixels stay in place and
		// would show again after setEmpty(false).
		if (c==null){
			isEmpty = true;
		} else {
			xpm.color = c;
			for (int x = 0; x < tileSize; ++x) {
				for (int y = 0; y < tileSize; ++y){
					buff.setRGB(x,y,xpm.color.getRGB());
				}
			}
			isEmpty = false; 
		}
	}
	//	Mouse Motion Methods ---------------------------------------------------------------------------------------------------
	public void mouseDragged(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void dndDropHappened(XPMColor xpm){
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	public void dragGestureRecognized(DragGestureEvent event) {
		Cursor cursor = null;
		XPMTile tile = (XPMTile) event.getComponent();
		XPMColor xpm_color = tile.getTileXPM();
		// Only a copy action gets the copy-drop cursor; other actions pass a null cursor to
		// startDrag.
		if (event.getDragAction() == DnDConstants.ACTION_COPY) {
			cursor = DragSource.DefaultCopyDrop;
		}
		event.startDrag(cursor,new XPMTransferable(xpm_color));
	}
	

	public void dropActionChanged(DropTargetDragEvent dtde) {
		// Only passes a message to Cutter.setLog.
		Cutter.setLog("dropActionChanged");
	}
	
	// STATIC MEOTHODS ---------------------------------------------------------------------------------------------------

	public static XPMTile getNonEmpty(XPMTileManager parent){
		
		// Scans column by column, with x in the outer loop, and returns the first non-empty tile
		// in that order. Returns null when the grid is null or every tile is empty.
		XPMTile[][] tiles = parent.getTiles();
		if (tiles==null) return null;
		
		int numX = tiles.length;
		int numY = tiles[0].length;
		
		for (int x = 0; x < numX; x++){
			for (int y = 0; y < numY; y++){
				if (!tiles[x][y].isEmpty){
					return tiles[x][y];
				}
			}
		}
		
		
		return null;
	}
	
	public static void deSelect(XPMTileManager parent){
		
		XPMTile[][] tiles = parent.getTiles();
		if (tiles==null) return;
		
		int numX = tiles.length;
		int numY = tiles[0].length;
		
		for (int x = 0; x < numX; x++){
			for (int y = 0; y < numY; y++){
				tiles[x][y].isSelected = false;				
			}
		}
	
		// Only JPanel and JLayeredPane managers are repainted here; for any other manager, nothing
		// is repainted by this method.
		if (parent instanceof JPanel)
			((JPanel)parent).repaint();
		else if (parent instanceof JLayeredPane)
			((JLayeredPane)parent).repaint();
	}
	
	
	// ---------------------------------------------------------------------------------------------------
	public static void setColor(XPMTileManager parent, Color c, String key){
		// A null colour or a null or empty key does nothing. Otherwise every tile whose key equals
		// key takes the colour, and empty tiles with that key become filled again.
		if (c == null || key == null || key.equals("")){
			return;
		}
		
		XPMTile[] tiles = getTiles(parent,key);
		
		for (int n = 0; n < tiles.length; n++){
			tiles[n].setTileColor(c);
		}
		if (parent instanceof JPanel)
			((JPanel)parent).repaint();
		else if (parent instanceof JLayeredPane)
			((JLayeredPane)parent).repaint();
	}

	// ---------------------------------------------------------------------------------------------------
	public static XPMTile[] getTiles(XPMTileManager parent, String key) {
		XPMTile[][] tiles = parent.getTiles();
		Vector tmp = new Vector();
		
		int numX = tiles.length;
		int numY = tiles[0].length;
		
		for (int x = 0; x < numX; x++){
			for (int y = 0; y < numY; y++){
				// Null cells and tiles without a key are skipped; matches come back in the same
				// column-by-column order.
				if (tiles[x][y]!=null && tiles[x][y].xpm.key != null && tiles[x][y].xpm.key.equals(key)){
					tmp.addElement(tiles[x][y]);
				}
			}
		}
		XPMTile[] out = new XPMTile[tmp.size()];
		for (int n = 0; n < tmp.size(); n++){
			out[n] = (XPMTile)tmp.elementAt(n);  
		}
		return out;
	}
	
	// ---------------------------------------------------------------------------------------------------
	public static XPMTile[] getSelected(XPMTileManager parent) {
		XPMTile[][] tiles = parent.getTiles();
		Vector tmp = new Vector();
		
		int numX = tiles.length;
		int numY = tiles[0].length;
		
		for (int x = 0; x < numX; x++){
			for (int y = 0; y < numY; y++){
				// Selected tiles that have no key are left out.
				if (tiles[x][y]!=null && tiles[x][y].xpm.key != null && tiles[x][y].isSelected){
					tmp.addElement(tiles[x][y]);
				}
			}
		}
	
		XPMTile[] out = new XPMTile[tmp.size()];
		for (int n = 0; n < tmp.size(); n++){
			out[n] = (XPMTile)tmp.elementAt(n);  
		}
	
		return out;
	}
	
	// ---------------------------------------------------------------------------------------------------
	public static void setSelected(XPMTileManager parent, String key) {
		// Adds to the current selection, because tiles with other keys keep their flags; call
		// deSelect first to get a fresh selection.
		XPMTile[] tiles = getTiles(parent,key);
		for (int n = 0; n < tiles.length; n++){
			tiles[n].isSelected = true;
		}
		if (parent instanceof JPanel)
			((JPanel)parent).repaint();
		else if (parent instanceof JLayeredPane)
			((JLayeredPane)parent).repaint();
	}

	public void setSelected() {
		isSelected = true;
		repaint();
	}
		
	public void setDeSelected() {
		isSelected = false;
		repaint();
	}
	
	
//	 ---------------------------------------------------------------------------------------------------
	public static String generateKey(int keySize, Hashtable<Color, String> swatchLUT){
		// Draws random keys until one is not a value in swatchLUT (Hashtable.contains tests
		// values, not keys). It gives up with null after 10,001 collisions. A keySize of 1 gives
		// one letter; any other size gives two letters.
		boolean found = false;
		String newKey;
		int n  = 0; 
		int max = 10000;
		
		while (!found){
			if (keySize == 1){
				newKey = "" + rndChar();
			} else {
				newKey = "" + rndChar() +  rndChar(); 
			}
			if (!swatchLUT.contains(newKey)){
				return newKey;
			}else{
				if (++n > max){ 
					return null;
				}
			}
		}
		
		return null;
	}
	
//	 ---------------------------------------------------------------------------------------------------
	public static String generateKey(XPMDataBase database){
		// Runs the same search with database.charsPerPixel as the key size; contains again tests
		// the table's values.
		Hashtable table = database.colors; 
		int keySize = database.charsPerPixel;
		boolean found = false;
		String newKey;
		int n  = 0; 
		int max = 10000;
		
		while (!found){
			if (keySize == 1){
				newKey = "" + rndChar();
			} else {
				newKey = "" + rndChar() +  rndChar(); 
			}
			if (!table.contains(newKey)){
				return newKey;
			}else{
				if (++n > max){ 
					return null;
				}
			}
		}
		
		return null;
	}
	
//	 ---------------------------------------------------------------------------------------------------
	private static char rndChar(){
		// rnd falls in 0..51. Values 0..25 map to 'A'..'Z' and 26..51 to 'a'..'z'; for example,
		// rnd 30 gives 'a'+4, which is 'e'.
		int rnd = (int) (Math.random() * 52);
	    char base = (rnd < 26) ? 'A' : 'a';
		return (char) (base + rnd % 26);	
	}
	
}
