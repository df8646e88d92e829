package FenvaTor.Args;

import Utilities.TextUtils;

import java.util.Hashtable;

/**
 * One param or output of an .args file: its attributes (quotes removed), the page holding it and,
 * for a menu param, its option values mapped to their labels.
 */
public class ArgsItem
{
	public String name = null;
	/** The page's name as the page tag gives it (quoted); "" outside any page. */
	public String pageHolderName = "";
	public Hashtable<String,String> attributes = new Hashtable<String,String>();
	public Hashtable<String,String> mapperItems = new Hashtable<String,String>();

	public void set(String attr, String value)
	{
		value = TextUtils.removeQuotes(value);
		// Keys are stored lower-cased, so "Name" and "NAME" fill the same entry; name is set for
		// any case as well.
		attributes.put(attr.toLowerCase(), value);
		if(attr.equalsIgnoreCase("name")) name = value;
	}
}
