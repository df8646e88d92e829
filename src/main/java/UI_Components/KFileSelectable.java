package UI_Components;

import java.io.File;

/**
 * The owner of a KFileTextArea: the folder its listed file names are relative to.
 */
public interface KFileSelectable
{
  /**
   * May return null; KFileTextArea then falls back to the folder it saved last.
   */
  public File getRootDirectory();
}
