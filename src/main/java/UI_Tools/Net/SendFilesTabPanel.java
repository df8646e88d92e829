/*
 * Combines the file and recipient panels into the Send Files tab and restores their checkbox
 * states from preferences. On Send, the checked rows become a Cutlet script that is written to a
 * file, executed and logged. saveSelf writes the checkbox states back as strings of 0s and 1s, the
 * same form the panels read when built.
 */
package UI_Tools.Net;

import Preferences.Preferences_2;

import UI_Components.GBC;
import UI_Components.KButton.KButton;

import ObteMex.Cutter;

import FenvaTor.Cutlet.CutletScriptHandler;

import UI_Tools.Net.Panels.FilesPanel;
import UI_Tools.Net.Panels.IPsPanel;
import UI_Tools.Preferences.PrefsPanels.PrefsPanel;

import Utilities.DateTimeUtils;
import Utilities.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * This is the Send Files tab in the Net Tool.
 */
public class SendFilesTabPanel extends PrefsPanel{
	private static final String panelName = "Send Files";
	
	FilesPanel filesPanel = null;
	IPsPanel ipsPanel = null;

	NetTool tool = null;

	
	public SendFilesTabPanel(NetTool tool){
		String fstates = Preferences_2.get(Preferences_2.TOOL_NET_SENDFILES_FILE_STATES);
		String ipstates = Preferences_2.get(Preferences_2.TOOL_NET_SENDFILES_IP_STATES);
		filesPanel = new FilesPanel(tool, " File Locations ", fstates);
		ipsPanel   = new IPsPanel  (tool, " IP Recipients " , ipstates);
		add(filesPanel, new GBC(0,0,1,1,1.0,0.0,
				1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,5,5,5)));
		add(ipsPanel, new GBC(0,1,1,1,1.0,0.0,
				1,1,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,5,5,5)));
		KButton sendButton = new KButton("Send");
		sendButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				WriteCutletScript();
			}
		});
		add(sendButton, new GBC(0,2,1,1,1.0,1.0,
				1,1,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(5,5,5,7)));
	}
	
	private void WriteCutletScript(){
		String[] srcPaths = filesPanel.getSrcPaths();                     
		String[] dstPaths = filesPanel.getDstPaths();                     
		boolean[] activePaths = filesPanel.getActive(); 
		StringBuffer buf = new StringBuffer();
		String src, dst;
		boolean[] activeIPs ;
		String[] ips ;
		// The script opens with a date-stamp comment line.
		buf.append("# ").append(DateTimeUtils.getDateStamp()).append('\n');
		for(int n=0; n<activePaths.length; n++){
			src = srcPaths[n].trim();
			dst = dstPaths[n].trim();
			// Remote paths starting with ./ or ../ gain one more parent level, so ./a becomes ../a
			// and ../a becomes ../../a.
			if(dst.startsWith("./")){
				dst = "../" + dst.substring(2);
			}else if(dst.startsWith("../")){
				dst = "../" + dst;
			}
			// A row is emitted only when it is checked and both paths are non-blank, e.g.
			// file.save -src "x.txt" -name  "../x.txt".
			if(activePaths[n] && src.length()>0 && dst.length()>0){
				buf.append("file.save -src ");
				buf.append("\"").append(src).append("\"");
				buf.append(" -name ");
				buf.append(" \"").append(dst).append("\"\n");
			}
		}
		activeIPs = ipsPanel.getStates();                     
		ips = ipsPanel.getIPs();                     
		
		for(int n=0; n<activeIPs.length; n++){
			// Each checked, non-blank recipient is appended as its own line, untrimmed.
			if(activeIPs[n] && ips[n].trim().length()>0){
				buf.append(ips[n]).append('\n');
			}
		}
		// The script is written to send_files_test.cutlet in the working directory before it runs.
		// The trimmed text is then executed and logged between marker lines.
		File out = new File(FileUtils.getPWD(), "send_files_test.cutlet");
		FileUtils.writeFile(out, buf.toString());
		String script = buf.toString().trim();
		CutletScriptHandler handler = new CutletScriptHandler();
		handler.execute(script);
		Cutter.setLog("______ Cutlet Script Begin ______");
		Cutter.setLog(script);
		Cutter.setLog("_______ Cutlet Script End _______\n");
		
	}
	

	public void saveSelf(){
		filesPanel.saveSelf();
		ipsPanel.saveSelf();

		StringBuffer buf = new StringBuffer();
		// Eight file states come first, then twenty IP states; e.g. file rows 0 and 2 checked give
		// 10100000.
		boolean[] activeFiles = filesPanel.getActive(); 
		for(int n=0; n<activeFiles.length; n++){
			buf.append(activeFiles[n] ? "1" : "0");
		}
		Preferences_2.write(Preferences_2.TOOL_NET_SENDFILES_FILE_STATES, buf.toString());
		buf = new StringBuffer();
		
		boolean[] activeIPs = ipsPanel.getStates(); 
		for(int n=0; n<activeIPs.length; n++){
			buf.append(activeIPs[n] ? "1" : "0");
		}
		Preferences_2.write(Preferences_2.TOOL_NET_SENDFILES_IP_STATES, buf.toString());
	}

	public  void readFromPrefs(){
	}


	public String getName(){ return panelName; }
}
