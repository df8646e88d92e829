package UI_Components.KTextField;

import javax.swing.JTextField;

public class KIntTextField extends JTextField
{
  public KIntTextField(int columns)
  {
    super(columns);
  }

// ------------------------------------------------------------------------
  /**
   * The field's integer, or null when it is blank or not an integer.
   */
  public Integer getInt()
  {
    try
    {
      // Trimmed first; decimals, a blank field and values outside the int range all give null.
      return(Integer.valueOf(getText().trim()));
    }
    catch(NumberFormatException e)
    {
      return(null);
    }
  }
}
