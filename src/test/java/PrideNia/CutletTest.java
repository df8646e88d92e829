/*
 * Runs a second copy of the program as a child JVM in its own folder, with a free port, author bob
 * and trustee alice. Files are then sent to it from this session through the Net Tool, File > Send
 * File, Edit > Execute of a cutlet script and direct CutletExecutor.send calls. Most tests wait
 * until the expected file appears with the expected text in the child's Cuttings folder, and the
 * error tests wait for a Cutlet Error dialog. The port, child process and folder are set once for
 * the class, and the child is destroyed after all tests.
 */
package PrideNia;

import static org.junit.Assert.*;

import ClientServer.ClientServer.client.Client;

import ObteMex.CutterFixture;

import Preferences.Preferences_2;

import PrideNia.send.CutletExecutor;

import UI_Tools.Net.NetTool;
import UI_Tools.Net.SendFilesTabPanel;

import Utilities.FileUtils;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Cutlets between two sessions on 127.0.0.1: this one sends (Net Tool, Send File, Execute of a
 * .cutlet), a second program started here in target/work-net2 receives into its Cuttings/
 * (author "bob", trusting "alice").
 */
public class CutletTest extends CutterFixture
{
  /**
   * Child JVM started once for the class; its output goes to log.txt in otherDir.
   */
  static Process other;
  static File otherDir;
  static int port;

  @BeforeClass
  public static void startOther() throws Exception
  {
    // Binding port 0 gets a free port from the system; the socket is closed at once so the child
    // can bind that port.
    try(ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
    // Canonical form resolves the .. so the folder sits beside work as work-net2.
    otherDir = new File(work, "../work-net2").getCanonicalFile();
    FileUtils.deleteAll(otherDir);
    otherDir.mkdirs();
    // The child gets this session's preferences with three lines appended: its port, its author
    // and the author it trusts.
    Files.write(new File(otherDir, "cutter_prefs.txt").toPath(), (read(new File(work, "cutter_prefs.txt"))
      + "CUTLET_PORT="+port+"\nCUTLET_AUTHOR=bob\nCUTLET_TRUSTEES=alice\n").getBytes());
    File log = new File(otherDir, "log.txt");
    // Started from target/classes under the cutter.root property, or .. when it is unset; its
    // working folder is otherDir, where the preferences file was just written.
    other = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
      new File(System.getProperty("cutter.root", ".."), "target/classes").getAbsolutePath(), "ObteMex.Cutter", "-debug")
      .directory(otherDir).redirectErrorStream(true).redirectOutput(log).start();
    // Waits for the child's log to report listening; only after that is this session's CUTLET_PORT
    // pointed at it.
    waitFor("second session", () -> { try { return read(log).contains("listening on port"); } catch(Exception e) { return false; } });
    Preferences_2.write(Preferences_2.CUTLET_PORT, ""+port);
  }

  @AfterClass
  public static void stopOther()
  {
    other.destroy();
  }

  /**
   * Polls until the file in the child's folder exists with exactly the given text, then returns
   * that text; a read failure counts as not yet.
   */
  static String received(String path, String text) throws Exception
  {
    File f = new File(otherDir, path);
    waitFor(path, () -> { try { return f.exists() && read(f).equals(text); } catch(Exception e) { return false; } });
    return read(f);
  }

  /**
   * Opens the Net Tool from the menu and returns the shared instance once it is showing.
   */
  static NetTool netTool() throws Exception
  {
    menu("Tools", "Net Tool...");
    waitFor("net tool", () -> NetTool.tool.isShowing());
    return NetTool.tool;
  }

  /**
   * Clicks the button with that label inside the container; doClick(0) presses with no hold time.
   */
  static void click(Container c, String label) throws Exception
  {
    edt(() -> { find(c, AbstractButton.class, label).doClick(0); return null; });
  }

  @Test
  public void netToolSendsCheckedFiles() throws Exception
  {
    File a = write("a.txt", "alpha\n"), b = write("b.txt", "beta\n");
    NetTool t = netTool();
    Vector<JTextField> f = edt(() -> all(t, JTextField.class));
    Vector<JCheckBox> box = edt(() -> all(t, JCheckBox.class));
    File[] pick = {a, b};
    for(int n=0; n<2; n++)
    {
      JTextField field = f.get(n);
      // The double-click release is posted with invokeLater rather than run through edt, so this
      // thread stays free to answer the file chooser it opens.
      SwingUtilities.invokeLater(() -> field.dispatchEvent(
        new MouseEvent(field, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 2, false, MouseEvent.BUTTON1)));
      chooseFile("Select", pick[n]);
    }
    // the ninth box and the seventeenth field: the first IP recipient
    edt(() -> { f.get(16).setText("127.0.0.1"); box.get(8).setSelected(true); return null; });
    // After the choices, the first two boxes are checked and text field 9 holds the relative path
    // ./b.txt.
    assertTrue(edt(() -> box.get(0).isSelected() && box.get(1).isSelected() && f.get(9).getText().equals("./b.txt")));
    click(t, "Send");
    // Send writes send_files_test.cutlet in work; after its first line it must hold one file.save
    // per file, each named one level up, then the recipient IP.
    String script = read(new File(work, "send_files_test.cutlet"));
    assertEquals("file.save -src \"./a.txt\" -name  \"../a.txt\"\nfile.save -src \"./b.txt\" -name  \"../b.txt\"\n127.0.0.1\n",
      script.substring(script.indexOf('\n')+1));
    // Although the script names ../a.txt, the file arrives directly in Cuttings.
    received("Cuttings/a.txt", "alpha\n");
    received("Cuttings/b.txt", "beta\n");
  }

  @Test
  public void sendFilesTabGivesItsOwnName() throws Exception
  {
    NetTool t = netTool();
    assertEquals("Send Files", edt(() -> find(t, SendFilesTabPanel.class, null).getName()));
  }

  @Test
  public void removeHidesAndUnchecksLastRow() throws Exception
  {
    NetTool t = netTool();
    // The eighth text field and the eighth check box are taken as the last row.
    JTextField last = edt(() -> all(t, JTextField.class).get(7));
    JCheckBox box = edt(() -> all(t, JCheckBox.class).get(7));
    edt(() -> { box.setSelected(true); return null; });
    click(t, "Remove");
    // Remove must hide both and clear the check; Add then shows them again and disables itself.
    assertFalse(edt(() -> last.isVisible() || box.isVisible() || box.isSelected()));
    click(t, "Add");
    assertTrue(edt(() -> last.isVisible() && box.isVisible() && !find(t, AbstractButton.class, "Add").isEnabled()));
  }

  @Test
  public void sendFileSendsFrontWindow() throws Exception
  {
    // The distribution file lists the recipient Send File uses here: only the child at 127.0.0.1.
    write("cutlet_distribution.txt", "127.0.0.1\n");
    open(write("front.txt", "sent from the front window\n"));
    menu("File", "Send File");
    received("Cuttings/front.txt", "sent from the front window\n");
  }

  @Test
  public void executeSendsCutletScript() throws Exception
  {
    write("job.txt", "job\n");
    // A comment line, one command and the recipient line last; the copy arrives under the name
    // given by -name.
    open(write("job.cutlet", "# a job\nfile.save -src \"./job.txt\" -name \"job_copy.txt\"\n127.0.0.1\n"));
    menu("Edit", "Execute");
    received("Cuttings/job_copy.txt", "job\n");
  }

  @Test
  public void badlyFormedCommandIsShown() throws Exception
  {
    // A command without the dot form makes Execute show a Cutlet Error dialog, dismissed with OK.
    open(write("bad.cutlet", "file save\n127.0.0.1\n"));
    menu("Edit", "Execute");
    press(dialog("Cutlet Error"), "OK");
  }

  /** What the receiver writes follows CutletPermissions; here a remote sender is played with its author and IP. */
  @Test
  public void receiverFollowsPermissions() throws Exception
  {
    Vector<CutletCmd> cmds = new Vector<CutletCmd>();
    cmds.add(new CutletCmd("file.save -name \"sub/p.txt\""));
    cmds.get(0).dataBytes = "p".getBytes();
    // eve is neither the child's author nor its trustee, so the first reply starts with refused
    // and nothing is written.
    assertTrue(CutletExecutor.send("127.0.0.1", port, "eve", "9.9.9.9", cmds).get(0).startsWith("refused"));
    assertFalse(new File(otherDir, "Cuttings/p.txt").exists());
    // bob, the child's own author, gets the file saved but flattened to p.txt, with no sub folder
    // made.
    CutletExecutor.send("127.0.0.1", port, "bob", "9.9.9.9", cmds);
    assertEquals("p", read(new File(otherDir, "Cuttings/p.txt")));
    assertFalse(new File(otherDir, "Cuttings/sub").exists());
    // alice, the trustee, keeps the sub folder.
    CutletExecutor.send("127.0.0.1", port, "alice", "9.9.9.9", cmds);
    assertEquals("p", read(new File(otherDir, "Cuttings/sub/p.txt")));
    cmds.set(0, new CutletCmd("file.save -name \"local.txt\""));
    cmds.get(0).dataBytes = "l".getBytes();
    // Sent with this machine's own IP, even eve is accepted.
    CutletExecutor.send("127.0.0.1", port, "eve", Client.getLocalIP(), cmds);
    assertEquals("l", read(new File(otherDir, "Cuttings/local.txt")));
  }

  @Test
  public void flagWithoutValueIsShown() throws Exception
  {
    open(write("flag.cutlet", "file.save -src\n127.0.0.1\n"));
    menu("Edit", "Execute");
    JDialog d = dialog("Cutlet Error");
    // The option pane's message is a String array here; its parts are joined so the check can look
    // for the flag name.
    String msg = String.join(" ", (String[])edt(() -> find(d, JOptionPane.class, null).getMessage()));
    press(d, "OK");
    assertTrue(msg, msg.contains("-src"));
  }
}
