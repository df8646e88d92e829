package FenvaTor.ScriptParser;

import java.util.Vector;

/**
 * What ScriptParser found in a script: its procs in text order.
 */
public class ScriptStructure
{
  /**
   * Empty when the parser found nothing.
   */
  public Vector<ProcDBItem> procDB = new Vector<ProcDBItem>();
}
