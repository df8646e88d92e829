/*
 * Shows the session history that SessionManager reads from disk and lets the user reopen files
 * from it. The upper text area lists sessions newest first, one line each with its date and file
 * count. A release inside it selects the whole line and, through the custom caret, fills the lower
 * area with that session's closed file paths. The open button, or a double click in the file list,
 * calls openItem, which opens either the single selected path or every existing path of the chosen
 * session through BBxt.newDocument. The dates caret's index field carries the chosen session from
 * the click to openItem.
 */
package UI_Tools.Session;

import Preferences.Preferences_2;

import Session.SessionManager;

import UI_BBXT.BBxt;

import UI_Components.GBC;
import UI_Components.KTextArea;
import UI_Components.KTitledPanel;

import ObteMex.Cutter;

import UI_Tools.KTools;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

public class SessionTool extends KTools
{
    /**
     * Caret that turns every mouse release into a whole-line selection and remembers the sessionDB
     * position of the last session line chosen. Each text area gets its own instance, and each
     * instance knows which area it serves.
     */
    private class Karet extends DefaultCaret
    {
        private KTextArea textarea = null;
        /**
         * Position in sessionDB of the last session line chosen in the dates area; it stays -1
         * until one is chosen, and openItem reads it from the dates caret.
         */
        public int index = -1;

        public Karet(KTextArea textarea)
        {
            this.textarea = textarea;
        }


        /*
         * Selects the clicked line; a double click in the file list opens the file
         */
        public void mouseReleased(MouseEvent e)
        {
            // The default handling runs first so that getMark already holds the clicked offset.
            super.mouseReleased(e);
            selectWord(getMark());
            // A double click in the dates area only selects; only the file list opens on a double
            // click, and it selects the full line first so openItem reads a complete path.
            if (textarea == filesTextarea && e.getClickCount() == 2)
            {
                this.selectWord(this.getMark());
                SessionTool.this.openItem();
            }
        }


        /**
         * Selects the full line that holds offset, clears the other area's selection and, for the
         * dates area, reloads the file list. A BadLocationException is logged, not thrown.
         */
        private void selectWord(int offset)
        {
            try
            {
                int line = textarea.getLineOfOffset(offset);
                int begin = textarea.getLineStartOffset(line);
                int end = textarea.getLineEndOffset(line);
                textarea.setSelectionStart(begin);
                // The line end offset lies past the trailing newline, so one is taken off to keep
                // the newline out of the selection.
                textarea.setSelectionEnd(end - 1);

                String selection = textarea.getSelectedText();

                // The other area's selection is collapsed to an empty range at its start, so
                // openItem finds at most one area with selected text and knows what to open.
                KTextArea other = textarea == datesTextarea ? filesTextarea : datesTextarea;
                int b = other.getSelectionStart();
                other.setSelectionStart(b);
                other.setSelectionEnd(b);

                if (sessionDB == null)
                {
                    Cutter.setLog("    Error:SessionTool.selectWord() - sessionDB is null!");
                    return;
                }

                // These checks run after the line is already highlighted, so a rejected line stays
                // selected while the file list is left unchanged.
                if (textarea == datesTextarea && line > sessionDB.length)
                {
                    Cutter.setLog("    Error:SessionTool.selectWord() - line number exceeds sessionDB length!");
                    return;
                }

                if (line < 0)
                {
                    Cutter.setLog("    Error:SessionTool.selectWord() - line number is less than zero");
                    return;
                }

                // Clicking a blank line, such as the empty one after the last newline, selects
                // nothing and leaves the file list and the button label as they were.
                if (selection == null || selection.trim().length() == 0)
                    return;

                if (textarea == datesTextarea)
                {
                    openButton.setText(" Open Session ");

                    index = sessionDB.length - (line + 1);
                    SessionManager.SessionDBItem sess = sessionDB[index];
                    // The list is cleared before it is filled, so a session with no documents
                    // leaves it empty.
                    filesTextarea.setText("");

                    if (sess.docs.size() < 1)
                    {
                        Cutter.setLog("size is less than 1");
                        return;
                    }

                    for (int n = 0; n < sess.docs.size(); n++)
                    {
                        SessionManager.DocDBItem docItem = sess.docs.elementAt(n);
                        // One closedPath per line, in the session's stored order; openItem later
                        // reads a selected line back as a file path.
                        filesTextarea.append(docItem.closedPath + "\n");
                    }
                }
                else
                {
                    openButton.setText(" Open File ");
                }
            }
            catch (BadLocationException e)
            {
                Cutter.setLog("SessionTool.Karet" + e.toString());
            }
        }
    }


    /**
     * The panels, text areas and button are static and shared by every SessionTool instance; init
     * keeps to a single instance.
     */
    private static KTitledPanel timeDatePanel     = new KTitledPanel(" Sessions ");
    private static KTitledPanel fileListPanel     = new KTitledPanel(" Files ");
    private static KTextArea datesTextarea        = new KTextArea(8,40);
    private static KTextArea filesTextarea        = new KTextArea(8,40);
    private Karet datesTextareaCaret              = new Karet(datesTextarea);
    private Karet filesTextareaCaret              = new Karet(filesTextarea);
    private static JButton openButton             = new JButton(" Open ");
    private static SessionTool tool               = null;
    private static String selectedDate            = "";
    /**
     * Session records loaded once in the constructor; when they are null the dates area stays
     * empty.
     */
    private SessionManager.SessionDBItem[] sessionDB = null;


    /**
     * Returns the single tool and creates it on the first call; the menu item passed to any later
     * call is ignored.
     */
    public static SessionTool init(JMenuItem menuItem)
    {
        if (tool != null)
            return tool;

        tool = new SessionTool(menuItem);
        return tool;
    }

    protected SessionTool(JMenuItem menuItem)
    {
        super("Session Tool", menuItem, Preferences_2.TOOL_SESSION);

        openButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                SessionTool.this.openItem();
            }
        });
        openButton.setRequestFocusEnabled(false);

        datesTextarea.setBorder(BorderFactory.createEtchedBorder());
        datesTextarea.setEditable(false);
        datesTextarea.setCaret(datesTextareaCaret);
        JScrollPane dtScroller = new JScrollPane();
        dtScroller.getViewport().add(datesTextarea);
        timeDatePanel.add(dtScroller,
                new GBC(0,0,1,1,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(2,5,5,5)));
        datesTextarea.setText("");

        filesTextarea.setBorder(BorderFactory.createEtchedBorder());
        filesTextarea.setEditable(false);
        filesTextarea.setCaret(filesTextareaCaret);
        JScrollPane flScroller = new JScrollPane();
        flScroller.getViewport().add(filesTextarea);
        fileListPanel.add(flScroller,
                new GBC(0,0,1,1,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(2,5,5,5)));
        filesTextarea.setText("");

        JPanel textPanel = new JPanel();
        textPanel.setLayout(new GridBagLayout());
        textPanel.add(timeDatePanel,
                new GBC(0,0,1,1,1,1,0,0,GridBagConstraints.NORTHEAST,GridBagConstraints.BOTH,new Insets(5,5,3,5)));
        textPanel.add(fileListPanel,
                new GBC(0,1,1,1,1,1,0,0,GridBagConstraints.NORTHEAST,GridBagConstraints.BOTH,new Insets(3,5,5,5)));

        contentPane.add(textPanel,
                new GBC(0,0,2,1,1,1,0,0,GridBagConstraints.NORTHEAST,GridBagConstraints.BOTH,new Insets(5,0,10,10)));
        contentPane.add(openButton,
                new GBC(0,1,1,1,1,1,0,0,GridBagConstraints.NORTHEAST,GridBagConstraints.NONE,new Insets(5, 0, 15, 17)));

        setTitle(title);
        pack();
        // After pack, both titled panels are pinned to their packed size as both minimum and
        // maximum.
        timeDatePanel.setMinimumSize(timeDatePanel.getSize());
        timeDatePanel.setMaximumSize(timeDatePanel.getSize());
        fileListPanel.setMinimumSize(fileListPanel.getSize());
        fileListPanel.setMaximumSize(fileListPanel.getSize());
        setInitialPosition();

        sessionDB = SessionManager.getInstance().getDBFromDisk();
        if (sessionDB == null)
        {
            Cutter.setLog("    Warning:SessionTool.SessionTool() - sessionDB is null");
        }
        else
        {
            // Walks sessionDB from its last entry down, so the last record appears on the first
            // line; selectWord relies on this order when it maps a line back to an index.
            for (int n = sessionDB.length - 1; n >= 0; n--)
            {
                SessionManager.SessionDBItem item = sessionDB[n];
                int numFiles = item.docs.size();
                datesTextarea.append(item.date + " [files: " + numFiles + "]\n");
            }
        }
        // The tool is built hidden.
        setVisible(false);
    }


    /**
     * Opens what the user selected: a selected file path takes priority over a selected session
     * line, and nothing happens when neither area holds non-blank selected text.
     */
    private void openItem()
    {
        String f = filesTextarea.getSelectedText();
        String d = datesTextarea.getSelectedText();

        KTextArea active = null;
        if (f != null && f.trim().length() > 0)
            active = filesTextarea;
        else if (d != null && d.trim().length() > 0)
            active = datesTextarea;
        if (active == null) return;

        if (active == filesTextarea)
        {
            // The selected line is taken as a path and opened only when it exists on disk.
            File file = new File(active.getSelectedText());
            if (file.exists())
                BBxt.newDocument(file);
        }
        else
        {
            // The session comes from the index the dates caret stored on its last line selection;
            // files in it that no longer exist are skipped without notice.
            SessionManager.SessionDBItem session = sessionDB[datesTextareaCaret.index];
            if (session.docs.size() < 1) return;

            for (int n=0; n < session.docs.size(); n++)
            {
                SessionManager.DocDBItem docItem = session.docs.elementAt(n);
                File doc = new File(docItem.closedPath);
                if (doc.exists()) BBxt.newDocument(doc);
            }
        }
    }


    /**
     * When the tool is selected again, focus returns to the text component that last lost focus,
     * and its whole content is selected.
     */
    protected void toolSelectionHappened() 
    {
        if (lastFocusedComponent != null)
        {
            lastFocusedComponent.requestFocus();
            lastFocusedComponent.selectAll();
        }
    }

    protected void toolDeSelectionHappened(JTextComponent compLostFocus) 
    {
        // Remembered so that toolSelectionHappened can restore focus to it.
        lastFocusedComponent = compLostFocus;
    }

    protected void adjustUI(String docExt) 
    {
    }

    protected void adjustUI(int tabIndex) {}

    protected void saveSelf() 
    {
        super.saveSelf();
    }
}
