package io.galvafen.library.rx;

import android.content.Context;

import io.galvafen.utils.common.LoadingHelper;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Actions that show and hide the loading dialog around a request (doOnSubscribe / doOnUnsubscribe
 * / doOnNext).
 */
public class RxLoadingHelper {

    public static Action0 showLoadingAction0(final Context context, final String message) {
        return () -> LoadingHelper.showMaterLoading(context, message);
    }

    /**
     * For doOnUnsubscribe: hides the loading dialog that the show action opened.
     */
    public static Action0 hideLoadingAction0() {
        return LoadingHelper::hideMaterLoading;
    }

    /**
     * For doOnNext: hides the dialog on the first item and again on each later one. The item
     * itself is ignored.
     */
    public static <T> Action1<T> hideLoadingAction1() {
        return item -> LoadingHelper.hideMaterLoading();
    }
}
