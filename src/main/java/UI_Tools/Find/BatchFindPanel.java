/*
 * Panel that runs a find, a replace or a match copy over many files on background threads, using
 * the search text and options of its owning FindTool and the folder, extension list and recurse
 * setting entered here. Each run first scans the folder in doBatchFind or doBatchCopyAll, which
 * filter by extension, drop cutter_history paths, read each file and test the pattern, writing a
 * three-line header and the hit names into the results area as they are found. Replace All reruns
 * that scan, zips the hit files into a dated backup and then rewrites each one. The workers share
 * rootOfBatchSearch, which the scan sets and the replace reads, and the volatile userWantsToStop
 * flag, which Stop sets and each per-file loop polls.
 */
package UI_Tools.Find;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Components.GBC;
import UI_Components.KButton.PathSearchButton;
import UI_Components.KFileSelectable;
import UI_Components.KFileTextArea;
import UI_Components.KLabel;
import UI_Components.KTextField.KSerialTextField;
import UI_Components.KTitledPanel;

import ObteMex.Cutter;
import ObteMex.KDesktop;

import UI_Tools.Zipper.FileQuery;
import UI_Tools.Zipper.ZipOutput;

import Utilities.DateTimeUtils;
import Utilities.FileUtils;
import Utilities.MemoryUtils;
import Utilities.RegExpUtils;
import Utilities.ResourceUtils;
import Utilities.TextUtils;
import Utilities.TimerUtils;
import Utilities.VectorUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * <p>Handles batch mode of the find tools.</p>
 */
public class BatchFindPanel 	extends JPanel 
							implements	ActionListener, 
							KFileSelectable
											{ 
	
	private static final long serialVersionUID = 1L;

	/**
	 * Button with small margins whose setEnabled refuses to turn on the Stop button while Find All
	 * is enabled, so Stop can only come on after Find All has been turned off. The check reads
	 * batchFind, so batchFind must be declared before stopBatch; if the order changed, the Stop
	 * constructor's setEnabled(true) would see a null batchFind.
	 */
	private class KButton extends JButton{
		public KButton(String t, ActionListener listener){
			super(t);
			setMargin(new Insets(1, 5, 1, 5));
			if(listener != null){
				addActionListener(listener);
			}
			setEnabled(true);
		}
		public void setEnabled(boolean doEnable){
			// getLabel returns the button text, so this matches only the button created with the
			// padded label "  Stop  ".
			if(getLabel().equals("  Stop  ") && batchFind.isEnabled()){
				super.setEnabled(false);
			}else{
				super.setEnabled(doEnable);
			}
		}
	}

	/**
	 * Milliseconds each scan sleeps before reading a file, so 1000 files add at least five seconds
	 * to a run.
	 */
	private final int BATCH_FIND_SLEEP_PERIOD 	= 5;
	public static final String NO_MATCH_STR 	= "No matches found.";
	
	public final String BATCH_REPLACE = 
		"============================================\n" +
		"== Batch Replacing $ files\n" +
		"============================================\n";

		public final String BATCH_FIND 	= 
			"============================================\n" +
			"== Batch Find searching $ files\n" +
			"============================================\n";

		public final String BATCH_COPY 	= 
			"============================================\n" +
			"== Batch Copy searching $ files\n" +
			"============================================\n";
		
		
		private KTitledPanel 	setupPanel 					= new KTitledPanel(" Batch ", "FindTool.BatchFindPanel.info");
		private KTitledPanel 	resultsPanel 				= new KTitledPanel(" Results ");
	

	private FindTool			owner 						= null;
	private ImageIcon 			dirIcon 					= ResourceUtils.getIconResource("/resources/directories.gif");
	
	private KLabel 				dirLabel 					= new KLabel("folder");
	/**
	 * The text is persisted under the given key by saveSelf; the path typed here is only turned
	 * into rootOfBatchSearch when a scan starts.
	 */
	private KSerialTextField 	dirField 					= new KSerialTextField("FindToolBatchDir", "", 19);
	private PathSearchButton 	dirButton 					= new PathSearchButton(dirField, dirIcon, "Choose Directory", JFileChooser.FILES_AND_DIRECTORIES);
	/**
	 * Its initial state is replaced in the constructor by the stored recurse preference.
	 */
	private JCheckBox 			recursive 					= new JCheckBox("recurse", false);

	private KLabel 				extLabel 					= new KLabel("    ext");
	private KSerialTextField 	extField 					= new KSerialTextField("FindToolBatchExt", ".*", 13);

	/**
	 * Built in the constructor rather than here because it is given this panel as its
	 * KFileSelectable.
	 */
	private KFileTextArea 			resultsArea 			= null;
	/**
	 * Declared before stopBatch because KButton.setEnabled on the Stop button reads batchFind
	 * during construction.
	 */
	private KButton 			batchFind 					= new KButton("Find All", this);
	private KButton 			batchReplace 				= new KButton("Replace All", this);
	private KButton 			stopBatch 					= new KButton("  Stop  ", this);
	private KButton				batchCopyAll				= new KButton("Copy All", this);
	
	/**
	 * Set by each scan from the folder field and reset to null when the scan fails; Replace All
	 * reads it after doBatchFind returns to build backup and rewrite paths.
	 */
	private File				rootOfBatchSearch			= null;
	/**
	 * Volatile because Stop sets it on the event thread while the worker threads read it once per
	 * file.
	 */
	private volatile boolean 	userWantsToStop 			= false;
	
	private JCheckBox 			logCB 						= new JCheckBox("log", false);
	/**
	 * Appended to logWindowTitle so each log document gets its own name, for example
	 * Batch_Search_Log_1 and then Batch_Search_Log_2.
	 */
	private int 				logWindowID 				= 1;
	private String 				logWindowTitle 				= "Batch_Search_Log_";
	/**
	 * Field rather than local so the Runnable queued with invokeLater can read the title when it
	 * runs.
	 */
	private String 				currentLogWindowTitle 		= "";


	
	/**
	 * <p>Instantiates the Batch panel.</p>
	 */
	public BatchFindPanel(FindTool owner){
		super();
		super.setLayout(new GridBagLayout());
		this.owner = owner;
		this.dirField.usesModelDialog = true;
		resultsArea = new KFileTextArea(10, 25, this, "FindToolBatchResults");
		// The setup panel gets no vertical weight and the results panel weight 1.0, so extra
		// height goes to the results list.
		add(setupPanel, 			new GBC(0, 0, 1, 1, 1.0, 0.0, 0, 	0, 		GridBagConstraints.NORTHWEST,	GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));
		add(resultsPanel, 			new GBC(0, 1, 1, 1, 1.0, 1.0, 0, 	0, 		GridBagConstraints.NORTHWEST,	GridBagConstraints.BOTH, new Insets(0, 0, 0, 0)));

		//  Add nested layouts		
		JPanel upper = new JPanel();
		JPanel middle = new JPanel();
		JPanel lower = new JPanel();
		upper.setLayout(new GridBagLayout());
		middle.setLayout(new GridBagLayout());
		lower.setLayout(new GridBagLayout());
		setupPanel.add(upper, 	new GBC(0, 0, 1, 1, 1.0, 0.0, 0, 	0, 		GridBagConstraints.WEST,	GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0)));
		setupPanel.add(middle, 	new GBC(0, 1, 1, 1, 1.0, 0.0, 0, 	0, 		GridBagConstraints.WEST,	GridBagConstraints.BOTH, new Insets(0, 5, 0, 0)));
		setupPanel.add(lower, 	new GBC(0, 2, 1, 1, 1.0, 1.0, 0, 	0, 		GridBagConstraints.NORTHWEST,	GridBagConstraints.BOTH, new Insets(0, 5, 0, 0)));
		upper.add(dirLabel, 	new GBC(0, 0, 1, 1, 0.0, 0.0, 0, 	0, 		GridBagConstraints.WEST,	GridBagConstraints.NONE, new Insets(0, 5, 0, 0)));
		upper.add(dirField,	 	new GBC(1, 0, 1, 1, 0.0, 0.0, 0, 	0, 		GridBagConstraints.NORTHWEST,	GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0)));
		upper.add(dirButton, 	new GBC(2, 0, 1, 1, 1.0, 1.0, 0, 	0, 		GridBagConstraints.NORTHWEST,	GridBagConstraints.HORIZONTAL, new Insets(0, 9, 0, 5)));
		middle.add(extLabel, 	new GBC(0, 0, 1, 1, 0.0, 0.0, 0, 	0, 		GridBagConstraints.WEST,	GridBagConstraints.NONE, new Insets(5, 5, 0, 2)));
		middle.add(extField, 	new GBC(1, 0, 1, 1, 0.0, 0.0, 0, 	0, 		GridBagConstraints.WEST,	GridBagConstraints.NONE, new Insets(5, 5, 0, 0)));
		middle.add(recursive,	new GBC(2, 0, 1, 1, 0.0, 0.0, 0, 	0, 		GridBagConstraints.NORTHWEST,	GridBagConstraints.NONE, new Insets(5, 4, 0, 0)));
		middle.add(batchFind, 	new GBC(3, 0, 1, 1, 1.0, 1.0, 0, 	0, 		GridBagConstraints.NORTHWEST,	GridBagConstraints.NONE, new Insets(5, 2, 0, 5)));
		lower.add(batchReplace, 		new GBC(0, 0, 1, 1, 0.0, 0.0, 0, 	0, 		GridBagConstraints.WEST,	GridBagConstraints.NONE, new Insets(0, 42, 0, 0)));
		lower.add(batchCopyAll, 		new GBC(1, 0, 1, 1, 0.0, 0.0, 0, 	0, 		GridBagConstraints.WEST,	GridBagConstraints.NONE, new Insets(0, 7, 0, 0)));
		lower.add(logCB, 				new GBC(2, 0, 1, 1, 0.0, 1.0, 0, 	0, 		GridBagConstraints.NORTHWEST,		GridBagConstraints.NONE, new Insets(5, 4, 5, 5)));
		lower.add(stopBatch, 			new GBC(3, 0, 1, 1, 1.0, 1.0, 0, 	0, 		GridBagConstraints.NORTHWEST,	GridBagConstraints.HORIZONTAL, new Insets(5, 25, 5, 5)));
		
		stopBatch.setEnabled(false); // don't enable this yet
		// The stored value is the "true" or "false" string that saveSelf writes.
		String mode = Preferences_2.get(Preferences_2.TOOL_FIND_BATCH_RECURSIVE);
		recursive.setSelected( mode.equals("true"));
		
		resultsArea.setEditable(false);
		
		
		resultsArea.setMargin(new Insets(2, 5, 2, 1));
		JScrollPane scroller = new JScrollPane();
		scroller.getViewport().add(resultsArea);
		// Pins the viewport minimum to the preferred size the 10-row, 25-column area gives it
		// here, so the layout cannot shrink the list below that.
		scroller.getViewport().setMinimumSize(scroller.getViewport().getPreferredSize());
	
		resultsPanel.add(scroller, new GBC(0, 1, 1, 1, 1.0, 1.0, 0, -2, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 8, 4)));

 
	}
	
	/**
	 * true means a batch is running.
	 */
	private void enableStopButton(boolean flag){
		// Find All is turned off before Stop is turned on; in the other order KButton.setEnabled
		// would keep Stop disabled.
		batchFind.setEnabled(!flag);
		batchReplace.setEnabled(!flag);		
		batchCopyAll.setEnabled(!flag);
		stopBatch.setEnabled(flag);		

	}
	
	/**
	 * Runs on the event thread for all four buttons; each batch button starts its own worker
	 * thread and returns at once, and that thread does the file work and restores the buttons.
	 */
	public void actionPerformed(ActionEvent e){
		String 				src, regexp;
		RegExpUtils 		re = new RegExpUtils();
		
		src = owner.findPanel.getText();
		// In plain-text mode the find text is turned into a pattern by encodeAsRE with the owner's
		// ignore-case and whole-word options; in regexp mode it is used as typed. regexp is
		// assigned only here, so the worker classes below can capture it.
		regexp = owner.findPanel.usingRegExp?src:re.encodeAsRE(src, owner.doIgnoreCase, owner.doWholeWord);
		
		// The pattern is built and checked before the source button is identified. When
		// checkPattern fails, a click on any button but Stop does nothing.
		if(e.getSource() != stopBatch && ! re.checkPattern(regexp)){
			return;
		}
		Cutter.setLog("    Info:BatchFindPanel.actionPerformed() using the following regexp\n           " + regexp);
		
		// Batch Find Stop button
		if(e.getSource() == stopBatch){
			// Only raises a flag; the worker loops poll it once per file. Each batch button clears
			// it before its worker starts, so a stop pressed while files are still being listed
			// ends the batch when its loop begins.
			userWantsToStop = true;
			return;
		}
		// Checked after Stop so that Stop works even with an empty find field.
		if(src.length() == 0){
			FindTool.statusField.setText("Nothing to find.");
			return;
		}
		
		// Batch Find All button
		if(e.getSource() == batchFind){
			batchFind.setEnabled(false);
			batchReplace.setEnabled(false);
			batchCopyAll.setEnabled(false);
			stopBatch.setEnabled(true);
			userWantsToStop = false;
			// Receives the list of scanned files for the log document; it is only filled when the
			// log box is ticked.
			final StringBuffer sb = new StringBuffer();
			Thread runner =
				new Thread(){
				public void run(){
					TimerUtils.start();
					// Returns null when the folder is empty or missing, when no file matches the
					// extensions, when Stop was pressed or on an exception; the log step below is
					// skipped in those cases.
					String[][] findData = doBatchFind(regexp);
					FindTool.statusField.setText("time taken [" + TimerUtils.end() + " ms]");
					enableStopButton(false);					
					resultsArea.setCaretPosition(resultsArea.getDocument().getLength());	
					// findData[0] holds every screened path, not only the hits, so the log lists
					// all files that were searched.
					if(logCB.isSelected() && findData != null && findData[0] != null){
						currentLogWindowTitle = logWindowTitle + logWindowID;
						logWindowID++;
						sb.append("=================================================================\n");
						sb.append("                          FILES SEARCHED                         \n");
						sb.append("=================================================================\n");
 						for(int n = 0; n < findData[0].length; n++){
 							sb.append(findData[0][n]).append("\n");
 						}
 						try{
 							// The document is opened on the event thread; the queued Runnable
 							// reads the field currentLogWindowTitle when it runs.
 							SwingUtilities.invokeLater(
 									new Runnable(){
 										public void run(){
 											BBxt.newDocument(currentLogWindowTitle, sb);
 										}
 									}

 							);
 						}catch(Exception e){ /* no recovery needed */ }
					}
				}
			};
			runner.start();
			return;
		}
		
		// Batch Replace All button
		if(e.getSource() == batchReplace){
			// The write check is made on the folder field's path as typed, before any scan.
			String dirPath = dirField.getText();
			File test = new File(dirPath);
			Cutter.setLog("    Debug: BatchFindPanel.batchReplace() File.canWrite() = " + test.canWrite());
			if(! test.canWrite()){
				JOptionPane.showMessageDialog(KDesktop.desktopPane, "You do not have sufficient permissions to  \nperform a batch \"replace all\" on any files\nlocated in the directory:\n        " + test.getName() + "\n", "Insufficient Permissions Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Stop is enabled and Find, Replace and Copy All are disabled for the whole
			// scan-and-replace.
			enableStopButton(true);
			userWantsToStop = false;
			final StringBuffer sb = new StringBuffer();
			Thread runner = 
				new Thread(){
				public void run(){
						String			rawdest, dest, text, temp, path, tail;
						File			f;
						File			zipfile = null;
						
						rawdest = owner.replacePanel.getText();
						// The replace-panel text goes through doEscape before String.replaceAll,
						// which otherwise reads $ and backslash in a replacement as group
						// references and escapes.
						dest = re.doEscape(rawdest);
						
						// The replace works only on the files this scan reports as hits, so the
						// scan's output, status and stop handling apply here too.
						String[][] findData = doBatchFind(regexp);
						// A null result or an empty hit list ends the run with the buttons
						// restored and no backup or rewrite.
						if(findData == null || (findData[1] != null && findData[1].length == 0)){ // no files to operate on
							enableStopButton(false);					
							resultsArea.setCaretPosition(resultsArea.getDocument().getLength());	
							return;
						}
						// Same log document as Find All, built from the scan's list of all
						// screened files.
						if(logCB.isSelected() && findData[0] != null){
							currentLogWindowTitle = logWindowTitle + logWindowID;
							logWindowID++;
							sb.append("=================================================================\n");
							sb.append("                          FILES SEARCHED                         \n");
							sb.append("=================================================================\n");
	 						for(int n = 0; n < findData[0].length; n++){
	 							sb.append(findData[0][n]).append("\n");
	 						}
	 						try{
	 							SwingUtilities.invokeLater(
	 									new Runnable(){
	 										public void run(){
	 											BBxt.newDocument(currentLogWindowTitle, sb);
	 										}
	 									}

	 							);
	 						}catch(Exception e){ /* no recovery needed */ }
						}
						String[] filenames = findData[1];
						FileUtils.toNamesArray(filenames, false);
						// Paths are computed against the parent of the search root and joined back
						// onto that same parent, so fullPathTotal[n] and partialPaths[n] name the
						// same hit file; the zip is built from partialPaths with the root.
						String[] partialPaths = FileUtils.getPathRelativeTo(rootOfBatchSearch.getParent(), filenames);
						String[] fullPathTotal = FileUtils.join(rootOfBatchSearch.getParent(), partialPaths);
						
						
						// Clears the hit list the scan left, so the area shows only the replace
						// header and the names rewritten so far.
						resultsArea.setText("");
						new MemoryUtils();
						
						// Here we make an automatic zip copy of the files to be updated
						try{
							// name the file after the date/time
							zipfile = getDatedZipFile();
							// we set the partialPaths because the 2nd param points
							// to the root of the directory to be backedup and our
							// info has partial paths
							ZipOutput zipout = new ZipOutput(rootOfBatchSearch, partialPaths, null, null);
							// The whole zip is built in memory and written in one step; no file is
							// written when dataBytes is null.
							ByteArrayOutputStream bstream = new ByteArrayOutputStream();
							zipout.writeZipDataTo(bstream, true);
							byte[] dataBytes = bstream.toByteArray();
							if(dataBytes != null){						           
								FileUtils.writeAsBinary(zipfile, dataBytes);
								dataBytes = null;
							}
						}catch(Exception ex){
							Cutter.setLog("    Exception:BatchFindPanel.batchReplace() - zipping backups\n" + ex.toString());
							// Any failure while zipping leaves zipfile null, so the run goes on
							// without a backup and the backup message at the end is not shown.
							zipfile = null;
							Cutter.setLog("    Warning:BatchFindPanel.batchReplace() - not attempting to do a zip file");
						}
						
						text = null;
						temp = null;
						if(fullPathTotal != null){
							// Writes the header with the number of files about to be processed.
							setResultsTitle(BATCH_REPLACE, fullPathTotal.length);
						}
						resultsArea.getDocument().getLength();
						if(fullPathTotal != null){
							for(int n = 0; n < fullPathTotal.length; n++){
								// A stop leaves the files already rewritten as they are, skips the
								// final counter reset and the backup message, and does not clear
								// the flag; the next batch button clears it.
								if(userWantsToStop){
									enableStopButton(false);
									return;
								}
								// n % 1 is zero for every n, so the remaining-files counter is
								// refreshed on each file.
								if( n % 1 == 0){
									updateResultsCounter( + (fullPathTotal.length - n));
								}
								path = fullPathTotal[n];
								if(path != null){
									f = new File(path);
									// this ".DS_Store" is from the Finder on Mac OS X
									if(! f.isDirectory() && ! f.getName().endsWith(".DS_Store")){
										// read strips carriage returns, so the text written back
										// has LF line endings; a null read, such as an empty file
										// or one over 5 MB, skips the file.
										text = read(path);
									}else{
										continue;
									}
									if(text != null){
										try{
											// String.replaceAll compiles regexp on each call; a
											// bad pattern is logged here and the file is left
											// unchanged.
											temp = text.replaceAll(regexp, dest);
										// mostly Source Pattern can throw a [run time] exception
									    //   if the "src" is an invalid regular expression 
										}catch(Exception ex){
											Cutter.setLog("    Exception: BatchFindPanel.replaceAll() file >" + f.getPath() + "<\n          " + ex.toString());
											temp = null;
											text = null;
											continue;
										}
										// Each hit file is overwritten in full with the replaced
										// text.
										FileUtils.writeFile(f, temp);
										temp = null;
										text = null;
										// we update the name as soon as it's replaced
										tail = FileUtils.getPathRelativeTo(rootOfBatchSearch.getPath(), filenames[n]);
										if(tail != null){
											updateResultsFileName(tail);
										}
									}
								}
							}											  
						}
						// A count of zero removes the "N files" text from the header.
						updateResultsCounter(0);
						enableStopButton(false);		
						userWantsToStop = false;
						// Shown only when the zip step completed without an exception.
						if(zipfile != null){
							JOptionPane.showMessageDialog(KDesktop.desktopPane, "Copies of the original files have been saved in \na ZIP file named:\n    Cutter_Backups / " + zipfile.getName() + "\nThe backups folder in the same directory as the \ncutter.jar file.\n", "Automatic Backup Information", JOptionPane.INFORMATION_MESSAGE);
					 	}
						
				}
				};
			runner.start();
		}
		
		/*
		 * Batch Copy All button
		 */
		if(e.getSource() == batchCopyAll){
			// Copy All stays disabled until its worker ends, and the worker turns it back on after
			// enableStopButton.
			batchCopyAll.setEnabled(false);
			stopBatch.setEnabled(true);
			// Find All and Replace All wait as well. They go off only after Stop is asked on, so
			// Stop stays off while Copy All runs, as before.
			batchFind.setEnabled(false);
			batchReplace.setEnabled(false);
			userWantsToStop = false;
			final StringBuffer sb = new StringBuffer();
			Thread runner =
				new Thread(){
				public void run(){
					TimerUtils.start();
					final StringBuffer outBuf = new StringBuffer();
					// outBuf collects the text of every match, one per line, across all scanned
					// files.
					String[][] findData = doBatchCopyAll(regexp, outBuf);
					FindTool.statusField.setText("time taken [" + TimerUtils.end() + " ms]");
					enableStopButton(false);					
					batchCopyAll.setEnabled(true);
					resultsArea.setCaretPosition(resultsArea.getDocument().getLength());	
					try{
 							// The Results.txt document is opened even when the scan returned null,
 							// holding whatever outBuf gathered.
 							SwingUtilities.invokeLater(
 									new Runnable(){
 										public void run(){
 											BBxt.newDocument("Results.txt", outBuf);
 										}
 									}

 							);
 						}catch(Exception e){ /* ignore */ }

				}
			};
			runner.start();
			return;
		}
	}
	
		
	/**
	 * Returns the root of the last scan, or null if none has run or the last one failed.
	 */
	public File getRootDirectory(){
		return rootOfBatchSearch;
	}
	/**
	 * Only fills the folder field; rootOfBatchSearch changes at the next scan. A null file is
	 * ignored.
	 */
	public void setRootDirectory(File f){
		if(f != null){
			dirField.setText(f.getPath());
		}
	}
	
	/**
	 * Scans the folder for files that contain a match of regexp, shows progress and the hit names
	 * in the results area, and returns the screened paths and the hit paths, or null on any
	 * failure or stop.
	 */
	private String[][] doBatchFind(String regexp){
		// the returned is a [2][N] String Array where out[0] are all
		// the screened file names and out[1] are all the files that matched
		
		String[][] out 			= new String[2][];
		out[0] = null;
		out[1] = null;
		MemoryUtils mu = new MemoryUtils();
		try{
			
			// The area is cleared first so the error messages below replace any older results.
			resultsArea.setText("");
			String[] 	fullPathTotal, trimmedPaths, partialPaths;
			String		str;
				
			String extStrs 				= extField.getText(); 			// ".html .htm .java .txt" or ".*"
			String dirPath 				= dirField.getText();
			
			// An empty folder field ends the scan with a message in the results area and
			// rootOfBatchSearch reset to null.
			if(dirPath.trim().length() == 0){ // empty string was entered
					rootOfBatchSearch 	= null;
					Cutter.setLog("    Debug: BatchFindPanel.doBatchFind() - dirField returned null");
					resultsArea.setText("\n\nAn empty string cannot be used to specify a target folder.");
					return null;
			}
			
			rootOfBatchSearch 			= new File(dirPath);
			
			if(! rootOfBatchSearch.exists()){
					rootOfBatchSearch 	= null;
					Cutter.setLog("    Debug: BatchFindPanel.doBatchFind() - rootOfBatchSearch does not exist");
					resultsArea.setText("\n\nThe target folder does not exist.");
					return null;
			}
			
			partialPaths 				= new String[0];
			
			// An empty field or ".*" alone means every file; otherwise each ".*" token is dropped,
			// so ".java .* .txt" becomes two queries, ".java" and ".txt".
			if(extStrs.trim().length() != 0 && ! extStrs.trim().equals(".*")){
				String[] exts = TextUtils.tokenize(extStrs);
				if(exts == null){ // should never happen
					rootOfBatchSearch 		= null;
					Cutter.setLog("    Debug: BatchFindPanel.doBatchFind() tokenized extension strings yielded a null");
					return null;
				}
				StringBuffer buff = new StringBuffer();
				for(int n = 0; n < exts.length; n++){
					if(! exts[n].equals(".*")){
						buff.append(exts[n] + " ");
					}
				}
				
				extStrs = buff.toString();
				
				// Each extension's list is passed to VectorUtils.toStringArray with the running
				// array, and the result becomes the running array.
				String[] extItems = TextUtils.tokenize(extStrs.trim());
				for(int n = 0; n < extItems.length; n++){
					String[] files = FileUtils.getListOfFileNames(rootOfBatchSearch, extItems[n], recursive.isSelected());
					partialPaths = VectorUtils.toStringArray(files, partialPaths);
				}
			}else{
				partialPaths 			= FileUtils.getListOfFileNames(rootOfBatchSearch, null, recursive.isSelected());
				Cutter.setLog("    Debug: BatchFindPanel.doBatchFind() - info no extensions list of " + partialPaths.length + " files to be searched");
			}
			
			// An empty list leaves rootOfBatchSearch null, so a later Replace All cannot use it.
			if(partialPaths == null || partialPaths.length == 0){
				FindTool.statusField.setText("");
				Cutter.setLog("    Debug: BatchFindPanel.doBatchFind() relativePathTotal is empty"); // happens when extensions are unknown
				resultsArea.setText("\n\nNo files match the specified file extension(s)."); // happens when extensions are unknown
				rootOfBatchSearch = null;
				return null;
			}
			
			// The joined full paths are what the cutter_history filter below takes as input.
			fullPathTotal = FileUtils.join(rootOfBatchSearch, partialPaths);
			
			// leave out the files of the cutter_history folder
			FileQuery querry = new FileQuery(rootOfBatchSearch);
			String[] folders = {"cutter_history"};
			
			trimmedPaths = querry.trim(fullPathTotal, rootOfBatchSearch, folders, null, 0, null); // we use the filtering of the File Finder on this one
			// Rebuilt from trimmedPaths so that fullPathTotal[n] and trimmedPaths[n] always refer
			// to the same file; the loop reports hits by trimmedPaths[n].
			fullPathTotal = FileUtils.join(rootOfBatchSearch, trimmedPaths);	
			out[0] = fullPathTotal;
			
			str 		= null;			
			Vector<String> listOfHitFiles = new Vector<String>();
			// Written with invokeAndWait so the header is in the area before the loop starts
			// rewriting its counter.
			setResultsTitle(BATCH_FIND, fullPathTotal.length);
			
			for(int n = 0; n < fullPathTotal.length; n++){
				if( n % 1 == 0){
					updateResultsCounter( + (fullPathTotal.length - n));
				}
				// Checked before each file; a stop returns null, so the caller treats the run as
				// having no results.
				if(userWantsToStop){
					Cutter.setLog("    Debug: BatchFindPanel.doBatchFind() - user stopping");
					return null;
				}
				if(fullPathTotal[n] == null){
					continue;
				}
				File infile = new File(fullPathTotal[n]);
				// this ".DS_Store" is from the Finder on Mac OS X
				if(! infile.isDirectory() && ! infile.getName().endsWith(".DS_Store")){
					// we add the thread sleep to let other threads do some
					// work else the batch finds just takes the thread over.
					try{
						Thread.currentThread().sleep(BATCH_FIND_SLEEP_PERIOD);
					}catch(Exception e){ /* fat chance !*/ }
					// read returns null for empty, oversized or unreadable files; that null is
					// still passed to hasAnOccurancesOf.
					str = read(fullPathTotal[n]);

					// Names are inserted just below the header as they are found, so the newest
					// hit shows first.
					int hits = owner.hasAnOccurancesOf(regexp, str);					
					if(hits > 0){
						updateResultsFileName(trimmedPaths[n]);
						listOfHitFiles.addElement(trimmedPaths[n]);
					}
					str = null;
				}
			}
			
			// With hits, only the counter text is cleared here; the list is then rebuilt below.
			if(listOfHitFiles.size() == 0){
				resultsArea.setText("");
				resultsArea.append("\n" + NO_MATCH_STR);
				resultsArea.setCaretPosition(0);
			}else{
				updateResultsCounter(0);
			}
			String[] hitPathTotal = VectorUtils.toStringArray(listOfHitFiles);
			// Replaces the whole area, header included, with the hit names in scan order.
			setFinalTextAreaResults(hitPathTotal);
			// all files should have a parent dir
			hitPathTotal = FileUtils.join(rootOfBatchSearch, hitPathTotal);
			out[1] = hitPathTotal;
			resultsArea.addToList();
			return out;
		}catch(Exception ex){
			Cutter.setLog("    Exception: BatchFindPanel.doBatchFind()\n           " + ex.toString());
			return null;
		}
	}

	
	/**
	 * Same scan as doBatchFind, but it collects the text of each match into outBuf instead of only
	 * testing for one. Unlike doBatchFind it writes no message into the results area when the
	 * folder is empty or missing.
	 */
	private String[][] doBatchCopyAll(String regexp, StringBuffer outBuf){
		// the returned is a [2][N] String Array where out[0] are all
		// the screened file names and out[1] are all the files that matched
		
		String[][] out 			= new String[2][];
		out[0] = null;
		out[1] = null;
		MemoryUtils mu = new MemoryUtils();
		try{
			
			resultsArea.setText("");
			String[] 	fullPathTotal, trimmedPaths, relativePathTotal;
			String		str;
				
			String extStrs 				= extField.getText(); 			// ".html .htm .java .txt" or ".*"
			String dirPath 				= dirField.getText();
			
			if(dirPath.trim().length() == 0){ // empty string was entered
					rootOfBatchSearch 	= null;
					Cutter.setLog("    Debug: BatchFindPanel.doBatchCopyAll() - dirField returned null");
					return null;
			}
			
			rootOfBatchSearch 			= new File(dirPath);
			
			if(! rootOfBatchSearch.exists()){
					rootOfBatchSearch 	= null;
					Cutter.setLog("    Debug: BatchFindPanel.doBatchCopyAll() - rootOfBatchSearch does not exist");
					return null;
			}
			
			// Filled per extension the same way as in doBatchFind, with ".*" tokens dropped.
			relativePathTotal 			= new String[0];
			
			if(extStrs.trim().length() != 0 && ! extStrs.trim().equals(".*")){
				String[] exts = TextUtils.tokenize(extStrs);
				if(exts == null){ // should never happen
					rootOfBatchSearch 		= null;
					Cutter.setLog("    Debug: BatchFindPanel.doBatchCopyAll() tokenized extension strings yielded a null");
					return null;
				}
				StringBuffer buff = new StringBuffer();
				for(int n = 0; n < exts.length; n++){
					if(! exts[n].equals(".*")){
						buff.append(exts[n] + " ");
					}
				}
				
				extStrs = buff.toString();
				
				String[] extItems = TextUtils.tokenize(extStrs.trim());
				for(int n = 0; n < extItems.length; n++){
					String[] files = FileUtils.getListOfFileNames(rootOfBatchSearch, extItems[n], recursive.isSelected());
					relativePathTotal = VectorUtils.toStringArray(files, relativePathTotal);
				}
			}else{
				relativePathTotal 			= FileUtils.getListOfFileNames(rootOfBatchSearch, null, recursive.isSelected());
				Cutter.setLog("    Debug: BatchFindPanel.doBatchCopyAll() - info no extensions list of " + relativePathTotal.length + " files to be searched");
			}
			
			// Empty when nothing matches the extensions; the status line reports it and the caller
			// still opens an empty Results.txt.
			if(relativePathTotal == null || relativePathTotal.length == 0){
				FindTool.statusField.setText("no matches found");
				Cutter.setLog("    Debug: BatchFindPanel.doBatchCopyAll() relativePathTotal is empty"); // happens when extensions are unknown
				rootOfBatchSearch = null;
				return null;
			}
			
			fullPathTotal = FileUtils.join(rootOfBatchSearch, relativePathTotal);
			
			// leave out the files of the cutter_history folder
			FileQuery query = new FileQuery(rootOfBatchSearch);
			String[] folders = {"cutter_history"};
			
			trimmedPaths = query.trim(fullPathTotal, rootOfBatchSearch, folders, null, 0, null); // we use the filtering of the File Finder on this one
			fullPathTotal = FileUtils.join(rootOfBatchSearch, trimmedPaths);	
			// Index n of fullPathTotal and trimmedPaths refer to the same file, as in doBatchFind.
			out[0] = fullPathTotal;
			
			str 		= null;			
			Vector<String> listOfHitFiles = new Vector<String>();
			setResultsTitle(BATCH_COPY, fullPathTotal.length);
			
			for(int n = 0; n < fullPathTotal.length; n++){
				if( n % 1 == 0){
					updateResultsCounter( + (fullPathTotal.length - n));
				}
				if(userWantsToStop){
					Cutter.setLog("    Debug: BatchFindPanel.doBatchCopyAll() - user stopping");
					return null;
				}
				if(fullPathTotal[n] == null){
					continue;
				}
				File infile = new File(fullPathTotal[n]);
				// this ".DS_Store" is from the Finder on Mac OS X
				if(! infile.isDirectory() && ! infile.getName().endsWith(".DS_Store")){
					// we add the thread sleep to let other threads do some
					// work else the batch finds just takes the thread over.
					try{
						Thread.currentThread().sleep(BATCH_FIND_SLEEP_PERIOD);
					}catch(Exception e){ /* fat chance !*/ }
					
					mu.memoryAvailable(); // this is important
					str = read(fullPathTotal[n]);
					int hits = 0;
					// Empty and unreadable files are skipped before any match search.
					if(str == null || str.length() == 0){
						continue;
					}
					
					int  beginSearchAt = 0;
					StringBuffer tempBuf;
					boolean done = false;
					// Walks the file one match at a time; doFind returns the offset just past each
					// match, which becomes the next start. For "a1b22c" and \d+ the calls start at
					// 0, 2 and 5, collect "1" and "22", and the third returns -1.
					while(! done){
						tempBuf = new StringBuffer();
						beginSearchAt = doFind(str, regexp, beginSearchAt, tempBuf); // we use this a substr method
						if(beginSearchAt < 0){
							done = true;
							continue;
						}
						// Each match is written on its own line, so a file with three matches adds
						// three lines.
						outBuf.append(tempBuf.toString()).append("\n");
						hits++;
					}
					if(hits > 0){
						updateResultsFileName(trimmedPaths[n]);
						listOfHitFiles.addElement(trimmedPaths[n]);
					}
					str = null;
				}
			}
			
			// Appended, so the header stays above the message.
			if(listOfHitFiles.size() == 0){
				resultsArea.append("\nNo matches found");
				resultsArea.setCaretPosition(0);
			}else{
				updateResultsCounter(0);
			}
			String[] hitPathTotal = VectorUtils.toStringArray(listOfHitFiles);
			// all files should have a parent dir
			hitPathTotal = FileUtils.join(rootOfBatchSearch, hitPathTotal);
			out[1] = hitPathTotal;
			return out;
		}catch(Exception ex){
			Cutter.setLog("    Exception: BatchFindPanel.doBatchFind()\n           " + ex.toString());
			return null;
		}
	} // end doBatchCopyAll()

	
	private void setResultsTitle(String intitle, final int numfiles){
		// The replacement is only digits, so replaceAll reads it literally; "$" in the header
		// becomes, say, "120".
		final String outtitle 		= intitle.replaceAll("\\$", "" + numfiles);
		try{
			// invokeAndWait blocks the worker until the header is set; any exception is ignored,
			// leaving the area as it was.
			SwingUtilities.invokeAndWait(
					new Runnable(){
						public void run(){
							resultsArea.setText(outtitle);
						}
					}
			);
		}catch(Exception e){
		}
	}
	
	/**
	 * Empties the area before setFinalTextAreaResults inserts the final list.
	 */
	private void clearResultsTextArea(){
		resultsArea.selectAll();
		resultsArea.setText("");
	}
	
	/**
	 * <p>Updates the "n files" counter in the title of the results area</p>
	 * @param num - the number of files left. If not positive, the
	 * 					"n files" text is cleared. 
	 */
	private void updateResultsCounter(int num){
		// Rewrites the whole area text on each call. With num 37, "== Batch Find searching 120
		// files" becomes "searching 37 files"; with 0 it becomes "searching " with the count gone.
		String s = resultsArea.getText();
		if(num > 0){
			s = s.replaceAll("[\\d]+ files", num + " files");
		}else{
			s = s.replaceAll("[\\d]+ files", "");
		}
		resultsArea.setText(s);
	}
	
	/**
	 * Puts one name at the start of the fourth line, right below the three-line header.
	 */
	private void updateResultsFileName(final String filename){
		try{
			int begin = resultsArea.getLineStartOffset(3);			
			resultsArea.insert(filename + "\n", begin);
			resultsArea.setCaretPosition(0);
		}catch(Exception e){ /* no need to be reactivated */ }
	}
	
	/**
	 * A null array leaves the area untouched.
	 */
	private void setFinalTextAreaResults(String[] data){
		if(data == null){
			return;
		}
		clearResultsTextArea();
		int offset = 0;
		// offset moves past each inserted name and its newline, so names keep their order: "a.txt"
		// at 0, then "b/c.txt" at 6.
		for(int n = 0; n < data.length; n++){
			resultsArea.insert(data[n] + "\n", offset);
			offset += data[n].length() + 1;
		}
	}

	
	/**
	 * The recurse setting is read in the constructor, and the fields load their own stored text.
	 */
	public void readFromPrefs(){
		// do nothing
	}

	// persists the field values and the recurse setting
	public void saveSelf(){
		dirField.saveSelf();
		extField.saveSelf();		
		// Writes the string the constructor compares with "true".
		Preferences_2.write(Preferences_2.TOOL_FIND_BATCH_RECURSIVE, recursive.isSelected() ? "true" : "false");
	}
	
	
	/**
	 * The backup folder sits in the working directory given by FileUtils.getPWD; the zip is named
	 * after the current date stamp.
	 */
	private File getDatedZipFile(){
		File dir = new File(FileUtils.getPWD(), "Cutter_Backups");
		if(! dir.exists()){		
			// The mkdir result is not checked; when the folder cannot be made, the zip write fails
			// and the caller's catch drops the backup.
			dir.mkdir();
		}
		String rawDateStr = DateTimeUtils.getDateStamp();
		// Colons, spaces and dots in the stamp become underscores so the stamp can be used as a
		// file name.
		String filename = TextUtils.replace(rawDateStr, ':', "_");
		filename 		= TextUtils.replace(filename, ' ', "_");
		filename 		= TextUtils.replace(filename, '.', "_");
		
		return new File(dir, filename + ".zip");
	}

	/**
	 * Reads a whole file into a String with FileReader's default charset, or returns null for an
	 * empty path, an empty file, a file over 5,000,000 bytes or any read error.
	 */
	private String read(String filename){
		FileReader 	reader 			= null;
		char[] 		buff;
		int 		count;
		int 		total;
		
		if(filename == null || filename.trim().length() == 0){
			return null;
		}
		
		try{
			reader = new FileReader(filename);
			File f = new File(filename);
			long size = f.length();
			// File.length is zero for empty and for missing files, so both return null here.
			if(size <= 0){
				reader.close();
				return null;
			}
			
			// Asks for a collection before each file; the freeMemory result is not used.
			Runtime rt = Runtime.getRuntime();
			rt.gc();
			rt.freeMemory();
			
			if(size > (5*1000*1000)){ // files over 5MB are not searched
			   Cutter.setLog("    Warning:BatchFindPanel.read() - the file           \"" + filename + "\"           is too large to read and while not be searched.\n");    
               reader.close();
               return null;
			}
			
			// Sized from the byte length; with a multi-byte charset fewer chars arrive, which is
			// why total, not the buffer length, bounds the String.
			buff = new char[(int)size];
			
			count = 0;
			total = 0;
			// total < buff.length keeps read from being asked for zero chars, which would return 0
			// and loop forever; -1 at end of file also ends the loop.
			while( total < buff.length && (count = reader.read(buff, total, buff.length - total)) >= 0){
				total += count;
			}
			reader.close();
			// Carriage returns are removed, so offsets from doFind and hit tests see LF-only text.
			return new String(buff, 0, total).replaceAll("[\r]", "");
		}catch(Exception e){
			Cutter.setLog("    Error: BatchFindPanel.read() - cannot open file named " + filename + "\n" + e.toString());
			return null;
		}
	}


	/**
	 * <p>Appends the first match of regexp in src at or after startAt to outBuf
	 * and returns the offset just past it, or -1 if there is none.</p>
	 */
	public int doFind(String src, String regexp, int startAt, StringBuffer outBuf){
		
		if(src == null){
			Cutter.setLog("    Error: BatchFindPanel.doFind() - src is null");
			return -1;
		}
		
		// A start at or past the end means no more matches; the copy loop relies on this to stop
		// after a match at the end of the text.
		if(startAt >= src.length()){
			return -1;
		}
		
		if(regexp == null || regexp.length() == 0){
			Cutter.setLog("    Error: BatchFindPanel.doFind() - regexp is an empty string");
			return -1;
		}
		
		String[] parts 				= null;
		int		diff 				= 0;
		int 	absEnd				= -1;
		int		absBegin 			= -1;
		String 	out 				= null;

			try{
				// Work is done on the tail from startAt, so the split offsets are relative and are
				// shifted back below.
				src = src.substring(startAt); /* we grab from here */
				// A limit of 2 splits only at the first match and keeps everything after it in
				// parts[1], which lets the match length be worked out from what is left over.
				parts = src.split(regexp, 2); /* works only on valid regexp */
				if(parts != null && parts.length > 1){
					int part0Length = parts[0].length();
					int part1Length = parts[1].length();
					// The match length is the tail length minus the text before and after it: for
					// tail "b22c" split on \d+ into "b" and "c", diff is 4 - 2 = 2.
					diff = src.length() - (part0Length + part1Length);
					int beginOffset = parts[0].length();
					absBegin = beginOffset + startAt;
					// absBegin is 1 + startAt; with startAt 2 the match "22" spans 3 to 5, and 5
					// is returned.
					absEnd = absBegin + diff;
					outBuf.append(src.substring(beginOffset, beginOffset + diff));
				}
			}catch(Exception e){
				Cutter.setLog("    Exception: BatchFindPanel.find() absBegin = " + absBegin + " absEnd = " + absEnd +
					" src length = " + src.length() + "\n          " + e.toString());
				return -1;
			}
			// if we got an exception this code will not execute
			if(parts != null && parts.length > 1){ // "hi-ho" could yield [hi- ] where -ho is in parts[1]
				// Only a split with two parts means a match was found; otherwise -1 is returned.
				return absEnd;
			}
			return -1;
	}


}
