package Utilities;

import ObteMex.Cutter;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Modal JOptionPane messages to the user; each line of msg is shown on its own line.
 */
public class DialogUtils {
    /** True when the user presses okLabel (the other button is "Cancel"). */
    public static boolean confirm(String title, String okLabel, String[] msg) {
        Object[] options = {okLabel, "Cancel"};
        // A one-element array, because the anonymous Runnable can only write to an effectively
        // final local.
        int[] answer = {-1};
        onEDT(new Runnable() {
            public void run() {
                answer[0] = JOptionPane.showOptionDialog(Cutter.desktop, msg, title,
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            }
        });
        // Closing the dialog gives CLOSED_OPTION (-1), and a failed wait leaves -1, so both count
        // as Cancel.
        return answer[0] == 0;
    }

    public static void showErrorMessage(String title, String[] msg) {
        show(title, msg, JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarningMessage(String title, String[] msg) {
        show(title, msg, JOptionPane.WARNING_MESSAGE);
    }

    public static void showInfoMessage(String title, String[] msg) {
        show(title, msg, JOptionPane.INFORMATION_MESSAGE);
    }

    private static void show(String title, String[] msg, int type) {
        onEDT(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(Cutter.desktop, msg, title, type);
            }
        });
    }

    /** Runs r on the event thread and waits for it. */
    private static void onEDT(Runnable r) {
        // invokeAndWait throws when called on the event thread itself, so that case runs directly.
        if(SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch(Exception e) {
            // A failed wait is only logged; confirm then returns false.
            Cutter.setLog("    Error:DialogUtils - " + e);
        }
    }
}
