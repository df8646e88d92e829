/*
 * Ranks the sender of cutlet commands as NONE, MINIMUM or SUPER, levels 0, 1 and 2.
 * getAuthorStatus checks in a fixed order: the superTrusteeKey author, then a sender IP equal to
 * this machine's, then an author equal to this session's CutletPrefsPanel author, then the trustee
 * list. The first match wins.
 */
package PrideNia;

import ClientServer.ClientServer.client.Client;

import ObteMex.Cutter;


public class CutletPermissions
{
	static final String superTrusteeKey= "SUPER_TRUSTEE_KEY_PLACEHOLDER";

	public static final int NONE= 0;

	/**
	 * Package-private, unlike NONE and SUPER; CutletCmd.getOutFile bases its size limit and folder
	 * flattening on it.
	 */
	static final int MINIMUM= NONE + 1;


	public static final int SUPER= MINIMUM + 1;


	/**
	 * author must not be null. Because the IP check comes first, a trustee sending from this
	 * machine gets MINIMUM, not SUPER. A null trustee list gives MINIMUM while a list with no
	 * match gives NONE, and blank entries are skipped, so author "x" with trustees {"", "x"} gets
	 * SUPER.
	 */
	public static int getAuthorStatus(String author, String ipAddress)
	{
		if (author.equals(superTrusteeKey))
			return SUPER;
		if (Client.getLocalIP().equals(ipAddress))
			return MINIMUM;
		if (author.trim().length() > 0)
		{
			if (author.equals(CutletPrefsPanel.getAuthor()))
			{
				Cutter.setLog("    Info:CutletPermissions.getAuthorStatus() command(s) originated from a different\n            computer but the author is the same as this session of Cutter.");
				return MINIMUM;
			}
		}

		String[] trustees= CutletPrefsPanel.getTrustees();
		if (trustees == null)
		{
			return MINIMUM;
		}
		for (int n=0;n < trustees.length;n++)
		{
			String str= trustees[n];
			if ((str == null) || (str.trim().length() == 0))
				continue;
			if (author.equals(str))
			{
				Cutter.setLog("    Info:CutletPermissions.getAuthorStatus() - command(s) will be executed with maximum permissions.");
				return SUPER;
			}
		}
		return NONE;
	}	
}
