/*
 * Builds the popup menu items for SeExpr builtin variables. Each public method passes one variable
 * name to item, and the item it returns swaps the word that ends at offset at for that name with a
 * "$" in front. The nineteen names are the same as the VARIABLES list in SeeTokenizer.
 */
package FenvaTor.See;

import UI_Text.KTextPane.KTextPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * The "Builtin Variables" items of the SeExpr popup: each replaces the clicked word, which ends at
 * offset at, with its variable.
 */
public class SeeFunctionCalls {
	/**
	 * The pane that each item edits when it is chosen.
	 */
	private KTextPane textpane;

	public SeeFunctionCalls(KTextPane textpane) {
		this.textpane = textpane;
	}

	/**
	 * The word is taken to end exactly at at, so at must be at least sel.length(). For example,
	 * sel "fra" with at 10 selects offsets 7 to 10, and that text becomes "$frame".
	 */
	private JMenuItem item(final String var, final String sel, final int at) {
		JMenuItem mi = new JMenuItem("$"+var);
		mi.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The start is set before the end, and both are set before replaceSelection, so
				// only the clicked word is replaced.
				textpane.setSelectionStart(at - sel.length());
				textpane.setSelectionEnd(at);
				textpane.replaceSelection("$"+var);
			}
		});
		return mi;
	}

	/**
	 * Each method differs only in the variable name it passes, so a new builtin needs one more
	 * line here and its name in SeeTokenizer.VARIABLES.
	 */
	public JMenuItem P(String sel, int at) { return item("P", sel, at); }
	public JMenuItem Pobj(String sel, int at) { return item("Pobj", sel, at); }
	public JMenuItem Vn(String sel, int at) { return item("Vn", sel, at); }
	public JMenuItem VLen(String sel, int at) { return item("VLen", sel, at); }
	public JMenuItem Nn(String sel, int at) { return item("Nn", sel, at); }
	public JMenuItem Ngn(String sel, int at) { return item("Ngn", sel, at); }
	public JMenuItem Tn(String sel, int at) { return item("Tn", sel, at); }
	public JMenuItem s(String sel, int at) { return item("s", sel, at); }
	public JMenuItem t(String sel, int at) { return item("t", sel, at); }
	public JMenuItem u(String sel, int at) { return item("u", sel, at); }
	public JMenuItem v(String sel, int at) { return item("v", sel, at); }
	public JMenuItem w(String sel, int at) { return item("w", sel, at); }
	public JMenuItem curvature(String sel, int at) { return item("curvature", sel, at); }
	public JMenuItem curvature_u(String sel, int at) { return item("curvature_u", sel, at); }
	public JMenuItem curvature_v(String sel, int at) { return item("curvature_v", sel, at); }
	public JMenuItem objectId(String sel, int at) { return item("objectId", sel, at); }
	public JMenuItem Cs(String sel, int at) { return item("Cs", sel, at); }
	public JMenuItem As(String sel, int at) { return item("As", sel, at); }
	public JMenuItem frame(String sel, int at) { return item("frame", sel, at); }
}
