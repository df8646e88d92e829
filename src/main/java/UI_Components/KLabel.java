/*
 * A JLabel built from its text, adding nothing further.
 */
package UI_Components;

import javax.swing.JLabel;

public class KLabel extends JLabel
{
  public KLabel(String text)
  {
    super(text);
  }
}
