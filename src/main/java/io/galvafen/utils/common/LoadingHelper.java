package io.galvafen.utils.common;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * One material progress dialog at a time, shown over the screen of the given context.
 */
public class LoadingHelper {

    /**
     * Static, so there is only one dialog app-wide. It holds the caller's context until hidden.
     */
    private static MaterialDialog loadingDialog;

    private LoadingHelper() {
        throw new Error("this is static util.");
    }

    /**
     * Shows an indeterminate progress dialog with the message, replacing one still showing.
     *
     * @param context an Activity, which the dialog is shown on
     */
    public static void showMaterLoading(Context context, String message) {
        // Hidden first so a dialog still showing is dismissed and not left behind the new one.
        hideMaterLoading();
        loadingDialog = new MaterialDialog.Builder(context)
                .content(message)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    /**
     * Dismisses the progress dialog if one is showing.
     */
    public static void hideMaterLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when not showing, so a stale dialog is never dismissed again.
        loadingDialog = null;
    }
}
