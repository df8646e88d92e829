/*
 * Builds the single Net Tool window, a tabbed pane holding a file-sending tab and a remote-command
 * tab, and saves the file tab's state when the tool saves. init creates the window once and
 * returns the same instance on every later call. The window is packed, positioned and left hidden
 * until showSelf is called.
 */
package UI_Tools.Net;

import Preferences.Preferences_2;

import UI_Components.GBC;
import UI_Components.KTabbedPane.KTabGroup;
import UI_Components.KTabbedPane.KTabbedPane;

import UI_Tools.KTools;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

/**
 * NetTool holds the Send Files and Remote Open Window tabs.
 */
public class NetTool extends KTools{
	private static KTabGroup tabGroup;
	public static NetTool tool = null;
	public static KTabbedPane tabbedPane = new KTabbedPane();
	
	public static final String UNKNOWNTAB = "unknown";
	public static final String FILES_TAB = "Send Files";
	public static final String CMDS_TAB  = "Remote Open Window";
	
	private static SendFilesTabPanel sendFilesTabPanel = null;
	private static SendCmdTabPanel   sendCmdTabPanel   = null;

	
	/**
	 * Later calls return the existing instance, so the menu item passed then is ignored.
	 */
	public static NetTool init(JMenuItem menuItem){
		if(tool != null) return tool;
		tool = new NetTool(menuItem, null);
		return tool;
	}
	
	private NetTool(JMenuItem menuItem, String helpDocPath){
		super("Net Tool", menuItem, Preferences_2.TOOL_NET, helpDocPath);
		
		sendFilesTabPanel = new SendFilesTabPanel(tool);
		sendCmdTabPanel   = new SendCmdTabPanel();
				
		tabbedPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
			}
		});
		
		tabbedPane.addTab(FILES_TAB, sendFilesTabPanel);
		tabbedPane.addTab(CMDS_TAB, sendCmdTabPanel);
		tabGroup = new KTabGroup(this, tabbedPane);
		
		// The tabbed pane sits alone in grid cell 0,0, anchored to the top left and not stretched.
		contentPane.add(tabbedPane, new GBC(0,0,1,1,1.0,1.0,
				0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(0,0,0,0)));

		setTitle(TOOL_NAME);
		pack();
		setInitialPosition();
		
		setVisible(false);
	}

	public void showSelf(){
		super.showSelf();
		toolSelectionHappened();
	}
	
	protected void toolSelectionHappened(){
	}
	
	protected void toolDeSelectionHappened(JTextComponent compLostFocus){
	}
	
	/**
	 * The tab panel's state is written before the base class saves its own.
	 */
	protected void saveSelf(){
		sendFilesTabPanel.saveSelf();
		super.saveSelf();
	}
	
	protected void adjustUI(String docExt){
	}
	
	protected void adjustUI(int tabIndex){
	}
}
