package io.galvafen.utils.util.log;

import android.util.Log;

/**
 * Logcat helper with a default tag; {@link #tag(String)} gives a printer with its own tag.
 */
public class Logger {

    private static final String TAG = "Logger";

    private Logger() {
        throw new Error("this is static util.");
    }

    /**
     * Every static call logs under "Logger". A null msg throws NullPointerException.
     */
    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * @return a printer that logs under the given tag
     */
    public static Printer tag(String tag) {
        // Returns a new Printer each call, which only logs at debug level.
        return new Printer(tag);
    }

    public static class Printer {
        private final String tag;

        Printer(String tag) {
            this.tag = tag;
        }

        public void d(String msg) {
            Log.d(tag, msg);
        }
    }
}
