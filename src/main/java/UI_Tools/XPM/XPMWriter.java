package UI_Tools.XPM;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Writes an icon as XPM text: the header, one key per colour (empty pixels are None) and one
 * row of keys per pixel row.
 */
public class XPMWriter {

	public static String write(XPMTileManager icon, int charsPerPixel, String name)
	{
		XPMTile[][] t = icon.getTiles();
		int w = t.length, h = t[0].length;
		Hashtable<Color, String> keys = new Hashtable<Color, String>();
		String noneKey = null;
		StringBuffer table = new StringBuffer(), rows = new StringBuffer();
		for (int y = 0; y < h; y++)
		{
			rows.append('"');
			for (int x = 0; x < w; x++)
			{
				Color c = t[x][y].isEmpty() ? null : t[x][y].getTileColor();
				String key = (c == null) ? noneKey : keys.get(c);
				if (key == null)
				{
					// a colour keeps the key of its first pixel unless another colour has it
					key = t[x][y].getTileKey();
					if ((key == null) || (key.length() != charsPerPixel) || keys.contains(key) || key.equals(noneKey))
						key = XPMTile.generateKey(charsPerPixel, keys);
					if (c == null)
						noneKey = key;
					else
						keys.put(c, key);
					table.append("\"" + key + " c " + ((c == null) ? "None" : t[x][y].getTileAsHex()) + "\",\n");
				}
				rows.append(key);
			}
			rows.append((y < h - 1) ? "\",\n" : "\"\n");
		}
		int colors = keys.size() + ((noneKey == null) ? 0 : 1);
		return("/* XPM */\nstatic char *" + name.replaceAll("\\W", "_") + "[] = {\n"
			+ "/* columns rows colors chars-per-pixel */\n\"" + w + " " + h + " " + colors + " " + charsPerPixel + "\",\n"
			+ table + "/* pixels */\n" + rows + "};\n");
	}
}
