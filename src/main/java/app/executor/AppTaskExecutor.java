/*
 * Provides one process-wide TaskExecutor that forwards main-thread posting, the main-thread check
 * and disk I/O work to a delegate. The delegate is the DefaultTaskExecutor created with the
 * instance. The two static Executor fields adapt those operations to the plain Executor interface
 * by looking up the singleton on every call.
 */
package app.executor;

import android.arch.core.executor.DefaultTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AppTaskExecutor extends TaskExecutor {
    /**
     * The singleton is resolved when execute runs rather than at class load, so the instance is
     * created on first use.
     */
    @NonNull
    private static final Executor diskIoExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            AppTaskExecutor.getInstance().executeOnDiskIO(command);
        }
    };
    @NonNull
    private static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            AppTaskExecutor.getInstance().postToMainThread(command);
        }
    };
    @NonNull
    private TaskExecutor defaultTaskExecutor = new DefaultTaskExecutor();
    @NonNull
    private TaskExecutor delegate = defaultTaskExecutor;

    private static volatile AppTaskExecutor instance;

    private AppTaskExecutor() {
    }

    public static @NonNull
    AppTaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        // Double-checked locking: the volatile field publishes the built instance to other
        // threads, and the second null check stops two racing callers from each creating one.
        synchronized (AppTaskExecutor.class) {
            if (instance == null) {
                instance = new AppTaskExecutor();
            }
        }
        return instance;
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }
}
