package io.galvafen.utils.util.date;

import android.content.Context;

/**
 * A point in time with its time of day; times are written as {@link #DATE_TIME_PATTERN}.
 */
public class DateTime extends BaseDate {

    /**
     * The pattern of trip times sent to and read from the server, for example "2020-05-01 09:30".
     */
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    public DateTime(long millis) {
        super(millis);
    }

    /**
     * @return the time in text such as "2020-05-01 09:30" (trailing seconds are ignored), or null
     * when it cannot be read
     */
    public static java.util.Date parseFor(String text) {
        // Lenient and in the default time zone: "2020-05-01 25:00" becomes 01:00 the next day.
        return DateUtils.parse(DATE_TIME_PATTERN, text);
    }

    /**
     * Short text for people, in the system's words: within a week relative ("0 min. ago",
     * "5 min. ago", "2 hr. ago", "Yesterday", "3 days ago"), otherwise the date ("5/29/2020", or
     * "on 5/29/2020" with a preposition).
     *
     * @param withPreposition whether a day gets its preposition ("on May 29")
     */
    public String toFriendly(Context context, boolean withPreposition) {
        long now = System.currentTimeMillis();
        // abs() means future times within a week are relative too, such as "in 5 min.".
        if (Math.abs(now - millis) < android.text.format.DateUtils.WEEK_IN_MILLIS) {
            // Minute resolution: under a minute reads "0 min. ago", not seconds.
            return android.text.format.DateUtils.getRelativeTimeSpanString(millis, now,
                    android.text.format.DateUtils.MINUTE_IN_MILLIS,
                    android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        }
        // A week or more away: the date only, with no time of day.
        return android.text.format.DateUtils.getRelativeTimeSpanString(context, millis, withPreposition).toString();
    }
}
