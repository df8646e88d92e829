package FenvaTor.ScriptParser;

/**
 * One entry of a script's structure: a proc, function or block, as a tokenizer's lpGrabProc finds
 * it. Offsets are into the parsed text; procBodyText is its {...} block when it has one.
 */
public class ProcDBItem
{
  public String procType = "";
  public String procName = "";
  /**
   * Left "" by the tokenizer, ScriptParser fills it from the text after procOffset[1].
   */
  public String procBodyText = "";
  /**
   * Each offset pair is {start, end}.
   */
  public int[] procOffset = new int[2];
  public int[] procNameOffset = new int[2];
}
