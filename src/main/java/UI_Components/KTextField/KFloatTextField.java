package UI_Components.KTextField;

import javax.swing.JTextField;

public class KFloatTextField extends JTextField
{
  public KFloatTextField(String text, int columns)
  {
    super(text, columns);
  }

// ------------------------------------------------------------------------
  /**
   * The field's number, or null when it is blank or not a number.
   */
  public Float getFloat()
  {
    try
    {
      // Trimmed first; Float.valueOf also accepts forms such as "1e3", "NaN" and "Infinity".
      return(Float.valueOf(getText().trim()));
    }
    catch(NumberFormatException e)
    {
      return(null);
    }
  }
}
