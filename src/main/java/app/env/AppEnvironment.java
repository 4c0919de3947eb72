package app.env;

import android.content.pm.ApplicationInfo;

import io.galvafen.library.BaseApp;

/**
 * Build environment of the running app.
 */
public class AppEnvironment {
    /**
     * True in a debuggable build.
     */
    public static boolean isDebug = (BaseApp.me().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
}
