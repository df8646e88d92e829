/*
 * Provides editor help for rman documents: word completion against the tokenizer's language
 * keywords, and a right-click popup that inserts parameter templates, builds Collection and
 * NodeOptions blocks, generates .mel scripts in new documents, and writes an HTML preview. Most
 * actions start from getDeclaredBlocks, which parses the current window text into BlockDB records
 * holding name, type, label, subtype and range. Templates are read from files under
 * Cutter_Help/rman in the working directory. Their placeholders are replaced with a signature
 * taken from the window title and with per-kind counters. The result then replaces a span of the
 * text pane through insertParamStr.
 */
package FenvaTor.Rman;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import ObteMex.Cutter;

import FenvaTor.Help.KAbstractHelp;
import FenvaTor.Help.KCompletionManager;
import FenvaTor.ScriptParser.ProcDBItem;
import FenvaTor.ScriptParser.ScriptParser;
import FenvaTor.ScriptParser.ScriptStructure;
import FenvaTor.Tcl.TclHelp;

import UI_Text.KTextPane.KTextPane;

import Utilities.BrowserUtils;
import Utilities.DateTimeUtils;
import Utilities.DocumentUtils;
import Utilities.EnvUtils;
import Utilities.FileUtils;
import Utilities.TextUtils;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;
import javax.swing.text.Document;

/**************************
R E N D E R M A N   H E L P
**************************/

public class RmanHelp extends TclHelp {
	/**
	 * Maps each keyword's lowercase form to its original spelling. The static block at the end
	 * fills it once at class load, and completionCandidates passes it to the inherited lookup.
	 */
	private static Hashtable<String, String> languageTable = new Hashtable<>();
	
	/**
	 * The body is empty, so calling this has no effect.
	 */
	public static void initPaths() {
		
	}
	
	/**
	 * Clears the completer's word-start delimiters, registers the pane and this help as its
	 * listeners, then activates it, so completion is live as soon as the object exists.
	 */
	public RmanHelp(KTextPane textpane) {
		super(textpane);
		completer.setWordStartDelims(null);
		completer.setListeners(textpane, this);
		completer.completionActivate();
	}
	
	/**
	 * Repeats the listener registration the constructor makes, for callers that need to re-attach
	 * the completer.
	 */
	public void setCompletorListeners() {
		completer.setListeners(textpane, this);
	}
	/**
	 * The blank check uses the trimmed token, but the length check uses the raw token, spaces
	 * included; so " a " has length 3 and passes whenever MIN_LEN is 3 or less, although only one
	 * character is visible.
	 */
	public boolean completionTargetIsValid(String token) {
		if (token == null || token.trim().length() == 0) return false;
		if (token.length() < KCompletionManager.MIN_LEN) return false;
		return true;
	}
	public String[] completionCandidates(String candidate_root) {
		return completionCandidates(candidate_root, languageTable);
	}
	
	protected void lookup(String item) {
		// Not used for RenderMan.
	}
	
	public void popupTypingCompletion(java.awt.Point pnt, String selection, int insertAt, java.awt.event.MouseEvent event) {
		// Not used for RenderMan.
	}
	
	public void openPreViewInBrowser() {
		BlockDB[] blocks = getDeclaredBlocks();
		try {
			// The title is cleaned in order: drop '*', then a trailing " [NOT EDITABLE]", then the
			// extension; "Spiral.rman* [NOT EDITABLE]" becomes "Spiral.rman [NOT EDITABLE]", then
			// "Spiral.rman", then "Spiral", giving previs_Spiral/index.html.
			String title = TextUtils.remove(BBxt.getWindowTitle(), '*');
			if (title.endsWith(" [NOT EDITABLE]")) {
				title = title.substring(0, title.length() - " [NOT EDITABLE]".length());
			}
			title = TextUtils.removeExtension(title);
			File d = new File(FileUtils.getPWDFile(), "previs_" + title);
			File f = new File(d, "index.html");
			RmanHtmlWriter.createHostDir(f);
			RmanHtmlWriter writer = new RmanHtmlWriter(f);
			// The writer calls run in a fixed order: header, one section per declared block, tail,
			// then writeSelf to emit the page.
			writer.writeHeader();
			writer.writeParams(blocks);
			writer.writeTail();
			writer.writeSelf();
			boolean isFirefox = false;
			// On that OS name with that preferred browser, the page is opened from a "file:\"
			// string with the extra flag set; every other case uses the File overload.
			if (Preferences_2.get(Preferences_2.WEB_BROWSER_PREFERRED).equalsIgnoreCase("firefox")) isFirefox = true;
			if (EnvUtils.getOSName().equalsIgnoreCase("Windows 7") && isFirefox) {
				String str = "file:\\" + f.getPath();
				BrowserUtils.open(str, true);
			} else {
				BrowserUtils.open(f);
			}
		} catch (Exception ex) {
			Cutter.setLog("    Exception:RmanHelp.openPreViewInBrowser\n        " + ex.toString());
		}	
	}
	
	/**
	 * Labels for popup menus and items; RMAN_COLLECTION and RMAN_NODEOPTIONS also serve as the
	 * block names that getBlockOffsets searches the text for.
	 */
	final String CONNECTIONS = "Misc Params";
	final String TXMAKE = "TxMake";
	final String ENVLIGHT = "EnvLight";
	final String TRACESET = "TraceSet";
	final String BAKE = "Bake";
	final String CAUSTICMAP = "CausticMap";
	
	final String RMAN_BLOCKS = "Geometric Settings";
	
	final String RMAN_COLLECTION = "Collection";
	final String RMAN_NODEOPTIONS = "NodeOptions";
	final String EXPORT_MEL_SUB_MENU = "RfM Mel Export";
	final String UI_POSTTRANSFORM_SCRIPT = "UI PostTransform Script";
	final String RI_POSTTRANSFORM_SCRIPT = "RI PostTransform Script";
	final String UI_PRESHAPE_SCRIPT = "UI PreShape Script";
	final String RI_PRESHAPE_SCRIPT = "RI PreShape Script";
	
	/**
	 * Script template paths, resolved against FileUtils.getPWDFile when a menu item is clicked.
	 */
	final String UI_POSTTRANSFORM_MEL_SCRIPT_PATH = "Cutter_Help/rman/uiPostTransformScript.mel";
	final String RI_POSTTRANSFORM_SCRIPT_PATH = "Cutter_Help/rman/riPostTransformScript.mel";
	final String UI_PRESHAPE_MEL_SCRIPT_PATH = "Cutter_Help/rman/uiPreShapeScript.mel";
	final String RI_PRESHAPE_SCRIPT_PATH = "Cutter_Help/rman/riPreShapeScript.mel";
	
	/**
	 * Builds the popup in this order: Ints, Floats, Strings, Color, Misc Params, Geometric
	 * Settings, a separator, the export submenu, Preview in Browser, a separator, then General
	 * Options. The blocks are parsed once here and shared by the four export items, so their
	 * scripts reflect the text as it was when the menu opened, not when an item is clicked.
	 */
	public void popupOnlineHelp(java.awt.Point pnt, String selection, int insertAt, java.awt.event.MouseEvent event) {
		JMenu defaultMenu = new JMenu("General Options");
		// The default items act on the span that ends at insertAt and is as long as the selection;
		// null entries are skipped.
		JComponent[] items = getDefaultPopupItems(event, selection, insertAt - selection.length(), insertAt);
		for (int n = 0; n < items.length; n++) {
			if (items[n] == null) continue;
			defaultMenu.add(items[n]);
		}
		KAbstractHelp.KPopupMenu  popup = new KAbstractHelp.KPopupMenu ();
		BlockDB[] blocks = getDeclaredBlocks();
		JMenu menu = addParam_Int(selection, insertAt);
		if (menu != null) popup.add(menu);
		menu = addParam_Float(selection, insertAt);
		if (menu != null) popup.add(menu);
		menu = addParam_String(selection, insertAt);
		if (menu != null) popup.add(menu);
		KAbstractHelp.KPopupMenuItem mi = addParam_Color(selection, insertAt);
		if (mi != null) popup.add(mi);
		menu = addParam_Connection(selection, insertAt);
		if (menu != null) popup.add(menu);
		mi = addRmanSettingsBlocks(selection, insertAt);
		if (mi != null) popup.add(mi);
		// The UI export items are disabled when no blocks parsed. The RI items stay enabled, but
		// their actions open no document in that case.
		JMenu exportMenu = new JMenu(EXPORT_MEL_SUB_MENU);
		mi = getUIPostTransformmenuItem(blocks);
		if (mi != null) exportMenu.add(mi);
		mi = getRIPostTransformMenuItem(RI_POSTTRANSFORM_SCRIPT, RI_POSTTRANSFORM_SCRIPT_PATH, blocks);
		if (mi != null) exportMenu.add(mi);
		exportMenu.add(new JSeparator());
		mi = getUIPreShapemenuItem(blocks);
		if (mi != null) exportMenu.add(mi);
		mi = getRIPreShapeMenuItem(RI_PRESHAPE_SCRIPT, RI_PRESHAPE_SCRIPT_PATH, blocks);
		if (mi != null) exportMenu.add(mi);
		popup.add(new JSeparator());
		popup.add(exportMenu);
		mi = new KAbstractHelp.KPopupMenuItem("Preview in Browser");
		mi.addActionListener(evt -> openPreViewInBrowser());
		popup.add(mi);
		popup.add(new JSeparator());
		popup.add(defaultMenu);
		if (popup != null) {
			// Keeps the popup from requesting focus, so the text pane keeps it while the menu is
			// shown.
			popup.setRequestFocusEnabled(false);
			try {
				// The popup is placed at the mouse position in pane coordinates; a failure to show
				// it is only logged.
				popup.show(textpane, event.getX(), event.getY());

			} catch (Exception ex) {
				Cutter.setLog("    Exception:RmanHelp.popupOnlineHelp()\n      " + ex.toString());
			}
		}
		
	}
	/**
	 * The span begin..end is fixed when the menu is built. Each action reads its template at click
	 * time and fills PNAME through replacePNAME with a null selection, which only substitutes and
	 * returns. The numbered inserter then replaces that span.
	 */
	private JMenu addParam_Int(final String sel, final int at) {
		JMenu menu = new JMenu("Ints");
		final int begin = at - sel.length();
		final int end = at;
		KAbstractHelp.KPopupMenuItem mi = new KAbstractHelp.KPopupMenuItem("slider");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertIntParamStr(replacePNAME(FileUtils.read(int_slider), null, end), begin, end);
			}
		});
		menu.add(mi);
		mi = new KAbstractHelp.KPopupMenuItem("switch");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertIntParamStr(replacePNAME(FileUtils.read(int_switch), null, end), begin, end);
			}
		});
		menu.add(mi);
		mi = new KAbstractHelp.KPopupMenuItem("selector");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {				
				insertIntParamStr(replacePNAME(FileUtils.read(int_selector), null, end), begin, end);
			}
		});
		menu.add(mi);
		return menu;
	}
	/**
	 * Starts at 1 and grows by one per int insertion for the life of this object; the first "_INT"
	 * becomes "_Int1", the next "_Int2".
	 */
	private final String INT_STR = "_Int";
	int intCount = 1;
	/**
	 * Template files are resolved against the working directory once, when this object is built.
	 */
	final File int_slider = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/int_slider.rman");
	final File int_selector = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/int_selector.rman");
	final File int_switch = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/int_switch.rman");
	
	/**
	 * Works like addParam_Int, with float templates and floatCount.
	 */
	private JMenu addParam_Float(final String sel, final int at) {
		JMenu menu = new JMenu("Floats");
		final int begin = at - sel.length();
		final int end = at;
		KAbstractHelp.KPopupMenuItem mi = new KAbstractHelp.KPopupMenuItem("slider");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertFloatParamStr(replacePNAME(FileUtils.read(float_slider), null, end), begin, end);
			}
		});
		menu.add(mi);
		mi = new KAbstractHelp.KPopupMenuItem("selector");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertFloatParamStr(replacePNAME(FileUtils.read(float_selector), null, end), begin, end);
			}
		});
		menu.add(mi);
		return menu;
	}
	private final String FLOAT_STR = "_Float";
	int floatCount = 1;
	final File float_slider = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/float_slider.rman");
	final File float_selector = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/float_selector.rman");
	
	/**
	 * Works like addParam_Int, with string templates and stringCount.
	 */
	private JMenu addParam_String(final String sel, final int at) {
		JMenu menu = new JMenu("Strings");
		final int begin = at - sel.length();
		final int end = at;
		KAbstractHelp.KPopupMenuItem mi = new KAbstractHelp.KPopupMenuItem("file");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertStringParamStr(replacePNAME(FileUtils.read(string_file), null, end), begin, end);
			}
		});
		menu.add(mi);
		mi = new KAbstractHelp.KPopupMenuItem("other");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertStringParamStr(replacePNAME(FileUtils.read(string_plain), null, end), begin, end);
			}
		});
		menu.add(mi);
		return menu;
	}	
	private final String STRING_STR = "_Str";
	int stringCount = 1;
	final File string_file = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/string_file.rman");
	final File string_plain = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/string_plain.rman");
	
	/**
	 * Returns a single item rather than a submenu; it numbers its placeholder with colorCount.
	 */
	private KAbstractHelp.KPopupMenuItem addParam_Color(final String sel, final int at) {
		final int begin = at - sel.length();
		final int end = at;
		KAbstractHelp.KPopupMenuItem mi = new KAbstractHelp.KPopupMenuItem("Color");
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertColorParamStr(replacePNAME(FileUtils.read(color), null, end), begin, end);
			}
		});
		return mi;
	}	
	private final String COLOR_STR = "_Color";
	int colorCount = 1;
	final File color = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/color.rman");
	/**
	 * Templates for the Geometric Settings blocks and for the five Misc Params entries.
	 */
	final File collection_file = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/collection.rman");
	final File nodeoptions_file = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/nodeoptions.rman");
	final File conn_txmake = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/connection_txmake.rman");
	final File conn_envlight = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/connection_envlight.rman");
	final File conn_traceset = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/connection_traceset.rman");
	final File conn_bake = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/connection_bake.rman");
	final File conn_caustic = new File(FileUtils.getPWDFile(), "/Cutter_Help/rman/connection_causticmap.rman");
	
	/**
	 * These actions pass sel and at to replacePNAME, which inserts the template itself over the
	 * span ending at at. They fill no counter placeholder, only the signature.
	 */
	private JMenu addParam_Connection(final String sel, final int at) {
		JMenu menu = new JMenu(CONNECTIONS);
		KAbstractHelp.KPopupMenuItem mi = new KAbstractHelp.KPopupMenuItem(TXMAKE);
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				replacePNAME(FileUtils.read(conn_txmake), sel, at);
			}
		});
		menu.add(mi);
		mi = new KAbstractHelp.KPopupMenuItem(ENVLIGHT);
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				replacePNAME(FileUtils.read(conn_envlight), sel, at);
			}
		});
		menu.add(mi);
		mi = new KAbstractHelp.KPopupMenuItem(TRACESET);
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				replacePNAME(FileUtils.read(conn_traceset), sel, at);
			}
		});
		menu.add(mi);		
		mi = new KAbstractHelp.KPopupMenuItem(BAKE);
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				replacePNAME(FileUtils.read(conn_bake), sel, at);
			}
		});
		menu.add(mi);
		mi = new KAbstractHelp.KPopupMenuItem(CAUSTICMAP);
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				replacePNAME(FileUtils.read(conn_caustic), sel, at);
			}
		});
		menu.add(mi);
		return menu;
	}
	
	/**
	 * The action ignores sel and at; insertUpdateGeometricSettings places its blocks by searching
	 * the document instead.
	 */
	private KAbstractHelp.KPopupMenuItem addRmanSettingsBlocks(final String sel, final int at) {
		KAbstractHelp.KPopupMenuItem mi = new KAbstractHelp.KPopupMenuItem(RMAN_BLOCKS);
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				insertUpdateGeometricSettings();
			}
		});
		return mi;
	}
	/**
	 * Finds the block whose first line, trimmed, starts with blockname, and counts braces from
	 * that line until they balance. Lines starting with '#' add their length but are never matched
	 * or counted. For example, lines of lengths 4 ("# c"), 15 ("Collection x {") and 2 ("}") give
	 * begin 4; after line two the count is 1, after line three it is 0, so end is 21 - 1 = 20. A
	 * matching line with no braces closes on itself.
	 */
	private int[] getBlockOffsets(String blockname) {
		int originalStart = BBxt.getSelectionStart();
		int docLength = BBxt.getDocumentLength();
		// The caret is moved to the end of the text during the scan. Afterward it returns to the
		// old selection start, collapsed, so any previous selection length is lost.
		BBxt.setSelection(docLength, docLength);
		Document doc = BBxt.getWindowDocument();
		String[] lines = DocumentUtils.getParagraphs(doc);
		int offset = 0;
		int beginOffset = 0;
		int endOffset = 0;
		boolean beginCounting = false;
		boolean offsetsValid = false;
		int openCount =0;
		for (int n = 0; n < lines.length; n++) {
			String line = lines[n];
			if(line.trim().startsWith("#")) {
				offset += line.length();
				continue;
			}
			// The match is a prefix test, and a later matching line inside an open block resets
			// the start to that line.
			if (line.trim().startsWith(blockname)) {
				beginCounting = true;
				beginOffset = offset;
			}
			offset += line.length();
			if (beginCounting) {
				int open = TextUtils.countOccurancesOf(line, '{');
				int close = TextUtils.countOccurancesOf(line, '}');
				openCount += open;
				openCount -= close;
				if (openCount == 0) {
					endOffset = offset - 1;
					beginCounting = false;
					offsetsValid = true;
					break;
				}
			}
		}
		BBxt.setSelection(originalStart, originalStart);
		// Holds {begin, end, FOUND}. When no balanced block is found it holds {i, i, NOT_FOUND},
		// where i is the last '}' in the text, or the text length if there is none. That is an
		// empty span, so replacing it inserts there.
		int[] offsets = new int[3];
		if (!offsetsValid) {
			String text = BBxt.getWindowText();
			int index = text.lastIndexOf('}');
			index = (index == -1) ? text.length() : index;
			offsets[0] = index;
			offsets[1] = index;
			offsets[2] = NOT_FOUND;
			return offsets;
		}
		offsets[0] = beginOffset;
		offsets[1] = endOffset;
		offsets[2] = FOUND;
		return offsets;
	}
	/**
	 * Collection is handled before NodeOptions, and the offsets are searched again for NodeOptions
	 * because the first replacement shifts the text. The explanatory comment is prepended only
	 * when Collection is new. NodeOptions is inserted or replaced even when there are no blocks,
	 * since only getCollectionStr returns "" then.
	 */
	private void insertUpdateGeometricSettings() {
		StringBuffer comment = new StringBuffer();
		comment.append("# The Collection and NodeOptions blocks enable a Pre-Shape MEL script\n");
		comment.append("# to be assigned to \"RenderMan Controls->Geometric Settings\" panel.\n");
		int[] offsets = getBlockOffsets(RMAN_COLLECTION);
		String s = getCollectionStr();
		if (s != null && s.length() > 0) {
			if (offsets[2] == NOT_FOUND) {
				s = comment.toString() + s;
			}
			insertParamStr(s, offsets[0], offsets[1]);
		}
		offsets = getBlockOffsets(RMAN_NODEOPTIONS);
		s = getNodeOptionsStr();
		if (s != null && s.length() > 0) {
			insertParamStr(s, offsets[0], offsets[1]);
		}
	}
	/**
	 * Emits one optional param entry per block, joined by newlines with no trailing newline. An
	 * int or float takes its default from the first token of a range that has at least two tokens,
	 * so range "0 10" gives "default 0". Colors get {1 1 1}, and any other type gets an empty
	 * string.
	 */
	private String getCollectionStr() {
		BlockDB[] blocks = getDeclaredBlocks();
		if(blocks == null || blocks.length == 0) return "";
		String floatDefault = "\t\tdefault 0.0\n";
		String intDefault = "\t\tdefault 0\n";
		String strDefault = "\t\tdefault \"\"\n";
		String colorDefault = "\t\tdefault {1 1 1}\n";
		String str = FileUtils.read(collection_file);
		// In the pattern "(_SIGNATURE)" the parentheses form a regex group, so it matches the bare
		// text _SIGNATURE; the other "(...)" patterns in this class behave the same way.
		str = str.replaceAll("(_SIGNATURE)", getSignature());
		StringBuffer buf = new StringBuffer();
		for (int n = 0; n < blocks.length; n++) {
			BlockDB block = blocks[n];
			String pname = block.name;
			String ptype = block.datatype;
			String prange = block.range;
			String defaulval = null;
			if (!prange.equals("")) {
				String[] tokens = TextUtils.tokenize(prange);
				if (tokens.length > 1) defaulval = tokens[0];
			}
			buf.append("\tparam ").append(pname).append(" {\n");
			if (ptype.equals("int")) {
				if (defaulval == null) {
					buf.append(intDefault);
				} else {
					buf.append("\t\tdefault ").append(defaulval).append("\n");
				}
			} else if (ptype.equals("float")) {
				if (defaulval == null) {
					buf.append(floatDefault);
				} else {
					buf.append("\t\tdefault ").append(defaulval).append("\n");
				}
			} else if (ptype.equals("color")) {
				buf.append(colorDefault);
			} else {
				buf.append(strDefault);
			}
			buf.append("\t\tstate optional\n");
			buf.append("\t\t}");
			if (n < blocks.length - 1) buf.append("\n");
		}
		str = str.replaceAll("(_PNAMES_)", buf.toString());
		return str;
	}
	/**
	 * With signature "mps" the placeholder becomes "mps_OptionalGeometricSettings".
	 */
	private String getNodeOptionsStr() {
		String str = FileUtils.read(nodeoptions_file);
		String collectionName = getSignature() + "_OptionalGeometricSettings";
		str = str.replaceAll("(_CUSTOM_OPTIONAL_)", collectionName);
		return str;
	}
	
	/**
	 * A null template is logged and "" is returned, so a numbered inserter then replaces its span
	 * with nothing. With a null selection the text is only substituted and returned. Otherwise it
	 * is also inserted over the span of selection length ending at insertAt.
	 */
	private String replacePNAME(String str, String selection, int insertAt) {
		if (str == null) {
			Cutter.setLog("    Error:RmanHelp.replacePNAME() - str is null");
			return "";
		}
		str = str.replaceAll("(PNAME)", getSignature());
		if (selection == null) return str;
		insertParamStr(str, insertAt - selection.length(), insertAt);
		return str;
	}
	private void insertIntParamStr(String str, int begin, int end) {
		// The counter is post-incremented, so the text uses the current value and the next
		// insertion gets one more.
		str = str.replaceAll("(_INT)", INT_STR + intCount++);
		insertParamStr(str, begin, end);
	}
	private void insertFloatParamStr(String str, int begin, int end) {
		str = str.replaceAll("(_FLOAT)", FLOAT_STR + floatCount++);
		insertParamStr(str, begin, end);
	}
	private void insertStringParamStr(String str, int begin, int end) {
		str = str.replaceAll("(_STR)", STRING_STR + stringCount++);
		insertParamStr(str, begin, end);
	}
	private void insertColorParamStr(String str, int begin, int end) {
		str = str.replaceAll("(_COLOR)", COLOR_STR + colorCount++);
		insertParamStr(str, begin, end);
	}
	/**
	 * Selecting begin..end and replacing the selection makes begin == end a plain insertion and a
	 * wider span an overwrite; errors are only logged.
	 */
	private void insertParamStr(String str, int begin, int end) {
		try {
			textpane.setSelectionStart(begin);
			textpane.setSelectionEnd(end);
			textpane.replaceSelection(str);
		} catch (Exception e) {
			Cutter.setLog("    Exception:RmanHelp.insertParamStr()\n        " + e.toString());
		}
	}
	/**
	 * Takes the first character plus every uppercase character, the first included again if
	 * uppercase. "myPlasticShader" gives "mPS", which returns as "mps"; "SpiralShader" gives
	 * "SSS", which returns as "sss". If only one character was collected, as with "shader", the
	 * whole title is returned with its case unchanged.
	 */
	private String getSignature() {
		String title = getTitle();
		String sig = "" + title.charAt(0);
		for (int n = 0; n < title.length(); n++) {
			if (Character.isUpperCase(title.charAt(n))) {
				sig += title.charAt(n);
			}
		}
		if (sig.length() <= 1) {
			return title;
		}
		return sig.toLowerCase();
	}
	private String getTitle() {
		// Reads the pane's frame title, drops '*' and the extension, then a trailing "UI":
		// "surfaceUI.rman*" becomes "surface".
		String title = TextUtils.removeExtension(TextUtils.remove(textpane.getFrameTitle(), '*'));
		if (title.endsWith("UI")) {
			title = title.substring(0, title.length() - 2);
		}
		return title;
	}
	
	/**
	 * procPrefix is fixed from the window title when the popup is built. On click the template
	 * gets the header prepended and _PROC_NAME_RI_ replaced with prefix + "RI". Then two script
	 * lines are built per block and the result opens as a new document named prefix + "RI.mel".
	 */
	private KAbstractHelp.KPopupMenuItem getRIPostTransformMenuItem(String menutitle, String pathToRiScript, BlockDB[] blocks) {
		KAbstractHelp.KPopupMenuItem mi = new KAbstractHelp.KPopupMenuItem(menutitle);
		String title = TextUtils.removeExtension(TextUtils.remove(BBxt.getWindowTitle(), '*'));
		if (title.endsWith("UI")) title = title.substring(0, title.length() - 2);
		final String procPrefix = title;
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				File f = new File(FileUtils.getPWDFile(), pathToRiScript);
				String rmanDocPath = (BBxt.getWindowFile() == null) ? BBxt.getWindowTitle() : BBxt.getWindowFile().getPath();
				String header = getHeader(rmanDocPath);
				
				String psScript = FileUtils.read(f);
				if (psScript == null) {
					Cutter.setLog("    Error:RmanHelp.getRImenuItem() - cannot read \"" + f.getPath() + "\"");
					return;
				}
				psScript = header + FileUtils.read(f);
				psScript = psScript.replaceAll("(_PROC_NAME_RI_)", procPrefix + "RI");
				if (blocks == null) {
					return;
				}
				StringBuffer attrs = new StringBuffer();
				// The backslashes escape characters that are special in a replaceAll replacement
				// string: "\\$" yields $, and "\\`", "\\=", "\\(" and "\\." yield the bare
				// character. A line therefore comes out as float $Kd = `getAttr($tformNode + "." +
				// $attr)`;
				String nodeName = "\\$tformNode";
				for (int n = 0; n < blocks.length; n++) {
					BlockDB db = blocks[n];

					attrs.append("\\$attr = \\`rmanGetAttrName \"").append(db.name).append("\"\\`;\n");
					
					String dtype = db.datatype;
					// Color parameters are declared as vector variables in the generated script;
					// every other type keeps its datatype name.
					if (dtype.equals("color")) dtype = "vector";
					attrs.append(dtype).append(" \\$").append(db.name).append(" \\= ");
					attrs.append("\\`getAttr\\(").append(nodeName).append(" + \"\\.\" + \\$attr\\)\\`;\n");
					
					if (n != blocks.length - 1) attrs.append("\n");
				}
				psScript = psScript.replaceAll("(_GET_RMAN_ATTR_)", attrs.toString());
				BBxt.newDocument(procPrefix + "RI.mel", psScript);
			}
		});
		return mi;
	}
	/**
	 * Differs from the PostTransform variant in resolving each name through
	 * rmanGetFullSharedGeometricAttrName on $shapeNode and then calling getAttr on the name
	 * directly.
	 */
	private KAbstractHelp.KPopupMenuItem getRIPreShapeMenuItem(String menutitle, String pathToRiScript, BlockDB[] blocks) {
		KAbstractHelp.KPopupMenuItem mi = new KAbstractHelp.KPopupMenuItem(menutitle);
		String title = TextUtils.removeExtension(TextUtils.remove(BBxt.getWindowTitle(), '*'));
		if (title.endsWith("UI")) title = title.substring(0, title.length() - 2);
		final String procPrefix = title;
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				File f = new File(FileUtils.getPWDFile(), pathToRiScript);
				String rmanDocPath = (BBxt.getWindowFile() == null) ? BBxt.getWindowTitle() : BBxt.getWindowFile().getPath();
				String header = getHeader(rmanDocPath);
				
				String psScript = FileUtils.read(f);
				if (psScript == null) {
					Cutter.setLog("    Error:RmanHelp.getRImenuItem() - cannot read \"" + f.getPath() + "\"");
					return;
				}
				psScript = header + FileUtils.read(f);
				psScript = psScript.replaceAll("(_PROC_NAME_RI_)", procPrefix + "RI");
				if (blocks == null) {
					return;
				}
				StringBuffer attrs = new StringBuffer();
				String nodeName = "\\$shapeNode";
				for (int n = 0; n < blocks.length; n++) {
					BlockDB db = blocks[n];

					attrs.append("\\$attr = \\`rmanGetAttrName \"").append(db.name).append("\"\\`;\n");
					attrs.append("\\$attr = \\`rmanGetFullSharedGeometricAttrName ").append(nodeName).append(" \\$attr\\`;\n");
					
					String dtype = db.datatype;
					if (dtype.equals("color")) dtype = "vector";
					attrs.append(dtype).append(" \\$").append(db.name).append(" \\= ");
					attrs.append("\\`getAttr ").append("\\$attr\\`;\n");
					
					if (n != blocks.length - 1) attrs.append("\n");
				}
				psScript = psScript.replaceAll("(_GET_RMAN_ATTR_)", attrs.toString());
				BBxt.newDocument(procPrefix + "RI.mel", psScript);
			}
		});
		return mi;
	}
	/**
	 * An unsaved window's title, used as the path, has no parent and is named alone. The name is
	 * appended straight to the unix form of the parent path, which toUnixPath ends with "/".
	 */
	private String getHeader(String rmanDocPath) {
		String[] datetime = DateTimeUtils.getDateTime();
		File f = new File(rmanDocPath);
		String root = (f.getParentFile() == null) ? "" : FileUtils.toUnixPath(f.getParentFile().getPath());
		String name = f.getName();
		// Every header line starts with //, so the header is comment text in the generated script
		// and can prefix any template; element 1 of the date-time pair follows "at" and element 0
		// follows "on the".
		String header = "// Generated by Cutter v" + Cutter.version + " at " + datetime[1] + " on the " + datetime[0] +
		  ".\n// The source document on which this mel script is based is,\n//    \"" +
		  root + name +
		  "\"" + "\n// Cutter software by Jordan Reeve (all rights reserved).\n";
		return header;
	}
	/** Get the PostTransform script menu item; it is disabled when
		there are no declared blocks. */
	private KAbstractHelp.KPopupMenuItem getUIPostTransformmenuItem(BlockDB[] blocks) {
		String title = TextUtils.removeExtension(TextUtils.remove(BBxt.getWindowTitle(), '*'));
		if (title.endsWith("UI")) title = title.substring(0, title.length() - 2);
		KAbstractHelp.KPopupMenuItem mi = new KAbstractHelp.KPopupMenuItem(UI_POSTTRANSFORM_SCRIPT);

		// Only a null array disables the item; the action also stops before opening a document in
		// that case.
		if (blocks == null) mi.setEnabled(false);
		final String procPrefix = title;
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				File f = new File(FileUtils.getPWDFile(), UI_POSTTRANSFORM_MEL_SCRIPT_PATH);
				String rmanDocPath = (BBxt.getWindowFile() == null) ? BBxt.getWindowTitle() : BBxt.getWindowFile().getPath();
				String header = getHeader(rmanDocPath);
				String psScript = FileUtils.read(f);
				if (psScript == null) {
					Cutter.setLog("    Error:RmanHelp.getPostTransformUImenuItem() - cannot read \"" + f.getPath() + "\"");
					return;
				}
				psScript = header + FileUtils.read(f);
				// Both placeholders are filled, so the UI script can name its RI counterpart,
				// prefix + "RI".
				psScript = psScript.replaceAll("(_PROC_NAME_UI_)", procPrefix + "UI");
				psScript = psScript.replaceAll("(_PROC_NAME_RI_)", procPrefix + "RI");
				if (blocks == null) {
					return;
				}
				StringBuffer attrs = new StringBuffer();
				for (int n = 0; n < blocks.length; n++) {
					BlockDB db = blocks[n];

					attrs.append("\t\\$attr = \\`rmanGetAttrName \"").append(db.name).append("\"\\`;\n");
					// Switch and masterswitch subtypes are added with "0" as the value; any other
					// subtype gets an empty string.
					if (db.subtype.equals("masterswitch") || db.subtype.equals("switch")) {
						attrs.append("\trmanAddAttr \\$transformName \\$attr \"0\";\n");
					} else {
						attrs.append("\trmanAddAttr \\$transformName \\$attr \"\";\n");
					}

					if (n != blocks.length - 1) attrs.append("\n");
				}
				psScript = psScript.replaceAll("(_ADD_RMAN_ATTR_)", attrs.toString());
				BBxt.newDocument(procPrefix + "UI.mel", psScript);
			}
		});
		return mi;
	}
	/** Get the PreShape script menu item; it is disabled when
		there are no declared blocks. */
	private KAbstractHelp.KPopupMenuItem getUIPreShapemenuItem(BlockDB[] blocks) {	
		String title = TextUtils.removeExtension(TextUtils.remove(BBxt.getWindowTitle(), '*'));
		if (title.endsWith("UI")) title = title.substring(0, title.length() - 2);
		KAbstractHelp.KPopupMenuItem mi = new KAbstractHelp.KPopupMenuItem(UI_PRESHAPE_SCRIPT);

		if (blocks == null) mi.setEnabled(false);
		final String procPrefix = title;
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The document's Collection and NodeOptions blocks are inserted or refreshed
				// first, on every click, before the script is generated.
				insertUpdateGeometricSettings();
				File f = new File(FileUtils.getPWDFile(), UI_PRESHAPE_MEL_SCRIPT_PATH);
				String rmanDocPath = (BBxt.getWindowFile() == null) ? BBxt.getWindowTitle() : BBxt.getWindowFile().getPath();
				String header = getHeader(rmanDocPath);
				String psScript = FileUtils.read(f);
				if (psScript == null) {
					Cutter.setLog("    Error:RmanHelp.getPreShapeUImenuItem() - cannot read \"" + f.getPath() + "\"");
					return;
				}
				psScript = header + FileUtils.read(f);
				psScript = psScript.replaceAll("(_PROC_NAME_UI_)", procPrefix + "UI");
				psScript = psScript.replaceAll("(_PROC_NAME_RI_)", procPrefix + "RI");
				if (blocks == null) {
					return;
				}
				StringBuffer attrs = new StringBuffer();
				for (int n = 0; n < blocks.length; n++) {
					BlockDB db = blocks[n];
					attrs.append("\t\\$attr = \\`rmanGetAttrName \"").append(db.name).append("\"\\`;\n");
					if (db.subtype.equals("masterswitch") || db.subtype.equals("switch")) {
						attrs.append("\trmanAddAttr \\$shapeName \\$attr \"0\";\n");
					} else {
						attrs.append("\trmanAddAttr \\$shapeName \\$attr \"\";\n");
					}
					if (n != blocks.length - 1) attrs.append("\n");
				}
				psScript = psScript.replaceAll("(_ADD_RMAN_ATTR_)", attrs.toString());
				BBxt.newDocument(procPrefix + "UI.mel", psScript);
			}
		});
		return mi;
	}
	/**
	 * Stored in offsets[2] by getBlockOffsets; their values matter only in being compared with
	 * each other.
	 */
	private int FOUND = 1;
	private int NOT_FOUND = 2;
	/** Return all of the initialized parameters in the text. */
	private BlockDB[] getDeclaredBlocks() {
		ScriptParser sp = null;
		try {
			// Parses the whole window text; a parser that fails to build is logged and yields
			// null.
			sp = new ScriptParser(new RmanTokenizer(), BBxt.getWindowText());
		} catch (Exception ee) {
			Cutter.setLog("    Exception: RmanHelp.getParams() - Cannot get ScriptParser\n" + ee.toString());
			return null;
		}
		ScriptStructure struct = sp.getStructure();
		if (struct == null)  return null;
		// Null also covers a text with no parsed items, so callers see null rather than an empty
		// array in that case.
		if (struct.procDB == null || struct.procDB.size() == 0) return null;
		Vector<BlockDB> listOfBlocks = new Vector<>();
		for (int n = 0; n < struct.procDB.size(); n++) {
			ProcDBItem db = struct.procDB.elementAt(n);
			if (db != null) {
				BlockDB bDB = new BlockDB();
				bDB.datatype = db.procType;
				bDB.name = db.procName;
				// The body loses its outer braces and then splits into lines. A line starting with
				// label, subtype or range sets that field, and a later line of the same kind
				// overrides an earlier one.
				String body = (db.procBodyText).trim();
				body = TextUtils.trimLeadingChar(body, '{').trim();
				body = TextUtils.trimTrailingChar(body, '}').trim();
				String[] lines = TextUtils.tokenize(body, "\n");
				for (int i = 0; lines != null && i < lines.length; i++) {
					String line = lines[i].trim();
					if (line.startsWith("label")) bDB.label = grabNextString("label", line);
					if (line.startsWith("subtype")) bDB.subtype = grabNextString("subtype", line);
					if (line.startsWith("range")) bDB.range = grabNextString("range", line);
				}
				listOfBlocks.addElement(bDB);
			}
		}
		BlockDB[] out = new BlockDB[listOfBlocks.size()];
		for (int n = 0; n < listOfBlocks.size(); n++) {
			out[n] = listOfBlocks.elementAt(n);
		}
		return out;
	}
	/** Assumes we can only search right the way from the head of "str"
		to the tail, so no unpaired quotes can be followed nor quoted
		strings at the head of "str". */
	private String grabNextString(String head, String str) {
		String tail = null;
		try {
			// Takes the text after head, trimmed; a string shorter than head is logged and gives
			// "".
			tail = str.substring(head.length()).trim();
		} catch (IndexOutOfBoundsException e) {
			Cutter.setLog("    Exeception:RmanHelp.grabNextString()\n        " + e.toString());
			return "";
		}
		// Quotes are trimmed before braces, so `"{a}"` gives a, `{"a"}` gives "a", and `range {0
		// 10}` gives 0 10.
		tail = TextUtils.trimLeadingChar(tail, '"');
		tail = TextUtils.trimTrailingChar(tail, '"');
		tail = TextUtils.trimLeadingChar(tail, '{');
		tail = TextUtils.trimTrailingChar(tail, '}');
		return tail;
	}
	
	static {
		// Runs once at class load, before any constructor. Keys that differ only in case share one
		// lowercase entry, and the one enumerated last wins.
		Enumeration e = RmanTokenizer.language.keys();
		while (e.hasMoreElements()) {
			String str = e.nextElement().toString();
			languageTable.put(str.toLowerCase(), str);
		}
	}
}
