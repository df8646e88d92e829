/*
 * Shows four image toggle buttons that act as one exclusive group for picking the canvas, paint,
 * text or line tool. A selected button shows its active icon and calls toolSelectionHappened. That
 * method records the tool in the database, unselects the other buttons and makes the matching
 * options panel the enabled, active one. When a button is unselected and no button is left
 * selected, the canvas tool is selected again, so one tool normally stays chosen. Being
 * inner-class instances, the buttons reach the rack's list and methods directly.
 */
package UI_Tools.XPM.Panels;

import UI_Tools.XPM.XPMDataBase;
import UI_Tools.XPM.XPMEditor;
import UI_Tools.XPM.XPMIconTool;

import Utilities.ResourceUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
	A container for mutually exclusive buttons that select drawing tools 
	and initiate generation of a set of available components in the editor 
	panel.
*/
public class ToolRack extends JPanel {

	public class ToolButton extends JToggleButton {
		
		String path = "/resources/";
		private ImageIcon upIcon;
		private ImageIcon downIcon;
		private String name;
		
		public ToolButton(String upIconName, String downIconName, String name) {
			this.upIcon = ResourceUtils.getIconResource(path + upIconName);
			this.downIcon = ResourceUtils.getIconResource(path + downIconName);
			this.name = name;
			setIcon(upIcon);
			setVerticalAlignment(SwingConstants.CENTER);
			setHorizontalAlignment(SwingConstants.CENTER);
			setMinimumSize(new Dimension(24, 24));
			setPreferredSize(new Dimension(24, 24));	
		
			addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						((JToggleButton)e.getSource()).setIcon(downIcon);
						notifyParent(true);
					} else {
						((JToggleButton)e.getSource()).setIcon(upIcon);
						notifyParent(false);
						// This runs after an unselect. If the user clicks the already selected
						// button itself, nothing else is on, so the canvas button is turned on;
						// that fires its own listener and activates the pixel options. If another
						// button was just picked, it is already selected, so no fallback happens.
						boolean none_selected = true;
						for (int n=0; n<listOfTools.size(); n++)
							if (listOfTools.elementAt(n).isSelected())
								none_selected = false;
						if (none_selected)
							selectPointerTool();
					}
				}
			});
		}
		
		protected void notifyParent(boolean state) {
			toolSelectionHappened(this, name, state);
		}
	}
	
	private ToolButton canvasTool = new ToolButton("dndInactive.gif", "dndActive.gif", XPMEditor.CANVAS);
	private ToolButton painterTool = new ToolButton("paintInactive.gif", "paintActive.gif", XPMEditor.BLOCKER);
	private ToolButton texterTool = new ToolButton("textInactive.gif", "textActive.gif", XPMEditor.TEXTER);
	private ToolButton gradLineTool = new ToolButton("lineInactive.gif", "lineActive.gif", XPMEditor.LINE);
	/**
	 * The button listeners read this list only at event time, and the constructor fills it after
	 * all four buttons exist.
	 */
	private Vector<ToolButton> listOfTools = new Vector<ToolButton>();
	private XPMDataBase database;
	
	public ToolRack(XPMDataBase parent) {
		database = parent;
		
		listOfTools.addElement(canvasTool);
		listOfTools.addElement(painterTool);
		listOfTools.addElement(texterTool);
		listOfTools.addElement(gradLineTool);

		setBackground(XPMIconTool.BACKGROUD);
		setLayout(new FlowLayout(FlowLayout.LEFT,2,1));

		JPanel spacer = new JPanel();
		spacer.setBackground(XPMIconTool.BACKGROUD);
		spacer.setPreferredSize(new Dimension(10, 24));
		add(spacer);

		add(canvasTool);
		add(painterTool);
		add(texterTool);
		add(gradLineTool);
	}
	
	public void toolSelectionHappened(ToolButton item, String name, boolean state) {
		// Unselect events, whether from user clicks or from the loop below, are ignored here; the
		// button's own listener handles the fallback.
		if (!state)
			return;
			
		database.setSelectedTool(name);
		
		for (int n=0; n<listOfTools.size(); n++)
			if (listOfTools.elementAt(n) != item)
				if (listOfTools.elementAt(n).isSelected())
					listOfTools.elementAt(n).setSelected(false);
	
		if (name.equals(XPMEditor.CANVAS)) {
			// If this options panel has not been created yet, the tool is still recorded in the
			// database but the active panel stays as it is.
			if (database.pixelOptions == null)
				return;

			// Enabling is skipped when this panel is already the active one.
			if (database.activeShapeOptions == database.pixelOptions)
				return;

			database.activeShapeOptions = database.pixelOptions;
			database.activeShapeOptions.setEnabled(true);
			database.canvas.repaint(); // option panel uses canvas to reset grid borders
		}
		else if (name.equals(XPMEditor.BLOCKER)) {
			if (database.paintOptions == null)
				return;

			if (database.activeShapeOptions == database.paintOptions)
				return;
				
			database.activeShapeOptions = database.paintOptions;
			database.activeShapeOptions.setEnabled(true);
		}
		else if (name.equals(XPMEditor.TEXTER)) {
			if (database.txtOptions == null)
				return;

			if (database.activeShapeOptions == database.txtOptions)
				return;

			database.activeShapeOptions = database.txtOptions;
			database.activeShapeOptions.setEnabled(true);
		}
		else if (name.equals(XPMEditor.LINE)) {
			if (database.lineOptions == null)
				return;

			if (database.activeShapeOptions == database.lineOptions)
				return;

			database.activeShapeOptions = database.lineOptions;
			database.activeShapeOptions.setEnabled(true);
		}
		else {
			// Any tool name without its own panel disables the current panel.
			if (database.activeShapeOptions != null)
				database.activeShapeOptions.setEnabled(false); // no options for this tool
		}		
	}
	
	/**
	 * Selecting a button in code fires the same item listener as a click, so the whole selection
	 * path runs.
	 */
	public void selectPaintTool() {
		painterTool.setSelected(true);
	}

	public void selectPointerTool() {
		canvasTool.setSelected(true);
	}

}
