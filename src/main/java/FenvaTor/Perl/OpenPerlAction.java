/*
 * Swing action that, when fired, opens a new text window with a file filter for the pl extension
 * labelled Perl Script.
 */
package FenvaTor.Perl;

import UI_Window.KWindow.KTextWindow;

import Utilities.KFileFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenPerlAction extends AbstractAction{

  /**
   * <code>serialVersionUID</code>
   */
private static final long serialVersionUID = 1L;

/**
   * <code>actionPerformed</code>
   *
   * @param evt an <code>ActionEvent</code>
   */
  public void actionPerformed(ActionEvent evt) {
    KTextWindow.addWindow(new KFileFilter("pl","Perl Script"));

  }

}
