package io.galvafen.library.rx;

import android.databinding.ObservableField;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * A value that can be read, set and observed. Layout bindings observe its mirror getGet() (and
 * two-way bindings write it); view models observe asObservable(). A property built from an
 * Observable takes each item it emits as its value until unsubscribe().
 */
public class RxProperty<T> {
    /**
     * Subscribers get only later values, and every setValue emits, also an unchanged value.
     */
    public static final int MODE_PUBLISH = 1;
    /**
     * A subscriber gets the current value first; every setValue emits, also an unchanged value.
     * Mode 4 is the same: the app gives it to the current trunk's mac, which a reconnect sets
     * again unchanged and the trunk tab must receive again to resubscribe.
     */
    public static final int MODE_REPLAY = 2;
    /**
     * A subscriber gets the current value first; a setValue that does not change the value emits
     * nothing. This is the default.
     */
    public static final int MODE_DISTINCT = 0;

    private final int mode;
    private final Subject<T, T> subject;
    private final ObservableField<T> get = new ObservableField<>();
    /**
     * Holds the last value set. Read by getValue on any thread, hence volatile.
     */
    private volatile T value;
    /**
     * False only for a source-built property before the source's first item. Until then a distinct
     * setValue emits even a null value.
     */
    private volatile boolean hasValue;
    private Subscription source;

    {
        // A two-way binding writes the mirror (the user typed); the value follows it.
        get.addOnPropertyChangedCallback(new android.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
                // Stops a loop: forceNotify sets value before the mirror, so this callback sees
                // them equal and does not call setValue again.
                if (!equal(get.get(), value)) {
                    setValue(get.get());
                }
            }
        });
    }

    public RxProperty() {
        // The cast selects the T constructor. A bare null would match the Observable constructor
        // too.
        this((T) null);
    }

    public RxProperty(T initialValue) {
        this(initialValue, MODE_DISTINCT);
    }

    public RxProperty(T initialValue, int mode) {
        this.mode = mode;
        this.value = initialValue;
        // True even for a null initial value, so in distinct mode setting null again emits
        // nothing.
        hasValue = true;
        get.set(initialValue);
        // Publish mode has no replay. The other modes start a BehaviorSubject at initialValue, so
        // a new subscriber gets it first. Serialized, so setValue may be called from several
        // threads.
        subject = new SerializedSubject<>(mode == MODE_PUBLISH ? PublishSubject.<T>create() : BehaviorSubject.create(initialValue));
    }

    public RxProperty(Observable<T> source) {
        this(source, MODE_DISTINCT);
    }

    /**
     * Before the source's first item there is no value: subscribers wait for that item. An error
     * of the source ends the property's stream with that error.
     */
    public RxProperty(Observable<T> source, int mode) {
        this.mode = mode;
        // A BehaviorSubject with no value: subscribers get nothing until the first item. The
        // mirror stays null until then.
        subject = new SerializedSubject<>(mode == MODE_PUBLISH ? PublishSubject.<T>create() : BehaviorSubject.<T>create());
        // Subscribes inside the constructor: a synchronous source sets its values before the
        // constructor returns.
        subscribe(source);
    }

    /**
     * Holds initialValue until the source's first item.
     */
    public RxProperty(Observable<T> source, T initialValue, int mode) {
        this(initialValue, mode);
        subscribe(source);
    }

    private void subscribe(Observable<T> observable) {
        // The source completing does not complete the property. Only unsubscribe() does.
        source = observable.subscribe(this::setValue, subject::onError);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T newValue) {
        // Only MODE_DISTINCT skips equal values. Every other mode, mode 4 included, always emits.
        if (mode == MODE_DISTINCT && hasValue && equal(value, newValue)) {
            return;
        }
        forceNotify(newValue);
    }

    /**
     * Sets the value and emits it even when it is unchanged; bindings redraw it too.
     */
    public void forceNotify(T newValue) {
        // Compared with the mirror, not value. For the same object ObservableField.set notifies
        // nothing, so notifyChange makes bindings redraw anyway.
        boolean unchanged = equal(get.get(), newValue);
        // Must come before get.set: the mirror's callback compares against value.
        value = newValue;
        hasValue = true;
        get.set(newValue);
        if (unchanged) {
            get.notifyChange();
        }
        // Subscribers are told after the mirror is updated.
        subject.onNext(newValue);
    }

    public Observable<T> asObservable() {
        return subject.asObservable();
    }

    /**
     * Stops taking items from the source and completes the stream.
     */
    public void unsubscribe() {
        if (source != null) {
            source.unsubscribe();
        }
        // Also completes a property with no source. Later setValue calls still change the value
        // and the mirror, but subscribers get nothing more.
        subject.onCompleted();
    }

    public ObservableField<T> getGet() {
        return get;
    }

    private static boolean equal(Object a, Object b) {
        // A null-safe equals that uses a's equals method.
        return a == null ? b == null : a.equals(b);
    }
}
