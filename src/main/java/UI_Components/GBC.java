package UI_Components;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints in one call, with the arguments in grid, weight, padding, anchor, fill order.
 */
public class GBC extends GridBagConstraints
{
  public GBC(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
             int ipadx, int ipady, int anchor, int fill, Insets insets)
  {
    // GridBagConstraints' own constructor takes anchor, fill and insets before ipadx and ipady;
    // this reorders them.
    super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
  }
}
