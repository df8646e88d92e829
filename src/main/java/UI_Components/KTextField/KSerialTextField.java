package UI_Components.KTextField;

import Preferences.Cereal;

import Utilities.CerealUtils;

import java.io.Serializable;

import javax.swing.JTextField;

/**
 * A text field that keeps its text under its serial name from run to run: it starts with the text
 * last saved by saveSelf(), or with the default text when none was saved.
 */
public class KSerialTextField extends JTextField
{
  /** Set by owners whose field is filled through a modal chooser dialog (PathSearchButton). */
  public boolean usesModelDialog = false;
  private String serialName;

  public KSerialTextField(String serialName, String defaultText, int columns)
  {
    super(columns);
    this.serialName = serialName;
    Serializable saved = Cereal.read(serialName);
    // Only a saved String is used; nothing saved, or a value of another type, gives defaultText.
    setText((saved instanceof String) ? (String)saved : defaultText);
  }

// ------------------------------------------------------------------------
  public void saveSelf()
  {
    // Writes the text whether or not it changed; it becomes the start text of the next run.
    CerealUtils.writeToFile(new Cereal(serialName, getText()));
  }
}
