/*
 * Unwraps each HttpResponse to its data and turns failures into RuntimeExceptions that end the
 * stream with onError. The checks run in order: code range, 401, status "error" with a message,
 * then API.checkError on the payload; the first one that matches wins.
 */
package network;

import com.zenrevia.app.http.API;
import com.zenrevia.app.http.HttpResponse;

import io.galvafen.library.core.event.EventHub;
import io.galvafen.library.core.event.OnForceLogoutEvent;
import io.galvafen.library.exception.ServerException;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;

import java.net.HttpURLConnection;

import rx.Observable;
import rx.functions.Func1;

public class ResponseTransformer<T> implements Observable.Transformer<HttpResponse<T>, T> {

    @Override
    public Observable<T> call(Observable<HttpResponse<T>> observable) {
        return observable.map(new Func1<HttpResponse<T>, T>() {
            @Override
            public T call(HttpResponse<T> response) {
                // Any nonzero code up to 300 throws, e.g. 200 or 150; 0 passes, and so do codes
                // above 300 such as 401 or 500.
                if(response.getCode() != 0 && response.getCode() <= 300){
                    Logger.d("response code:server error");
                    throw new RuntimeException(new ServerException(response.getCode()).getMessage());
                }

                if (response.getCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // The event lets listeners such as the interceptor's onEvent run the logout
                    // path; the stream still fails with a fixed message.
                    EventHub.post(new OnForceLogoutEvent());
                    throw new RuntimeException("该账号已在其他设备登陆，请重新登陆");
                }

                // A status of "error" with an empty message falls through to the payload check.
                if(Strings.isEquals(response.getStatus(), "error") && Strings.isNotEmpty(response.getMessage())){
                    throw new RuntimeException(response.getMessage());
                }

                HttpError error = API.checkError(response.getData());
                if (error != null) {
                    Logger.w("intercept http error:" + error);
                    throw new RuntimeException(error.getMessage());
                }

                return response.getData();
            }
        });
    }


}
