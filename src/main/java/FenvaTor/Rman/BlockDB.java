package FenvaTor.Rman;

/**
 * One declared parameter of a .rman document: "Declare param {datatype name} {...}" and the
 * label, subtype and range lines of its block ("" when a line is absent).
 */
public class BlockDB {
	/**
	 * Every field starts as "", so RmanHtmlWriter tests length and equals without null checks.
	 */
	public String name = "";
	public String datatype = "";
	public String label = "";
	public String subtype = "";
	public String range = "";
}
