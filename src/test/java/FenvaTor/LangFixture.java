package FenvaTor;

import ObteMex.CutterFixture;

import Preferences.Preferences_2;

import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.StyleConstants;

import org.junit.AfterClass;

/**
 * Helpers of the language tests: colours in a window, the popup menu on screen, and the Maya
 * command port stand-in (stubs/maya_command_port.py) on a free local port.
 */
public abstract class LangFixture extends CutterFixture
{
  static Process maya;
  static File mayaLog;
  protected static String mayaAddress;

  /** The foreground colour of the first character of word in the window's text. */
  public static Color colorOf(KTextWindow w, String word) throws Exception
  {
    return edt(() -> {
      int at = w.getText().indexOf(word);
      return StyleConstants.getForeground(w.getTextPane().getStyledDocument().getCharacterElement(at).getAttributes());
    });
  }

  /** The popup menu on screen. */
  public static JPopupMenu popup() throws Exception
  {
    AtomicReference<JPopupMenu> p = new AtomicReference<JPopupMenu>();
    waitFor("a popup menu", () -> {
      for(Window w : Window.getWindows())
        if(w.isShowing()) p.set(showingPopup(w));
      return p.get() != null;
    });
    return p.get();
  }

  private static JPopupMenu showingPopup(Container c)
  {
    for(Component k : c.getComponents())
    {
      if((k instanceof JPopupMenu) && k.isShowing()) return (JPopupMenu)k;
      JPopupMenu p = (k instanceof Container) ? showingPopup((Container)k) : null;
      if(p != null) return p;
    }
    return null;
  }

  /** Chooses the item of the popup on screen with this label path, e.g. ("Noise", "fbm"). */
  public static void choosePopupItem(String... path) throws Exception
  {
    JPopupMenu p = popup();
    JMenuItem item = edt(() -> {
      Component[] items = p.getComponents();
      JMenuItem found = null;
      for(String label : path)
      {
        found = null;
        for(Component c : items)
          if((c instanceof JMenuItem) && label.equals(((JMenuItem)c).getText())) found = (JMenuItem)c;
        if(found == null) throw new AssertionError("no popup item "+label);
        if(found instanceof JMenu) items = ((JMenu)found).getMenuComponents();
      }
      p.setVisible(false);
      return found;
    });
    javax.swing.SwingUtilities.invokeLater(() -> item.doClick(0));
    edt(() -> null);
  }

  /** Starts the Maya stand-in and points MAYA_COMMAND_PORT at it. */
  public static void startMaya() throws Exception
  {
    mayaLog = new File(work, "maya_received.txt");
    mayaLog.delete();
    File stub = new File(System.getProperty("cutter.root", ".."), "stubs/maya_command_port.py");
    maya = new ProcessBuilder("python3", stub.getAbsolutePath(), "0", mayaLog.getPath()).start();
    String port = new BufferedReader(new InputStreamReader(maya.getInputStream())).readLine();
    mayaAddress = "127.0.0.1:"+port.trim();
    Preferences_2.write(Preferences_2.MAYA_COMMAND_PORT, mayaAddress);
  }

  /** What the stand-in has received so far. */
  public static String mayaReceived() throws Exception
  {
    return mayaLog.exists() ? read(mayaLog) : "";
  }

  @AfterClass
  public static void stopMaya()
  {
    if(maya != null) maya.destroy();
  }
}
