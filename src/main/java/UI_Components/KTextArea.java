/*
 * A JTextArea sized in rows and columns, adding nothing further.
 */
package UI_Components;

import javax.swing.JTextArea;

public class KTextArea extends JTextArea
{
  public KTextArea(int rows, int columns)
  {
    super(rows, columns);
  }
}
