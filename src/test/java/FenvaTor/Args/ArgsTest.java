package FenvaTor.Args;

import static org.junit.Assert.*;
import static FenvaTor.LanguageTest.*;

import ObteMex.CutterFixture;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import UI_Text.KTextPane.KTextPane;

import java.awt.Component;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.junit.Test;

/** RenderMan for Maya .args files: NodeID report, outline, registration with the ini. */
public class ArgsTest extends CutterFixture
{
    static File dir, ini;

    /** An .args file with a page of two params and an output; nodeid is not the first attribute. */
    static File args(String name, String nodeid) throws Exception
    {
        return write("rfm/args/" + name, "<args format=\"1.0\">\n<shaderType>\n  <tag value=\"pattern\"/>\n</shaderType>\n"
            + "<page name=\"Basic\" open=\"True\">\n  <param name=\"Kd\" type=\"float\" default=\"0.5\">\n    <help>Gain.</help>\n  </param>\n"
            + "  <param name=\"mode\" type=\"int\" default=\"0\">\n    <hintdict name=\"options\">\n      <string name=\"Off\" value=\"0\"/>\n"
            + "    </hintdict>\n  </param>\n</page>\n<output name=\"outColor\">\n  <tags><tag value=\"color\"/></tags>\n</output>\n"
            + ((nodeid == null) ? "" : "<rfmdata classification=\"rendernode/RenderMan/pattern\" nodeid=\"" + nodeid + "\"/>\n") + "</args>\n");
    }

    /** The ini loading these .args names (the first as a path, the others in the [".."] form) and the prefs at it. */
    static void ini(String... names) throws Exception
    {
        dir = new File(work, "rfm/args").getAbsoluteFile();
        String text = "# RenderMan for Maya\n";
        for(int n = 0; n < names.length; n++)
            text += "LoadExtension args " + ((n == 0) ? dir + "/" + names[n] : "[\"" + dir + "/" + names[n] + "\"]") + "\n";
        ini = write("rfm/RenderMan_for_Maya.ini", text);
        Preferences_2.write(Preferences_2.PATH_USER_RFM_INI, ini.getPath());
        Preferences_2.write(Preferences_2.PATH_USER_ARGS, dir.getPath());
    }

    static String report() throws Exception
    {
        KTextPane p = pane(write("s.mtd", "# x\n"));
        click(item(rightClick(p, 0, 0), "Generate NodeID Report"));
        waitFor("report", () -> "NodeID_Report.txt".equals(BBxt.getWindowTitle()));
        return frontText();
    }

    static String answer(String title) throws Exception
    {
        JDialog d = dialog(title);
        Object msg = edt(() -> find(d, JOptionPane.class, null).getMessage());
        press(d, "OK");
        return String.join(" ", (String[])msg);
    }

    @Test
    public void nodeIdReportNamesClashingFiles() throws Exception
    {
        args("a.args", "1053001"); args("b.args", "1053001"); args("c.args", "1053002");
        ini("a.args", "b.args");
        String r = report();
        assertTrue(r, r.contains("Duplicate nodeids (2):\n  1053001\t" + dir + "/b.args  clashes with  " + dir + "/a.args\n"));
        assertTrue(r, r.contains("  1053001\t" + dir + "/a.args  clashes with  " + dir + "/b.args\n"));
        assertTrue(r, r.contains("cannot be read (0)") && r.contains("below 1 (0)") && !r.contains("c.args"));
    }

    @Test
    public void reportListsUnreadableAndUnsetNodeids() throws Exception
    {
        args("a.args", "7"); args("zero.args", "0"); args("noid.args", null);
        ini("a.args", "missing.args", "zero.args", "noid.args");
        String r = report();
        assertTrue(r, r.contains("Duplicate nodeids (0)"));
        assertTrue(r, r.contains("cannot be read (2):\n  " + dir + "/missing.args\n  " + dir + "/noid.args\n"));
        assertTrue(r, r.contains("below 1 (1):\n  " + dir + "/zero.args\n"));
        Preferences_2.write(Preferences_2.PATH_USER_RFM_INI, "");
        KTextPane p = pane(write("s.mtd", "# x\n"));
        click(item(rightClick(p, 0, 0), "Generate NodeID Report"));
        assertTrue(answer("RenderMan for Maya ini Not Found").contains("PATH_USER_RFM_INI"));
    }

    @Test
    public void outlineListsPageParamsAndOutputs() throws Exception
    {
        KTextPane p = pane(args("a.args", "1"));
        JPopupMenu m = rightClick(p, 0, 0);
        String names = "";
        for(Component c : ((JMenu)item(m, "Outline")).getMenuComponents()) names += ((JMenuItem)c).getText() + " ";
        assertEquals("Basic::Kd Basic::mode OUTPUT::outColor ", names);
        click(item(m, "Outline", "Basic::mode"));
        assertEquals("mode", edt(() -> p.getSelectedText()));
        // a second file whose only entry is the last of the first, right-clicked twice
        KTextPane q = pane(write("rfm/args/o.args", "<args format=\"1.0\">\n<output name=\"outColor\"/>\n</args>\n"));
        for(int n = 0; n < 2; n++)
        {
            JMenu outline = (JMenu)item(rightClick(q, 0, 0), "Outline");
            names = "";
            for(Component c : outline.getMenuComponents()) names += ((JMenuItem)c).getText() + " ";
            assertEquals("OUTPUT::outColor ", names);
            edt(() -> { outline.getParent().setVisible(false); return null; });
        }
    }

    @Test
    public void registerRefusesAClashAndAddsAFreeNodeid() throws Exception
    {
        args("a.args", "1053001");
        File c = args("c.args", "1053001");
        ini("a.args");
        String before = read(ini);
        KTextPane p = pane(c);
        click(item(rightClick(p, 0, 0), "Register with RenderMan for Maya"));
        String msg = answer("NodeID Clash");
        assertTrue(msg, msg.contains("1053001 of c.args") && msg.contains(dir + "/a.args"));
        assertEquals(before, read(ini));
        edt(() -> { int at = p.getText().indexOf("1053001"); p.select(at, at + 7); p.replaceSelection("1053002"); return null; });
        click(item(rightClick(p, 0, 0), "Register with RenderMan for Maya"));
        answer("Args File Registered");
        assertEquals(before + "LoadExtension args " + dir + "/c.args\n", read(ini));
        assertTrue(read(c).contains("nodeid=\"1053002\""));
    }

    @Test
    public void paramTagValueAndCaseFreeSearch() throws Exception
    {
        // no window shows an item's tag or searches body text, so the tokenizer is asked directly
        ArgsItem item = new ArgsItem();
        ArgsTokenizer.getParamTagItems("<param name=\"Kd\" tag value=\"color\"/>", item);
        assertEquals("color", item.attributes.get("tag"));
        ArgsTokenizer t = new ArgsTokenizer();
        t.setBuffer("<help>Gain of the diffuse.</help>");
        assertEquals(6, t.searchBodyTextFor(0, "gain", true));
    }
}
