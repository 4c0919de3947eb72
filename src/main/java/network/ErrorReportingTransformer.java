/*
 * Extends the response unwrapping of ResponseTransformer by running the request on the io
 * scheduler, delivering results on the Android main thread, and showing each error in a snackbar
 * on the current activity's content view. Errors are only observed here, not consumed, so
 * subscribers still receive onError.
 */
package network;

import com.echolac.app.R;
import com.zenrevia.app.http.HttpResponse;

import io.galvafen.library.AppManager;
import io.galvafen.library.core.http.HttpErrorHandler;
import io.galvafen.utils.common.UIHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ErrorReportingTransformer<T> extends ResponseTransformer<T> {

    @Override
    public Observable<T> call(Observable<HttpResponse<T>> observable) {
        return super.call(observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // With no screen running there is nowhere to show it; the error still
                        // reaches subscribers as it is.
                        if (AppManager.currentActivity() == null) {
                            return;
                        }
                        if(HttpErrorHandler.isNetworkThrowable(throwable)){
                            UIHelper.snackBar(AppManager.currentActivity().findViewById(android.R.id.content), AppManager.currentActivity().getString(R.string.network_error));
                        }else{
                            // Other errors show their own message; a null message becomes the text
                            // "null" through the string concatenation.
                            UIHelper.snackBar(AppManager.currentActivity().findViewById(android.R.id.content), throwable.getMessage() + "");
                        }
                    }
                });
    }


}
