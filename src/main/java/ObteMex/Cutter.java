package ObteMex;

import Preferences.Preferences_2;

import UI_Window.KWindow.HTMLWindow;

import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

/**
 * The program's start: loads the preferences, reads the command-line flags, creates the desktop
 * and the internal HTML window.
 */
public class Cutter
{
    // ------------------------------------------------------------------------
    // the command-line flags
    // ------------------------------------------------------------------------
    public static class Input
    {
        public boolean debug = false;

        public Input(String[] args)
        {
            // Only -debug and -d are recognised. Other arguments are ignored, and null args leave
            // debug off.
            for(int n=0; (args != null) && (n<args.length); n++)
            {
                if(args[n].equals("-debug") || args[n].equals("-d"))
                    debug = true;
            }
        }
    }

    public static String version = "2.0";
    /**
     * Set at class load so setLog works, printing nothing, before main parses the arguments.
     */
    public static Input input = new Input(null);
    public static KDesktop desktop = null;
    public static HTMLWindow htmlWindow = null;
    public static int MONITOR_PANEL_WIDTH  = 600;
    public static int MONITOR_PANEL_HEIGHT = 300;

// ------------------------------------------------------------------------
    public static void main(String[] args)
    {
        // Parsed before the preferences are read, so -debug already shows their warnings.
        input = new Input(args);
        Preferences_2.init();
        try
        {
            // The frame is built on the event thread, and main waits until it is visible. An
            // exception thrown in run() arrives here wrapped and is only logged.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    desktop = new KDesktop("Cutter "+version);
                    htmlWindow = new HTMLWindow();
                    desktop.setVisible(true);
                }
            });
        }
        catch(Exception ex)
        {
            setLog("Error: Cutter.main - "+ex.toString());
        }
    }

// ------------------------------------------------------------------------
    /**
     * Logs a message; it can be called from any thread and before any window exists. Messages
     * are printed when the program runs with -debug.
     */
    public static synchronized void setLog(String str)
    {
        if(input.debug)
            System.out.println(str);
    }

// ------------------------------------------------------------------------
    /**
     * Registers the public static boolean debug flags of a class, so that -debug turns them on.
     */
    public static void addDebug(Class<?> c, Field[] fields)
    {
        // setBoolean(null, ...) needs static boolean fields. Any other field throws and is logged,
        // and the remaining fields are still set. Without -debug nothing changes.
        for(int n=0; n<fields.length; n++)
        {
            try
            {
                if(input.debug)
                    fields[n].setBoolean(null, true);
            }
            catch(Exception ex)
            {
                setLog("Error: Cutter.addDebug "+c.getName()+" - "+ex.toString());
            }
        }
    }
}
