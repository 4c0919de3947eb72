/*
 * Gives a compose transformer that drops null items and passes the rest unchanged.
 */
package io.galvafen.library.rx;

import rx.Observable;

/**
 * Filtering transformers.
 */
public class RxFilter {

    public static <T> Observable.Transformer<T, T> filterNotNull() {
        return observable -> observable.filter(item -> item != null);
    }
}
