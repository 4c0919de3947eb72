package io.galvafen.utils.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formatting and parsing. Patterns are numeric (such as "yyyy-MM-dd HH:mm"), so Locale.US
 * keeps the digits the server sends and expects whatever language the app shows.
 */
public class DateUtils {

    private DateUtils() {
        throw new Error("this is static util.");
    }

    /**
     * @return the date written with the pattern, for example "2020-05-01 09:30" for "yyyy-MM-dd HH:mm"
     */
    public static String format(String pattern, java.util.Date date) {
        // A new SimpleDateFormat each call, because instances are not thread-safe. Uses the
        // default time zone.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Reads text that starts with the pattern; anything after it (such as seconds) is ignored.
     *
     * @return the date, or null when the text is null or does not start with the pattern
     */
    static java.util.Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            // parse(String) stops at the end of the pattern, so trailing text is ignored. Leading
            // text fails.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
