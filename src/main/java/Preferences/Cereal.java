package Preferences;

import Utilities.CerealUtils;

import java.io.Serializable;

/**
 * A value kept under a name from run to run: Utilities.CerealUtils writes it to
 * CerealRegistry.currentOSCerealDir as "<name>.ser".
 */
public class Cereal implements Serializable
{
    /**
     * A fixed ID keeps .ser files from earlier runs readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    public Serializable value;

    public Cereal(String name, Serializable value)
    {
        this.name  = name;
        this.value = value;
    }

// ------------------------------------------------------------------------
    public String getCerealName()
    {
        return(name);
    }

// ------------------------------------------------------------------------
    /**
     * The value last written under name, or null if there is none.
     */
    public static Serializable read(String name)
    {
        // The name is trimmed first. Anything read that is not a Cereal, null included, gives
        // null.
        Object o = CerealUtils.readFromFile(name.trim());
        return((o instanceof Cereal) ? ((Cereal)o).value : null);
    }
}
