package io.galvafen.library.rx.bus;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus. An event is a payload sent under a tag; a receiver asks for a tag and a
 * payload class. A sticky event is also kept, so that a receiver of sticky events gets the last
 * one of its tag first.
 */
public class RxBus {
    /**
     * One bus for the whole app.
     */
    private static final RxBus instance = new RxBus();
    /**
     * Serialized, so send may be called from several threads. Receivers get only events sent after
     * they subscribe, except the sticky one.
     */
    private final Subject<RxEvent, RxEvent> bus = new SerializedSubject<>(PublishSubject.<RxEvent>create());
    /**
     * One sticky event per tag: a later sendSticky replaces the earlier one. Guarded by
     * synchronizing on the map.
     */
    private final Map<String, RxEvent> stickyEvents = new HashMap<>();

    public static RxBus getDefault() {
        return instance;
    }

    public void send(Object payload, String tag) {
        bus.onNext(new RxEvent(tag, payload));
    }

    public void sendSticky(Object payload, String tag) {
        RxEvent event = new RxEvent(tag, payload);
        synchronized (stickyEvents) {
            // Stored before it is emitted. The emit runs outside the lock.
            stickyEvents.put(tag, event);
        }
        bus.onNext(event);
    }

    public <T> Observable<T> receiveEvent(final Class<T> cls, final String tag) {
        return filter(bus, cls, tag);
    }

    /**
     * The sticky event is read when this method is called, not when the stream is subscribed.
     */
    public <T> Observable<T> receiveStickyEvent(final Class<T> cls, final String tag) {
        RxEvent sticky;
        synchronized (stickyEvents) {
            sticky = stickyEvents.get(tag);
        }
        Observable<RxEvent> events = sticky == null ? bus : bus.startWith(sticky);
        return filter(events, cls, tag);
    }

    private static <T> Observable<T> filter(Observable<RxEvent> events, final Class<T> cls, final String tag) {
        // The tag must not be null and must match exactly. A payload that is not an instance of
        // cls, null included, is dropped without notice.
        return events.filter(event -> tag.equals(event.first) && cls.isInstance(event.second))
                .map(event -> cls.cast(event.second));
    }

    /**
     * Unsubscribes each subscription that is not null.
     */
    public static void unSubscribe(Subscription... subscriptions) {
        // Null entries and subscriptions already ended are skipped. An empty call does nothing.
        for (Subscription subscription : subscriptions) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
