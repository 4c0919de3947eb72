package io.galvafen.library.core.http;

import com.zenrevia.app.http.HttpResponse;

import network.ErrorReportingTransformer;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps the data of a response: the request runs on io, the intercept cases and then
 * ResponseTransformer's checks turn a failed response into an error, and the error's message is
 * shown to the user (ErrorReportingTransformer) before it reaches the subscriber.
 */
public class SimpleResponseHandler<T> extends ErrorReportingTransformer<T> {

    @Override
    public Observable<T> call(Observable<HttpResponse<T>> observable) {
        // The intercept cases run inside map, before the checks in the superclass.
        return super.call(observable.map(new Func1<HttpResponse<T>, HttpResponse<T>>() {
            @Override
            public HttpResponse<T> call(HttpResponse<T> response) {
                // A case's error is thrown here and reaches the stream as onError.
                return ApiManager.intercept(response);
            }
        }));
    }
}
