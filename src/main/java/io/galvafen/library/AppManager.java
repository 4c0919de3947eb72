package io.galvafen.library;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of running activities, newest last; BaseActivity adds and removes each one.
 */
public class AppManager {
    /**
     * Two back presses within this many milliseconds leave the app.
     */
    private static final long EXIT_INTERVAL = 2000;
    /**
     * Holds strong references, so every added activity must also be removed or it stays in the
     * list.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Starts at 0, so the first press after launch always just shows the hint.
     */
    private static long lastBackPressed;

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes one matching entry and does nothing when the activity is absent.
        activities.remove(activity);
    }

    /**
     * The newest activity, or null when none is running.
     */
    public static Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The newest running activity of the class, or null.
     */
    public static Activity getActivity(Class<?> cls) {
        // Scans from the end so the newest instance of the class wins.
        for (int i = activities.size() - 1; i >= 0; i--) {
            // Exact class match: an instance of a subclass is not returned.
            if (activities.get(i).getClass().equals(cls)) {
                return activities.get(i);
            }
        }
        return null;
    }

    public static void finishActivity(Class<?> cls) {
        // Walks a copy so the list can change through removeActivity while the loop runs.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * The first press only shows a hint; a second press within the interval finishes every
     * activity.
     */
    public static void exitByDoublePressed(Context context) {
        long now = System.currentTimeMillis();
        // For example, presses at 10000 ms and 11500 ms are 1500 ms apart, less than 2000, so the
        // app exits.
        if (now - lastBackPressed < EXIT_INTERVAL) {
            finishAllActivity();
        } else {
            lastBackPressed = now;
            Toast.makeText(context, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
        }
    }
}
