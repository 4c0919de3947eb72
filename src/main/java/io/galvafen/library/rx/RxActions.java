package io.galvafen.library.rx;

import android.app.Activity;
import android.content.Intent;

import io.galvafen.utils.util.log.Logger;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Ready-made actions for subscribe and doOn... callbacks.
 */
public class RxActions {

    /**
     * Logs under the tag "RxActions", this class's simple name.
     */
    public static Action1<Throwable> printThrowable() {
        return printThrowable(RxActions.class.getSimpleName());
    }

    /**
     * Logs the error under the tag, with its stack trace.
     */
    public static Action1<Throwable> printThrowable(final String tag) {
        return throwable -> {
            // Logs the throwable's toString under the tag, then prints its stack trace to standard
            // error.
            Logger.e(tag + ": " + throwable);
            throwable.printStackTrace();
        };
    }

    /**
     * The intent is started each time the action runs, not when the action is built.
     */
    public static Action0 startActivity(final Activity activity, final Intent intent) {
        return () -> activity.startActivity(intent);
    }
}
