package io.galvafen.utils.util.date;

/**
 * A point in time in milliseconds.
 */
public class BaseDate {

    /**
     * Day pattern, written by {@link #toDate()} and read by {@link Date#parseFor(String)}.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Milliseconds since the epoch.
     */
    protected final long millis;

    public BaseDate(long millis) {
        this.millis = millis;
    }

    /**
     * @return the day of this time, for example "2020-05-01"
     */
    public String toDate() {
        // Formatted in the device's default time zone, so the day can differ across zones.
        return DateUtils.format(DATE_PATTERN, new java.util.Date(millis));
    }
}
