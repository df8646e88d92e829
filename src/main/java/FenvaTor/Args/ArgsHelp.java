/*
 * Builds the right-click popup for an .args pane from the structure that the pane's script handler
 * holds. The popup has three parts: an Outline submenu with one item per procDB entry, an item
 * that runs ArgsRegAction, and the General Options that KAbstractHelp builds. Double-click lookups
 * show nothing for this language.
 */
package FenvaTor.Args;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.ScriptParser.ProcDBItem;
import FenvaTor.ScriptParser.ScriptStructure;

import UI_Text.KTextPane.KTextPane;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Right-click help of .args documents: an Outline of the params (Page::param) and outputs
 * (OUTPUT::name), each selecting its name, the RenderMan for Maya registration, and the General
 * Options. No word documentation.
 */
public class ArgsHelp extends KAbstractHelp
{
  public ArgsHelp(KTextPane textpane)
  {
	super(textpane);
	// The superclass constructor only creates the completer; this call attaches it to the pane and
	// turns it on or off as the typing completion setting says.
	setCompletorListeners();
  }

  public boolean showDocFor(String item, MouseEvent e) { return false; }
  protected void lookup(String item) { }

  public void popupOnlineHelp(Point pnt, String selection, int insertAt, MouseEvent e)
  {
	KPopupMenu popup = new KPopupMenu();
	JMenu outline = new JMenu("Outline");
	ScriptStructure s = textpane.getScriptHandler().getStructure();
	// A null structure leaves the Outline with no items, so it is disabled below.
	for(int n = 0; (s != null) && (n < s.procDB.size()); n++)
	{
	  final ProcDBItem p = s.procDB.elementAt(n);
	  JMenuItem mi = new JMenuItem(p.procName);
	  mi.addActionListener(new ActionListener()
	  {
	    public void actionPerformed(ActionEvent evt)
	    {
	      // procNameOffset holds the begin and end offsets of the name, so the item selects just
	      // the name in the text.
	      textpane.select(p.procNameOffset[0], p.procNameOffset[1]);
	    }
	  });
	  outline.add(mi);
	}
	outline.setEnabled(outline.getItemCount() > 0);
	popup.add(outline);
	popup.add(new JMenuItem(new ArgsRegAction()));
	popup.addSeparator();
	JMenu general = new JMenu("General Options");
	// insertAt is the end of the selection, so its begin is insertAt less the selection's length;
	// e.g. selection "abc" with insertAt 10 gives 7 to 10.
	JComponent[] items = getDefaultPopupItems(e, selection, insertAt - selection.length(), insertAt);
	for(int n = 0; n < items.length; n++)
	  if(items[n] != null) general.add(items[n]);
	popup.add(general);
	popup.setRequestFocusEnabled(false);
	popup.show(textpane, e.getX(), e.getY());
  }
}
