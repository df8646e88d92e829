package UI_Tools.XPM;

import UI_BBXT.BBxt;

import UI_Components.GBC;
import UI_Components.KButton.KButton;
import UI_Components.KLabel;
import UI_Components.KTextField.KIntTextField;

import UI_Tools.KTools;

import UI_Window.KWindow.KAbstractWindow;
import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * The XPM icon editor's palette. It shows the .xpm document that comes to the front (or a new
 * blank icon of the size asked) and Save writes the icon back into that document and saves it
 * (a new icon gets a new document).
 */
public class XPMIconTool extends KTools {
	public static Color BACKGROUD = new Color(232, 232, 232);
	public static Color CARET_COLOR = Color.black;
	public static XPMIconTool tool = null;
	public XPMEditor editor;
	private KIntTextField widthField = new KIntTextField(3);
	private KIntTextField heightField = new KIntTextField(3);
	private KTextWindow doc = null;

	public static XPMIconTool init(JMenuItem menuItem) {
		// One tool for the program; later calls return it and ignore their menuItem.
		if (tool == null)
			tool = new XPMIconTool(menuItem);
		return tool;
	}

	protected XPMIconTool(JMenuItem menuItem) {
		super("XPM Icon Tool", menuItem, null);
		editor = new XPMEditor();
		contentPane.setBackground(BACKGROUD);
		JPanel top = new JPanel();
		top.setBackground(BACKGROUD);
		widthField.setText("16");
		heightField.setText("16");
		top.add(new KLabel("Size"));
		top.add(widthField);
		top.add(new KLabel("x"));
		top.add(heightField);
		top.add(button("New", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				newIcon();
			}
		}));
		top.add(button("Save", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		}));
		top.add(button("Undo", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editor.undo();
			}
		}));
		contentPane.add(top, new GBC(0,0,1,1,1.0,0.0,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(2,5,0,5)));
		contentPane.add(editor, new GBC(0,1,1,1,1.0,1.0,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,0,0)));
		pack();
		setInitialPosition();
		setVisible(false);
	}

	private static KButton button(String label, ActionListener l) {
		KButton b = new KButton(label);
		b.addActionListener(l);
		return b;
	}

	// ---------------------------------------------------------------------------------------------------
	/**
	 * A blank icon of the size in the fields (16 when a field holds no size from 1 to 256).
	 */
	private void newIcon() {
		Integer w = widthField.getInt(), h = heightField.getInt();
		// A new icon has no document, so Save makes a new one rather than overwriting the last
		// .xpm.
		doc = null;
		// Each side falls back to 16 on its own, so 300 x 20 gives 16 x 20.
		editor.newIcon(((w == null) || (w < 1) || (w > 256)) ? 16 : w, ((h == null) || (h < 1) || (h > 256)) ? 16 : h);
		pack();
	}

	private void save() {
		// This name goes both into the XPM text and into the title of a new document.
		String name = ((doc == null) || (doc.getFile() == null)) ? "untitled.xpm" : doc.getFile().getName();
		String text = editor.toXPM(name);
		// A document that has since been closed is no longer displayable and is replaced by a new
		// window.
		if ((doc == null) || !doc.isDisplayable())
			doc = KTextWindow.addTextWindow(name, text);
		else
			doc.getTextPane().setText(text);
		doc.saveFile();
	}

	// ---------------------------------------------------------------------------------------------------
	/**
	 * A .xpm document coming to the front is shown in the editor.
	 */
	protected void adjustUI(String docExt) {
		KAbstractWindow w = BBxt.frontWindow();
		// The tool's own document coming to the front is not read again, which would reset the
		// editor and lose Undo.
		if (!".xpm".equalsIgnoreCase(docExt) || !(w instanceof KTextWindow) || (w == doc))
			return;
		// doc changes only when the text holds an icon; otherwise the last document stays.
		if (editor.open(((KTextWindow)w).getText())) {
			doc = (KTextWindow)w;
			pack();
			showSelf();
		}
	}

	protected void adjustUI(int tabIndex) {
	}

	protected void toolSelectionHappened() {
	}

	protected void toolDeSelectionHappened(JTextComponent compLostFocus) {
	}
}
