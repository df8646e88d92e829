package Utilities;

/**
 * A stopwatch: start() then end() gives the milliseconds between them.
 */
public class TimerUtils {
    private static long startTime = System.currentTimeMillis();

    public static void start() {
        startTime = System.currentTimeMillis();
    }

    public static long end() {
        return System.currentTimeMillis() - startTime;
    }
}
