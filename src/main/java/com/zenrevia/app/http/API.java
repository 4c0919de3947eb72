/*
 * Builds the networking setup once, when the class loads. A static block creates one OkHttpClient
 * whose interceptors add a fixed set of headers to every request and log traffic in debug builds.
 * A Retrofit builder is also prepared with a base URL, an RxJava call adapter and a Gson
 * converter. Responses can be passed to checkError, which runs the registered error checkers in
 * order and returns the first HttpError any of them reports, or null.
 */
package com.zenrevia.app.http;

import android.os.Build;

import com.zenrevia.app.dto.BaseDTO;

import app.env.AppEnvironment;

import io.galvafen.library.BaseApp;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.gson.Gsons;
import io.galvafen.utils.util.log.Logger;

import java.io.IOException;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import network.HttpError;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class API {

    private static OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();


    private static Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
            .baseUrl("https://api.service.example/api/")
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(Gsons.getGson()));

    /**
     * The map is concurrent, so it can be read and written from several threads without external
     * locking.
     */
    private static Map<Class, Object> serviceCache = new ConcurrentHashMap<>();

    /**
     * Checkers run in insertion order, and the first one that returns a non-null error decides the
     * result. Only the default checker is added here.
     */
    private static Deque<ErrorChecker> errorCheckers = new LinkedList<>();
    private static OkHttpClient client;

    private interface ErrorChecker {
        <T> HttpError check(T t);
    }

    /**
     * Values are computed once at class load from the app's version name and the device's Android
     * release and SDK level. Later edits to this map are picked up by the header interceptor,
     * because it reads the map on every request.
     */
    private static Map<String, String> headers = new HashMap<String, String>() {
        {
            /** user-agent */
            String userAgent = "app/" + Systems.getVersionName(BaseApp.me()) +
                    " (android; " + Build.VERSION.RELEASE +
                    "; " + Build.VERSION.SDK_INT + ")";
            /** version */
            String version = "" + Systems.getVersionName(BaseApp.me());

            put("User-Agent", userAgent);
            put("version", version);
            put("token", "");
            put("from", "android");
        }
    };

    static {
        // Copies every entry of headers onto each outgoing request. addHeader appends instead of
        // replacing, so a header the request already carries gets a second value.
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                for (String name : headers.keySet()) {
                    builder.addHeader(name, headers.get(name));
                }
                return chain.proceed(builder.build());
            }
        };
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d(message);
            }
        });
        // Debug builds log full request and response bodies. Other builds log nothing.
        logging.setLevel(AppEnvironment.isDebug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // The header interceptor is registered before logging. Application interceptors run in the
        // order they are added, so the logged request already includes these headers.
        clientBuilder.interceptors().add(headerInterceptor);
        clientBuilder.interceptors().add(logging);

        addDefaultErrorChecker();
        // Built after both interceptors and the default checker are in place. Changes made to
        // clientBuilder afterwards do not affect this client.
        client = clientBuilder.build();
    }

    /**
     * Treats any BaseDTO whose status equals "error" as a failure and turns its code and message
     * into an HttpError.
     */
    private static void addDefaultErrorChecker() {
        errorCheckers.add(new ErrorChecker() {
            @Override
            public <T> HttpError check(T t) {
                // Values that are not a BaseDTO are never flagged by this checker.
                if (t instanceof BaseDTO) {
                    BaseDTO dto = (BaseDTO) t;
                    if (Strings.isEquals(dto.getStatus(), "error")) {
                        return new HttpError(dto.getCode(), dto.getMessage());
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        });
    }

    /**
     * Returns null when errorCheckers is empty or when no checker flags the value. For example, a
     * BaseDTO whose status is "error" yields an HttpError built from its code and message.
     */
    public static <T> HttpError checkError(T t) {
        for (ErrorChecker checker : errorCheckers) {
            HttpError result = checker.check(t);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
