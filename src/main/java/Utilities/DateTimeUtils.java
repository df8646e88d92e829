package Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time strings for logs, headers and file names.
 */
public class DateTimeUtils {
    /** Now, e.g. "2024.03.05 14:07:09". */
    public static String getDateStamp() {
        // A new format for each call, since a shared SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date());
    }

    /** Now as {date, time}, e.g. {"5 March 2024", "14:07:09"}. */
    public static String[] getDateTime() {
        // One Date serves both strings, so the date and the time come from the same instant.
        Date now = new Date();
        return new String[] {new SimpleDateFormat("d MMMM yyyy").format(now),
            new SimpleDateFormat("HH:mm:ss").format(now)};
    }
}
