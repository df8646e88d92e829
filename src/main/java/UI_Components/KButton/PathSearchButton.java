/*
 * Both constructors pass a text component, dialog title and JFileChooser selection mode to init,
 * which stores them and routes every click to choosePath. choosePath opens the chooser at the
 * field's trimmed path and writes an approved choice back into the field. It then tells the
 * nearest enclosing KTitledPanel, so that panel can react to the new path.
 */
package UI_Components.KButton;

import UI_Components.KLabelledField;
import UI_Components.KTextField.KSerialTextField;
import UI_Components.KTitledPanel;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * A button that opens a file chooser on the path of its field and writes the chosen path into the
 * field; the KTitledPanel holding the button is then told through updateUI(File).
 */
public class PathSearchButton extends JButton
{
  private JTextComponent field;
  private String dialogTitle;
  private int selectionMode;

  public PathSearchButton(KSerialTextField field, ImageIcon icon, String dialogTitle, int fileSelectionMode)
  {
    super(icon);
    init(field, dialogTitle, fileSelectionMode);
  }

  public PathSearchButton(KLabelledField field, String text, String dialogTitle, int fileSelectionMode)
  {
    super(text);
    // Only the inner text field of the KLabelledField is kept; the label beside it plays no
    // further part.
    init(field.field, dialogTitle, fileSelectionMode);
  }

// ------------------------------------------------------------------------
  private void init(JTextComponent field, String dialogTitle, int fileSelectionMode)
  {
    this.field         = field;
    this.dialogTitle   = dialogTitle;
    this.selectionMode = fileSelectionMode;
    // Two pixels left and right, so an icon or short caption gives a compact button.
    setMargin(new Insets(0, 2, 0, 2));
    addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        choosePath();
      }
    });
  }

// ------------------------------------------------------------------------
  private void choosePath()
  {
    String path = field.getText().trim();
    // A blank field opens the chooser in the working directory from user.dir; otherwise it starts
    // from the path typed in the field.
    JFileChooser chooser = new JFileChooser(path.length() > 0 ? new File(path) : new File(System.getProperty("user.dir")));
    chooser.setDialogTitle(dialogTitle);
    chooser.setFileSelectionMode(selectionMode);
    // Cancelling or closing the dialog changes neither the field nor the panel.
    if(chooser.showDialog(this, "Choose") != JFileChooser.APPROVE_OPTION)
      return;
    File chosen = chooser.getSelectedFile();
    field.setText(chosen.getPath());
    // A button outside any KTitledPanel only updates its field.
    KTitledPanel panel = (KTitledPanel)SwingUtilities.getAncestorOfClass(KTitledPanel.class, this);
    if(panel != null)
      panel.updateUI(chosen);
  }
}
