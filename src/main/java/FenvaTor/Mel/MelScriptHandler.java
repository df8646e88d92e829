/*
 * Handles MEL scripts by passing their text to the front window's Maya client. The file form reads
 * the file and hands its text to the string form, which does the sending. The tokenizer,
 * MelListener, an open-menu item and a .mel filter complete the handler.
 */
package FenvaTor.Mel;

import UI_BBXT.BBxt;

import FenvaTor.ScriptHandler;

import UI_Text.KTextPane.KTextPane;

import UI_Window.KWindow.KAbstractWindow;

import Utilities.FileUtils;
import Utilities.KFileFilter;

import java.io.File;

import javax.swing.JMenuItem;

/**
 * MEL scripts: executing one sends it to Maya through the Maya client of the front window.
 */
public class MelScriptHandler extends ScriptHandler
{
    public MelScriptHandler()
    {
        ext = new String[] {".mel", ".MEL"};
        setTokenizer();
    }

    protected void setTokenizer()
    {
        tokenizer = new MelTokenizer();
    }

    public boolean canRunSelection() { return true; }
    public String getScriptName() { return "MEL"; }
    public String getExecuteLabel() { return "Execute "+getScriptName(); }
    public void deleteTmpFile() { }

    public void execute(File file)
    {
        // When the read gives null, nothing is sent.
        String code = FileUtils.read(file);
        if(code != null)
            execute(code);
    }

    /** Sends the MEL through the front window's Maya client. */
    public void execute(String code)
    {
        KAbstractWindow win = BBxt.frontWindow();
        // Nothing is sent when there is no front window or when the code is null or only
        // whitespace. Otherwise the code goes out as it is, untrimmed.
        if((win == null) || (code == null) || (code.trim().length() == 0))
            return;
        win.sendMelToMayaClient(code);
    }

    public String getSyntaxListenerClassName(KTextPane textpane)
    {
        return MelListener.class.getName();
    }

    public JMenuItem getOpenFileMenuItem()
    {
        JMenuItem item = new JMenuItem("MEL");
        item.addActionListener(new OpenMelAction());
        return item;
    }

    public KFileFilter getFileFilter()
    {
        return new KFileFilter("mel", "MEL Script");
    }
}
