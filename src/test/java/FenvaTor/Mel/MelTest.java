package FenvaTor.Mel;

import FenvaTor.LangFixture;
import FenvaTor.SyntaxListener;

import Preferences.Preferences_2;

import UI_Window.KWindow.KTextWindow;

import java.net.ServerSocket;

import static org.junit.Assert.*;
import org.junit.BeforeClass;
import org.junit.Test;

public class MelTest extends LangFixture
{
  static final String MEL = "global proc f()\n{\n  string $s = \"x\";\n  addAttr -ln \"a\" pSphere1; // add\n"
    + "  string $p[] = `polySphere -r 2`;\n}\n";

  @BeforeClass
  public static void maya() throws Exception
  {
    startMaya();
  }

  @Test
  public void coloursProcStringAndCommands() throws Exception
  {
    KTextWindow w = open(write("colours.mel", MEL));
    assertEquals(SyntaxListener.defaultLanguageColor, colorOf(w, "proc"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_DATATYPE), colorOf(w, "string"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_FUNCTION), colorOf(w, "addAttr"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_COMMENT), colorOf(w, "// add"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_C_FUNCTION), colorOf(w, "polySphere"));
  }

  @Test
  public void executeSendsTheMelToMaya() throws Exception
  {
    // Written again here because another test points this preference at a closed port.
    Preferences_2.write(Preferences_2.MAYA_COMMAND_PORT, mayaAddress);
    open(write("send.mel", MEL));
    menu("Edit", "Execute");
    // mayaReceived can throw while it reads the log; a failure counts as not yet received, so
    // waitFor keeps polling.
    waitFor("maya got the script", () -> { try { return mayaReceived().contains(MEL); } catch(Exception e) { return false; } });
  }

  @Test
  public void executeWithoutMayaTellsTheUser() throws Exception
  {
    // Port 0 picks a free port, and closing the socket at once leaves that port with no listener,
    // so connecting to it fails.
    ServerSocket s = new ServerSocket(0);
    s.close();
    Preferences_2.write(Preferences_2.MAYA_COMMAND_PORT, "127.0.0.1:"+s.getLocalPort());
    open(write("nomaya.mel", "sphere;\n"));
    menu("Edit", "Execute");
    press(dialog("Cannot Connect to Maya"), "OK");
  }
}
