package Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Component tree helpers. An instance collects every component below a root whose class,
 * or one of its superclasses, has the given fully qualified name.
 */
public class ComponentUtils {
    private Vector<Component> found = new Vector<Component>();

    public ComponentUtils(Container root, String className) {
        collect(root, className);
    }

    private void collect(Container parent, String className) {
        Component[] kids = parent.getComponents();
        for(int n = 0; n < kids.length; n++) {
            // An exact name match against the class and its superclasses, so subclasses of the
            // named class are found too.
            if(isOfClass(kids[n], className, false))
                found.addElement(kids[n]);
            // Matched containers are searched as well, so nested matches are collected, depth
            // first in component order.
            if(kids[n] instanceof Container)
                collect((Container)kids[n], className);
        }
    }

    /** The components found, or null when there are none. */
    public Component[] getAll() {
        // Callers must handle null, not an empty array.
        return found.isEmpty() ? null : found.toArray(new Component[found.size()]);
    }

    /** The focus owner when it is inside root, else null. */
    public static Component getComponentWithFocus(Container root) {
        Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return (c != null && SwingUtilities.isDescendingFrom(c, root)) ? c : null;
    }

    /**
     * The nearest ancestor of comp whose class name (or a superclass name) contains part,
     * e.g. "Tools" finds the UI_Tools.KTools palette holding comp; null when there is none.
     */
    public static Component getParentOfClass(Component comp, String part) {
        // The search starts at the parent, so comp itself never matches; a null comp gives null.
        for(Component c = (comp == null) ? null : comp.getParent(); c != null; c = c.getParent())
            if(isOfClass(c, part, true))
                return c;
        return null;
    }

    private static boolean isOfClass(Component c, String name, boolean partial) {
        for(Class<?> k = c.getClass(); k != null; k = k.getSuperclass())
            if(partial ? k.getName().indexOf(name) != -1 : k.getName().equals(name))
                return true;
        return false;
    }
}
