/*
 * Lays out two matching columns of path fields, local sources with checkboxes and remote
 * destinations, plus Add and Remove buttons that show or hide one row in both columns together.
 * Row n of the local column is linked to row n of the remote column. Picking a file by
 * double-clicking a local field checks that row's box and copies the chosen relative path into the
 * remote field. The remote column must be built first, because the local column takes its fields
 * as its links.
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
import javax.swing.JFileChooser;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * The Send Files Panel in the Net Tool.
 */
public class FilesPanel extends KTitledPanel{
	PathsPanel srcPanel;
	PathsPanel dstPanel;

	
	/**
	 * A SerialTextField containing a path.
	 */
	public class PathField extends KSerialTextField{
		private OpenFileDialog openFileDialog = OpenFileDialog.getInstance(Cutter.desktop);
		private File prevFile = FileUtils.getPWDFile();
		private JCheckBox cbox;
		/**
		 * The matching field in the other column that receives the chosen path; null for remote
		 * fields.
		 */
		private PathField other = null;
		
		public PathField(String cerealname, int width, JCheckBox box, PathField other){
			super(cerealname, "", width);
			this.cbox = box;
			this.other = other;
			addMouseListener(new MouseAdapter(){
				public void mouseReleased(MouseEvent e){
					// Only a double-click acts. A chosen file checks the row and copies the text
					// into the linked field, and a cancelled dialog unchecks the row. Remote
					// fields get a box that is never added to the panel, so checking it has no
					// visible effect.
					if(e.getClickCount()==2){
						if(openFileBrowser() != null){
							cbox.setSelected(true);
							if(other != null) other.setText(getText());
						}else{
							cbox.setSelected(false);
						}
					}
				}
			});
			addCaretListener(new CaretListener(){
				public void caretUpdate(CaretEvent e){
					// The tooltip follows every caret move, showing the field's text resolved
					// against the working directory.
					String fullpath = FileUtils.relativeToFull(FileUtils.getPWD(), getText());
					setToolTipText(fullpath);
				}
			});
		}
		
		/**
		 * Open up a file browser and assign the selected file's relative path to this TextField.
		 */
		private File openFileBrowser(){

			String fieldText = getText();
			String fullpath = FileUtils.relativeToFull(FileUtils.getPWD(), fieldText);
			setToolTipText(fullpath);
			File tmp = FileUtils.getParentDirFromPath(fullpath);

			// The start directory is the working directory for a blank field, or the parent of the
			// typed path if that exists. Otherwise it is whatever FileUtils.getExistingParent
			// returns for that parent, falling back to the working directory on null.
			if(fieldText.trim().length() == 0){
				prevFile = FileUtils.getPWDFile();
			}else if(tmp != null && tmp.exists()){
				prevFile = tmp;
			}else{
				prevFile = FileUtils.getExistingParent(tmp);
			}
			if(prevFile == null) prevFile = FileUtils.getPWDFile();

			// The dialog's remembered file is saved here and put back on cancel, so a cancelled
			// browse leaves it unchanged.
			File f = openFileDialog.getPrevFile();
			openFileDialog.setCurrentDirectory(prevFile);
			File[] files = openFileDialog.showSelf(null, "Select", JFileChooser.FILES_AND_DIRECTORIES);
			if(files == null){
				openFileDialog.setPrevFile(f);
				return null;
			}
			else{
				// Only the first selected file is used, and the field stores its path relative to
				// the working directory.
				fullpath = files[0].getPath();
				String relative = FileUtils.fullToRelative(
					FileUtils.getPWD(), files[0].getPath(), ""
				);
				setText(relative);
				return files[0];
			}
		}
		
	}
	
	/**
	 * A column of PathFields, with a JCheckBox beside each when states are given.
	 */
	public class PathsPanel extends KTitledPanel{
		/**
		 * Because initialVisible equals maxnum, every row starts shown and index starts at maxnum,
		 * so the first showField call returns false.
		 */
		int initialVisible = 8;
		/**
		 * The number of visible rows, which is the index of the next row showField shows.
		 */
		int index = initialVisible;
		int maxnum = 8;
		private Vector<PathField> others = null;
		private Vector<PathField> fields;
		private Vector<JCheckBox> cboxes;

		public PathsPanel(String name, String fStates, Vector<PathField> others){
			super(name);
			this.fields = new Vector<PathField>();
			this.cboxes = new Vector<JCheckBox>();
			JCheckBox cbox;
			PathField other;
			int num = 0;
			// A non-null state string marks the local column: each row gets a checkbox in column 0
			// and its field in column 1. Without one, the fields fill column 0 alone.
			boolean vis = fStates != null ? true : false;
			if(others != null) this.others = others;
			for(int n=0; n<maxnum; n++){
				int last = n==maxnum-1 ? 1 : 0;
				cbox = new JCheckBox();
				other = null;
				if(others != null){
					other = others.elementAt(n);
				}
				// Serial names come from the trimmed title plus the row, e.g.
				// NetTool.sendfiles.Local Files3.
				PathField tf = new PathField(
					"NetTool.sendfiles." + name.trim() + n, 15, cbox, other
				);
				fields.addElement(tf);
				if(vis){
					// A state string shorter than maxnum checks nothing; otherwise character n
					// being '1' checks row n, so 10100000 checks rows 0 and 2.
					if(fStates.length() >= maxnum && (fStates.charAt(n) == '1')) cbox.setSelected(true);
					
					cboxes.addElement(cbox);
					add(cbox, new GBC(0,num+1,1,1,0.0,0.0,
							1,1,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0)));
					add(tf, new GBC(1,num+1,1,1,1.0,last,
							1,1,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(1,0,0,5)));
					if(n>initialVisible){
						cbox.setVisible(false);
					}
				}
				else if(n==0){
					add(tf, new GBC(0,num,1,1,1.0,last,
						1,1,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(1,5,2,5)));
				}
				else{
					add(tf, new GBC(0,num,1,1,1.0,last,
						1,1,GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(0,5,2,5)));
				}
				if(n>initialVisible){
					tf.setVisible(false);
				}
				num++;
			}
		}
		
		/**
		 * Get an array of booleans, corresponding to the states of the JCheckBoxes.
		 */
		public boolean[] getActive(){
			// Null for the remote column, which has no checkboxes. Otherwise there is one entry
			// per row, hidden rows included, so index n matches getPaths.
			if(cboxes.size() == 0) return null;
			boolean[] result = new boolean[maxnum];
			for(int n=0; n<cboxes.size(); n++){
				result[n] = cboxes.elementAt(n).isSelected();
			}
			return result;
		}
		
		/**
		 * Get an array of String paths, corresponding to the texts of the PathFields.
		 */
		public String[] getPaths(){
			String[] result = new String[maxnum];
			for(int n=0; n<fields.size(); n++){
				result[n] = fields.elementAt(n).getText();
			}
			return result;
		}
		
		/**
		 * Show a hidden field and its checkbox.
		 */
		public boolean showField(){
			// Returns false when no hidden row is left, which disables the calling button.
			if(index >= maxnum) return false;
			fields.elementAt(index).setVisible(true);
			if(cboxes.size() > 0) cboxes.elementAt(index).setVisible(true);
			index++;
			// After showing a row, this returns false if that row was the last hidden one, so Add
			// is disabled as soon as nothing is left to show.
			return index < maxnum;
		}

		/**
		 * Hide the last visible field, unchecking its checkbox; one row always stays.
		 */
		public void hideField(){
			if(index <= 1) return;
			index--;
			fields.elementAt(index).setVisible(false);
			// A hidden row keeps its text and is still saved, but unchecking it means the send
			// step skips it.
			if(cboxes.size() > 0) cboxes.elementAt(index).setSelected(false);
			if(cboxes.size() > 0) cboxes.elementAt(index).setVisible(false);
		}
		
		public Vector<PathField> getFields(){ return fields; }
		
		public void saveSelf(){
			for(int n=0; n<maxnum; n++){
				fields.elementAt(n).saveSelf();
			}
		}
	}
	
	public FilesPanel(NetTool tool, String title, String fStates){
		super(title);
		KButton addButton = new KButton("Add");
		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Both columns advance in step. The remote column's result decides whether Add
				// stays enabled, and pack resizes the window to fit.
				srcPanel.showField();
				addButton.setEnabled(dstPanel.showField());
				NetTool.tool.pack();
			}
		});
		KButton subButton = new KButton("Remove");
		subButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				srcPanel.hideField();
				dstPanel.hideField();
				addButton.setEnabled(true);
				NetTool.tool.pack();
			}
		});
		
		// The remote column is built first so its fields can be passed to the local column as link
		// targets.
		dstPanel = new PathsPanel(" Remote Files ", null, null);
		srcPanel = new PathsPanel(" Local Files ", fStates, dstPanel.getFields());

		add(srcPanel,   new GBC(0,1,1,1,0.0,0.0,
				1,1,GridBagConstraints.NORTHEAST,GridBagConstraints.HORIZONTAL,new Insets(0,5,5,5)));
		add(dstPanel,   new GBC(1,1,1,1,1.0,1.0,
				1,1,GridBagConstraints.NORTHEAST,GridBagConstraints.HORIZONTAL,new Insets(0,5,5,5)));
		addButton.setEnabled(false);
		add(addButton,  new GBC(0,2,1,1,0.0,0.0,
				1,1,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,5,5,5)));
		add(subButton,  new GBC(1,2,1,1,0.0,0.0,
				1,1,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,5,5,5)));
	}
	
	public void saveSelf(){
		srcPanel.saveSelf();
		dstPanel.saveSelf();
	}
	
	
	public String[] getSrcPaths(){ return srcPanel.getPaths();  }                     

	public boolean[] getActive(){ return srcPanel.getActive();  }                     

	public String[] getDstPaths(){ return dstPanel.getPaths();  }                     
}
