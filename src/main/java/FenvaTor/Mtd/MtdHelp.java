package FenvaTor.Mtd;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import ObteMex.Cutter;

import FenvaTor.Help.KAbstractHelp;

import UI_Text.KTextPane.KTextPane;

import Utilities.BrowserUtils;
import Utilities.DialogUtils;
import Utilities.ListenerUtils;
import Utilities.MayaNodeIdUtils;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Inline help for MTD files: it offers no typing completion or word lookup, only a right-click
 * menu with MTD actions plus the general options.
 */
public class MtdHelp extends KAbstractHelp
{
    public MtdHelp(KTextPane textpane)
    {
        super(textpane);

        // deactivate the completer
        completer.completionDeActivate();
    }

    /**
     * Creates the listeners for the popup and completer.
     */
    @Override
    public void setCompletorListeners()
    {
        completer.setListeners(textpane, this);
    	completer.completionDeActivate();               // deactivate the completer
    }

    @Override
    protected void lookup(String item)
    {
        return;
    }

    @Override
    public void popupTypingCompletion(Point pnt, String textToComplete, int insertAt, MouseEvent e)
    {
        // no typing completion for MTD files
    }

    
    /**
     * Bring up the popup menu with the MTD specific items and the default menu items.
     * 
     * @param pnt
     * 		unused
     * @param selection
     * 		the selected text
     * @param insertAt
     * 		the end offset of the selection
     * @param e
     * 		the mouse event that triggered the popup and gives its position. */
    @Override
	public void popupOnlineHelp(Point pnt, String selection, int insertAt, MouseEvent e) 
    {
    	KPopupMenu popup = new KPopupMenu();

    	// add the new default menu(s)  
        JMenu defaultMenu = new JMenu("General Options");        
        // The default items span the selection from its start offset to insertAt.
        JComponent items[] = getDefaultPopupItems(e, selection, insertAt - selection.length(), insertAt);

        // exclude the "Completion" options
        for (int n = 0; n < items.length; n++) {
        	if ((items[n] != null)) { 
                // Items that are not KPopupMenuItem are always kept; a KPopupMenuItem is dropped
                // only when its text contains "Completion", since completion stays off for MTD.
                if (!(items[n] instanceof KPopupMenuItem) || (items[n] == null || ((KPopupMenuItem) items[n]).getText() == null || !((KPopupMenuItem) items[n]).getText().contains("Completion"))) {
                    defaultMenu.add(items[n]);
                }
        	}
        }

        // add generate nodeId report
        JMenuItem nodeIdReportItem = new JMenuItem("Generate NodeID Report");
        JMenuItem openOslItem = new JMenuItem("Open Arnold OSL File");

        // Start both new items with no actions, so each item runs only the listener added below.
        ListenerUtils.removeAllActions(nodeIdReportItem);
        ListenerUtils.removeAllActions(openOslItem);
        popup.add(nodeIdReportItem); 
        popup.add(openOslItem);
        popup.add(new JSeparator());
        
        // add their listeners.
        nodeIdReportItem.addActionListener(new AbstractAction() {
        	public void actionPerformed(ActionEvent e) {
        		MayaNodeIdUtils.writeFullReport();
        	}});
        
        // add the open OSL file option
        openOslItem.addActionListener(new AbstractAction() {
        	public void actionPerformed(ActionEvent e) {
                // The OSL source name is taken from the current document's file name, so the pane
                // needs a file behind it.
                File file = textpane.getFrameFile();
                String srcName = file.getName(); 
                // Strip the four-character extension: "shader.mtd" becomes "shader", which becomes
                // "shader.osl" below.
                if (srcName.endsWith(".mtd") || srcName.endsWith("MTD")) {
            		srcName = srcName.substring(0, srcName.length() - 4);
            	}
                
                srcName += ".osl"; 
                        
            	file.getParentFile();

                // The OSL file is searched for only in the user's Arnold OSL source directory
                // preference, not next to the MTD file.
                File userSrcDir = new File(Preferences_2.get(Preferences_2.PATH_USER_ARNOLD_OSL_SOURCE));
                    
                    // if the user hasn't set the Osl preference path 
                    if (!userSrcDir.exists()) {                                
                        String msg[] = { 
                            "To set Arnold's OSL prefs go to Edit->Show Preferences", 
                            "and select the Languages->Osl tab.\n", 
                            "In the Arnold panel make sure the \"bin path\",", "\"source\" and \"shaders\" paths have been set", "correctly.\n"
                        }; 
                        DialogUtils.showErrorMessage("Arnold OSL Prefs Not Set", msg); 
                        return;
                
                    // okay, the user has set the src dir properly.
                    } else {
                        File oslFile = new File(userSrcDir, srcName); 
                        // okay, the file seems to be there   
                        if (oslFile.exists()) {
                            // Only an existing file is opened; otherwise the user is told the file
                            // name and the directory that was searched.
                            BBxt.newDocument(oslFile);
                            
                        // the file doesn't seem to be there so raise an error
                        } else {
                            String msg[] = new String[] { "Cannot find \"" + srcName + "\" in the,", "   \"" + userSrcDir.getPath() + "\"", "directory."};
                            DialogUtils.showErrorMessage("Cannot Find OSL Source Code", msg); 
                        }
                    }
                }

        });
        
        popup.add(defaultMenu);
        
        // bring up the popup menu
        if (popup != null) {                                       
            // Keep keyboard focus in the text pane while the popup is shown.
            popup.setRequestFocusEnabled(false);
            try {      
                popup.show(textpane, e.getX(), e.getY());
                    
            } catch (Exception ex) {                    
            	// A failure to show the popup is only logged, and the menu then does not appear.
            	Cutter.setLog("    Exception:LpeHelp.showPxrDoc()\n      " + ex.toString());
            }
        }
	}

    /**
     * Creates the LPE quick reference menu item.
     * 
     * @return JMenuItem
     */
    private JMenuItem showLpeHelp(boolean wantsExternalBrowser)
    {
        JMenuItem item = new JMenuItem("Quick Reference");
        AbstractAction action = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                
            }
        };

        item.addActionListener(action);
        return item;
    }

    /**
     * Creates a menu item that opens the LPE web documentation page.
     * 
     * @return JMenuItem
     */
    private JMenuItem showPxrDoc()
    {
        JMenuItem item = new JMenuItem("Pixar LPE Documentation");
        AbstractAction action = new AbstractAction()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // The link jumps straight to the token section of the LPE documentation page.
                String index = "https://rmanwiki.pixar.com/display/REN/Light+Path+Expressions#LightPathExpressions-LPETokens"; 
                try {
                	BrowserUtils.open(index);
                } catch (Exception e) {
	            	// A browser failure is logged rather than shown to the user.
	            	Cutter.setLog("    Error: LpeHelp.showPxrDoc() cannot load url \"" + index + "\"");
                }  
            }
        };
        item.addActionListener(action);
        return item;
    }

	@Override
	public boolean showDocFor(String word, MouseEvent e) {
        // There is no word documentation for MTD, so the caller is always told nothing was shown.
        return false;
	}
  
}
