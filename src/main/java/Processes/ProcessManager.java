package Processes;

import java.io.File;

/**
 * Runs outside programs. Output goes to the Monitor tab named after the process.
 */
public class ProcessManager
{
  /**
   * Names both the Monitor tab and the process thread.
   */
  private String procName;

  // ------------------------------------------------------------------------
  public ProcessManager()
  {
    this("untitled");
  }

  // ------------------------------------------------------------------------
  public ProcessManager(String procName)
  {
    this.procName = procName;
  }

  // ------------------------------------------------------------------------
  /**
   * Starts cmd in dir (null = working directory) on its own thread and returns at once.
   * clear empties the Monitor tab first; listener may be null; quiet sends nothing to the
   * Monitor (used to hand a url to a browser).
   */
  public void launch(String[] cmd, File dir, boolean clear, ProcListener listener, boolean quiet)
  {
    // Each launch gets a fresh ThreadedProcess, so launches from one manager can run at once and
    // share one tab.
    new ThreadedProcess(procName, cmd, dir, clear, listener, quiet).start();
  }
}
