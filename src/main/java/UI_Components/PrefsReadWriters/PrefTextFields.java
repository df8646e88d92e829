package UI_Components.PrefsReadWriters;

import java.awt.Color;
import java.io.File;

import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A text field holding a path; checkPathValidity() shows a path that does not exist in red.
 */
public class PrefTextFields extends JTextField
{
// ------------------------------------------------------------------------
  public void checkPathValidity()
  {
    String path = getText().trim();
    // A blank field counts as valid; only a non-empty path that does not exist turns red.
    boolean valid = path.length() == 0 || new File(path).exists();
    // Back to the look and feel's text colour, so a corrected path loses the red.
    setForeground(valid ? UIManager.getColor("TextField.foreground") : Color.red);
  }
}
