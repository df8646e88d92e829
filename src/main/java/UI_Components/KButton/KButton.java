/*
 * A JButton made from its label text, adding nothing further.
 */
package UI_Components.KButton;

import javax.swing.JButton;

public class KButton extends JButton
{
  public KButton(String text)
  {
    super(text);
  }
}
