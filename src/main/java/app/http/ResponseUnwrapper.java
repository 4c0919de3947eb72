package app.http;

import com.zenrevia.app.http.HttpResponse;

import io.galvafen.library.core.http.ApiManager;

import network.ResponseTransformer;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unwraps the data of a response for background calls that show nothing to the user: the
 * intercept cases and ResponseTransformer's checks turn a failed response into an error.
 */
public class ResponseUnwrapper<T> extends ResponseTransformer<T> {

    @Override
    public Observable<T> call(Observable<HttpResponse<T>> observable) {
        // ApiManager.intercept sees every response first, and only its result reaches the parent
        // transformer's checks.
        return super.call(observable.map(new Func1<HttpResponse<T>, HttpResponse<T>>() {
            @Override
            public HttpResponse<T> call(HttpResponse<T> response) {
                return ApiManager.intercept(response);
            }
        }));
    }
}
