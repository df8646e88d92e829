/*
 * Shows process output in a read-only styled text pane, colouring each appended line by matching
 * it against error and warning patterns while counting errors and warnings. The outer panel holds
 * the state that the inner TextPane and PanelPopup share: label, counters, line cap and current
 * process id. Output normally arrives through setText or append(String), which style lines via
 * getSyntaxStyle and bump the counters. setPostscript then writes a summary from those counters. A
 * popup clears the text or kills the process, and a double-click passes the clicked line and the
 * front text window's file to BBxt.autoHiliteError.
 */
package UI_Tools.Monitor;

import Processes.ProcListener;
import Processes.ThreadedProcess;

import UI_BBXT.BBxt;

import UI_Components.GBC;

import ObteMex.Cutter;
import ObteMex.Desktop.KAbstractDesktop;

import UI_Text.KeyMaps.KKeyMaps;
import UI_Text.Style.KStyleContext;

import UI_Window.KWindow.KAbstractWindow;

import Utilities.DocumentUtils;
import Utilities.RegExpUtils;
import Utilities.TextUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.MenuElement;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/*==============================================================================
  Class MonitorPanel
==============================================================================*/

public class MonitorPanel extends JPanel
	{
	private static final long serialVersionUID = 1L;
	/**
	 * Popup with two items: one clears the pane, the other kills the process named by
	 * currentProcID and writes the terminated summary.
	 */
	public class PanelPopup extends JPopupMenu implements PopupMenuListener
		{
		public JMenuItem clearProcItem = new JMenuItem ("Clear Text");
		public JMenuItem killProcItem = new JMenuItem ("Terminate Process");
		
		public PanelPopup ()
			{
			addPopupMenuListener (this);
			add (clearProcItem);
			add (killProcItem);
			ActionListener caction = new ActionListener ()
				{
				public void actionPerformed (ActionEvent evt)
					{ editor.setText ("\n"); }
				};
			clearProcItem.addActionListener (caction);
			ActionListener taction = new ActionListener ()
				{
				public void actionPerformed (ActionEvent evt)
					{
					ThreadedProcess.killProcWithID (currentProcID);
					// -1 is a sentinel that setPostscript checks to print the terminated-by-user
					// line instead of counts.
					numErrors = -1;
					editor.setPostscript ("");
					}
				};
			killProcItem.addActionListener (taction);
			pack ();
			}

	//>>>>> POPUP LISTENER METHODS >>>>>
	
		@SuppressWarnings ("unused") private void ___POPUP_LISTENER_METHODS________ () {}
	
		public void popupMenuWillBecomeVisible (PopupMenuEvent e)
			{}

		public void popupMenuCanceled (PopupMenuEvent e)
			{}

		public void popupMenuWillBecomeInvisible (PopupMenuEvent e)
			{}

		/**
		 * Shifts the menu 5 pixels right of the click and repaints each item at once; the cast
		 * holds because only JMenuItems are added.
		 */
		public void show (Component invoker, int x, int y)
			{
			super.show (invoker, x + 5, y);
			MenuElement[] element = getSubElements ();
			for (int n = 0; n < element.length; n++)
				{
				JMenuItem item = (JMenuItem) element[n];
				Graphics g = item.getGraphics ();
				item.paint (g);
				}
			} //...........................show

		} // PanelPopup ...........................................................

	public class TextPane extends JTextPane
		{
		/**
		 * Caret that sends popup triggers to the panel popup on both press and release, since
		 * Swing platforms differ on which event carries the trigger.
		 */
		private class Karet extends DefaultCaret
			{
			public Karet () {}
			
			public void mouseReleased (MouseEvent e)
				{
				if (e == null) return;
				if (e.isPopupTrigger ())
					handlePopupTrigger (e);
				else
					{
					super.mouseReleased (e);
					// getMark is read after the superclass has handled the click, so it is the
					// offset just clicked.
					if (e.getClickCount () == 2)
						selectLine (getMark ());
					}
				} //.....................................................e mouseReleased

			public void mousePressed (MouseEvent e)
				{
				if (e == null) return;
				if (e.isPopupTrigger ())
					handlePopupTrigger (e);
					
				else
					super.mousePressed (e);
				} //.....................................................e mousePressed
			
			/**
			 * Selects the paragraph at the offset, using indices 1 and 2 of the DocumentUtils
			 * result as its bounds, and ends one short to leave out the newline: a line "err\n" at
			 * 10..14 selects 10..13. The selected text and the file of the first KTextWindow go to
			 * BBxt.autoHiliteError, and the selection then collapses to the line start.
			 */
			private void selectLine (int offset)
				{
				int offsets[] = DocumentUtils.getElementOffsets (editor.document, offset);
				if (offsets == null)
					{
					Cutter.setLog ("    Debug:MonitorPanel.Karet.selectLine() - offset = " + offset);
					Cutter.setLog ("           The call to DocumentUtils.getElementOffsets" +
										"(monitor.document) returned null");
					return;
					}
				final int begin = offsets[1], end = offsets[2];
				editor.setSelectionStart (begin);
				editor.setSelectionEnd (end - 1);
				KAbstractWindow window = KAbstractDesktop.getWindowOfClass ("UI_Window.KWindow.KTextWindow");
				if (window == null)
					return;
				File f = null;
				if (window != null)
					f = window.getFile ();
				if (f == null)
					{
					Cutter.setLog ("    Warning:MonitorPanel.TextPane.Karet.selectLine() - " +
									"cannot find a file for the front window");
					return;
					}
				BBxt.autoHiliteError (f, editor.getSelectedText ());
				editor.setSelectionStart (begin);
				editor.setSelectionEnd (begin);
				} //......................................................selectLine

			} // Karet ................................................................
		
		/**
		 * Colours the shared styles: plain black, style1 red for errors, style2 blue for warnings
		 * and info, style3 bold purple for progress and postscripts, style4 grey for the finish
		 * line. The document is built on the same style context, so later font changes reach the
		 * text.
		 */
		public TextPane ()
			{
			super ();
			StyleConstants.setForeground (styleContext.plainStyle, new Color (0, 0, 0));
			StyleConstants.setForeground (styleContext.keywordStyle1, new Color (255, 0, 0));
			StyleConstants.setForeground (styleContext.keywordStyle2, new Color (0, 0, 255));
			StyleConstants.setForeground (styleContext.keywordStyle3, new Color (113, 3, 113));
			StyleConstants.setForeground (styleContext.keywordStyle4, new Color (100, 100, 100));
			StyleConstants.setBold (styleContext.keywordStyle3, true);
			document = new DefaultStyledDocument (styleContext);
			setStyledDocument (document);
			KKeyMaps.setDefaults (this);
			setSelectionColor (new Color (255, 255, 0));
			setEditable (false);
			setCaret (new Karet ());
			setCaretColor (new Color (255, 255, 0));
			styleContext.setFontSize (4);
			} //...................................................TextPane

		private void handlePopupTrigger (MouseEvent e)
			{ popup.show (editor, e.getX (), e.getY ()); }

		/*------------------------------------------------------------------------------
			Tracks the viewport width only while the text fits, so that long lines
			scroll horizontally instead of wrapping.
		------------------------------------------------------------------------------*/

		public boolean getScrollableTracksViewportWidth ()
			{
			try
				{
				Component parent = getParent ();
				ComponentUI ui = getUI ();
				// With no parent the pane tracks the width; otherwise tracking stops once the
				// preferred width exceeds the parent's, e.g. 800 against 600 gives false and a
				// horizontal scroll bar.
				return parent != null ? (ui.getPreferredSize (this).width <= parent.getSize ().width) : true;
				} //.....................................................try
		
			catch (Exception e)
				{
				Cutter.setLog ("    Exception:MonitorPanel.TextPane.getScrollableTracksViewportWidth()" +
									  "\n          " + e.toString ());
				return true; // just to be safe
				} //..................................................catch

			} //.........................................getScrollableTracksViewportWidth

		/**
		 * True when the first character is a digit, the trimmed text ends in "%" and
		 * TextUtils.tokenize gives one token; "45%\n" passes, while " 45%" fails on its leading
		 * space.
		 */
		private boolean isPercentage (String str)
			{
			if (str.trim ().length () > 0 && 
				Character.isDigit (str.charAt (0)) && 
				str.trim ().endsWith ("%") &&
				TextUtils.tokenize (str).length == 1)
				return true;
			else
				return false;
			} //...........................................isPercentage

		/**
		 * Adds one line: it is newline-terminated, reshaped for OSL compile output, merged with a
		 * previous percentage line, checked against the line cap, then styled and inserted at the
		 * end.
		 */
		public void append (String text)
			{
			if (text == null || text.length () == 0)
				return;
			if (!text.endsWith ("\n")) text += "\n";
		// begin convert from -> to to ->\npath
			if ((label.equals ("Arnold OSL Compile") ||
				 label.equals ("PRMan OSL Compile")) &&
				text.contains ("->"))
				{
				// The text must split into exactly two parts. For example, "a.osl -> b.oso"
				// becomes "a.osl \n->\nb.oso\n", with the output path on its own line.
				String parts[] = text.split ("(->)");
				if (parts != null && parts.length == 2)
					{
					text = parts[0] + "\n->\n" + (parts[1].trim ()) + "\n";
					if (label.equals ("Arnold OSL Compile"))
						{
						File shd = new File (parts[1].trim ());
						if (shd.exists ())
							{
							String shdName = shd.getName ();
							if (shdName != null && shdName.length () > 4)
								{
								String mtdName = shdName.substring (0, shdName.length () - 4);
								File mtd = new File (shd.getParent (), mtdName + ".mtd");
								}
							}
						}
					}
				}
		// ...........................end convert from -> to to ->\npath
			if (isPercentage (text) == true) // update the last percentage complete msg
				{
				// Percentage lines overwrite each other: if the last paragraph, newline included,
				// is also a percentage, it is removed and the new one inserted in style3, so
				// "10%\n" followed by "20%" leaves only "20%\n". That path returns before
				// lineCount is touched.
				DocumentUtils.getParagraphs (document);
				Element element = DocumentUtils.getParagraphElement (document, document.getLength () - 1);
				int begin = element.getStartOffset ();
				int end = element.getEndOffset ();
				String lastline = "";
				try { lastline = document.getText (begin, end - begin); }
				catch (BadLocationException e)
					{}
				if (isPercentage (lastline) && document != null)
					{
					try 
						{
						document.remove (document.getLength () - lastline.length (),
								lastline.length ());
						document.insertString (document.getLength (), text,
								styleContext.keywordStyle3);
						}
					catch (BadLocationException ex)
						{ Cutter.setLog ("    Error: MonitorPanel.append() percentage - " + ex.getMessage ()); }
					return;
					}
				}
			// With the default cap of 5000, the 5000th line is replaced by a notice and every
			// later line is dropped until initMaxLineCount resets the count.
			lineCount++;
			if (lineCount == maxLineCount)
				text = "Cutter Info: Remaining text is being ignored.\n";
			if (lineCount > maxLineCount)
				return;
			// A length of exactly 1 is the lone newline left by the clear action; removing it
			// makes the first line start at offset 0.
			if (document.getLength () == 1)
				try
					{ document.remove (0, document.getLength ()); }
				catch (BadLocationException ex)
					{ Cutter.setLog ("    Exception:MonitorPanel.append(String) removing\n" +
							ex.toString ()); }
			try
				{
				// Statistics output is all blue and skips getSyntaxStyle, so it never changes the
				// counters.
				Style style = label.equals ("Statistics") ?
					styleContext.keywordStyle2 : getSyntaxStyle (text);
				document.insertString (document.getLength (), text, style);
				// Collapses the selection at the start of the last paragraph, moving the caret to
				// the newest output.
				Element element = DocumentUtils.getParagraphElement (document, document.getLength ());
				if (element == null) return;
				final int begin = element.getStartOffset ();
				editor.setSelectionStart (begin);
				editor.setSelectionEnd (begin);
				}
			catch (Exception e)
				{ Cutter.setLog ("    Exception:MonitorPanel.append(String) insert\n" +
								e.toString ()); }
			} //.........................................................append

		/**
		 * Replaces all text and resets both counters, but not lineCount; the new text is styled as
		 * one block, so its matches are counted again.
		 */
		public void setText (String text)
			{
			if (text == null || text.length () == 0)
				return;
			if (!text.endsWith ("\n"))
				text += "\n";
			numErrors = numWarnings = 0;
			try
				{
				if (document != null)
					{
					document.remove (0, document.getLength ());
					document.insertString (0, text, getSyntaxStyle (text));
					}
				}
			catch (BadLocationException ex)
				{ Cutter.setLog ("    Error: MonitorPanel.setText() - " + ex.getMessage ()); }
			} //........................................................setText

		/**
		 * Writes with a fixed style and no counting, line cap or percentage handling; insertion
		 * failures are dropped.
		 */
		public void append (String text, Style style)
			{
			if (text == null || text.length () == 0)
				return;
			if (!text.endsWith ("\n")) text += "\n";
			try
				{
				document.insertString (document.getLength (), text, style);
				}
			catch (Exception e)
				{  }
			} //.........................................................append

		/**
		 * ps must not be null. After echoing ps in upper case, a -1 error count prints the
		 * terminated message; otherwise an Errors line is written when errors are positive and a
		 * Warnings line when warnings are. The caret then moves to the end.
		 */
		public void setPostscript (String ps)
			{
			if (ps.length (
			) != 0)
				append (ps.toUpperCase (), styleContext.keywordStyle3);
			boolean psContainedWarning = false;
			for (int n = 0; n < warningStrs.length; n++)
				if (RegExpUtils.split (ps, warningStrs[n], true) != null)
					psContainedWarning = true;
			if (!psContainedWarning && numErrors > 0)
				{
				append ("    Errors: " + numErrors + "\n", styleContext.keywordStyle1);
				if (numWarnings > 0)
					append ("    Warnings: " + numWarnings + "\n", styleContext.keywordStyle2);
				}
			else if (numErrors == -1)
				append ("    Info: Process terminated by user.\n", styleContext.keywordStyle1);
				
			else
				{
				if (numErrors > 0)
					append ("    Errors: " + numErrors + "\n", styleContext.keywordStyle1);
				if (numWarnings > 0)
					append ("    Warnings: " + numWarnings + "\n", styleContext.keywordStyle2);
				}
			setSelectionStart (document.getLength ());
			setSelectionEnd (document.getLength ());
			} //.......................................................setPostscript

		/**
		 * styleContext is null while the JTextPane superclass constructor runs, because field
		 * initializers run after super(), so early calls fall through to the superclass.
		 */
		public void setFont (Font f)
			{
			if (styleContext == null)
				super.setFont (f);
			else
				styleContext.setFont (f);
			} //..........................................................setFont

		/**
		 * For the "man" label, lines that are all upper case get the error style and nothing is
		 * counted. Otherwise each matching warning pattern adds a warning and each matching error
		 * pattern adds an error, so one line can add several. Error style overrides warning style,
		 * and the info prefix overrides both.
		 */
		private Style getSyntaxStyle (String text)
			{
			Style out = styleContext.plainStyle;
			if (label.equals ("man"))
				{
				if (text.startsWith ("_") && text.endsWith ("_"))
					return out;
				else if (TextUtils.isAllUpperCase (text))
					return styleContext.keywordStyle1;
				else
					return out;
				}
			for (int n = 0; n < warningStrs.length; n++)
				{
				if (RegExpUtils.split (text, warningStrs[n], true) != null)
					{
					numWarnings++;
					out = styleContext.keywordStyle2;
					}
				}
			for (int n = 0; n < userErrorStrs.length; n++)
				{
				if (RegExpUtils.split (text, userErrorStrs[n], true) != null)
					{
					numErrors++;
					out = styleContext.keywordStyle1;
					}
				}
			if (text.startsWith (ourInfoStr))
				out = styleContext.keywordStyle2;
			// A finish line gets grey; with errors present and a named label, a Monitor lying
			// outside the desktop is hidden and shown again.
			if (text.startsWith ("Finished at "))
				{
				out = styleContext.keywordStyle4;
				if (numErrors > 0 && label.equalsIgnoreCase ("untitled") == false)
					{
					Monitor m = Monitor.getInstance ();
					if (!m.isWithinDesktopBounds ())
						{
						m.setVisible (false);
						m.showSelf ();
						}
					}
				}
			// numErrors is cumulative, so once it is positive every later line expands a collapsed
			// Monitor and repositions it if it is off the desktop.
			if (numErrors > 0)
				{
				Monitor monitor = Monitor.getInstance ();
				if (monitor.isCallapsed ())
					monitor.callapseWindow (false);
				if (!monitor.isWithinDesktopBounds ())
					monitor.setDynamicDesktopPosition (false);
				}
			return out;
			} //...................................................getSyntaxStyle

		/**
		 * Maps ids to styles: 1 is the warning colour, 2 the error colour, 3 bold purple, and any
		 * other id plain.
		 */
		public Style getTextStyle (int styleID)
			{
			Style out = styleContext.plainStyle;
			if (styleID == 1)
				out = styleContext.keywordStyle2;
			else if (styleID == 2)
				out = styleContext.keywordStyle1;
			else if (styleID == 3)
				out = styleContext.keywordStyle3;
			return out;
			} //.......................................................getTextStyle
		
		public KStyleContext styleContext = new KStyleContext ();
		private DefaultStyledDocument document;
		} //___ TextPane _______________________________________________________________

	public TextPane editor = new TextPane ();
	/**
	 * Picks behaviour in several places: "man", "Statistics", the two OSL compile labels and
	 * "Messages" each change styling or focus handling.
	 */
	public String label = "untitled";
	private Vector<ProcListener> listOfProcListeners = new Vector<ProcListener> ();
	/**
	 * Copied into userErrorStrs at construction and used unless initErrorStrings replaces them.
	 */
	private static final String[] defaultErrorStrs =
		{"-->", "error", "unregistered", "can't", "incorrect", "bad", "missing", "cannot", "R05011", "aborted", "fatal"};
	private static final String[] warningStrs =
			{"warning", "warn", "unwise", "not"};
	private static final String ourInfoStr = "Cutter Info:";
	/**
	 * Also holds -1 after a user kill, until setText resets it.
	 */
	public int numErrors = 0;
	public int numWarnings = 0;
	private String[] userErrorStrs;
	private int lineCount = 0;
	/**
	 * Read by the popup's terminate action to choose which process to kill.
	 */
	public String currentProcID = "";
	private PanelPopup popup = new PanelPopup ();
	
	/**
	 * The panel starts hidden, with the scrolled editor filling its single grid cell. Focus on the
	 * "Messages" panel resets that tab's title colour to black.
	 */
	public MonitorPanel (String label)
		{
		super (new GridBagLayout ());
		this.label = label;
		JPanel filterPanel = new JPanel ();
		JScrollPane scroller = new JScrollPane();
		this.setVisible (false);
		scroller.getViewport ().add (editor);
		add (scroller, new GBC ( 0, 0, 1, 1, 1.0, 1.0, 0, 0,
								 GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets (3, 3, 3, 3)));
		setMinimumSize (new Dimension (Cutter.MONITOR_PANEL_WIDTH,
											Cutter.MONITOR_PANEL_HEIGHT));
		setPreferredSize (new Dimension (Cutter.MONITOR_PANEL_WIDTH,
											Cutter.MONITOR_PANEL_HEIGHT));
		userErrorStrs = new String[defaultErrorStrs.length];
		for (int n = 0; n < defaultErrorStrs.length; n++)
			userErrorStrs[n] = defaultErrorStrs[n];
		final String title = label;
		final FocusListener fl = new FocusListener ()
			{
			public void focusGained (final FocusEvent e)
				{
				if (title.equals ("Messages"))
					{
					int i = Monitor.tabbedPane.indexOfTab ("Messages");
					if (i != -1)
						Monitor.tabbedPane.setForegroundAt (i, Color.black);
					}
				}

			public void focusLost (final FocusEvent e)
				{
				}
			};
		this.addFocusListener (fl);
		this.setRequestFocusEnabled (false);
		} //.........................................constructor

	private int maxLineCount = 5000;

	/**
	 * Also restarts the line count, so the cap applies afresh from this call.
	 */
	public void initMaxLineCount (int maxLineCount)
		{ this.maxLineCount = maxLineCount; lineCount = 0; }

	/**
	 * A null array keeps the current patterns; otherwise the strings are copied into a new array,
	 * so later changes to the caller's array do not affect matching.
	 */
	public void initErrorStrings (String [] strs)
		{
		if (strs == null) return;
		userErrorStrs = new String[strs.length];
		for (int n = 0; n < strs.length; n++)
			userErrorStrs[n] = strs[n];
		} //..................................................initErrorStrings

	public TextPane getEditor ()
		{ return editor; }

	public void setFont (Font f)
		{
		if (f == null || editor == null) return;
		if (editor.styleContext == null)
			editor.setFont (f);
		else
			editor.styleContext.setFont (f);
		} //.................................................................setFont

	/**
	 * Refuses any change of the "selected" property to true.
	 */
	public void vetoableChange (PropertyChangeEvent e) throws PropertyVetoException
		{
		String name = e.getPropertyName ();
		Object value = e.getNewValue ();
		if (name.equals ("selected") && (Boolean) value == Boolean.TRUE)
			throw (new PropertyVetoException ("selected", e));
		} //.............................................vetoableChange

	/**
	 * Skips a listener already present by equals, so each one is stored once.
	 */
	public void addProcessListener (ProcListener listener)
		{
		boolean found = false;
		for (int n = 0; n < listOfProcListeners.size (); n++)
			if (listOfProcListeners.elementAt (n).equals (listener))
				found = true;
		if (!found)
			listOfProcListeners.addElement (listener);
		} //........................................addProcessListener
	
	} //......... ___ eof: MonitorPanel ___ ...................................................
