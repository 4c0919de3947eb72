package io.galvafen.utils.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 任务工具类
 */
public class Tasks {

    /**
     * The main looper means posted tasks run on the UI thread. Clearing all callbacks would drop
     * every caller's tasks.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Tasks() {
        throw new Error("this is static util.");
    }

    /**
     * @return a Handler on the main thread, shared by all callers
     */
    public static Handler handler() {
        return HANDLER;
    }
}
