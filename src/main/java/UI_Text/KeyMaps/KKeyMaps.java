package UI_Text.KeyMaps;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * The editing keys every text component of the program shares: the platform's menu shortcut key
 * (Cmd on macOS, Ctrl elsewhere) with C, X, V and A.
 */
public class KKeyMaps
{
  // ------------------------------------------------------------------------
  public static void setDefaults(JTextComponent comp)
  {
    // The platform's menu shortcut mask, in the extended form that getKeyStroke takes.
    int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
    // The component's focused map; these entries win over the ones it inherits from the look and
    // feel's parent map.
    InputMap map = comp.getInputMap();
    // Only action names; the actions themselves come from the component's ActionMap.
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, mask), DefaultEditorKit.copyAction);
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, mask), DefaultEditorKit.cutAction);
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, mask), DefaultEditorKit.pasteAction);
    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, mask), DefaultEditorKit.selectAllAction);
  }
}
