/*
 * Builds an HTML preview page in memory and writes it to disk only in writeSelf. Callers should
 * use the order writeHeader, writeParams, writeTail, writeSelf, and may call the static
 * createHostDir first so the folder exists.
 */
package FenvaTor.Rman;

import Utilities.FileUtils;
import Utilities.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Writes the HTML preview of a .rman document's parameters: one row a parameter, its label and
 * the control its type and subtype give (slider, switch, selector, file, colour or text field).
 */
public class RmanHtmlWriter {
	private File file;
	/**
	 * Collects the page across calls, so calling writeHeader twice repeats the header.
	 */
	private StringBuffer buf = new StringBuffer();

	public RmanHtmlWriter(File file) {
		this.file = file;
	}

	/** Makes the folder the file goes in. */
	public static void createHostDir(File file) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		// An existing folder is accepted. Otherwise a failed mkdirs becomes an IOException.
		if(!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("cannot create " + dir.getPath());
	}

	public void writeHeader() {
		String title = file.getAbsoluteFile().getParentFile().getName();
		// The title is the parent folder's name without a 7-character "previs_" prefix, so
		// "previs_glow" becomes "glow".
		if(title.startsWith("previs_")) title = title.substring(7);
		buf.append("<html>\n<head><title>").append(title).append("</title></head>\n<body>\n<h2>").append(title);
		buf.append("</h2>\n<table>\n");
	}

	public void writeParams(BlockDB[] blocks) {
		for(int n = 0; (blocks != null) && (n < blocks.length); n++) {
			BlockDB db = blocks[n];
			// A parameter with no label line shows its name instead.
			String label = (db.label.length() > 0) ? db.label : db.name;
			buf.append("<tr><td>").append(label).append("</td><td>").append(getControl(db)).append("</td></tr>\n");
		}
	}

	private String getControl(BlockDB db) {
		String[] range = TextUtils.tokenize(db.range);
		String name = " name=\"" + db.name + "\"";
		// The checks run in order, so a color parameter gets a colour picker whatever its subtype.
		if(db.datatype.equals("color"))
			return "<input type=\"color\"" + name + " value=\"#ffffff\">";
		if(db.subtype.equals("switch") || db.subtype.equals("masterswitch"))
			return "<input type=\"checkbox\"" + name + ">";
		if(db.subtype.equals("file"))
			return "<input type=\"file\"" + name + ">";
		// Each range token, quotes removed, becomes one option.
		if(db.subtype.equals("selector") && range != null) {
			String out = "<select" + name + ">";
			for(int n = 0; n < range.length; n++)
				out += "<option>" + TextUtils.removeQuotes(range[n]) + "</option>";
			return out + "</select>";
		}
		// Needs at least min and max. For range "0 10", an int gets step "1" and a float gets
		// "any"; for "0 1 0.1" the step is "0.1".
		if(db.subtype.equals("slider") && range != null && range.length > 1) {
			String step = (range.length > 2) ? range[2] : (db.datatype.equals("int") ? "1" : "any");
			return "<input type=\"range\"" + name + " min=\"" + range[0] + "\" max=\"" + range[1] + "\" step=\"" + step + "\">";
		}
		// This fallback text field also covers sliders with fewer than two range values and
		// selectors whose range gives no tokens.
		return "<input type=\"text\"" + name + ">";
	}

	public void writeTail() {
		buf.append("</table>\n</body>\n</html>\n");
	}

	public void writeSelf() throws IOException {
		// A false result from writeFile is turned into an IOException.
		if(!FileUtils.writeFile(file, buf.toString()))
			throw new IOException("cannot write " + file.getPath());
	}
}
