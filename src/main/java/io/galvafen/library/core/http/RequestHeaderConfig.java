package io.galvafen.library.core.http;

import android.support.v4.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;

import rx.functions.Func0;

/**
 * Interceptor that adds headers to every request. Each value comes from a function called per
 * request, so it follows the current state (e.g. the signed-in user's token); a null value adds
 * nothing.
 */
public class RequestHeaderConfig implements Interceptor {
    /**
     * The functions run in the order they were added.
     */
    private final List<Func0<Pair<String, String>>> paramFuncs = new ArrayList<>();

    public static RequestHeaderConfig create() {
        return new RequestHeaderConfig();
    }

    public RequestHeaderConfig addParamFunc(Func0<Pair<String, String>> paramFunc) {
        paramFuncs.add(paramFunc);
        return this;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Func0<Pair<String, String>> paramFunc : paramFuncs) {
            // Called for every request, on the thread that runs the request.
            Pair<String, String> param = paramFunc.call();
            if (param.second != null) {
                // header() replaces any value of that name already on the request, including one
                // the caller set.
                builder.header(param.first, param.second);
            }
        }
        return chain.proceed(builder.build());
    }
}
