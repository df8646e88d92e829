/*
 * Tests the .rman editor mainly through its right-click menu. Tests cover Declare templates with
 * counted names, the Misc Params connection, and building then refreshing the Geometric Settings
 * blocks. They also cover the four RfM MEL export items, RenderMan colours and completion, the
 * browser preview page, and the Ri bindings help for a Python document. A class setup first copies
 * the Cutter_Help templates into the working folder. rightClick selects a word and calls Edit >
 * Popup Menu, so the tests drive the same menu a right-click opens.
 */
package FenvaTor.Rman;

import FenvaTor.LangFixture;

import ObteMex.Desktop.KAbstractDesktop;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Text.KTextPane.KTextPane;
import UI_Window.KWindow.HTMLWindow;
import UI_Window.KWindow.KTextWindow;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import static org.junit.Assert.*;
import org.junit.BeforeClass;
import org.junit.Test;

/** .rman documents: the right-click templates, Geometric Settings, RfM MEL export, completion, preview. */
public class RmanTest extends LangFixture
{
  /**
   * Two declarations shared by several tests: an int slider labelled Count with range 2 to 10 step
   * 1, and a colour labelled Tint, inside one closing brace.
   */
  static final String DECLS = "rman \"-version 1\" {\nDeclare param {int mms_Int1} {\n\tlabel \"Count\"\n\tsubtype slider\n"
    + "\trange {2 10 1}\n}\nDeclare param {color mms_Color1} {\n\tlabel \"Tint\"\n}\n}\n";

  /** RmanHelp reads its templates from <working folder>/Cutter_Help: the repo's are copied there. */
  @BeforeClass
  public static void templates() throws Exception
  {
    Path from = new File(System.getProperty("cutter.root", ".."), "Cutter_Help").toPath();
    // try-with-resources closes the walk stream. Files.walk visits a folder before its contents,
    // so each directory is created before its files are copied into it.
    try(java.util.stream.Stream<Path> s = Files.walk(from))
    {
      for(Path p : (Iterable<Path>)s::iterator)
      {
        Path to = work.toPath().resolve("Cutter_Help").resolve(from.relativize(p).toString());
        if(Files.isDirectory(p)) Files.createDirectories(to);
        else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /** Right-clicks word (its first occurrence) in w, as Edit > Popup Menu does on the selection. */
  static void rightClick(KTextWindow w, String word) throws Exception
  {
    // w is brought to the front first so the menu acts on it even if an earlier step left another
    // window on top. Only the word's first occurrence is selected.
    edt(() -> { KAbstractDesktop.toFront(w); int at = w.getText().indexOf(word); w.getTextPane().select(at, at + word.length()); return null; });
    menu("Edit", "Popup Menu");
  }

  @Test
  public void intSliderTemplateIsNamedAfterTheTitleAndCounted() throws Exception
  {
    KTextWindow w = open(write("MyShaderUI.rman", "rman \"-version 1\" {\nfoo\nfoo\n}\n"));
    // Each pass replaces one "foo" with a declaration, numbered from the ones already present:
    // mms_Int1, then mms_Int2.
    for(int n = 1; n <= 2; n++)
    {
      rightClick(w, "foo");
      choosePopupItem("Ints", "slider");
      String name = "mms_Int" + n;
      waitFor(name, () -> w.getText().contains("{int " + name + "}"));
    }
    // Both foo lines are gone. Each template takes its parameter name as label and a range
    // starting at 0.
    assertEquals("rman \"-version 1\" {\nDeclare param {int mms_Int1} {\n\tlabel \"mms_Int1\"\n\tsubtype slider\n\trange {0 10 1}\n}\n"
      + "Declare param {int mms_Int2} {\n\tlabel \"mms_Int2\"\n\tsubtype slider\n\trange {0 10 1}\n}\n}\n", frontText());
  }

  @Test
  public void miscParamsInsertsAConnectionAndExportWaitsForDeclarations() throws Exception
  {
    KTextWindow w = open(write("MyShaderUI.rman", "rman \"-version 1\" {\nfoo\n}\n"));
    rightClick(w, "foo");
    JPopupMenu p = popup(JPopupMenu.class);
    // nothing declared yet: the UI scripts have nothing to add
    assertFalse(edt(() -> item(p, "RfM Mel Export", "UI PostTransform Script").isEnabled()));
    assertFalse(edt(() -> item(p, "RfM Mel Export", "UI PreShape Script").isEnabled()));
    choosePopupItem("Misc Params", "TxMake");
    // TxMake replaces foo with a string parameter of subtype connection, labelled TxMake.
    waitFor("connection", () -> w.getText().equals("rman \"-version 1\" {\nDeclare param {string mms_TxMake} {\n"
      + "\tlabel \"TxMake\"\n\tsubtype connection\n}\n}\n"));
  }

  /**
   * Expected tail after Geometric Settings on DECLS. Each declared parameter is listed in the
   * collection as optional with a default, NodeOptions names the collection, and rman's closing
   * brace ends it.
   */
  static final String BLOCKS = "# The Collection and NodeOptions blocks enable a Pre-Shape MEL script\n"
    + "# to be assigned to \"RenderMan Controls->Geometric Settings\" panel.\n"
    + "Collection mms_OptionalGeometricSettings {\n\tlabel \"mms Optional Geometric Settings\"\n"
    + "\tparam mms_Int1 {\n\t\tdefault 2\n\t\tstate optional\n\t\t}\n"
    + "\tparam mms_Color1 {\n\t\tdefault {1 1 1}\n\t\tstate optional\n\t\t}\n}\n"
    + "NodeOptions {\n\tcollection mms_OptionalGeometricSettings\n}\n}\n";

  @Test
  public void geometricSettingsWritesCollectionAndNodeOptionsThenUpdatesThem() throws Exception
  {
    KTextWindow w = open(write("MyShaderUI.rman", DECLS));
    rightClick(w, "rman");
    choosePopupItem("Geometric Settings");
    waitFor("blocks", () -> w.getText().contains("NodeOptions"));
    // The blocks go before the last brace. The result is DECLS minus its final "}\n", then BLOCKS,
    // which ends with that brace again.
    assertEquals(DECLS.substring(0, DECLS.length() - 2) + BLOCKS, frontText());

    // again, with two more declarations, one of them empty: the blocks are replaced, not added
    edt(() -> { w.getTextPane().getDocument().insertString(DECLS.indexOf("Declare param {color"),
      "Declare param {float mms_Float1} {\n\tlabel \"F\"\n}\nDeclare param {float r} {}\n", null); return null; });
    rightClick(w, "rman");
    choosePopupItem("Geometric Settings");
    waitFor("updated", () -> w.getText().contains("param mms_Float1 {\n\t\tdefault 0.0\n"));
    String text = frontText();
    // Parts minus one gives the number of occurrences. Each block must exist exactly once after
    // the second run.
    assertEquals(text, 1, text.split("\nCollection ").length - 1);
    assertEquals(text, 1, text.split("\nNodeOptions ").length - 1);
    assertTrue(text, text.contains("NodeOptions {\n\tcollection mms_OptionalGeometricSettings\n}\n"));
  }

  @Test
  public void eachMelExportItemOpensAMelDocumentWithALinePerParameter() throws Exception
  {
    File f = write("MyShaderUI.rman", DECLS);
    KTextWindow w = open(f);
    // Each row holds the menu item, the expected window title and a line that must appear twice,
    // once per parameter. UI items write MyShaderUI.mel and RI items write MyShaderRI.mel.
    String[][] items = {{"UI PostTransform Script", "MyShaderUI.mel", "rmanAddAttr $transformName $attr \"\";"},
      {"RI PostTransform Script", "MyShaderRI.mel", "= `getAttr($tformNode + \".\" + $attr)`;"},
      {"UI PreShape Script", "MyShaderUI.mel", "rmanAddAttr $shapeName $attr \"\";"},
      {"RI PreShape Script", "MyShaderRI.mel", "`rmanGetFullSharedGeometricAttrName $shapeNode $attr`;"}};
    for(String[] it : items)
    {
      rightClick(w, "rman");
      choosePopupItem("RfM Mel Export", it[0]);
      // Waiting for a new front window works because each round disposes its MEL window at the
      // end.
      waitFor(it[1], () -> BBxt.frontWindow() != w);
      KTextWindow mel = (KTextWindow)front();
      String text = edt(() -> mel.getText());
      assertEquals(it[1], edt(() -> mel.getTitle().replace("*", "")));
      assertEquals("MEL", edt(() -> mel.getTextPane().getScriptHandler().getScriptName()));
      assertTrue(text, text.startsWith("// Generated by Cutter v"));
      // The header records the source's full path.
      assertTrue(text, text.contains("//    \"" + f.getPath() + "\"\n"));
      assertTrue(text, text.contains("global proc " + it[1].replace(".mel", "") + "()"));
      for(String p : new String[] {"mms_Int1", "mms_Color1"})
        assertEquals(text, 1, text.split("rmanGetAttrName \"" + p + "\"`;").length - 1);
      assertEquals(text, 2, text.split(java.util.regex.Pattern.quote(it[2])).length - 1);
      assertFalse(text, text.contains("_RMAN_ATTR_") || text.contains("_PROC_NAME_"));
      // RI scripts read the colour parameter into a vector variable.
      if(it[0].startsWith("RI")) assertTrue(text, text.contains("vector $mms_Color1 = `"));
      edt(() -> { mel.dispose(); return null; });
    }
    // UI PreShape brought the Geometric Settings up to date first
    assertTrue(edt(() -> w.getText().contains("Collection mms_OptionalGeometricSettings {")));
  }

  @Test
  public void melExportOfAnUnsavedDocumentNamesItsTitle() throws Exception
  {
    // An unsaved document has no file, so its title NewUI.rman stands where the path would go in
    // the header.
    edt(() -> { BBxt.newDocument("NewUI.rman", DECLS); return null; });
    KTextWindow w = (KTextWindow)front();
    rightClick(w, "rman");
    choosePopupItem("RfM Mel Export", "UI PostTransform Script");
    waitFor("NewUI.mel", () -> BBxt.frontWindow() != w);
    assertTrue(frontText(), frontText().contains("//    \"NewUI.rman\"\n"));
  }

  @Test
  public void areaLightSourceAndTrimCurveAreColouredAsRiCalls() throws Exception
  {
    String text = "AreaLightSource \"l\"\nTrimCurve [1]\n";
    KTextPane p = open(write("calls.rman", text)).getTextPane();
    // AreaLightSource and TrimCurve must both take the TCL function colour.
    colour(p, text.indexOf("AreaLightSource"), "TEXT_COLOR_TCL_FUNCTION");
    colour(p, text.indexOf("TrimCurve"), "TEXT_COLOR_TCL_FUNCTION");
  }

  @Test
  public void typingDispOffersTheRenderManWords() throws Exception
  {
    // Completion is switched on first. Each character is typed in its own edt call so every
    // keystroke is handled separately.
    Preferences_2.write(Preferences_2.DOCUMENT_TYPINGCOMPLETION_ACTIVE, "true");
    KTextWindow w = open(write("words.rman", "rman \"-version 1\" {\n\n}\n"));
    KTextPane p = w.getTextPane();
    // Offset 20 is the start of the empty line, because the first line and its newline take 20
    // characters.
    edt(() -> { p.setCaretPosition(20); return null; });
    for(char c : "disp".toCharArray()) edt(() -> { p.replaceSelection(String.valueOf(c)); return null; });
    // The empty edt call waits until events queued by the typing have been handled before the
    // popup is looked for.
    edt(() -> null);
    JPopupMenu m = popup(JPopupMenu.class);
    List<String> labels = edt(() -> Arrays.stream(m.getComponents()).map(c -> ((JMenuItem)c).getText()).collect(java.util.stream.Collectors.toList()));
    edt(() -> { m.setVisible(false); return null; });
    // Every offered word must start with disp, ignoring case, and Display and Displacement must
    // both be offered.
    assertTrue(labels.toString(), labels.stream().allMatch(l -> l.toLowerCase().startsWith("disp")));
    assertTrue(labels.toString(), labels.containsAll(Arrays.asList("Display", "Displacement")));
  }

  @Test
  public void previewWritesTheParamsPageAndOpensIt() throws Exception
  {
    File log = browserStandIn("rman_browser");
    KTextWindow w = open(write("MyShaderUI.rman", DECLS));
    // The edit marks the title, yet the preview must still use the bare name MyShaderUI for its
    // folder and page title.
    edt(() -> { w.getTextPane().getDocument().insertString(0, "# edited, so the title is marked\n", null); return null; });
    rightClick(w, "rman");
    choosePopupItem("Preview in Browser");
    // The page is written to previs_<name>/index.html in the working folder, and the browser is
    // asked for exactly that path.
    File page = new File(work, "previs_MyShaderUI/index.html");
    waitFor("browser", () -> log.exists());
    assertEquals(page.getPath() + "\n", read(log));
    String html = read(page);
    assertTrue(html, html.contains("<title>MyShaderUI</title>"));
    // The slider becomes a range input with min, max and step taken from the range triple. The
    // colour becomes a colour input with white as #ffffff.
    assertTrue(html, html.contains("<tr><td>Count</td><td><input type=\"range\" name=\"mms_Int1\" min=\"2\" max=\"10\" step=\"1\"></td></tr>"));
    assertTrue(html, html.contains("<tr><td>Tint</td><td><input type=\"color\" name=\"mms_Color1\" value=\"#ffffff\"></td></tr>"));
  }

  @Test
  public void openByTypeRmanColoursTheFile() throws Exception
  {
    File f = write("open.rman", "# note\nDeclare param {int a} {\n\tlabel \"A\"\n}\n");
    menu("File", "Open by Type", "Rman");
    chooseFile("Open", f);
    waitFor("window", () -> f.equals(BBxt.getWindowFile()));
    KTextWindow w = (KTextWindow)front();
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_COMMENT), colorOf(w, "# note"));
    assertEquals(Preferences_2.getColor(Preferences_2.TEXT_COLOR_TCL_STRING), colorOf(w, "\"A\""));
    assertEquals(FenvaTor.SyntaxListener.defaultLanguageColor, colorOf(w, "Declare"));
  }

  @Test
  public void riWordInAPyRiDocumentShowsTheRiBindingsPage() throws Exception
  {
    // A Ctrl double-click on Ri( in a prman script must show the Ri bindings help in the HTML
    // window.
    KTextWindow w = open(write("ri.py", "import prman\nri = prman.Ri()\n"));
    edt(() -> {
      KTextPane p = w.getTextPane();
      Rectangle r = p.modelToView(p.getText().indexOf("Ri(") + 1);
      p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
        InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, r.x, r.y + r.height / 2, 2, false, MouseEvent.BUTTON1));
      return null;
    });
    waitFor("bindings page", () -> { try { javax.swing.text.Document d = HTMLWindow.editorPane.getDocument();
      return d.getText(0, d.getLength()).contains("Ri object"); } catch(Exception e) { return false; } });
  }
}
