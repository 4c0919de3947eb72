/*
 * Wraps one SharedPreferences key as a typed value. get reads the value through a Converter and
 * falls back to a default when the key is absent. set writes through the same Converter, or
 * removes the key when given null. The constructor also builds a stream of current values from a
 * shared stream of changed key names. That stream is filtered to this key and seeded once, so it
 * emits as soon as it is subscribed.
 */
package app.dravetor;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Observable;
import rx.functions.Func1;

public final class Preference<T> {
    private final SharedPreferences preferences;
    private final String key;
    private final T defaultValue;
    private final Converter<T> converter;
    private final Observable<T> values;

    Preference(SharedPreferences preferences,
               final String key,
               T defaultValue,
               Converter<T> converter,
               Observable<String> keyChanges) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
        this.converter = converter;

        // Each emission calls get() again instead of carrying a value, so subscribers see whatever
        // is stored at that moment. onBackpressureLatest keeps only the newest pending key change
        // when a slow subscriber falls behind.
        this.values = keyChanges
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return key.equals(s);
                    }
                })
                .startWith("<init>") // Trigger initial value emission.
                .onBackpressureLatest()
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return get();
                    }
                });
    }

    /** Get the current preference value, or {@link #defaultValue} if unset. */
    @Nullable public T get() {
        // Because contains is checked first, a key removed through set(null) yields defaultValue
        // rather than the converter's own fallback.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        return converter.read(key, preferences);
    }

    /** Set a new preference value. A {@code null} value removes the stored value. */
    public void set(@Nullable T value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            converter.write(key, value, editor);
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        // Registered change listeners are notified, which is what feeds keyChanges.
        editor.apply();
    }

    public interface Converter<T> {
        T read(@NonNull String key, @NonNull SharedPreferences preferences);
        void write(@NonNull String key, @NonNull T value, @NonNull SharedPreferences.Editor editor);
    }
}
