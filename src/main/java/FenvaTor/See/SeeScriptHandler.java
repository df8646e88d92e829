package FenvaTor.See;

import ClientServer.ClientServer.client.Client;

import UI_BBXT.BBxt;

import ObteMex.Cutter;

import FenvaTor.CommandPort.MayaCommandPort;
import FenvaTor.Help.KAbstractHelp;
import FenvaTor.Mel.MelScriptHandler;
import FenvaTor.ScriptParser.ScriptStructure;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KAbstractTextWindow;
import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextHistoryWindow;
import UI_Window.KWindow.KTextWindow;

import Utilities.DialogUtils;
import Utilities.KFileFilter;
import Utilities.TextUtils;

import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.text.Segment;

/**
 * Handler for SeExpr scripts.
 * <br> Defines supported file extensions and sends scripts to a
 * PxrSeExpr node in Maya.
 */
public class SeeScriptHandler extends MelScriptHandler {
	
	public SeeScriptHandler(){
		super();
		this.ext = new String[2];
		// Both case forms of the extension are listed.
		ext[0]=".see";
		ext[1]=".SEE";
		setTokenizer();
	} // end constructor
	
	protected void setTokenizer() {
		this.tokenizer = new SeeTokenizer();
	}
	
	public String getScriptName(){return "SeExpr";}
	
	/**
	 * Executes the text of the front window when it is a text window.
	 */
	public void execute (File file) {
	    KAbstractWindow win = BBxt.frontWindow();
	    if ( win == null || win instanceof KTextWindow == false )
	        return;
	    
	    String code = BBxt.getWindowText();
	    // Blank text sends nothing.
	    if ( code == null || code.trim().length() <= 0  )
	        return;
	    
        execute(code);
	}// end execute(File)

	
	/**
	 * Executes the code string. This component sends the transfer
	 * (e.g. setAttr) command to Maya using the front window
	 */
	public void execute (String code) {
	    KAbstractWindow win = BBxt.frontWindow();
	    if ( win == null || win instanceof KTextWindow == false )
	        return;
	    
	    // A fresh tokenizer is used per call, so the shared one in SeeHelp is untouched.
	    SeeTokenizer tok = new SeeTokenizer();
	    tok.setBuffer(code);
		String nodeName = tok.getSeExprNodeName();

		BBxt.getSelection();
		int begin = BBxt.getSelectionStart(), end = BBxt.getSelectionEnd();
		// with a selection that names no node, search the text before the selection, last line first
		if ( begin != end && ( nodeName ==null|| nodeName.trim().length()==0 ) ) {
			// Only the text before the selection is searched.
			Segment doc = BBxt.getWindowText(0,begin);
			String[] ary=TextUtils.tokenize(doc.toString(),'\n');
			if ( ary != null && ary.length > 0 ) {
				// Lines are read last first, so the target nearest above the selection wins.
				for ( int n=ary.length-1; n>=0; n-- ) {
					tok.setBuffer( ary[n] );
					nodeName = tok.getSeExprNodeName();
					if ( nodeName != null )
						break;
				}// end for each line
			}// end if we have lines
		}// end if selection only
		Cutter.setLog("    Info:SeeScriptHandler.execute - seExprNodeName is "+nodeName);
		// Without a node name nothing is sent to Maya and the user sees the expected form of the
		// target line.
		if ( nodeName == null ) {
			String[] msg = {
					"The document does not specifiy the name of the",
					"PxrSeExpr node that should receive the script.",
					" ",
					"A name should be specified as follows,",
					"     # target: \"PxrSeExpr1\"",
					" "};
			DialogUtils.showErrorMessage("PxrSeExprNode Name Missing",msg);
			return;
		}
		
		// Lines starting with # are dropped, including the target line; backslashes and quotes
		// are escaped and each line ends with a literal backslash-n so the script fits one MEL
		// string, e.g. mix(a,"b") becomes mix(a,\"b\")\n.
		String[] lines = TextUtils.tokenize(code,'\n');
		StringBuffer buf = new StringBuffer();
		for ( int n=0; n<lines.length; n++ ) {
			String line = lines[n];
			if ( line.trim().startsWith("#") )
				continue; // this line can be ignored
		    line = TextUtils.replace(line,'\\',"\\\\" );
		    line = TextUtils.replace(line,'"',"\\\"" );
			buf.append(line).append("\\").append("n"); // append an escaped "\n"
		}// end for each line
		
		// E.g. node PxrSeExpr1 gives setAttr -type "string" PxrSeExpr1.expression "...";
		String melCmd="setAttr -type \"string\" "+nodeName+".expression \""+buf.toString()+"\";";
		win.sendMelToMayaClient(melCmd);

	}// end execute code string

	/** 
	 * sends the selection of the history window to Maya through the Maya client
	 * of the window that owns the history window.
	 */
	public void executeFromHistory ( KTextHistoryWindow window ) {
		if ( window == null ) {
			Cutter.setLog("    Error:MelScriptHandler.executeFromHistory() - history window is null!!");
			return;
		}

		KAbstractTextWindow atw = window.getOwnersWindow();
		Client client = atw.getMayaClient();
		// The history window can only send through its owner's Maya client.
		if ( client == null ) {
			String[] msg = {
					"The history window can send its SeExpr script to Maya",
					"but only if its parent window is connectd to Maya."};
			DialogUtils.showWarningMessage("Must be connected to Maya",msg);
			return;
		}
		
		String str = BBxt.getSelectionFromAbstractTextWindow ( window );
		// The owner window must be a KTextWindow, otherwise the cast throws.
		MayaCommandPort maya = new MayaCommandPort ( (KTextWindow)atw, client );
		maya.sendStr( str );
	}// end executeFromHistory ( KHistoryWindow window )

	/**
	 * returns the class name of the SeeListener used by the KTextPane.
	 */
	public String getSyntaxListenerClassName ( KTextPane textpane ) {
		return SeeListener.class.getName();
	}
	
	/**
	 * Saves the default help of the pane and returns a SeeHelp for the pane.
	 */
	public KAbstractHelp getHelper(KTextPane textpane) {
		// The pane's default help is stored before SeeHelp takes its place.
		KAbstractHelp.add( textpane.helper ); // save the default KTextPane help
		return KAbstractHelp.getInstanceByName( SeeHelp.class.getName(), textpane );
	}// end getHelper
	
	public javax.swing.JMenuItem getOpenFileMenuItem() {
	     JMenuItem item = new JMenuItem("See");
	        item.addActionListener(new OpenSeeAction());
	        return item;
	}

	public ScriptStructure getStructure() {
		return super.getStructure();
	}
	
	/**
	 * SeeScriptHandler KFileFilter
	 * @return the filter for SeExpr files
	 */
	public KFileFilter getFileFilter() {
		// The filter matches the "see" extension.
		return new KFileFilter ( "see", "Disney SeExpr");
	}// end getFileFilter

}// end class
