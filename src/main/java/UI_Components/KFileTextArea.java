/*
 * The constructor restores a two-element String array stored by Cereal under serialName: the root
 * folder's path, then the list text. addToList writes that same shape back. A double-click finds
 * the line under the pointer and resolves it against the owner's current root folder, or else the
 * remembered one. It then opens the file through BBxt.newDocument.
 */
package UI_Components;

import Preferences.Cereal;

import ObteMex.Cutter;

import UI_BBXT.BBxt;

import Utilities.CerealUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.Serializable;

import javax.swing.text.BadLocationException;

/**
 * A list of file names, one a line, relative to the owner's root folder. Double-clicking a line
 * opens that file; addToList() keeps the list and its folder under the serial name, and the next
 * run starts with them.
 */
public class KFileTextArea extends KTextArea
{
  private KFileSelectable owner;
  private String serialName;
  private File root = null;

  public KFileTextArea(int rows, int columns, KFileSelectable owner, String serialName)
  {
    super(rows, columns);
    this.owner      = owner;
    this.serialName = serialName;
    // Anything other than a String[] under this name is ignored, so the area starts empty with no
    // remembered folder.
    Serializable saved = Cereal.read(serialName);
    if(saved instanceof String[])
    {
      String[] s = (String[])saved;
      // An empty first element means no folder, which is what addToList writes when root is null.
      root = s[0].length() > 0 ? new File(s[0]) : null;
      setText(s[1]);
    }
    addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e)
      {
        if(e.getClickCount() == 2)
          openLineAt(viewToModel2D(e.getPoint()));
      }
    });
  }

// ------------------------------------------------------------------------
  public void addToList()
  {
    // The owner's current folder wins; when it has none, the folder restored at start-up is
    // written again.
    if(owner.getRootDirectory() != null)
      root = owner.getRootDirectory();
    String[] s = {root == null ? "" : root.getPath(), getText()};
    CerealUtils.writeToFile(new Cereal(serialName, s));
  }

// ------------------------------------------------------------------------
  private void openLineAt(int offset)
  {
    try
    {
      int line  = getLineOfOffset(offset);
      int begin = getLineStartOffset(line);
      // getLineEndOffset includes the line's newline, which trim removes along with surrounding
      // spaces.
      String name = getText(begin, getLineEndOffset(line) - begin).trim();
      File dir  = owner.getRootDirectory() != null ? owner.getRootDirectory() : root;
      File file = new File(dir, name);
      // Blank lines and names that are not an existing regular file do nothing.
      if(name.length() > 0 && file.isFile())
        BBxt.newDocument(file);
    }
    catch(BadLocationException e)
    {
      Cutter.setLog("    Exception: KFileTextArea.openLineAt()\n\t" + e.toString());
    }
  }
}
