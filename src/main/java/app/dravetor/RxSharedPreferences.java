/*
 * Builds Preference objects over one SharedPreferences instance and gives all of them a single
 * stream of changed key names. That stream registers a change listener when it is subscribed and
 * unregisters it on unsubscribe. share() makes concurrent subscribers use one listener, and each
 * Preference filters the common stream for its own key. Instances come only from create, which
 * rejects a null SharedPreferences.
 */
package app.dravetor;

import android.content.SharedPreferences;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public final class RxSharedPreferences {
    private static final Float defaultFloat = 0.0f;         // Float
    private static final Integer defaultInteger = 0;        // Integer
    private static final Boolean defaultBoolean = Boolean.FALSE;        // Boolean
    private static final Long defaultLong = 0L;  // Long

    private final SharedPreferences preferences;
    private final Observable<String> keyChanges;

    private RxSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        // For each upstream subscription, the listener forwards every changed key as onNext; the
        // stream never completes or errors on its own.
        this.keyChanges = Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(final Subscriber<? super String> subscriber) {
                        final SharedPreferences.OnSharedPreferenceChangeListener listener =
                                new SharedPreferences.OnSharedPreferenceChangeListener() {
                                    @Override
                                    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                                        subscriber.onNext(key);
                                    }
                                };
                        preferences.registerOnSharedPreferenceChangeListener(listener);
                        // This hook ties the listener's lifetime to the subscription. With
                        // share(), it runs when the last subscriber unsubscribes, and a later
                        // subscriber registers a fresh listener.
                        subscriber.add(Subscriptions.create(new Action0() {
                            @Override
                            public void call() {
                                preferences.unregisterOnSharedPreferenceChangeListener(listener);
                            }
                        }));
                    }
                })
                .share();
    }

    /** Create an instance around the supplied {@code preferences}. */
    @CheckResult @NonNull
    public static RxSharedPreferences create(@NonNull SharedPreferences preferences) {
        Preconditions.checkNotNull(preferences, "preferences == null");
        return new RxSharedPreferences(preferences);
    }

    @CheckResult @NonNull
    public Preference<String> getString(@NonNull String key) {
        // With a null default, get() on the returned Preference yields null while the key is
        // absent.
        return getString(key, null);
    }

    @CheckResult @NonNull
    public Preference<String> getString(@NonNull String key, @Nullable String defaultValue) {
        Preconditions.checkNotNull(key, "key == null");
        // All String preferences reuse the singleton converter and this instance's keyChanges.
        // Creating many Preference objects therefore registers no listeners until their streams
        // are subscribed.
        return new Preference<>(preferences, key, defaultValue, StringPreferenceConverter.INSTANCE, keyChanges);
    }
}
