package Preferences;

/**
 * A component that writes its values to, and reads them from, Preferences_2.
 */
public interface PreferencesReadWriter
{
    /**
     * Stores the component's current values; readFromPrefs applies stored values back.
     */
    public void writeToPrefs();

    public void readFromPrefs();
}
