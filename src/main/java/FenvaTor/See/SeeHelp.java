package FenvaTor.See;

import ObteMex.Cutter;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.Help.KCompletionManager;

import UI_Text.KTextPane.KTextPane;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Help and completion for SeExpr text panes; all instances share one SeeTokenizer and one language
 * table.
 */
public class SeeHelp extends KAbstractHelp{
	
	/**
	 * static reference to the SeeTokenizer
	 */
	static SeeTokenizer funcLookup = null;
	
	private static Hashtable<String,String> languageTable = new Hashtable<String,String>();
	static { // a static definition of languageTable, keyed by the lower case name
		// Built once at class load, mapping each lower-cased language key to its original
		// spelling; keys that differ only in case keep whichever the enumeration reaches last.
		Enumeration e 
		= SeeTokenizer.language.keys();
		while ( e.hasMoreElements() ) {
			String str = e.nextElement().toString();
			languageTable.put(str.toLowerCase(),str);
		}
	}
	
	/**
	 * URL of the SeExpr quick reference
	 */ 
	static String seExprURL = "https://rmanwiki.pixar.com/display/REN/PxrSeExpr+Quick+Reference";

	/**
	 * Displays SeExpr documentation.
	 * @param item - String
	 * @param shiftDown when false the documentation is shown in the Cutter browser
	 * @return the result of launchBrowser(item)
	 */
	public boolean showDocFor ( String item, boolean shiftDown ) {
		// A held shift sends the page to the external browser instead of the Cutter browser.
		useCutterBrowser = ! shiftDown;
		return launchBrowser(item);
	} //end showDocFor()

	/**
	 * Displays SeExpr documentation when the modifiers of the mouse event are at least 20.
	 * @param item - String
	 * @param e the MouseEvent; shift selects the external browser
	 * @return false when the modifiers are too low, otherwise the result of launchBrowser(item)
	 */
	public boolean showDocFor(String item,MouseEvent e) {
		// Events whose modifier value is below 20 open nothing and report false.
		if ( e.getModifiers() < 20 ) {
			Cutter.setLog("    Debug:SeeHelp.showDocFor() - return false because e.getModifiers() < 20");
			return false;
		}
		useCutterBrowser = ! e.isShiftDown();
		return launchBrowser(item);
	}//end showDocFor(item,getModifiers);
	
	/**
	 * Constructor for SeeHelp class
	 * @param pane the KTextPane that owns this SeeHelp instance;
	 */
	public SeeHelp (KTextPane pane) { // constructor
		super(pane);
		// The first SeeHelp creates the shared tokenizer; later instances reuse it.
		if ( funcLookup == null )
			funcLookup = new SeeTokenizer();
		
		completer.setWordStartDelims(null);
		completer.setListeners(pane,this);
		completer.completionActivate();
		
	}//end constructor

	public void setCompletorListeners() {
		completer.setListeners(textpane,this);
	}
	
	/**
	 * returns true if the string is valid as the string to which completion should be applied.
	 * @param str the String to test for validity
	 * 
	 * @return false when the String is an invalid argument to completionCandidates() ( and therefore cannot be completed )
	 */
	public boolean completionTargetIsValid ( String str ) {
		// The null and blank test must come first so charAt(0) below never runs on an empty
		// string.
		if ( str == null || str.trim().length() == 0 )
			return false;
		if ( Character.isUpperCase( str.charAt(0) ) )
			return false; // no completion for temp vars.
		if ( str.length() < KCompletionManager.MIN_LEN ) // single letter completion is a bit much
			return false;
		return true;
	}
	
	/**
	 * Returns all candidates for completion. The resutlts are sent to KCompletionManager.setCompletionCandidates().
	 * @param str the string to be use for completion
	 * @return all candidates for completion;
	 */
	public String[] completionCandidates ( String str ) {
		// Candidates always come from the shared language table.
		return completionCandidates ( str, this.languageTable );
	}// end completionCandidates(String)
	
	/**
	 * Shows the help page section for the function type of the given word.
	 * @param item the word to be looked up.
	 */
	public void lookup ( String item ) {
		if ( item == null )
			return;
		// A type of 0 means the word is not a known function, so no page is shown.
		int type = this.funcLookup.getFunctionType(item);
		if ( type == 0 ) // not a function
			return ;
		
		String urlStr = null;
		
		// Each type picks an anchor in the quick reference; any type other than 1 to 8 falls to
		// the misc section.
		switch ( type ) {
     		case 1: // color
     			urlStr = this.seExprURL + "#Color_Masking_and_Remapping_Functions";
     				 break;
     		case 2: // noise
     			urlStr = this.seExprURL + "#Noise_Functions";
					 break;
     		case 3: // texture
     			urlStr = this.seExprURL + "#Texture_Lookup_Functions";
					 break;
     		case 4: // selection
     			urlStr = this.seExprURL + "#Selection_Functions";
     				 break;
	     	case 5: // maths
     			urlStr = this.seExprURL + "#General_Math_Functions";
     				 break;
     		case 6: // trig
     			urlStr = this.seExprURL + "#Trigonometry_Functions";
     				 break;
     		case 7: // vector
     			urlStr = this.seExprURL + "#Vector_Functions";
     				 break;
     		case 8: // curve
     			urlStr = this.seExprURL + "#Curve_Functions";
     				 break;
     		default:
     			urlStr = this.seExprURL + "#Misc_Functions";
		}// end switch
		
		if ( urlStr != null )
			setHelpPage ( urlStr, false );
	}// end lookup()
	
	

	/**
	 * called by KCompletionManger.run() to present a menu of completions; currently unimplemented.
	 * 
	 * 
	 * @param pnt
	 * @param textToComplete
	 * @param insertAt
	 * @param e MouseEvent that can be queried for modifiers
	 */
	public void popupTypingCompletion ( Point pnt, String textToComplete, int insertAt, MouseEvent e ) {
	}// end popupTypingCompletion()
	
	/**
	 * presents a popup menu with the builtin variables, one sub-menu per function group
	 * (Maths, Color, Noise, Texture, Trig, Vector, Curve, Debug, Selection) and the general options.
	 */
	public void popupOnlineHelp (Point pnt, String selection, int insertAt, MouseEvent e) {
		KAbstractHelp.KPopupMenu popup = new KAbstractHelp.KPopupMenu();
		
		 //  vvv --- basic defaults --- vvv
		JMenu defaultMenu = new JMenu ( "General Options" );
		JComponent[] items
			= getDefaultPopupItems ( e, selection, insertAt-selection.length(), insertAt );
			for (int n=0; n<items.length; n++) {
				if ( items[n] != null )
					defaultMenu.add(items[n]);
			}
		 //  ^^^ --- basic defaults --- ^^^
		
		JMenu builtin_menu =getBuiltins("Builtin Variables",selection,insertAt);
		// The menus appear in the order they are added here.
		popup.add(builtin_menu);
		
		popup.add(new JSeparator());
			JMenu math_menu =getMathFuncs("Maths",selection,insertAt);
			popup.add(math_menu);
	
			JMenu cmr_menu =getColorFuncs("Color",selection,insertAt);
			popup.add(cmr_menu);
	
			JMenu noise_menu =getNoiseFuncs("Noise",selection,insertAt);
			popup.add(noise_menu);
		
			JMenu lookup_menu =getTextureFuncs("Texture",selection,insertAt);
			popup.add(lookup_menu);
		
			JMenu trig_menu =getTrigFuncs("Trig",selection,insertAt);
			popup.add(trig_menu);
		
			JMenu vect_menu =getVectorFuncs("Vector",selection,insertAt);
			popup.add(vect_menu);
	
			JMenu curve_menu =getCurveFuncs("Curve",selection,insertAt);
			popup.add(curve_menu);
		
			JMenu debug_menu =getDebugFuncs("Debug",selection,insertAt);
			popup.add(debug_menu);
		
		JMenu select_menu =getSelectionFuncs("Selection",selection,insertAt);
		popup.add(select_menu);
		
		popup.add(new JSeparator());
		popup.add(defaultMenu);
		
		if ( popup != null ) {
			popup.setRequestFocusEnabled(false);
			try {
				// A failure to show the popup is only logged.
				popup.show(this.textpane,e.getX(),e.getY());
			}
			catch (Exception ex ) {
				Cutter.setLog("    Exception:RixPatternHelp.popupOnlineHelp()\n      "+ex.toString());
			}
		}// end if popup
	}// end popupOnlineHelp()

	
	/**
	 * A new SeeFunctionCalls is made per popup, with each item bound to this selection and offset.
	 */
	private JMenu getBuiltins ( String title, String sel, int at ) {
		JMenu menu = new JMenu(title);
		
		SeeFunctionCalls calls = new SeeFunctionCalls(textpane);
					menu.add(calls.P(sel,at));
					menu.add(calls.Pobj(sel,at));
					menu.add(calls.Vn(sel,at));
					menu.add(calls.VLen(sel,at));
					menu.add(calls.Nn(sel,at));
					menu.add(calls.Ngn(sel,at));
					menu.add(calls.Tn(sel,at));
					menu.add(calls.s(sel,at));
					menu.add(calls.t(sel,at));
					menu.add(calls.u(sel,at));
					menu.add(calls.v(sel,at));
					menu.add(calls.w(sel,at));
					menu.add(calls.curvature(sel,at));
					menu.add(calls.curvature_u(sel,at));
					menu.add(calls.curvature_v(sel,at));
					menu.add(calls.objectId(sel,at));
					menu.add(calls.Cs(sel,at));
					menu.add(calls.As(sel,at));
					menu.add(calls.frame(sel,at));
		return menu;
	}// end getBuiltins()
	
	/**
	 * Each row of the function table gives the menu label at index 0 and the text to insert at
	 * index 1; the other group menus follow the same layout.
	 */
	private JMenu getColorFuncs ( String title, String sel, int at ) {
		JMenu menu = new JMenu(title);
		String[][] strns = SeeFuncStrs.ColorFuncs;
		for (int n=0; n<strns.length; n++ ) {
			JMenuItem mi = new JMenuItem(strns[n][0]);
			mi.addActionListener(
				this.new FuncAction(strns[n][1],sel,at)
			);
			menu.add(mi);
		}
		return menu;
	}// end getColorFuncs
	
	private JMenu getNoiseFuncs ( String title, String sel, int at ) {
		JMenu menu = new JMenu(title);
		String[][] strns = SeeFuncStrs.NoiseFuncs;
		for (int n=0; n<strns.length; n++ ) {
			JMenuItem mi = new JMenuItem(strns[n][0]);
			mi.addActionListener(
				this.new FuncAction(strns[n][1],sel,at)
			);
			menu.add(mi);
		}
		return menu;
	}// end getNoiseFuncs
	
	private JMenu getTextureFuncs ( String title, String sel, int at ) {
		JMenu menu = new JMenu(title);
		String[][] strns = SeeFuncStrs.TextureFuncs;
		for (int n=0; n<strns.length; n++ ) {
			JMenuItem mi = new JMenuItem(strns[n][0]);
			mi.addActionListener(
				this.new FuncAction(strns[n][1],sel,at)
			);
			menu.add(mi);
		}
		return menu;
	}// end getTextureFuncs
	
	private JMenu getSelectionFuncs ( String title, String sel, int at ) {
		JMenu menu = new JMenu(title);
		String[][] strns = SeeFuncStrs.SelectionFuncs;
		for (int n=0; n<strns.length; n++ ) {
			JMenuItem mi = new JMenuItem(strns[n][0]);
			mi.addActionListener(
				this.new FuncAction(strns[n][1],sel,at)
			);
			menu.add(mi);
		}
		return menu;
	}// end getSelectionFuncs()
	
	private JMenu getMathFuncs ( String title, String sel, int at ) {
		JMenu menu = new JMenu(title);
		String[][] strns = SeeFuncStrs.MathFuncs;
		for (int n=0; n<strns.length; n++ ) {
			JMenuItem mi = new JMenuItem(strns[n][0]);
			mi.addActionListener(
				this.new FuncAction(strns[n][1],sel,at)
			);
			menu.add(mi);
		}
		return menu;
	}// end getMathFuncs() 
	
	private JMenu getTrigFuncs ( String title, String sel, int at ) {
		JMenu menu = new JMenu(title);
		String[][] strns = SeeFuncStrs.TrigFuncs;
		for (int n=0; n<strns.length; n++ ) {
			JMenuItem mi = new JMenuItem(strns[n][0]);
			mi.addActionListener(
				this.new FuncAction(strns[n][1],sel,at)
			);
			menu.add(mi);
		}
		return menu;
	}// end getTrigFuncs
	
	private JMenu getVectorFuncs ( String title, String sel, int at ) {
		JMenu menu = new JMenu(title);
		String[][] strns = SeeFuncStrs.VectorFuncs;
		for (int n=0; n<strns.length; n++ ) {
			JMenuItem mi = new JMenuItem(strns[n][0]);
			mi.addActionListener(
				this.new FuncAction(strns[n][1],sel,at)
			);
			menu.add(mi);
		}
		return menu;
	}// end getVectorFuncs()
	
	private JMenu getCurveFuncs ( String title, String sel, int at ) {
		JMenu menu = new JMenu(title);
		String[][] strns = SeeFuncStrs.CurveFuncs;
		for (int n=0; n<strns.length; n++ ) {
			JMenuItem mi = new JMenuItem(strns[n][0]);
			mi.addActionListener(
				this.new FuncAction(strns[n][1],sel,at)
			);
			menu.add(mi);
		}
		return menu;
	}// end getCurveFuncs()
	
	private JMenu getDebugFuncs ( String title, String sel, int at ) {
		JMenu menu = new JMenu(title);
		String[][] strns = SeeFuncStrs.DebugFuncs;
		for (int n=0; n<strns.length; n++ ) {
			JMenuItem mi = new JMenuItem(strns[n][0]);
			mi.addActionListener(
				this.new FuncAction(strns[n][1],sel,at)
			);
			menu.add(mi);
		}
		return menu;
	}// end getDebugFuncs()
	
	/**
	 * The replaced span is fixed when the menu is built and is not recomputed when the item is
	 * chosen.
	 */
	private class FuncAction implements ActionListener{
	    String payload=null;
		String selection=null;
		int offset=0;
		public FuncAction(String text, String sel, int at ){
			this.payload=text;
			this.selection=sel;
			this.offset = at;
		}
		public void actionPerformed(ActionEvent evt){
			// replace the selection that ends at offset with the payload
			int begin = offset-selection.length();
			// E.g. selection "no" with offset 12 replaces characters 10 to 12 with the payload.
			insertParamStr(payload,begin,offset);
		}
	}// end local private class
	
	
	/**
	 * The payload is inserted with a trailing newline; any exception is logged and the text is
	 * left as it was at that point.
	 */
	private void insertParamStr(String str,int begin,int end){
		try{
			textpane.setSelectionStart(begin);
			textpane.setSelectionEnd(end);
			textpane.replaceSelection(str+"\n");
	    }catch(Exception e){
	    	Cutter.setLog("    Exception:SeeHelp.insertParamStr()\n        "+e.toString());
	    }
	}
	
	
}// end SeeHelp.java
