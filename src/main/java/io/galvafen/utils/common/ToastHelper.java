/*
 * Shows short-duration toasts, from either a text or a string resource id, on the given context.
 */
package io.galvafen.utils.common;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastHelper {

    private ToastHelper() {
        // Throws, so the class cannot be instantiated, even through reflection.
        throw new Error("this is static util.");
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, @StringRes int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }
}
