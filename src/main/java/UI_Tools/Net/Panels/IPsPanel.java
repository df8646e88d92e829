/*
 * Builds a fixed grid of ten rows, each with two checkbox-and-field pairs, for twenty recipient
 * entries. The send step reads their texts and checked states, and the checkbox states are
 * restored from a state string. Entries are stored in alternating order: index 2n is the left pair
 * of row n and 2n+1 the right pair. getIPs and getStates use the same indexes.
 */
package UI_Tools.Net.Panels;

import UI_Components.Dialog.OpenFileDialog;
import UI_Components.GBC;
import UI_Components.KButton.KButton;
import UI_Components.KTextField.KSerialTextField;
import UI_Components.KTitledPanel;

import ObteMex.Cutter;

import UI_Tools.Net.NetTool;

import Utilities.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.border.TitledBorder;

/**
 * The IP Addresses Panel in the middle of the Send Files Panel.
 */
public class IPsPanel extends KTitledPanel{
	
	/**
	 * A SerialTextField containing a path.
	 */
	public class PathField extends KSerialTextField{
		private OpenFileDialog openFileDialog = OpenFileDialog.getInstance(Cutter.desktop);
		private File prevFile = FileUtils.getPWDFile();
		
		public PathField(String cerealname, int width){
			super(cerealname, "", width);
			addMouseListener(new MouseAdapter(){
				public void mouseReleased(MouseEvent e){
				}
			});
		}
	}


	private Vector<PathField> ipFields;
	private Vector<JCheckBox> cboxes = new Vector<JCheckBox>();
	int maxIPs = 10;
	int charWidth = 15;
	
	public IPsPanel(NetTool tool, String title, String ipStates){
		super(title, TitledBorder.CENTER);
		ipFields = new Vector<PathField>();
		JCheckBox cbox;
		
		int num = 0;
		int cboxCounter = 0;
		PathField tf;
		for(int n=0; n<maxIPs; n++){
			int last = n==maxIPs-1 ? 1 : 0;
			tf = new PathField( "NetTool.sendfiles.ips.a." + n, charWidth);
			ipFields.addElement(tf);

			cbox = new JCheckBox();
			// ipStates must not be null. If it holds at least twenty characters, character k sets
			// checkbox k, so 11000000000000000000 checks both entries of row 0. A shorter string
			// checks nothing.
			if(ipStates.length() >= maxIPs*2 && ipStates.charAt(cboxCounter) == '1'){
				cbox.setSelected(true);
			}
			cboxCounter++;
			cboxes.addElement(cbox);
			// The -1 top and bottom insets pull the rows closer together, and only the last row
			// takes vertical weight, pushing the rows up.
			add(cbox, new GBC(0,num+1,1,1,0.0,0.0,
					1,1,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(-1,10,-1,0)));
			add(tf, new GBC(1,num+1,1,1,0.0,last,
					1,1,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(-1,0,-1,5)));
			
			tf = new PathField("NetTool.sendfiles.ips.b." + n, charWidth);
			ipFields.addElement(tf);
			
			cbox = new JCheckBox();
			if(ipStates.length() >= maxIPs*2 && ipStates.charAt(cboxCounter) == '1'){
				cbox.setSelected(true);
			}
			cboxCounter++;
			cboxes.addElement(cbox);
			add(cbox, new GBC(2,num+1,1,1,0.0,0.0,
					1,1,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(-1,10,-1,0)));
			add(tf, new GBC(3,num+1,1,1,1.0,last,
					1,1,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(-1,0,-1,5)));
			num++;
		}
		ActionListener al = new ActionListener(){
			public void actionPerformed(ActionEvent e){
			}
		};
		
		KButton addButton = new KButton("Add");
		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				NetTool.tool.pack();
			}
		});
	
	}
	
	public void saveSelf(){
		for(int n=0; n<ipFields.size(); n++){
			ipFields.elementAt(n).saveSelf();
		}
	}
	
	
	public String[] getIPs(){
		String[] result = new String[maxIPs*2];
		// Twenty entries in the shared alternating order, so the field named
		// NetTool.sendfiles.ips.b.4 lands at index 9.
		for(int n=0; n<ipFields.size(); n++){
			result[n] = ipFields.elementAt(n).getText();
		}
		return result;
	}                     
	                     
	public boolean[] getStates(){
		boolean[] result = new boolean[maxIPs*2];
		for(int n=0; n<cboxes.size(); n++){
			result[n] = cboxes.elementAt(n).isSelected();
		}
		return result;
	}                     
	                     
}
