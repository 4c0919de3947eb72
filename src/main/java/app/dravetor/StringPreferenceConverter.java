/*
 * Reads and writes String values through SharedPreferences getString and putString, using one
 * shared stateless instance.
 */
package app.dravetor;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/** A {@link Preference.Converter} implementation for strings. */
final class StringPreferenceConverter implements Preference.Converter<String> {
    static final StringPreferenceConverter INSTANCE = new StringPreferenceConverter();

    @Override public String read(@NonNull String key, @NonNull SharedPreferences preferences) {
        // The null fallback applies only if the key is missing at read time; Preference.get checks
        // contains before calling this.
        return preferences.getString(key, null);
    }

    @Override public void write(@NonNull String key, @NonNull String value, @NonNull SharedPreferences.Editor editor) {
        editor.putString(key, value);
    }
}
