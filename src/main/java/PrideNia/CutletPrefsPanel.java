package PrideNia;

import Preferences.Preferences_2;

import UI_Tools.Preferences.PrefsPanels.PrefsPanel;

/**
 * The cutlet settings: this session's author name (CUTLET_AUTHOR), sent with every cutlet, and
 * the authors whose cutlets run with full permission (CUTLET_TRUSTEES, separated by commas or
 * spaces).
 */
public class CutletPrefsPanel extends PrefsPanel
{
	private static final long serialVersionUID= 1L;

	public static String getAuthor()
	{
		return Preferences_2.get(Preferences_2.CUTLET_AUTHOR).trim();
	}

	/*	null when no trustee is set.
	*/
	public static String[] getTrustees()
	{
		String str= Preferences_2.get(Preferences_2.CUTLET_TRUSTEES).trim();
		// Trimmed first, so the split never gives a leading empty name; a run of commas and spaces
		// counts as one separator. Example: "ann, bob  carl" gives {"ann","bob","carl"}.
		return (str.length() == 0) ? null : str.split("[,\\s]+");
	}

	public String getName()
	{
		return "Cutlets";
	}
}
