package io.galvafen.library.core.http;

/**
 * Base of the singletons that wrap a Retrofit service; onDestroy drops the service and the
 * singleton.
 */
public abstract class BaseModule {

    /**
     * Implementations clear both the service and the singleton, so the next use builds them again.
     */
    public abstract void onDestroy();
}
