/*
 * Runs OSL documents through the editor with the PRMan and Arnold paths pointed at the stubs
 * folder. It checks colours, Edit > Execute compiling to .oso and copying to duplication folders,
 * Generate RIB and Query Shader. Before every test, settings resets the compile choice and the
 * shader and duplication folders and reloads preferences; tests that need a folder write it
 * themselves. A shader must be compiled before its RIB or query is made, so compile deletes any
 * old .oso first and waits for the new one. Results are read from Monitor tabs, dialogs and the
 * front window.
 */
package FenvaTor.Osl;

import static org.junit.Assert.*;

import FenvaTor.LangFixture;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Text.KTextPane.KTextPane;

import UI_Tools.Monitor.Monitor;

import UI_Window.KWindow.KAbstractWindow;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Before;
import org.junit.Test;

/** OSL documents: colours, Compile Osl, duplication, RIB generation and the shader query. */
public class OslTest extends LangFixture
{
  static final String T = "/* hi */ shader t(float Kd = 0.5 [[string help=\"d\"]], output color Cout = 0) { Cout = Kd * N; }";
  /**
   * cutter.root defaults to the parent of the working directory, as in startMaya.
   */
  static final String STUBS = new File(System.getProperty("cutter.root", ".."), "stubs").getAbsolutePath();

  @Before
  public void settings() throws Exception
  {
    Preferences_2.write(Preferences_2.PATH_PIXAR_PROSERVER, STUBS);
    Preferences_2.write(Preferences_2.PATH_ARNOLD_DEVKIT, STUBS);
    Preferences_2.write(Preferences_2.OSL_COMPILE_KEYBOARD_SHORTCUT, "PRMAN");
    Preferences_2.write(Preferences_2.PATH_USER_OSL_SHADERS, "");
    Preferences_2.write(Preferences_2.TOOL_RENDERMAN_OSO_DUPLICATION_PATH, "");
    // Reloading makes the editor pick up the values just written.
    menu("Edit", "Reload Preferences");
  }

  /** Edit > Popup Menu on the front window, then the item at this label path. */
  static void popup(String... path) throws Exception
  {
    menu("Edit", "Popup Menu");
    choosePopupItem(path);
  }

  /** The text of a Monitor tab; on the Swing thread. */
  static String monitor(String tab)
  {
    return(Monitor.getPanel(tab).editor.getText());
  }

  static String message(JDialog d) throws Exception
  {
    Object m = edt(() -> find(d, JOptionPane.class, null).getMessage());
    // An array message is joined with newlines so it can be compared as one string; anything else
    // goes through String.valueOf.
    return((m instanceof Object[]) ? String.join("\n", (String[])m) : String.valueOf(m));
  }

  @Test
  public void shaderColoursAndMetadataEndsAtBrackets() throws Exception
  {
    KTextPane p = pane(write("t.osl", T));
    colour(p, T.indexOf("hi"), "TEXT_COLOR_OSL_COMMENT");
    colour(p, T.indexOf("shader"), "TEXT_COLOR_OSL_VARIABLE");
    colour(p, T.indexOf("N;"), "TEXT_COLOR_OSL_VARIABLE");
    colour(p, T.indexOf("float"), "TEXT_COLOR_OSL_DATATYPE");
    // Metadata colour covers [[, the words inside and the second bracket of ]] (indexOf("]]") +
    // 1); the quoted "d" inside keeps string colour, and the character right after ]] returns to
    // plain.
    colour(p, T.indexOf("[["), "TEXT_COLOR_OSL_METADATA");
    colour(p, T.indexOf("help"), "TEXT_COLOR_OSL_METADATA");
    colour(p, T.indexOf("]]") + 1, "TEXT_COLOR_OSL_METADATA");
    colour(p, T.indexOf("\"d\""), "TEXT_COLOR_OSL_STRING");
    colour(p, T.indexOf("]]") + 2, "TEXT_COLOR_OSL_PLAIN");
    colour(p, T.indexOf("Cout"), "TEXT_COLOR_OSL_PLAIN");
  }

  @Test
  public void commentTypedRightAfterMetadataColoursTheNextLines() throws Exception
  {
    String text = "shader m(float a = 1 [[int x = 1]]\n, float b = 2) {}\n";
    KTextPane p = pane(write("m.osl", text));
    colour(p, text.indexOf("b ="), "TEXT_COLOR_OSL_PLAIN");
    edt(() -> { p.getDocument().insertString(text.indexOf("]]") + 2, "/*", null); return null; });
    colour(p, text.indexOf("b =") + 2, "TEXT_COLOR_OSL_COMMENT");
  }

  @Test
  public void compileWritesOsoShowsOutputAndDuplicates() throws Exception
  {
    File dup = new File(work, "dup");
    dup.mkdirs();
    new File(dup, "t.oso").delete();
    Preferences_2.write(Preferences_2.TOOL_RENDERMAN_OSO_DUPLICATION_PATH, dup.getPath());
    // A relative shader folder: the .oso is expected under work/oso, next to the document.
    Preferences_2.write(Preferences_2.PATH_USER_OSL_SHADERS, "./oso");
    new File(work, "oso").mkdirs();
    File oso = new File(work, "oso/t.oso");
    oso.delete();
    pane(write("t.osl", T));
    menu("Edit", "Execute");
    // Waiting for the copy lets the assertions below read both files.
    waitFor("duplicate", () -> new File(dup, "t.oso").exists());
    assertTrue(read(oso).contains("param\tfloat\tKd\t0.5\t%meta{string,help,\"d\"}"));
    assertEquals(read(oso), read(new File(dup, "t.oso")));
        // The Monitor's copy message is awaited on its own before the tab's opening text is
        // checked.
        waitFor("monitor", () -> monitor("PRMan OSL Compile").contains("duplicate of \"t.oso\" has been copied to \n->\n" + dup.getPath()));
    String shown = edt(() -> monitor("PRMan OSL Compile"));
    assertTrue(shown, shown.startsWith("Compiled " + new File(work, "t.osl").getPath() + " \n->\n" + oso.getPath() + "\nFinished at "));
  }

  @Test
  public void failedCompileIsShownAndNotDuplicated() throws Exception
  {
    File dup = new File(work, "dup2");
    dup.mkdirs();
    Preferences_2.write(Preferences_2.TOOL_RENDERMAN_OSO_DUPLICATION_PATH, dup.getPath());
    pane(write("bad.osl", "shader bad(float a = 1) { a = 2;\n"));
    menu("Edit", "Execute");
    waitFor("error", () -> monitor("PRMan OSL Compile").contains("bad.osl:2: error: syntax error, unbalanced braces"));
    // Nothing appears to wait for, so a pause comes before checking that no .oso and no copy were
    // made.
    Thread.sleep(500);
    assertFalse(new File(work, "bad.oso").exists());
    assertEquals(0, dup.list().length);
  }

  @Test
  public void otherSettingCompilesWithArnoldAndReportsMissingMtd() throws Exception
  {
    File dup = new File(work, "adup"), shd = new File(work, "ashd");
    dup.mkdirs();
    shd.mkdirs();
    new File(shd, "a.mtd").delete();
    // With the value arnold, the compile goes the Arnold way and is reported in the Arnold OSL
    // Compile tab.
    Preferences_2.write(Preferences_2.OSL_COMPILE_KEYBOARD_SHORTCUT, "arnold");
    Preferences_2.write(Preferences_2.PATH_USER_ARNOLD_OSL_SHADERS, shd.getPath());
    Preferences_2.write(Preferences_2.PATH_USER_ARNOLD_OSO_MTD_DUPLICATION, dup.getPath());
    pane(write("a.osl", "shader a(color c = color(1,0,0)) {}"));
    menu("Edit", "Execute");
    // No a.mtd exists yet, so only a.oso is copied and the message says the .mtd failed.
    waitFor("partial copy", () -> monitor("Arnold OSL Compile").contains("BUT the \"a.mtd\" failed to be copied"));
    assertTrue(read(new File(shd, "a.oso")).contains("param\tcolor\tc\t1 0 0"));
    // The copied a.oso is removed so the later check shows that Duplicate Shader copied it again
    // along with the new a.mtd.
    assertTrue(new File(dup, "a.oso").delete());
    write("ashd/a.mtd", "[node a]");
    popup("Duplicate Shader");
    waitFor("copies", () -> monitor("Arnold OSL Compile").contains("Duplicates of \"a.oso\" and \"a.mtd\" has been copied to"));
    assertEquals("[node a]", read(new File(dup, "a.mtd")));
    assertTrue(new File(dup, "a.oso").exists());
  }

  /** Compiles the front document with the stand-in and waits for its .oso beside it. */
  static File compile(String name) throws Exception
  {
    File oso = new File(work, name + ".oso");
    // Deleting first means the wait ends only when a newly written file appears.
    oso.delete();
    menu("Edit", "Execute");
    waitFor(oso.getName(), () -> oso.exists());
    return(oso);
  }

  @Test
  public void generateRibBeautyRis22AndRis23() throws Exception
  {
    // The commented-out shader on the first line must be ignored; the RIB has to use t, not old.
    pane(write("t.osl", "// shader old(float a = 1) {}\n" + T));
    compile("t");
    String[] variants = { "RIS22 Beauty", "RIS23 Beauty" };
    for(String v : variants)
    {
      popup("Generate RIB", v);
      assertEquals("t.rib", front().getTitle());
      String rib = frontText();
      assertTrue(rib, rib.contains("\tPattern \"t\" \"t1\"\n\t\t\"float Kd\" 0.5\n"));
      assertTrue(rib, rib.contains("\"reference color diffuseColor\" [\"t1:Cout\"]"));
      assertTrue(rib, rib.contains("\"float presence\" [1]"));
      assertTrue(rib, rib.contains("\"string shader\" [\".:stubs/lib/shaders:@\"]"));
      // No __name__ placeholder may be left in the output.
      assertFalse(rib, rib.matches("(?s).*__\\w+__.*"));
      // RIS22 output must lack the searchpath option and RIS23 output must have it; the two sides
      // of != differ exactly when that holds.
      assertTrue(rib, v.startsWith("RIS22") != rib.contains("Option \"searchpath\"\n"));
      KAbstractWindow w = front();
      // Disposing the RIB window lets front() return the next variant's window.
      edt(() -> { w.dispose(); return null; });
    }
  }

  @Test
  public void generateRibKeepsADollarInTheShaderFolderAndBackslashesInAString() throws Exception
  {
    // The dollar sign in the folder name and the doubled backslashes in the string default must
    // both reach the RIB unchanged.
    File dir = new File(work, "osl$1");
    dir.mkdirs();
    Preferences_2.write(Preferences_2.PATH_USER_OSL_SHADERS, dir.getPath());
    // Reloaded because settings reloaded before this folder was written.
    menu("Edit", "Reload Preferences");
    File oso = new File(dir, "b.oso");
    oso.delete();
    pane(write("b.osl", "shader b(string tex = \"maps\\\\a.tx\", output color Cout = 0) { Cout = 1; }"));
    menu("Edit", "Execute");
    waitFor("b.oso", () -> oso.exists());
    for(String v : new String[] { "RIS22 Beauty", "RIS23 Beauty" })
    {
      popup("Generate RIB", v);
      assertEquals("b.rib", front().getTitle());
      String rib = frontText();
      assertTrue(rib, rib.contains("\"string shader\" [\"" + dir.getPath()));
      assertTrue(rib, rib.contains("\"maps\\\\a.tx\""));
      KAbstractWindow w = front();
      edt(() -> { w.dispose(); return null; });
    }
  }

  @Test
  public void queryOfAnUnsavedDocumentSaysSo() throws Exception
  {
    // newDocument makes a document that has no file, and the query must refuse it.
    edt(() -> { BBxt.newDocument("u.osl", T); return null; });
    popup("Query Shader");
    press(dialog("Unable to Query Shader Error"), "OK");
  }

  @Test
  public void generateRibWithoutOsoShowsNotCompiled() throws Exception
  {
    pane(write("nc.osl", "shader nc(output float f = 1) {}"));
    // Deleted after opening, so no .oso exists when Generate RIB runs.
    new File(work, "nc.oso").delete();
    popup("Generate RIB", "RIS22 Beauty");
    press(dialog("Shader Not Compiled Error"), "OK");
  }

  @Test
  public void generateRibOfSurfaceShowsWrongType() throws Exception
  {
    pane(write("s.osl", "surface s(float k = 1) {}"));
    compile("s");
    popup("Generate RIB", "RIS23 Archive");
    JDialog d = dialog("Wrong Shader Type Error");
    // The dialog's message names the shader's type, surface.
    assertTrue(message(d).contains("\"surface\""));
    press(d, "OK");
  }

  @Test
  public void queryListsParametersWithTypesAndValues() throws Exception
  {
    pane(write("t.osl", T));
    compile("t");
    popup("Query Shader");
    JDialog d = dialog("Shader Query");
    // Each parameter goes on its own line with its type and name in quotes, then its default and
    // its help text; the output color default shows as three components.
    assertEquals("shader \"t\"\n    \"float Kd\" 0.5    help: d\n    \"output color Cout\" [0 0 0]", message(d));
    press(d, "OK");
  }
}
