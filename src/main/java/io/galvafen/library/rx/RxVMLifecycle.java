package io.galvafen.library.rx;

import io.galvafen.library.viewmodel.BaseViewModel;

import rx.Observable;

/**
 * Ties streams to a view model's life.
 */
public class RxVMLifecycle {

    /**
     * Ends the stream when the view model is destroyed.
     */
    public static <T> Observable.Transformer<T, T> bindViewModel(final BaseViewModel viewModel) {
        // onDestroyed emits once. The stream then completes, dropping anything still to come.
        return observable -> observable.takeUntil(viewModel.onDestroyed());
    }

    /**
     * Passes items only while the view model is attached to its view.
     */
    public static <T> Observable.Transformer<T, T> doWhenAttach(final BaseViewModel viewModel) {
        // isAttach is read for each item. Items arriving while detached are dropped, not held
        // back.
        return observable -> observable.filter(item -> viewModel.isAttach());
    }
}
