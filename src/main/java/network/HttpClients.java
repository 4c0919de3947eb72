/*
 * Builds OkHttp clients derived from the library's global client through newBuilder, so each keeps
 * the global settings and adds its own. One variant only lengthens the timeouts to 60 seconds for
 * slow calls; the other adds two interceptors that supply the session token and the app language,
 * with 30-second timeouts.
 */
package network;

import android.support.v4.util.Pair;

import app.services.UserSession;

import com.zenrevia.app.AppContext;

import io.galvafen.library.core.http.ApiManager;
import io.galvafen.library.core.http.RequestHeaderConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rx.functions.Func0;

public class HttpClients {
    public static OkHttpClient createLongTimeoutClient() {
        // Each call builds a new client; OkHttp's newBuilder shares the global client's connection
        // pool and dispatcher.
        return ApiManager.getGlobalHttpClient().newBuilder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpClient createAuthenticatedClient() {
        return ApiManager.getGlobalHttpClient().newBuilder()
                .addInterceptor(RequestHeaderConfig.create()
                        .addParamFunc(new Func0<Pair<String, String>>() {
                            @Override
                            public Pair<String, String> call() {
                                // The supplier reads the token when it is invoked, not when the
                                // client is built, so a later login changes the value it returns.
                                return new Pair<>("token", UserSession.getInstance().getToken().getValue());
                            }
                        }))
                .addInterceptor(RequestHeaderConfig.create()
                        .addParamFunc(new Func0<Pair<String, String>>() {
                            @Override
                            public Pair<String, String> call() {
                                String lang = AppContext.getInstance().getLanguage();
                                // Any Chinese setting is reported as "zh-cn", replacing whatever
                                // getLanguage returned; other languages pass through unchanged.
                                if (AppContext.getInstance().isChineseLanguage()) lang = "zh-cn";
                                return new Pair<>("lang", lang);
                            }
                        }))
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
