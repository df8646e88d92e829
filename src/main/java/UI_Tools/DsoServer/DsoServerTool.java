/*
 * Runs a background watcher that polls a dropbox directory, picks one job folder at random, copies
 * the .cpp and .h files from its source subfolder into a same-named folder under the compilation
 * directory, and hands each .cpp file that a script handler accepts to that handler. Afterwards it
 * zips the copied folder, puts the zip next to the source folder and deletes both folders. A
 * Start/Stop button sets and clears a volatile kill flag that the watcher's loop reads. The GUI
 * thread and the watcher share the fields dropBoxDir, cmpDir, targetSrcDir and
 * currentBuildInfoFile. Build messages come back through the DevkitMsgListener callbacks and are
 * appended to the Build_Info.txt file of the current pass.
 */
package UI_Tools.DsoServer;

import Preferences.Preferences_2;

import UI_Components.GBC;
import UI_Components.KButton.PathSearchButton;
import UI_Components.KLabelledField;
import UI_Components.KTitledPanel;

import ObteMex.Cutter;

import FenvaTor.PixarDev.AbstractDevkit.DevkitMsgListener;
import FenvaTor.PixarDev.ProceduralPrimitive.ProceduralPrimitiveScriptHandler;
import FenvaTor.PixarDev.RixPlugins.RixPluginScriptHandler;
import FenvaTor.ScriptHandler;
import FenvaTor.SolidAngleDev.Shaders.AiShaderScriptHandler;

import UI_Tools.KTools;

import Utilities.DateTimeUtils;
import Utilities.FileUtils;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

public class DsoServerTool extends KTools implements DevkitMsgListener {

  private static int PXR_RIXPLUGIN = 1;
  private static int PXR_PROCPRIM = 2;
  private static int ARNOLD_SHADER = 3;

  /**
   * Milliseconds the watcher sleeps at the top of each pass before looking at the dropbox again.
   */
  public static final int SLEEP_TIME = 500;
  /**
   * Milliseconds waited after each handler.execute call; the zip step starts only after all of
   * them, so a pass with three handled .cpp files spends at least 15 seconds in these waits.
   */
  public static final int BUILD_TIME = 5000;

  //===========================================================
  // DropBoxPanel
  //===========================================================
  private class DropBoxPanel extends KTitledPanel {
    private KLabelledField dropboxField = new KLabelledField(" Path", 20, "");
    /**
     * Fills dropboxField with the directory the user picks; directories only.
     */
    private PathSearchButton search = new PathSearchButton(dropboxField, "?", "Choose Directory", JFileChooser.DIRECTORIES_ONLY);

    public DropBoxPanel() {
      super(" Dropbox Directory ", "DsoServerTool.SourcePanel.info");

      // The field starts with the last saved path, so a restart keeps the same dropbox.
      dropboxField.field.setText(Preferences_2.get(Preferences_2.TOOL_DSO_SERVER_DROPBOX_PATH));
      add(dropboxField, new GBC(0,1, 1,1, 1.0,0.0, -5,0, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0)));
      add(search,       new GBC(1,1, 1,1, 1.0,1.0, 0,0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(5,0,0,5)));
    }
    /**
     * Stores whatever text is in the field at call time; no check that it names an existing
     * directory.
     */
    private void saveSelf() {
      Preferences_2.write(Preferences_2.TOOL_DSO_SERVER_DROPBOX_PATH, getPath());
    }
    /**
     * The File argument is ignored; any update just saves the current path.
     */
    public void updateUI(File f)  { saveSelf(); }
    public String getPath() {
      return dropboxField.field.getText();
    }
  }
  //===========================================================
  // CompilationPanel
  //===========================================================
  private class CompilationPanel extends KTitledPanel {
    private KLabelledField compilationField = new KLabelledField(" Path", 20, "");
    private PathSearchButton search = new PathSearchButton(compilationField, "?", "Choose Directory",JFileChooser.DIRECTORIES_ONLY);

    public CompilationPanel() {
      super(" Compilation Directory ", "DsoServerTool.SourcePanel.info");

      // Restores the saved compilation path in the same way as the dropbox panel does.
      compilationField.field.setText(Preferences_2.get(Preferences_2.TOOL_DSO_SERVER_COMPILATION_PATH));
      add(compilationField, new GBC(0,1, 1,1, 1.0,0.0, -5,0, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,0,0,0)));
      add(search,     new GBC(1,1, 1,1, 1.0,1.0, 0,0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(5,0,0,5)));
    }
    private void saveSelf() {
      Preferences_2.write(Preferences_2.TOOL_DSO_SERVER_COMPILATION_PATH, getPath());
    }
    /**
     * As in DropBoxPanel, the argument is ignored and the path is saved.
     */
    public void updateUI(File f)  { saveSelf(); }
    public String getPath() {
      return compilationField.field.getText();
    }
  }
  //===========================================================
  // WatcherThread
  //===========================================================
  private class WatcherThread extends Thread {
    /**
     * srcDir is not used; the constructor only turns Cutter debug output off, and stop() turns it
     * back on.
     */
    public WatcherThread(File srcDir) {
      Cutter.input.debug = false;
    }
    public void run() {
      Cutter.setLog("DsoServerTool.run() start time: ");
      // Logs the second element of the getDateTime() result after the start label.
      String t = DateTimeUtils.getDateTime()[1];
      Cutter.setLog(t);
      StringBuffer buffer = new StringBuffer();
      //================================
      // Loop until stopped
      //================================
      while ( !kill ) {
        try {
          // wait yet a bit, before next loop
          this.sleep(SLEEP_TIME);
        } catch( InterruptedException e ) {
          System.out.println("Exception during sleep "+e);
          // An interrupted sleep just restarts the pass, which rechecks kill first.
          continue;
        }

        // if there isn't an avaiable dropbox directory then stop running this loop
        if ( !dropBoxDir.exists() ) {
          Cutter.setLog("DsoServerTool.run() dropbox became unavaiable at: ");
          String et = DateTimeUtils.getDateTime()[1];
          Cutter.setLog(et);
          // Ending run() ends the thread, so isRunning() turns false and the next start() creates
          // a new watcher.
          return;
        }

        // pick a source directory from the dropbox
        targetSrcDir = pickSrcDirectory(dropBoxDir);
        // Null means no named job folder with a non-empty source subfolder was found this pass.
        if ( targetSrcDir == null ) {
          // if there is nothing usable in the dropbox then go to the top of the loop and loop again
          continue;
        }

        //_________________________________________________________
        // Find the source docs, copy them over to
        // and put them in the compilation folder
        //_________________________________________________________
        String[] exts = {".cpp", ".h"};
        // Returned names are resolved against targetSrcDir below, so they are taken as plain file
        // names inside it.
        String[] srcDocs = FileUtils.getListOfFileNames(targetSrcDir, exts);
        if ( srcDocs == null || srcDocs.length == 0 ) {
           continue;
        }
        String[] inputPaths = new String[srcDocs.length];
        String[] outputPaths = new String[srcDocs.length];

        // For example dropbox/jobA/src_code is copied to cmp/src_code; if that folder already
        // exists, mkdir's result is ignored and the folder is reused.
        File cmpSrcDuplicateDir = new File( cmpDir, targetSrcDir.getName() );
        cmpSrcDuplicateDir.mkdir();
        for ( int n=0; n<srcDocs.length; n++ ) {
          inputPaths[n] = new File(targetSrcDir,  srcDocs[n]).getPath();
          outputPaths[n] = new File(cmpSrcDuplicateDir, srcDocs[n]).getPath();
        }
        FileUtils.copyAll(inputPaths, outputPaths);

        // Reset to an empty file before any build, so the listener callbacks of this pass write
        // into this pass's folder.
        currentBuildInfoFile = new File(cmpSrcDuplicateDir, "Build_Info.txt");
        FileUtils.writeFile(currentBuildInfoFile, "");

        // Find the dest docs within the compilation directory; start building only the know src's
        String[] docs = cmpSrcDuplicateDir.list();

        // Fresh handler instances on each pass, so listeners added below belong to this pass only.
        ProceduralPrimitiveScriptHandler procprim = new ProceduralPrimitiveScriptHandler();
        RixPluginScriptHandler rixplugin = new RixPluginScriptHandler();
        AiShaderScriptHandler aishader = new AiShaderScriptHandler();

        // Skipping here leaves the copied folder in place without zipping it.
        if ( docs == null || docs.length == 0 ) {
          continue;
        }
        // filter out docs that are not known shaders, creating hashtable<doc,handler>
        Hashtable<File, ScriptHandler> table = new Hashtable<File, ScriptHandler>();
        // Only .cpp files are built; the first handler whose canHandle accepts the file wins, in
        // the order procprim, rixplugin, aishader.
        for ( int n=0; n<docs.length; n++ ) {
          File doc = new File(cmpSrcDuplicateDir, docs[n]);
          String ext = FileUtils.getExtension(doc);
          if ( ext != null && ext.equalsIgnoreCase(".cpp") ) {
            if ( procprim.canHandle(doc) ) {
              table.put(doc, procprim);
            } else if ( rixplugin.canHandle(doc) ) {
              table.put(doc, rixplugin);
            } else if ( aishader.canHandle(doc) ) {
              table.put(doc, aishader);
            }
          }
        }
        // When no file is claimed, the pass still goes on to zip and clean up the sources.
        if ( !table.isEmpty() ) {
          // build into a dso from the doc sources
          Enumeration e = table.keys();
          while ( e.hasMoreElements() ) {
            File file = (File)e.nextElement();
            ScriptHandler handler = table.get(file);
            // register the dsoServerTool as a BuildMsgListener so that the
            // build messages get written to the build info file
            if ( handler instanceof ProceduralPrimitiveScriptHandler ) {
              ((ProceduralPrimitiveScriptHandler)handler).addBuildListener(DsoServerTool.this);
            } else if ( handler instanceof RixPluginScriptHandler ) {
              ((RixPluginScriptHandler)handler).addBuildListener(DsoServerTool.this);
            } else if ( handler instanceof AiShaderScriptHandler ) {
              ((AiShaderScriptHandler)handler).addBuildListener(DsoServerTool.this);
            }
            // The tool has been added as a listener just above, so the build's messages go to
            // currentBuildInfoFile.
            handler.execute(file);
            try {
              this.sleep(BUILD_TIME);
            } catch( InterruptedException ee ) {
              // An interrupted wait only logs; the next file is still built.
              System.out.println("Exception during sleep "+ee);
            }
          }
        }

        // once done, collect up the src files and the dso product and zip it, add the zip to the dropbox
      try {
        String name = cmpSrcDuplicateDir.getName();
        // The zip is made in cmpDir beside the duplicate folder, for example cmp/src_code.zip;
        // Zipper names its entries relative to cmpDir, so they begin with src_code/.
        File destZipFile = new File(cmpSrcDuplicateDir.getParent(), name+".zip");

        Zipper zipper = new Zipper(cmpSrcDuplicateDir, destZipFile);
        zipper.save();
        // copy the zip to the dropbox
        byte[] bytes = FileUtils.readAsBinary( destZipFile.getPath() );
        // Lands in the job folder, for example dropbox/jobA/src_code.zip, which is where the
        // picked job came from.
        File outfile = new File(targetSrcDir.getParentFile(), targetSrcDir.getName()+".zip");
        // A zip that can't be read or written fails the pass, so the job keeps its sources.
        if ( bytes == null || !FileUtils.writeAsBinary(outfile, bytes) ) {
          throw new IOException("cannot copy "+destZipFile+" to "+outfile);
        }
        // delete the newzip
        destZipFile.delete();
        // now delete the contents of the cmpSrcDuplicateDir
        FileQuerry q = new FileQuerry(cmpSrcDuplicateDir);
        // Deletes every listed path in reverse order, files before their folders, and the folder
        // itself last.
        q.delete();
        // now delete the contents of the orginal moved srcDir
        q = new FileQuerry(targetSrcDir);
        // Removes the source folder, so a later pass finds no source subfolder in this job folder.
        q.delete();
      } catch (Exception e) {
        // Any exception, runtime ones included, is logged here and the watcher loop carries on.
        Cutter.setLog("DsoServerTool.run() zipping "+targetSrcDir+" failed: "+e);
      }

      } //while ( !kill )
    }   // run()
  }   //private class WatcherThread extends Thread


/*--------------------------------------------------------------------*
 *     Variable Declaration
 *--------------------------------------------------------------------*/

  private volatile boolean kill = false;
  boolean security;



  /**
   * Null until the first start(); isRunning() treats null as not running.
   */
  WatcherThread   watcher = null;
  File currentBuildInfoFile = null;

  File dropBoxDir = null;
  File cmpDir     = null;

  /**
   * Job folder chosen by pickSrcDirectory; targetSrcDir is a subfolder of it.
   */
  File targetSrcDir     = null;
  File targetSrcHostDir = null;

  /*--------------------------------------------------------------------*
   *     GUI Variable Declaration
   *--------------------------------------------------------------------*/

  protected static DsoServerTool tool = null;

  DropBoxPanel dropBoxPanel = new DropBoxPanel();
  CompilationPanel  cmpPanel = new CompilationPanel();

  private static String RUN = " Start ";
  private static String KILL = " Stop ";

  /**
   * The button's label doubles as its state: the listener compares it with RUN to choose start or
   * stop.
   */
  JButton runButton = new JButton(RUN);
  /*--------------------------------------------------------------------*
  *     init methods
  *--------------------------------------------------------------------*/

  public static DsoServerTool init(JMenuItem menuItem) {
    // Later calls return the existing window and ignore their menuItem.
    if (tool != null) return tool;
    tool = new DsoServerTool(menuItem);
    return tool;
  }

  private DsoServerTool(JMenuItem menuItem) {
    super("DsoServer Tool", menuItem, Preferences_2.TOOL_DSO_SERVER);
    contentPane.add(dropBoxPanel, new GBC(0,0, 1,1, 1.0,0.0, 0,0, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,5,2,5)));
    contentPane.add(cmpPanel, new GBC(0,1, 1,1, 1.0,0.0, 0,0, GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(5,5,2,5)));
    contentPane.add(runButton,    new GBC(0,2, 1,1, 1.0,1.0, 0,0, GridBagConstraints.NORTHEAST,GridBagConstraints.NONE, new Insets(5,5,2,5)));
    runButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // RUN shown means idle, so the click starts the watcher and the panels are disabled so
        // their paths stay fixed while it runs.
        if ( runButton.getText().equals(RUN)) {
          start();
          runButton.setText(KILL);
          cmpPanel.setEnabled(false);
          dropBoxPanel.setEnabled(false);
        } else {
          stop();
          runButton.setText(RUN);
          cmpPanel.setEnabled(true);
          dropBoxPanel.setEnabled(true);
        }
      }
    });
    // The window is laid out and positioned but stays hidden until shown by other code.
    pack();
    setVisible(false);
    setInitialPosition();
  }

/*--------------------------------------------------------------------*
  *     Watcher Methods
  *--------------------------------------------------------------------*/
  public void start() {
    // The paths are read from the panels on every start, so edits made while stopped take effect
    // here.
    dropBoxDir = new File(dropBoxPanel.getPath());
    cmpDir = new File(cmpPanel.getPath());

    if ( dropBoxDir == null ) {
       Cutter.setLog("DsoSeverTool.start() - dropbox is null");
       return;
    }
    report_counter = 0;
    // kill is cleared before the isRunning check so that a watcher that is still alive keeps
    // running.
    kill = false;
    // A watcher still finishing its pass after Stop sees kill cleared and goes on, with debug off
    // again as a new watcher would set it; no second one starts.
    if ( isRunning() ) {
      Cutter.input.debug = false;
      return;
    }
    // The watcher reads dropBoxDir and cmpDir from the fields, not from this argument.
    watcher = new WatcherThread(dropBoxDir);
    Cutter.setLog("DsoServerTool.start() - starting watcher.start()");
    watcher.start();
  }
  /**
   * Returns at once without waiting; the watcher may still be building or zipping.
   */
  public void stop() {
    // reset the Cutter.input back to debug mode and signal the watcher to end
    Cutter.input.debug = true;
    kill = true;
  }
  public boolean isRunning() {
    // A finished thread reports not alive, so start() may replace it.
    if ( watcher != null ) return watcher.isAlive();
    return false;
  }
/*--------------------------------------------------------------------*
 *     Helper Methods
 *--------------------------------------------------------------------*/
  private static int report_counter = 0;
  /**
   * Returns the first non-empty source subfolder of one randomly chosen job folder, or null; it
   * also sets targetSrcHostDir.
   */
  public File pickSrcDirectory(File dropBoxDir) {

    if ( dropBoxDir == null ) return null;
    String[] list = dropBoxDir.list();
    if ( list == null ) return null;

    File f;
    Vector<File> listOfNamedDirs = new Vector<File>();
    for ( int n=0; n<list.length; n++ ) {
      f = new File(dropBoxDir,list[n]);
      if ( f != null ) {
        // Job folders whose names begin with "_" or "." are never picked.
        if ( f.isDirectory() && !f.getName().startsWith("_") && !f.getName().startsWith(".") ) {
          listOfNamedDirs.addElement(f);
        }
      }
    }
    // if there are no elements in this list, then dont bother with it
    if ( listOfNamedDirs.size() == 0 ) {
      Cutter.setLog("DsoSeverTool.pickSrcDirectory() - cannot find any named folders, returning null");
      return null;
    }

    // Index from 0 to size-1; for example with three folders, Math.random()*3 is below 3 and is
    // cast down to 0, 1 or 2.
    int i = randBetween(0, listOfNamedDirs.size());
    targetSrcHostDir = listOfNamedDirs.elementAt(i);
    File out = null;
    boolean hasZip = false;
    boolean hasSrcCode = false;
    // Only the chosen folder is searched; other job folders wait for later random picks.
    list = targetSrcHostDir.list();
    if ( list == null ) return null;
    for ( int n=0; n<list.length; n++ ) {
      f = new File(targetSrcHostDir,list[n]);
      if ( f.getName().equalsIgnoreCase("src_code.zip") ) {
        hasZip = true;
      }
      // src_code must be a directory; src_cpp and src_c++ are checked by name, but f.list()
      // returns null for a plain file, so only non-empty directories qualify.
      if ( (f.isDirectory() && f.getName().equalsIgnoreCase("src_code")) ||
            f.getName().equalsIgnoreCase("src_cpp") ||
            f.getName().equalsIgnoreCase("src_c++") ) {

       String[] srcNames = f.list();
       // An empty source folder is passed over and later entries are still checked.
       if ( srcNames != null && srcNames.length != 0 ) {
          hasSrcCode = true;
          out = f;
          // The first qualifying entry in listing order is used.
          break;
       } else {hasSrcCode = false;}
     }
    }
    // if it has src code, then use that src_code folder
    // otherwise just return a null
    if ( !hasSrcCode ) {
      return null;
    }
    if ( hasSrcCode ) return out;
    return null;
  }

  /** Returns a random integer within the range, max becomes exclusive */
  public static synchronized int randBetween(int min, int max) {
    // For example randBetween(2, 5) returns 2, 3 or 4.
    return (int) (Math.random() * (max - min) + min);
  }

  /**
   * Writes nothing; only the message callbacks append to the build info file.
   */
  public void buildStarted(){}
  public void buildSentString(String msg) {
    // Each message is followed by two CRLF pairs so entries stay separated in Build_Info.txt.
    msg = msg + "\r\n\r\n";
    FileUtils.appendFile(currentBuildInfoFile, msg);
  }
  public void buildFinished(String msg){
    msg = msg + "\r\n\r\n";
    FileUtils.appendFile(currentBuildInfoFile, msg);
  }
  public void buildFailed(String msg){
    msg = msg + "\r\n\r\n";
    FileUtils.appendFile(currentBuildInfoFile, msg);
  }
  /*--------------------------------------------------------------------*
  *     KTools overrides
  *--------------------------------------------------------------------*/
  protected void toolSelectionHappened() {}
  protected void toolDeSelectionHappened(JTextComponent compLostFocus) {}
  protected void adjustUI(String docname) {}
  protected void adjustUI(int tabIndex) {}
  /**
   * Saves the base tool's settings first, then both directory paths.
   */
  protected void saveSelf() {
    super.saveSelf();
    dropBoxPanel.saveSelf();
    cmpPanel.saveSelf();
  }
}
