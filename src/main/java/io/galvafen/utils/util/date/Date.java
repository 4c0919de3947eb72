package io.galvafen.utils.util.date;

/**
 * Day dates written as {@link BaseDate#DATE_PATTERN}.
 */
public class Date {

    private Date() {
        throw new Error("this is static util.");
    }

    /**
     * @return midnight of the day in text such as "2020-05-01", or null when it cannot be read
     */
    public static java.util.Date parseFor(String text) {
        // Parsing is lenient, so "2020-13-01" rolls over to 2021-01-01.
        return DateUtils.parse(BaseDate.DATE_PATTERN, text);
    }
}
