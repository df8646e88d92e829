package UI_Components;

import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A label with a text field to its right; the field is public.
 */
public class KLabelledField extends JPanel
{
  public JTextField field;

  public KLabelledField(String label, int columns, String text)
  {
    super(new GridBagLayout());
    field = new JTextField(text, columns);
    // The label keeps its own width and a 5-pixel gap; weightx 1.0 gives the field all extra
    // width.
    add(new JLabel(label), new GBC(0,0,1,1,0.0,0.0,0,0,GBC.WEST,GBC.NONE,new Insets(0,0,0,5)));
    add(field,             new GBC(1,0,1,1,1.0,0.0,0,0,GBC.WEST,GBC.HORIZONTAL,new Insets(0,0,0,0)));
  }
}
