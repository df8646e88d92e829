package UI_Tools;

import Preferences.Preferences_2;

import ObteMex.Desktop.KAbstractDesktop;

import UI_Text.KTextPane.KTextPane;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.JTextComponent;

/**
 * Base of the palettes: an internal frame kept in KAbstractDesktop.PALETTE_LAYER, opened by its
 * Tools-menu item. A palette with a preference key remembers there whether it was showing and
 * where, as "visible x y width height" (e.g. "true 20 40 300 200"); it is saved when the palette
 * is closed and when the program ends, and a palette that was showing is shown again.
 */
public abstract class KTools extends JInternalFrame
{
  /**
   * Every palette made so far, in order of construction; the shutdown hook and the focus listener
   * walk this list.
   */
  private static Vector<KTools> tools = new Vector<KTools>();
  private static KTextPane lastPane   = null;

  protected JPanel contentPane                   = new JPanel(new GridBagLayout());
  protected String TOOL_NAME                     = null;
  protected JTextComponent lastFocusedComponent  = null;
  private Integer layer                          = KAbstractDesktop.PALETTE_LAYER;
  private String prefKey                         = null;
  private boolean asleep                         = false;   // hidden by deactivateSelf()

  /**
   * No menu item and no preference key, so this palette is shown only by calling showSelf() and
   * never saves its place. The layer is set after this(...) and is first read by showSelf().
   */
  public KTools(String title, Integer layer)
  {
    this(title, null, null);
    this.layer = layer;
  }

  public KTools(String title, JMenuItem menuItem, String prefKey, String helpDocPath)
  {
    this(title, menuItem, prefKey);
  }

  public KTools(String title, JMenuItem menuItem, String prefKey)
  {
    // Resizable and closable, but neither maximizable nor iconifiable.
    super(title, true, true, false, false);
    TOOL_NAME    = title;
    this.prefKey = prefKey;
    // Closing only hides the palette, which fires componentHidden and so saves it.
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    setContentPane(contentPane);
    if(menuItem != null)
      menuItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          showSelf();
        }
      });
    addInternalFrameListener(new InternalFrameAdapter()
    {
      public void internalFrameActivated(InternalFrameEvent e)
      {
        toolSelectionHappened();
      }
      public void internalFrameDeactivated(InternalFrameEvent e)
      {
        // The component inside the palette that last had the focus; null is passed unless it is a
        // text component.
        Component c = getMostRecentFocusOwner();
        toolDeSelectionHappened((c instanceof JTextComponent) ? (JTextComponent)c : null);
      }
    });
    addComponentListener(new ComponentAdapter()
    {
      public void componentHidden(ComponentEvent e)
      {
        // A palette hidden by deactivateSelf() is not saved here, so its stored state still says
        // it was showing.
        if(!asleep) saveSelf();
      }
    });
    // The first palette installs the shared listeners, so they are added only once.
    if(tools.isEmpty()) watchAll();
    tools.addElement(this);
  }

// ------------------------------------------------------------------------
  /**
   * Once for all palettes: each is saved when the program ends, and each is told the extension
   * of the document whose text pane takes the focus.
   */
  private static void watchAll()
  {
    Runtime.getRuntime().addShutdownHook(new Thread()
    {
      public void run()
      {
        // This runs on the hook's own thread when the program ends.
        for(int n = 0; n < tools.size(); n++)
          tools.elementAt(n).saveSelf();
      }
    });
    KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
      new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent e)
        {
          // Only text panes count, and focusing the same pane again does not make every palette
          // adjust again.
          if(!(e.getNewValue() instanceof KTextPane) || (e.getNewValue() == lastPane)) return;
          lastPane = (KTextPane)e.getNewValue();
          for(int n = 0; n < tools.size(); n++)
            tools.elementAt(n).adjustUI(lastPane.getExtension());
        }
      });
  }

// ------------------------------------------------------------------------
  public void showSelf()
  {
    // A palette joins the desktop the first time it is shown; it stays without a parent while
    // there is no desktop.
    if((getParent() == null) && (KAbstractDesktop.desktopPane != null))
      KAbstractDesktop.desktopPane.add(this, layer);
    asleep = false;
    setVisible(true);
    toFront();
    try
    {
      setSelected(true);
    }
    catch(PropertyVetoException e) { /* stays unselected */ }
  }

// ------------------------------------------------------------------------
  /**
   * Places the palette where it was last (or at the top right of the desktop) and shows it
   * again, once the subclass constructor is done, if it was showing.
   */
  protected void setInitialPosition()
  {
    // With no key the array is empty, so s[1] throws and the default place is used. A short or
    // non-numeric entry also falls through to the catch.
    String[] s = (prefKey == null) ? new String[0] : Preferences_2.get(prefKey).trim().split("\\s+");
    try
    {
      setBounds(Integer.parseInt(s[1]), Integer.parseInt(s[2]), Integer.parseInt(s[3]), Integer.parseInt(s[4]));
    }
    catch(Exception e)
    {
      int w = (KAbstractDesktop.desktopPane == null) ? 0 : KAbstractDesktop.desktopPane.getWidth();
      // Top right with a 10 px margin, using the palette's current width, so the subclass must
      // size it first. For example, an 800 px desktop and a 300 px palette give x = 490; anything
      // narrower keeps x at 10.
      setLocation(Math.max(10, w - getWidth() - 10), 10);
    }
    // Deferred so that the subclass constructor finishes before the palette is shown.
    if((s.length > 0) && s[0].equals("true"))
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          showSelf();
        }
      });
  }

// ------------------------------------------------------------------------
  /**
   * Writes "visible x y width height" under the preference key; subclasses save their own fields
   * and call this.
   */
  protected void saveSelf()
  {
    if(prefKey == null) return;
    Rectangle r = getBounds();
    // A sleeping palette counts as showing, so it is shown again at the next start.
    Preferences_2.write(prefKey, (isVisible() || asleep) + " " + r.x + " " + r.y + " " + r.width + " " + r.height);
  }

// ------------------------------------------------------------------------
  /**
   * Hides a showing palette while the desktop is inactive; activateSelf() shows it again.
   */
  public void deactivateSelf()
  {
    // Only a showing palette is marked asleep, so activateSelf() brings back only the palettes
    // this call hid.
    if(!isVisible()) return;
    asleep = true;
    setVisible(false);
  }

// ------------------------------------------------------------------------
  public void activateSelf()
  {
    if(!asleep) return;
    asleep = false;
    setVisible(true);
  }

// ------------------------------------------------------------------------
  /**
   * Called by a KTabGroup when the palette's tabbed pane changes tab.
   */
  public void tabSelectionHappened(int tabIndex)
  {
    adjustUI(tabIndex);
  }

// ------------------------------------------------------------------------
  protected abstract void toolSelectionHappened();

  protected abstract void toolDeSelectionHappened(JTextComponent compLostFocus);

  protected abstract void adjustUI(String docExt);

  protected abstract void adjustUI(int tabIndex);
}
