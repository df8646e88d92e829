package UI_Components;

import ObteMex.Cutter;

import UI_Components.ToolTip.KTipComponent;

import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * A panel with GridBagLayout inside an etched, titled border.
 */
public class KTitledPanel extends JPanel
{
  /**
   * Shared by all panels and loaded once, by the first panel made with an info key.
   */
  private static Properties infos = null;
  private KTipComponent tip = null;

  public KTitledPanel(String title)
  {
    this(title, TitledBorder.LEADING);
  }

// ------------------------------------------------------------------------
  /**
   * justification is a TitledBorder constant (LEFT 1, CENTER 2, RIGHT 3...).
   */
  public KTitledPanel(String title, int justification)
  {
    super(new GridBagLayout());
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title,
      justification, TitledBorder.DEFAULT_POSITION));
  }

// ------------------------------------------------------------------------
  /**
   * Adds an "i" badge at the top right corner whose multi-line tooltip is the text of infoKey in
   * /resources/info.properties; no badge when the key has no text.
   */
  public KTitledPanel(String title, String infoKey)
  {
    this(title);
    // A failed load leaves infos empty but not null, so it is not tried again and no key gets a
    // badge.
    if(infos == null)
    {
      infos = new Properties();
      try
      {
        // A missing resource gives a null stream; load then throws, and the catch below logs it.
        InputStream in = KTitledPanel.class.getResourceAsStream("/resources/info.properties");
        try
        {
          infos.load(in);
        }
        finally
        {
          if(in != null) in.close();
        }
      }
      catch(Exception e)
      {
        Cutter.setLog("    Warning: KTitledPanel - cannot read /resources/info.properties\n\t" + e.toString());
      }
    }
    String info = infos.getProperty(infoKey);
    if(info == null) return;
    tip = new KTipComponent(info)
    {
      public void paintComponent(Graphics g)
      {
        g.setColor(getForeground());
        // drawOval covers width plus one pixel, so 11 fills the 12-pixel bounds set in doLayout.
        g.drawOval(0, 0, 11, 11);
        g.drawString("i", 5, 10);
      }
    };
    // a zero-size cell out of the way; doLayout puts the badge on the border
    add(tip, new GBC(99,0,1,1,0.0,0.0,0,0,GBC.NORTHEAST,GBC.NONE,new Insets(0,0,0,0)));
  }

// ------------------------------------------------------------------------
  public void doLayout()
  {
    super.doLayout();
    if(tip != null)
      tip.setBounds(getWidth() - 18, 2, 12, 12);
  }

// ------------------------------------------------------------------------
  /**
   * Called by a PathSearchButton inside this panel after a path was chosen.
   */
  public void updateUI(File chosen)
  {
  }
}
