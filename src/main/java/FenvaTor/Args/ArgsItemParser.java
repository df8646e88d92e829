/*
 * Walks the tokens of an .args text once and keeps the open page names on a stack. The current
 * param or output is held in item, so later option tags can add their labels to it. Params go into
 * inputs with the innermost page; outputs go into outputs.
 */
package FenvaTor.Args;

import java.util.Stack;
import java.util.Vector;

/**
 * Reads the params (with their pages) and outputs of an .args file, one tag at a time.
 */
public class ArgsItemParser
{
  public static class ArgsDB
  {
	public Vector<ArgsItem> inputs = new Vector<ArgsItem>();
	public Vector<ArgsItem> outputs = new Vector<ArgsItem>();
  }

  /** The params and outputs of text; null when it holds no <args> tag. */
  public ArgsDB getDB(String text)
  {
	if(text == null) return null;
	ArgsTokenizer tok = new ArgsTokenizer();
	tok.setBuffer(text);
	ArgsDB db = new ArgsDB();
	Stack<String> pages = new Stack<String>();
	boolean isArgs = false;
	ArgsItem item = null;
	String tag;
	// The tokenizer gives "" when the text runs out, which ends the loop.
	while(!(tag = tok.getNextStr()).equals(""))
	{
	  if(!ArgsTokenizer.isTag(tag) || tok.isComment(tag)) continue;
	  // Line breaks inside a tag become spaces, so the tag tests and attribute reads see it as one
	  // line.
	  tag = tag.replace('\n', ' ').replace('\r', ' ');
	  if(ArgsTokenizer.isArgsFormatTag(tag)) isArgs = true;
	  else if(ArgsTokenizer.isOpenPageTag(tag)) pages.push(ArgsTokenizer.getPageName(tag));
	  else if(ArgsTokenizer.isClosePageTag(tag) && !pages.isEmpty()) pages.pop();
	  else if(ArgsTokenizer.isOpenParamTag(tag) || ArgsTokenizer.isOpenOutputTag(tag))
	  {
		item = new ArgsItem();
		ArgsTokenizer.getParamTagItems(tag, item);
		if(item.name != null && ArgsTokenizer.isOpenParamTag(tag))
		{
		  item.pageHolderName = pages.isEmpty() ? "" : pages.peek();
		  db.inputs.addElement(item);
		}
		else if(item.name != null)
		  db.outputs.addElement(item);
		// A self-closed tag has no body, so later value= tags cannot belong to it; otherwise item
		// stays set until its close tag.
		if(tag.endsWith("/>")) item = null;
	  }
	  else if(ArgsTokenizer.isCloseParamTag(tag) || ArgsTokenizer.isCloseOutputTag(tag)) item = null;
	  else if(item != null && tag.contains("value="))
		ArgsTokenizer.getMapperLabels(tag, item);
	}
	// Without an <args> tag anywhere, everything collected is dropped.
	return isArgs ? db : null;
  }
}
