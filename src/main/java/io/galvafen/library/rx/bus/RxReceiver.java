/*
 * Adapts a Subscriber so subclasses implement only onReceive, which gets every onNext item;
 * completion is ignored and errors are only printed to standard error.
 */
package io.galvafen.library.rx.bus;

import rx.Subscriber;

/**
 * @description Receiver
 */
public abstract class RxReceiver<T> extends Subscriber<T> {

    private void _complete() {
    }

    private void _error(Throwable throwable) {
        throwable.printStackTrace();
    }

    protected abstract void onReceive(T action);


    @Override
    public void onCompleted() {
        _complete();
    }

    @Override
    public void onError(Throwable e) {
        _error(e);
    }

    @Override
    public void onNext(T t) {
        onReceive(t);
    }
}
