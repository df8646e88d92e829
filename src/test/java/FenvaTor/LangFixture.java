package FenvaTor;

import ObteMex.CutterFixture;

import Preferences.Preferences_2;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.StyleConstants;

import org.junit.AfterClass;

/**
 * Helpers of the language tests: a file's pane, colours in it, items of the popup on screen, and the Maya
 * command port stand-in (stubs/maya_command_port.py) on a free local port.
 */
public abstract class LangFixture extends CutterFixture
{
  /**
   * Shared by every test of a subclass and stopped once in stopMaya after the class; a subclass
   * must call startMaya before anything reads mayaLog or mayaAddress.
   */
  static Process maya;
  static File mayaLog;
  protected static String mayaAddress;

  /** The text pane of the file's window, opened as File > Open does. */
  public static KTextPane pane(File f) throws Exception
  {
    KTextWindow w = open(f);
    return edt(() -> w.getTextPane());
  }

  /** The foreground colour of the first character of word in the window's text. */
  public static Color colorOf(KTextWindow w, String word) throws Exception
  {
    // The offset is looked up on the Swing thread; a word missing from the text gives -1.
    return fg(w.getTextPane(), edt(() -> w.getText().indexOf(word)));
  }

  /** Waits until offset i of the pane shows the colour of this preference. */
  public static void colour(KTextPane p, int i, String key) throws Exception
  {
    Color want = Preferences_2.getColor(key);
    // Colouring can land after the text is set or edited, so this polls rather than reading the
    // colour once.
    waitFor("colour " + key + " at " + i, () -> want.equals(StyleConstants.getForeground(at(p, i))));
  }

  /** Chooses the item of the popup on screen with this label path, e.g. ("Noise", "fbm"). */
  public static void choosePopupItem(String... path) throws Exception
  {
    JPopupMenu p = popup(JPopupMenu.class);
    // The item is found and the popup hidden on the Swing thread before the click, so the chosen
    // action runs with the popup already closed.
    click(edt(() -> { JMenuItem mi = item(p, path); p.setVisible(false); return mi; }));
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
