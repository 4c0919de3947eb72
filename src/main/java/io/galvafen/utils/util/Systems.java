package io.galvafen.utils.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统相关工具类
 */
public class Systems {

    private Systems() {
        throw new Error("this is static util.");
    }

    /**
     * @return screen height in pixels
     */
    public static int getScreenHeight(Context context) {
        // Follows the current orientation, so rotating changes the result.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return versionName of this app's package, or "" when it cannot be read
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0: only basic package info is needed for the version name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Hides the soft keyboard of the activity's focused view. Does nothing when the context is not
     * an activity.
     */
    public static void hideKeyboard(Context context) {
        // Application and service contexts have no window to take a token from.
        if (!(context instanceof Activity)) {
            return;
        }
        Window window = ((Activity) context).getWindow();
        View view = window.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view so there is still a window token when nothing has
            // focus.
            view = window.getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard whether it was shown explicitly or implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Gives the view focus and shows the soft keyboard for it.
     */
    public static void showKeyboard(Window window, View view) {
        // Asks the window to keep the keyboard visible when it gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Focus is requested first because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
