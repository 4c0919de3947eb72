package io.galvafen.library.core.http;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.exceptions.Exceptions;

/**
 * Creates the Retrofit services, holds the one OkHttpClient the others derive from (so they share
 * its connection pool) and the intercept cases every response is checked against.
 */
public class ApiManager {
    /**
     * Derive other clients from this one with newBuilder instead of creating new ones.
     */
    private static final OkHttpClient globalHttpClient = new OkHttpClient();
    /**
     * Copy-on-write, so a case may be added while intercept is iterating.
     */
    private static final List<HttpInterceptCase> interceptCases = new CopyOnWriteArrayList<>();

    public static <T> T create(Retrofit client, Class<T> service) {
        return client.create(service);
    }

    public static OkHttpClient getGlobalHttpClient() {
        return globalHttpClient;
    }

    public static void addInterceptCase(HttpInterceptCase interceptCase) {
        interceptCases.add(interceptCase);
    }

    /**
     * Runs the intercept cases in the order they were added and throws the first error one
     * returns; otherwise gives the response back.
     */
    public static <R extends Response> R intercept(R response) {
        for (HttpInterceptCase interceptCase : interceptCases) {
            Throwable error = interceptCase.call(response);
            if (error != null) {
                // propagate rethrows a RuntimeException as it is and wraps a checked one; inside
                // an Rx map either becomes the stream's onError.
                throw Exceptions.propagate(error);
            }
        }
        return response;
    }
}
