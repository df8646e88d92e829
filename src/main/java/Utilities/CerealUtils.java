/*
 * Serializes objects into .ser files in CerealRegistry.currentOSCerealDir and reads them back with
 * Java object streams. Both writers write to a sibling .tmp file, delete any existing target and
 * then rename the temp file into place. Failures are logged through Cutter.setLog instead of being
 * thrown. Every public method is static synchronized on the class, so a read from this class never
 * overlaps a write from it. A private helper prints a text field's listeners to standard output
 * and removes its action and focus listeners.
 */
package Utilities;

import Preferences.Cereal;
import Preferences.CerealRegistry;

import ObteMex.Cutter;

import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JTextField;
import javax.swing.event.AncestorListener;
import javax.swing.event.CaretListener;

/**
 *  CerealUtils uses java.io.Serializable to serialize an object to disk and
 *  readFromFile to unserialize it.
**/

public class CerealUtils implements java.io.Serializable{

    /**
     *  Saves the input cereal object to disk using the cereal name chosen.
     *  cerealFile is the File in CerealRegistry.currentOSCerealDir with the same name as the cereal object
     *  name(minus potential whitespace)
     */
    public synchronized static void writeToFile(Cereal cereal) {
        // Only leading and trailing whitespace is trimmed, so a Cereal named "  Prefs " is stored
        // as "Prefs.ser". A null cereal or a null name throws here, before the try block, so the
        // exception reaches the caller.
        String name = cereal.getCerealName().trim() + ".ser";
        File out = new File(CerealRegistry.currentOSCerealDir, name);
        // Written to a .tmp file first; the old file is replaced only once that write has
        // succeeded, so a failed write keeps the previous copy.
        File tmp = new File(out.getPath() + ".tmp");

        FileOutputStream fileStream = null;
        ObjectOutputStream objectStream;
        try {
            // If the temp file cannot be opened, for example because the directory does not exist,
            // control goes to the catch and the existing target file is left untouched.
            fileStream = new FileOutputStream(tmp);
            objectStream = new ObjectOutputStream(fileStream);
            objectStream.writeObject(cereal);
            // Closing the object stream flushes the serialized bytes and closes fileStream before
            // the rename, so the later close in finally only repeats that call.
            objectStream.close();
            // Both delete and renameTo signal failure by returning false rather than by throwing,
            // so such a failure does not reach the catch and is not logged.
            if (out.exists()) {
                /** Cereal overwriting enabled
                 */
                out.delete();
            }
            tmp.renameTo(out);
        } catch (Exception e) {
            Cutter.setLog("    Exception: CerealUtils.writeToFile(Cereal)\n\t" + e.toString());
        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
            } catch (Exception e) {
            }
            // After a successful rename the temp file no longer exists and this delete has no
            // effect; after a failure it removes the partial temp file.
            tmp.delete();
        }
    }

    /**
     *  Saves a serializable object to filename (".ser" appended if missing)
     *  in CerealRegistry.currentOSCerealDir.
     */
    public synchronized static void writeToFile(Serializable serializable, String filename) {
        // The suffix is added only when it is absent, so "prefs" and "prefs.ser" both name
        // prefs.ser. Unlike the Cereal overload, this name is not trimmed.
        if (!filename.endsWith(".ser")) {
            filename = filename + ".ser";
        }
        File out = new File(CerealRegistry.currentOSCerealDir, filename);
        File tmp = new File(out.getPath() + ".tmp");

        FileOutputStream fileStream = null;
        ObjectOutputStream objectStream;
        try {
            fileStream = new FileOutputStream(tmp);
            objectStream = new ObjectOutputStream(fileStream);
            // Any Serializable can be passed in, but a non-serializable object reachable from it
            // makes writeObject throw NotSerializableException. That exception is logged, and the
            // old file stays in place.
            objectStream.writeObject(serializable);
            objectStream.close();
            if (out.exists()) {
                /** Cereal overwriting enabled
                 */
                out.delete();
            }
            tmp.renameTo(out);
        } catch (Exception e) {
            Cutter.setLog("    Exception: CerealUtils.writeToFile(Serializable,String)\n\t" + e.toString());
        } finally {
            try {
                if (fileStream != null) {
                    fileStream.close();
                }
            } catch (Exception e) {
            }
            tmp.delete();
        }
    }

    /**
     *  Reads a serialized object with the given name (".ser" appended if missing)
     *  from CerealRegistry.currentOSCerealDir; null if it is missing or unreadable.
     */
    public synchronized static Object readFromFile(String cerealname) {
        // Uses the same suffix rule as writeToFile(Serializable, String), so a name written there
        // reads back here unchanged.
        if (!cerealname.endsWith(".ser")) {
            cerealname = cerealname + ".ser";
        }
        File infile = new File(CerealRegistry.currentOSCerealDir, cerealname);

        // A missing file returns null without logging, and a read failure below also returns null,
        // so callers must handle null in both cases.
        if (!infile.exists()) {
            return null;
        }

        Object result = null;
        try {
            FileInputStream fileStream = new FileInputStream(infile.getPath());
            ObjectInputStream objectStream = new ObjectInputStream(fileStream);
            // The caller casts the result. A stored class whose definition has changed
            // incompatibly fails with InvalidClassException, which the catch below turns into
            // null.
            result = objectStream.readObject();
            objectStream.close();
            return result;
        } catch (Exception e) {
            Cutter.setLog("    Debug: CerealUtils.readFromFile() - \"" + cerealname + "\"\n             " + e.toString());
            return null;
        }
    }

    /**
     *  Prints the listeners attached to jf, removing its action and focus listeners.
     */
    private synchronized static void removeAllJTextFieldListeners(JTextField jf) {
        // Only action and focus listeners are removed; every other kind of listener is just
        // printed, one line per listener.
        System.out.println("_______________" + jf.getText() + "__________________________________");

        /**
         * ActionListener:
         */
        ActionListener[] actionListeners = jf.getActionListeners();
        for (int n = 0; n < actionListeners.length; n++) {
            // getActionListeners returns an array copy, so removing listeners while indexing it
            // does not shift the elements the loop walks.
            jf.removeActionListener(actionListeners[n]);
            System.out.println("ActionListener  " + actionListeners[n].getClass().getName());
        }

        /**
         * CaretListener
         */
        CaretListener[] caretListeners = jf.getCaretListeners();
        for (int n = 0; n < caretListeners.length; n++) {
            System.out.println("CaretListener  " + caretListeners[n].getClass().getName());
        }

        /**
         * AncestorListener:
         */
        AncestorListener[] ancestorListeners = jf.getAncestorListeners();
        for (int n = 0; n < ancestorListeners.length; n++) {
            System.out.println("AncestorListener  " + ancestorListeners[n].getClass().getName());
        }

        /**
         * PropertyChangeListener
         */
        PropertyChangeListener[] propertyChangeListeners = jf.getPropertyChangeListeners();
        for (int n = 0; n < propertyChangeListeners.length; n++) {
            System.out.println("PropertyChangeListener  " + propertyChangeListeners[n].getClass().getName());
        }

        /**
         * VetoableChangeListener:
         */
        VetoableChangeListener[] vetoableChangeListeners = jf.getVetoableChangeListeners();
        for (int n = 0; n < vetoableChangeListeners.length; n++) {
            System.out.println("VetoableChangeListener  " + vetoableChangeListeners[n].getClass().getName());
        }

        /**
         * ContainerListener
         */
        ContainerListener[] containerListeners = jf.getContainerListeners();
        for (int n = 0; n < containerListeners.length; n++) {
            System.out.println("ContainerListener  " + containerListeners[n].getClass().getName());
        }

        /**
         * ComponentListener
         */
        ComponentListener[] componentListeners = jf.getComponentListeners();
        for (int n = 0; n < componentListeners.length; n++) {
            System.out.println("ComponentListener  " + componentListeners[n].getClass().getName());
        }

        /**
         * FocusListener
         */
        FocusListener[] focusListeners = jf.getFocusListeners();
        for (int n = 0; n < focusListeners.length; n++) {
            // Focus listeners are removed without being printed, unlike action listeners, which
            // are both removed and printed.
            jf.removeFocusListener(focusListeners[n]);
        }

        /**
         * HierarchyBoundsListener
         */
        HierarchyBoundsListener[] hierarchyBoundsListeners = jf.getHierarchyBoundsListeners();
        for (int n = 0; n < hierarchyBoundsListeners.length; n++) {
            System.out.println("HierarchyBoundsListener  " + hierarchyBoundsListeners[n].getClass().getName());
        }

        /**
         * HierarchyListener
         */
        HierarchyListener[] hierarchyListeners = jf.getHierarchyListeners();
        for (int n = 0; n < hierarchyListeners.length; n++) {
            System.out.println("HierarchyListener  " + hierarchyListeners[n].getClass().getName());
        }

        /**
         * InputMethodListener
         */
        InputMethodListener[] inputMethodListeners = jf.getInputMethodListeners();
        for (int n = 0; n < inputMethodListeners.length; n++) {
            System.out.println("InputMethodListener  " + inputMethodListeners[n].getClass().getName());
        }

        /**
         * KeyListener
         */
        KeyListener[] keyListeners = jf.getKeyListeners();
        for (int n = 0; n < keyListeners.length; n++) {
            System.out.println("KeyListener  " + keyListeners[n].getClass().getName());
        }

        /**
         * MouseListener
         */
        MouseListener[] mouseListeners = jf.getMouseListeners();
        for (int n = 0; n < mouseListeners.length; n++) {
            System.out.println("MouseListener  " + mouseListeners[n].getClass().getName());
        }

        /**
         * MouseMotionListener
         */
        MouseMotionListener[] mouseMotionListeners = jf.getMouseMotionListeners();
        for (int n = 0; n < mouseMotionListeners.length; n++) {
            System.out.println("MouseMotionListener  " + mouseMotionListeners[n].getClass().getName());
        }

        /**
         * MouseWheelListener
         */
        MouseWheelListener[] mouseWheelListeners = jf.getMouseWheelListeners();
        for (int n = 0; n < mouseWheelListeners.length; n++) {
            System.out.println("MouseWheelListener  " + mouseWheelListeners[n].getClass().getName());
        }

        // The closing rule ends one field's dump, which keeps the output of several calls apart in
        // standard output.
        System.out.println("_________________________________________________");

    }

}
