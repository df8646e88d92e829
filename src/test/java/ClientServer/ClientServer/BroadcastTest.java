package ClientServer.ClientServer;

import static org.junit.Assert.*;

import ClientServer.ClientServer.client.Client;
import ClientServer.ClientServer.server.KServer;
import ClientServer.ClientServer.server.PackageHeader;

import ObteMex.CutterFixture;

import Preferences.Preferences_2;

import UI_Window.KWindow.KTextWindow;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JLabel;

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

  @Test
  public void clientShowsAndFollowsBroadcaster() throws Exception
  {
    KTextWindow b = broadcast("cast.osl", TEXT);
    menu("File", "Open Client Window");
    KTextWindow c = (KTextWindow)front();
    assertNotSame(b, c);
    waitFor("client text", () -> c.getText().equals(TEXT));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_COMMENT), fg(c.getTextPane(), TEXT.indexOf("note")));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_DATATYPE), fg(c.getTextPane(), TEXT.indexOf("float")));
    edt(() -> { b.getTextPane().getDocument().insertString(0, "// new\n", null); return null; });
    waitFor("client follows", () -> c.getText().equals("// new\n"+TEXT));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_OSL_DATATYPE), fg(c.getTextPane(), 7+TEXT.indexOf("float")));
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
    waitFor("message shown", () -> all(b, JLabel.class).stream().anyMatch(l -> l.getText().contains("tester (10.1.2.3): hello there")));
    c.sendClose();
  }

  @Test
  public void clientWithoutBroadcaster() throws Exception
  {
    menu("File", "Open Client Window");
    press(dialog("Cannot Connect"), "OK");
  }

  /** A client whose connection is reset is dropped from the ones the text goes to. */
  @Test
  public void resetClientIsDropped() throws Exception
  {
    KTextWindow w = open(write("reset.pl", "r"));
    int p;
    try(ServerSocket s = new ServerSocket(0)) { p = s.getLocalPort(); }
    KServer server = new KServer(p, w);
    server.start();
    Socket k = new Socket("127.0.0.1", p);
    assertEquals("HI", new BufferedReader(new InputStreamReader(k.getInputStream())).readLine());
    waitFor("client served", () -> server.sendTextToAll("r", PackageHeader.UNKNOWN_SYNTAX) == 1);
    k.setSoLinger(true, 0);
    k.close();
    waitFor("reset client dropped", () -> server.sendTextToAll("r", PackageHeader.UNKNOWN_SYNTAX) == 0);
    server.shutdown();
  }
}
