package Processes;

/**
 * Told about a process that a ProcessManager launched. Calls come on the process's own thread,
 * in order: processStarted, one processSentString per output line, processFinished.
 */
public interface ProcListener
{
  public void processStarted(String procName, String[] progarray, String procID);
  public void processSentString(String procName, String output);
  /**
   * Called even when reading the output failed, but never when the program could not start.
   */
  public void processFinished(String[] progarray);
}
