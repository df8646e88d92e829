package Processes;

import ObteMex.Cutter;

import UI_Tools.Monitor.Monitor;
import UI_Tools.Monitor.MonitorPanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Hashtable;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * One outside program on its own thread. stdout and stderr are read together, line by line, and
 * go to the listener and to the Monitor tab named after the process.
 */
public class ThreadedProcess extends Thread
{
  /**
   * Running processes keyed by pid string, for killProcWithID. An entry is removed once the
   * process's output has ended.
   */
  private static Hashtable<String, ThreadedProcess> running = new Hashtable<String, ThreadedProcess>();
  private String procName;
  private String[] cmd;
  private File dir;
  private boolean clear, quiet;
  /**
   * Set on the killing thread and read on this one, hence volatile.
   */
  private volatile boolean killed = false;
  private ProcListener listener;
  private Process process;

  // ------------------------------------------------------------------------
  public ThreadedProcess(String procName, String[] cmd, File dir, boolean clear,
                         ProcListener listener, boolean quiet)
  {
    super("ThreadedProcess " + procName);
    setDaemon(true);
    this.procName = procName;
    this.cmd = cmd;
    this.dir = dir;
    this.clear = clear;
    this.listener = listener;
    this.quiet = quiet;
  }

  // ------------------------------------------------------------------------
  /**
   * Ends the process (and the processes it started) whose ID processStarted reported.
   */
  public static void killProcWithID(String procID)
  {
    ThreadedProcess tp = running.get(procID);
    if(tp == null) return;
    tp.killed = true;
    // The descendants are collected and ended before the process itself.
    tp.process.descendants().forEach(new Consumer<ProcessHandle>()
    {
      public void accept(ProcessHandle h)
      {
        h.destroy();
      }
    });
    tp.process.destroy();
  }

  // ------------------------------------------------------------------------
  public void run()
  {
    try
    {
      // a relative program path (e.g. stubs/bin/kick from a setting) is taken from the program's working folder
      String[] run = cmd.clone();
      // A bare name such as "ls" has no parent and stays as given, to be looked up on the PATH.
      if(new File(run[0]).getParent() != null) run[0] = new File(run[0]).getAbsolutePath();
      // stderr is merged into stdout so one reader sees both in output order. A null dir runs in
      // the working directory.
      process = new ProcessBuilder(run).directory(dir).redirectErrorStream(true).start();
      // Nothing is typed to the program: a read of its stdin sees the end at once.
      process.getOutputStream().close();
    }
    catch(Exception e)
    {
      Cutter.setLog("    Error:ThreadedProcess.run() - cannot run \"" + cmd[0] + "\"\n        " + e.toString());
      if(!quiet)
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            // An empty ID still resets and shows the tab. end(-1) then writes "Exit status -1".
            begin("");
            Monitor.getPanel(procName).editor.append("Error: cannot run \"" + String.join(" ", cmd) +
                                                    "\" - " + e.getMessage());
            end(-1);
          }
        });
      return;
    }
    final String procID = String.valueOf(process.pid());
    // Registered before the listener hears the ID, so a kill from processStarted finds it.
    running.put(procID, this);
    if(!quiet)
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          begin(procID);
        }
      });
    if(listener != null)
      listener.processStarted(procName, cmd, procID);
    // Stays -1 when reading or waiting fails.
    int status = -1;
    try
    {
      BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
      try
      {
        String line;
        while((line = in.readLine()) != null)
        {
          if(listener != null)
            listener.processSentString(procName, line);
          if(!quiet)
            Monitor.appendPanelText(procName, line);
        }
        // Waited for only after the output ends, so a full pipe never blocks the program.
        status = process.waitFor();
      }
      finally
      {
        in.close();
      }
    }
    catch(Exception e)
    {
      Cutter.setLog("    Exception:ThreadedProcess.run() - " + procName + "\n        " + e.toString());
    }
    // Removed whatever the outcome; after this, killProcWithID ignores the ID.
    running.remove(procID);
    final int exit = status;
    // Terminate Process has already written its own postscript.
    if(!quiet && !killed)
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          end(exit);
        }
      });
    if(listener != null)
      listener.processFinished(cmd);
  }

  // ------------------------------------------------------------------------
  // On the Swing thread: fresh counts for this run, the tab selected and the Monitor shown.
  private void begin(String procID)
  {
    MonitorPanel p = Monitor.getPanel(procName);
    if(clear)
      p.editor.setText("\n");
    p.numErrors = p.numWarnings = 0;
    p.initMaxLineCount(5000);
    p.currentProcID = procID;
    Monitor.tabbedPane.setSelectedComponent(p);
    Monitor.getInstance().showSelf();
  }

  // ------------------------------------------------------------------------
  private void end(int status)
  {
    MonitorPanel p = Monitor.getPanel(procName);
    // An exit status of 0 leaves the postscript empty; any other status, -1 included, is shown.
    p.editor.setPostscript(status == 0 ? "" : "Exit status " + status);
    p.editor.append("Finished at " + new Date());
  }
}
