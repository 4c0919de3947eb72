package io.galvafen.library;

import android.app.Application;
import android.content.Context;

/**
 * Base of the application class; it keeps the running instance so library code can reach a
 * Context without being handed one.
 */
public class BaseApp extends Application {
    /**
     * Null until onCreate runs.
     */
    private static BaseApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here so that me(), Config and the error toasts can reach a Context after startup.
        instance = this;
    }

    public static BaseApp me() {
        return instance;
    }

    /**
     * The context a screen is shown in, made from its own base context; the app may set its
     * language there.
     */
    public Context localize(Context base) {
        // Returns the base unchanged; a subclass overrides this to apply a language.
        return base;
    }
}
