package io.galvafen.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings kept in the app's shared preferences. A null value removes the key.
 */
public class Config {
    private static final String NAME = "config";

    /**
     * Depends on BaseApp.me(), so it works only after the application's onCreate.
     */
    private static SharedPreferences preferences() {
        return BaseApp.me().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Null when the key was never stored.
        return preferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        if (value == null) {
            // apply writes to disk in the background; later reads see the change at once.
            preferences().edit().remove(key).apply();
        } else {
            preferences().edit().putString(key, value).apply();
        }
    }
}
