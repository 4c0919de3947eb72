package io.galvafen.library.rx.bus;

import android.support.v4.util.Pair;

/**
 * @description Event
 */
public class RxEvent extends Pair<String, Object> {

    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair
     * @param second the second object in the pair
     */
    public RxEvent(String first, Object second) {
        // first is the event tag and second its payload, which may be any object.
        super(first, second);
    }
}
