package ClientServer.ClientServer;

import static org.junit.Assert.*;

import ClientServer.ClientServer.client.Client;
import ClientServer.ClientServer.server.PackageHeader;

import ObteMex.CutterFixture;

import Preferences.Preferences_2;

import UI_Window.KWindow.KTextWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.net.ServerSocket;

import javax.swing.JLabel;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.BeforeClass;
import org.junit.Test;

/** Broadcaster and client windows over a socket on 127.0.0.1 (this session is both ends). */
public class BroadcastTest extends CutterFixture
{
  static final String TEXT = "// note\nshader s(float k = 1) { }\n";
  static int port;

  @BeforeClass
  public static void settings() throws Exception
  {
    try(ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
    Preferences_2.write(Preferences_2.CUTTER_BROADCAST_PORT, ""+port);
    Preferences_2.write(Preferences_2.CUTTER_CLIENT_ADDRESS, "127.0.0.1");
  }

  static KTextWindow broadcast(String name, String text) throws Exception
  {
    KTextWindow w = open(write(name, text));
    menu("File", "Open Broadcaster");
    return w;
  }

  static Color fg(KTextWindow w, int i) throws Exception
  {
    return edt(() -> StyleConstants.getForeground(
      ((StyledDocument)w.getTextPane().getDocument()).getCharacterElement(i).getAttributes()));
  }

  static boolean shows(Container c, String s)
  {
    for(Component k : c.getComponents())
      if(((k instanceof JLabel) && ((JLabel)k).getText().contains(s)) || ((k instanceof Container) && shows((Container)k, s)))
        return true;
    return false;
  }

  @Test
  public void clientShowsAndFollowsBroadcaster() throws Exception
  {
    KTextWindow b = broadcast("cast.osl", TEXT);
    menu("File", "Open Client Window");
    KTextWindow c = (KTextWindow)front();
    assertNotSame(b, c);
    waitFor("client text", () -> c.getText().equals(TEXT));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_COMMENT), fg(c, TEXT.indexOf("note")));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_DATATYPE), fg(c, TEXT.indexOf("float")));
    edt(() -> { b.getTextPane().getDocument().insertString(0, "// new\n", null); return null; });
    waitFor("client follows", () -> c.getText().equals("// new\n"+TEXT));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_DATATYPE), fg(c, 7+TEXT.indexOf("float")));
  }

  @Test
  public void secondBroadcasterOnSamePort() throws Exception
  {
    broadcast("one.pl", "1");
    broadcast("two.pl", "2");
    press(dialog("Cannot act as a Server"), "OK");
  }

  @Test
  public void clientDataReachesBroadcaster() throws Exception
  {
    KTextWindow b = broadcast("data.pl", "x\ny");
    Client c = new Client("127.0.0.1", port);
    assertTrue(c.requestData());
    String pkg = c.readPackage();
    assertEquals("x\ny", PackageHeader.getStringData(pkg));
    assertEquals("FenvaTor.Perl.PerlListener", PackageHeader.syntaxType(pkg));
    // a client's DATA package, as the protocol has it
    c.send("DATA\n" + PackageHeader.makeHeader("tester", "10.1.2.3", false, PackageHeader.STRING_TYPE, false)
      + PackageHeader.setStringsData("hello there") + "\n");
    waitFor("message shown", () -> shows(b, "tester (10.1.2.3): hello there"));
    c.sendClose();
  }

  @Test
  public void clientWithoutBroadcaster() throws Exception
  {
    menu("File", "Open Client Window");
    press(dialog("Cannot Connect"), "OK");
  }
}
