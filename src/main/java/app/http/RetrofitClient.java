package app.http;

import io.galvafen.library.core.event.EventHub;
import io.galvafen.library.core.http.ApiManager;
import io.galvafen.utils.util.gson.Gsons;

import java.io.IOException;

import network.HttpClients;
import network.ResponseErrorInterceptor;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients the services are created from. The base URL is the backend's
 * (BASE_URL, as API.java names it) unless the system property app.api.url names another (e.g. a
 * local server in tests). When the system property app.outside.url is set, requests to other
 * hosts (the absolute URLs of the weather, geocoding and translation services) go to that base
 * instead, their path prefixed with the original host: http://host/path becomes
 * app.outside.url + host/path.
 */
public class RetrofitClient {
    /**
     * Retrofit rejects a base URL that lacks a trailing slash. Service paths resolve below /api/.
     */
    private static final String BASE_URL = "https://api.service.example/api/";

    static {
        // Every response the services get passes ResponseErrorInterceptor (code 10001, 401, status
        // "error"); a forced logout posted by ResponseTransformer reaches it through EventHub.
        ResponseErrorInterceptor errorInterceptor = new ResponseErrorInterceptor();
        ApiManager.addInterceptCase(errorInterceptor);
        EventHub.register(errorInterceptor);
    }

    /**
     * The backend's client: sends the user's token and the app language with every request.
     */
    public static Retrofit getAppClient() {
        return build(HttpClients.createAuthenticatedClient());
    }

    /**
     * The client of the location and weather services, without the user's token.
     */
    public static Retrofit getLocationClient() {
        return build(ApiManager.getGlobalHttpClient());
    }

    private static Retrofit build(OkHttpClient client) {
        // Both properties are read on every build, so a client built before they change keeps the
        // old URLs.
        String baseUrl = System.getProperty("app.api.url", BASE_URL);
        String outsideUrl = System.getProperty("app.outside.url");
        if (outsideUrl != null) {
            // newBuilder shares the connection pool and dispatcher with the given client, but only
            // this copy gets the redirect.
            client = client.newBuilder()
                    .addInterceptor(redirectOutside(HttpUrl.parse(baseUrl), HttpUrl.parse(outsideUrl)))
                    .build();
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gsons.getGson()))
                .build();
    }

    private static Interceptor redirectOutside(final HttpUrl base, final HttpUrl outside) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                if (url.host().equals(base.host()) && url.port() == base.port()) {
                    return chain.proceed(request);
                }
                String prefix = outside.encodedPath().replaceAll("/$", "");
                HttpUrl redirected = url.newBuilder()
                        .scheme(outside.scheme())
                        .host(outside.host())
                        .port(outside.port())
                        .encodedPath(prefix + "/" + url.host() + url.encodedPath())
                        .build();
                return chain.proceed(request.newBuilder().url(redirected).build());
            }
        };
    }
}
