package UI_Components.PrefsReadWriters;

import Preferences.PreferencesReadWriter;
import Preferences.Preferences_2;

import java.awt.Color;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A text field holding the path kept under a preference key; checkPathValidity() shows a path that
 * does not exist in red.
 */
public class PrefTextFields extends JTextField implements PreferencesReadWriter
{
  private String prefKey;

  public PrefTextFields(String prefKey, int columns)
  {
    super(Preferences_2.get(prefKey), columns);
    this.prefKey = prefKey;
  }

// ------------------------------------------------------------------------
  public void writeToPrefs()
  {
    Preferences_2.write(prefKey, getText());
  }

// ------------------------------------------------------------------------
  public void readFromPrefs()
  {
    setText(Preferences_2.get(prefKey));
  }

// ------------------------------------------------------------------------
  public void checkPathValidity()
  {
    String path = getText().trim();
    boolean valid = path.length() == 0 || new File(path).exists();
    setForeground(valid ? UIManager.getColor("TextField.foreground") : Color.red);
  }
}
