/*
 * Gives editor help for devkit C and C++ sources: word completion, documentation lookup, and a
 * popup that opens the header declaring a word. A static table mapping lowercased keywords to
 * their stored form is built once from the devkit, header, C++ and C tables, and
 * completionCandidates draws on it. getUrlForItem and lookup turn a word into a documentation
 * address, with subclasses supplying the fallback through setDefaultDocURL. The popup resolves a
 * word's header through HeaderLookup.tableDB, checks that the file exists under the configured
 * install path's include folder, then opens it and runs a case-sensitive whole-word search.
 */
package FenvaTor.PixarDev.AbstractDevkit;

import Preferences.Preferences_2;

import UI_BBXT.BBxt;

import ObteMex.Cutter;
import ObteMex.KDesktop;

import FenvaTor.C.CDocumentation;
import FenvaTor.C.CTokenizer;
import FenvaTor.Cpp.CppTokenizer;
import FenvaTor.Help.KAbstractHelp;
import FenvaTor.Help.KCompletionManager;
import FenvaTor.Help.Url;
import FenvaTor.Rib.RibHelp;

import UI_Text.KTextPane.KCaret;
import UI_Text.KTextPane.KTextPane;

import UI_Tools.Find.FindTool;

import Utilities.RibDocsUtils;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Segment;

public abstract class DevkitHelp extends KAbstractHelp
{
    /**
     * Maps a lowercased keyword to its stored form for completion. It is shared by all instances
     * and filled once by the static block.
     */
    private static Hashtable<String, String> languageTable = new Hashtable<String, String> ();
    /**
     * C tokenizer keyword to its tag, in original case; isFunction reads it.
     */
    private static Hashtable<String, String> c_Table       = new Hashtable<String, String> ();
    
    /**
     * Used by getUrlForItem to find which class a method name belongs to.
     */
    private DevkitTokenizer devkitTok = new DevkitTokenizer ();
    
    /**
     * Sources are merged in order: devkit types, header table, C++ keywords, then C keywords. When
     * two keys share a lowercase form, the later source's spelling wins.
     */
    static
    {
        Enumeration e;
        
        e = DevkitTokenizer.devkitTypes.keys ();
        while (e.hasMoreElements ())
        {
            String key = e.nextElement ().toString ();
            languageTable.put (key.toLowerCase (), key);   
        }
        e = HeaderLookup.tableDB.keys ();
        
        while (e.hasMoreElements ())
        {
            String key = e.nextElement ().toString ();
            languageTable.put (key.toLowerCase (), key);   
        }

        e = CppTokenizer.language.keys ();
        
        while (e.hasMoreElements ())
        {
            String key = e.nextElement ().toString ();
            languageTable.put (key.toLowerCase (), key);   

        }
        e = CTokenizer.language.keys ();
        
        while (e.hasMoreElements ())
        {
            String key = e.nextElement ().toString ();
            languageTable.put (key.toLowerCase (), key);   
            c_Table.put (key, CTokenizer.language.get (key));
        }

        // A second pass replaces the stored value of every "#" key with the text after the "#".
        // For example, "#abc" then maps to "abc". Only values of existing keys change during the
        // pass.
        e = languageTable.keys ();
        while (e.hasMoreElements ())
        {
            String key = e.nextElement ().toString ();
            if (key.startsWith ("#"))
            {
                languageTable.put (key, key.substring (1));   

            }
        }
    }
    
    /**
     * Fallback page for getUrlForItem, set by the subclass in setDefaultDocURL.
     */
    protected String defaultDocURL = "";
    
    public DevkitHelp (KTextPane textpane)
    {
        super (textpane);
        
        // An abstract call from this constructor runs before the subclass constructor body. The
        // subclass implementation therefore cannot rely on state set in that body.
        setDefaultDocURL ();

        // remove # from the word start delimiters so that
        // words beginning with # can be completed.
       
        char [] delims = KCaret.getDefaultDelimitors ();
        // The copy is one shorter than the defaults, so the default delimiter set is expected to
        // hold exactly one "#".
        char [] modified = new char [delims.length - 1];
        int counter      = 0; 

        for (int n = 0; n < delims.length; n++)
        {
            if (delims [n] == '#')
                continue;
            else
            {
                modified [counter]  = delims [n];
                counter++;
            }    
        }        
        // Delimiters are set before the listeners are attached and completion is switched on, so
        // typing after "#" counts "#" as part of the word.
        completer.setWordStartDelims (modified);
        
        completer.setListeners (textpane, this);    
        completer.completionActivate ();
    }
    
    @Override
    public void setCompletorListeners ()
    {
        completer.setListeners (textpane, this);
    }
    
    
    @Override
    public boolean completionTargetIsValid (String word)
    {
        // Null, empty and whitespace-only words are rejected before any prefix test.
        if (word == null || word.trim ().length () == 0)
            return false;
        
        if (word.startsWith ("#"))
        {
            return true;
        }
        
        // A "k_" word is accepted from four characters up, even below the usual minimum. For
        // example, "k_ab" qualifies and "k_a" goes on to the length check.
        if (word.startsWith ("k_") && word.length () > 3)
        {
            return true;
        }
        if (word.length () < KCompletionManager.MIN_LEN)
        {
            // too short for completion
            return false;
        }
        return true;
    }

    @Override
    public String[] completionCandidates (String word)
    {
        // Candidates come from the merged lowercase table, not from the instance tokenizer.
        return completionCandidates (word, languageTable);
    }
    
    protected abstract void setDefaultDocURL ();
    
    protected String getUrlForItem (String item)
    {
        String className = null;
        String methodName = null;
        String docUrl;
        
        // Fixed class names are tested first. A method name is then resolved through the
        // tokenizer's owning class name, and anything else gets the default page. The chosen page
        // is always joined onto the docs root, so an empty or null item yields the default page
        // under that root.
        if (item == null || item.trim ().length () == 0)
            docUrl = defaultDocURL; 
        else if (item.equals ("RslContext"))
            docUrl = Url.ri.appnote_classRslContext_html;
        else if (item.equals ("RslArg"))
            docUrl = Url.ri.appnote_classRslArg_html;
        else if (item.equals ("RslIter")      ||
                 item.equals ("RslFloatIter") ||
                 item.equals ("RslPointIter"))
            docUrl = Url.ri.appnote_classRslIter_html;
        else if (item.equals ("RslArrayIter"))
            docUrl = Url.ri.appnote_classRslArrayIter_html;
        else if ((className = devkitTok.isMethod (item)) != null)
        {
            if (className.equals ("RslContextMethod"))
                docUrl = Url.ri.appnote_classRslContext_html;
                
            else if (className.equals ("RslArgMethod"))
                docUrl = Url.ri.appnote_classRslArg_html;
            
            else
                docUrl = defaultDocURL;
        }
        else
            docUrl = defaultDocURL;
    
        return Url.join (RibHelp.getRPSDocsRoot (), docUrl);
    }
    
    @Override 
    protected void lookup (String item)
    {        
        Cutter.setLog ("DevkitHelp.lookup() item is \"" + item + "\"");
        String url = null;
        // A name starting with "Ri" is looked up without its prefix; for example, "RiFoo" becomes
        // "Foo". The C library tables are then tried in a fixed order, so a name found in two
        // tables gets the earlier table's section. item must be non-null.
        if (item.startsWith ("Ri"))
        {
            item = item.substring (2);
            Cutter.setLog ("DevkitHelp.lookup() item \"" + item + "\"");
            url = RibDocsUtils.lookupURL (item);
        }
        else if (CDocumentation.stdioTable.containsKey (item))
        {
            url = "http://www.cplusplus.com/reference/cstdio/" + item;
        }
        else if (CDocumentation.stringTable.containsKey (item))
        {
            url = "http://www.cplusplus.com/reference/cstring/" + item;
        }
        else if (CDocumentation.mathTable.containsKey (item))
        {
            url = "http://www.cplusplus.com/reference/cmath/" + item;
        }
        else if (CDocumentation.stdlibTable.containsKey (item))
        {
            url = "http://www.cplusplus.com/reference/cstdlib/" + item;
        }
        else if (CDocumentation.stddefTable.containsKey (item))
        {
            url = "http://www.cplusplus.com/reference/cstddef/" + item;
        }
        else if (CDocumentation.ctypesTable.containsKey (item))
        {
            url = "http://www.cplusplus.com/reference/cctype/" + item;
        }
        else    
        {
            // The fallback is the index page of the same online C library reference.
            url = "http://www.cplusplus.com/reference";
        }
        
        setHelpPage (url);
    }
        
    @Override    
    public boolean showDocFor (String item, MouseEvent e)
    {
        // Only a left double-click with cmd (meta) or alt held opens the browser.
        if (!SwingUtilities.isLeftMouseButton (e) ||
            (e.getModifiersEx () & (InputEvent.META_DOWN_MASK | InputEvent.ALT_DOWN_MASK)) == 0)
        {
            Cutter.setLog ("    Debug:DevkitHelp.showDocFor() - return false" +
                           " because it is no cmd or alt left double-click");
            return false;
        }
        // Cleared before launchBrowser, whose result becomes this method's result.
        useCutterBrowser = false;
        Cutter.setLog ("DevkitHelp.showDocFor() useCutterBrowser " +
                       "is set to " + useCutterBrowser);
        return launchBrowser (item);
    }
    
    
    @Override
    public void popupTypingCompletion (Point pnt, String textToComplete, int insertAt, MouseEvent e)
    {        
        // The text being typed is ignored; the popup is built for the editor's current selection
        // instead.
        popupOnlineHelp (pnt, BBxt.getSelection (), insertAt, e);
    }
    
    /**
     * Builds a one-item menu whose label starts as title. The action looks up the header for sel,
     * or for the current selection when sel is blank.
     */
    protected KAbstractHelp.KPopupMenu getDefaultDevkitPopup (String title, final String sel, final int at)
    {
        KAbstractHelp.KPopupMenu popup = new KAbstractHelp.KPopupMenu ();
        final KAbstractHelp.KPopupMenuItem lookupmenu = new KAbstractHelp.KPopupMenuItem (title);
        popup.add (lookupmenu);
        lookupmenu.addActionListener (new ActionListener ()
        {
            @Override
            public void actionPerformed (ActionEvent evt)
            {
                String selection = sel;
                
                if (sel.trim ().length () == 0)
                {
                    Segment seg = BBxt.getSelection (null);
                    selection = seg.toString ();
                }
                // Words with no header entry stop here after a log line, with no dialog.
                String header = HeaderLookup.tableDB.get (selection);
                if (header == null || header.trim ().length () == 0)
                {
                    Cutter.setLog ("    Error:RixPatterHelp.openHeader() - no header file for >"  + selection + "<");
                    return; // error
                }
                
                String path = null; 
                if (path == null || path.trim ().length () == 0)
                {
                    // The install path comes from the preferences, and a blank setting stops the
                    // action quietly.
                    path = Preferences_2.get (Preferences_2.PATH_PIXAR_PROSERVER);            
                }
                
                if (path == null || path.trim ().length () == 0)
                {
                    Cutter.setLog ("    Debug:DevkitHelp.getDefaultDevkitPopup().actionPerformed() - cannot find path to pro-server installation");
                    // no path to the pro-server installation
                    // is set in the preferences.
                    return;
                }
                
                File includeDir = new File (path, "include");
                // The header name from the table is resolved inside the include folder under the
                // install path.
                final File headerFile = new File (includeDir, header);
                Cutter.setLog ("    Debug:DevkitHelp.getDefaultDevkitPopup().actionPerformed() - headerFile \"" + headerFile.getPath () + "\"");
                
                if (!headerFile.exists ())
                {
                    Cutter.setLog ("    Debug:DevkitHelp.getDefaultDevkitPopup().actionPerformed() - headerFile does not exist \"" + headerFile.getPath () + "\"");
                    JOptionPane.showMessageDialog (KDesktop.desktopPane, 
                        "Unable to find," +
                        "\n     \"" + headerFile.getPath () + "\"" +
                        "\nOpen the Preferences Tool and choose the" + 
                        "\n     Languages->Pixar Devkit tab." + 
                        "\nEnsure the path to RenderManProSever is correct." +
                        "\n\n", "Cannot Find Header File", 
                                JOptionPane.ERROR_MESSAGE);
                    
                    // cannot find header file
                    return;
                }
                 
                final FindTool finder = FindTool.init ();
                if (!finder.isVisible ())
                    finder.showSelf ();
                
                final String target = selection;

                // Queued on the event thread so it runs after this handler returns. It opens the
                // header, then searches for the exact word with case respected.
                SwingUtilities.invokeLater (new Runnable ()
                {
                    public void run ()
                    {
                        BBxt.newDocument (headerFile);
                        finder.setFindText (target, false);
                        finder.ignoreCase (false);
                        finder.wholeWord (true);
                        finder.clickFindButton ();
                    }
                });
                
            }
        });
        popup.addPopupMenuListener (new PopupMenuListener ()
        {
            public void popupMenuCanceled (PopupMenuEvent e)
            {
            }
            public void popupMenuWillBecomeInvisible (PopupMenuEvent e)
            {
            }
            // On each showing, the item is re-checked against the current selection. It is
            // disabled when no header is known, otherwise relabelled with the header name.
            public void popupMenuWillBecomeVisible (PopupMenuEvent e)
            {
                Segment seg = BBxt.getSelection (null);
                String selection = seg.toString ();
                String header = HeaderLookup.tableDB.get (selection);
                if (header == null || header.trim ().length () == 0)
                {
                    lookupmenu.setEnabled (false);
                }
                else
                {
                    lookupmenu.setEnabled (true);
                    lookupmenu.setText ("Find in \"" + header + "\"");
                }
            }
        });
        return popup;
    }
          
    
    public boolean isFunction (String word)
    {
        // Only names taken from the C tokenizer's table can match here, and only when their tag is
        // "function".
        if (!c_Table.containsKey (word))
            return false;

        if (c_Table.get (word).equals ("function"))
            return true; // C-library Function
        else
            return false;
    }
}
