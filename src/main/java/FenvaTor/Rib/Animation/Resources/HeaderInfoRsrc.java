/*
 * Provides the header comment lines of a multi-frame RIB file as a resource bundle; the "header
 * comments" entry lists the keys of the lines in output order, separated by spaces.
 */
package FenvaTor.Rib.Animation.Resources;

import java.util.ListResourceBundle;

public class HeaderInfoRsrc extends ListResourceBundle
{
	private Object[][] contents =
	{
		// Header element list
		{ "header comments", "1 2 3 4 5 6 7 8" },

		// Header comment lines
		{ "1", "## RenderMan RIB-Structure 1.0\n" },
		{ "2", "## Multi-frame RIB file produced by \"Cutter\".\n" },
		{ "3", "## version @VERSION\n" },
		{ "4", "## Software by  Jordan Vale.\n" },
		{ "5", "## All rights reserved.\n" },
		{ "6", "## Source animation file: @SOURCE.\n" },
		{ "7", "## Created at @TIME @DATE.\n" },
		{ "8", "## Total number of frames is @FRAMECOUNT.\n\n" }

	};
	public Object[][] getContents()
	{
		return contents;
	}
}
