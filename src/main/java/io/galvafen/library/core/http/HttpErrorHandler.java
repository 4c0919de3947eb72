package io.galvafen.library.core.http;

import io.galvafen.library.BaseApp;
import io.galvafen.library.R;
import io.galvafen.utils.common.ToastHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Error handling for request streams: network failures and retries.
 */
public class HttpErrorHandler {

    /**
     * A network failure tells the user (network_error) and ends the stream without a value, so a
     * cached (replayed) request can be connected again later; other errors pass on.
     */
    public <T> Observable.Transformer<T, T> networkErrorHandler() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
                    @Override
                    public Observable<T> call(Throwable throwable) {
                        // Errors from the server are passed on unchanged.
                        if (!isNetworkThrowable(throwable)) {
                            return Observable.error(throwable);
                        }
                        // The subscriber gets onCompleted without any value and without onError.
                        return Observable.<T>empty()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        ToastHelper.showMessage(BaseApp.me(), R.string.network_error);
                                    }
                                });
                    }
                });
            }
        };
    }

    /**
     * Resubscribes up to count times, waiting delaySeconds before each try; the error after the
     * last try passes on.
     */
    public static <T> Observable.Transformer<T, T> delayRetry(final int count, final int delaySeconds) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        // Pairs each error with an attempt number. With count 3, errors 1 to 3
                        // each wait and retry, and error 4 pairs with 4 and is passed on.
                        return errors.zipWith(Observable.range(1, count + 1), new Func2<Throwable, Integer, Observable<Long>>() {
                            @Override
                            public Observable<Long> call(Throwable throwable, Integer attempt) {
                                if (attempt > count) {
                                    // With count 0, the first error is passed on at once.
                                    return Observable.error(throwable);
                                }
                                // The timer's tick triggers the resubscription; a delay of 0
                                // retries at once.
                                return Observable.timer(delaySeconds, TimeUnit.SECONDS);
                            }
                        }).flatMap(new Func1<Observable<Long>, Observable<Long>>() {
                            @Override
                            public Observable<Long> call(Observable<Long> retry) {
                                return retry;
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * True for failures to reach the server (no connection, timeout, unknown host), as opposed to
     * errors the server reported.
     */
    public static boolean isNetworkThrowable(Throwable throwable) {
        // Socket timeouts and unknown hosts are IOException subclasses, so they count as network
        // failures too.
        return throwable instanceof IOException;
    }
}
