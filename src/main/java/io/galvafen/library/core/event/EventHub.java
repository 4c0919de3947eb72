/*
 * The subscriber list is copy-on-write, so post iterates a snapshot and onEvent may register or
 * unregister without disturbing the current delivery. Methods are looked up by reflection on every
 * post, with nothing cached.
 */
package io.galvafen.library.core.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted events to registered objects: each public method onEvent(E) of a subscriber is
 * called, on the posting thread, for every posted event that is an E.
 */
public class EventHub {
    private static final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static void register(Object subscriber) {
        // Duplicates, compared with equals, are skipped, so each subscriber receives an event once
        // however often it registers.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public static void post(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                // getMethods includes inherited public methods, and isInstance also matches
                // supertypes, so onEvent(Object) receives every event.
                if (method.getName().equals("onEvent") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        // The subscriber's own exception is unwrapped and rethrown, which ends
                        // delivery to the remaining subscribers.
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
