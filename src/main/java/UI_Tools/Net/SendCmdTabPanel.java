package UI_Tools.Net;

import UI_Tools.Preferences.PrefsPanels.PrefsPanel;

/**
 * This is the Send Commands tab in the Net Tool.
 */
public class SendCmdTabPanel extends PrefsPanel{
	/**
	 * Returned by getName as this tab's display name.
	 */
	private static final String panelName = "Send Commands";
	
	public  void readFromPrefs(){
	}


	public String getName(){ return panelName; }
}
