package io.galvafen.utils.common;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * UI helpers shared by screens.
 */
public class UIHelper {

    private UIHelper() {
        throw new Error("this is static util.");
    }

    /**
     * Shows a short Snackbar with the message; the view must sit in a CoordinatorLayout or a
     * window content view.
     */
    public static void snackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Makes the back view act as the back key. Does nothing when the layout has no back view.
     */
    public static void bindActionBack(final Activity activity, View backView) {
        if (backView == null) {
            return;
        }
        // The listener keeps a reference to the activity for as long as the view exists.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so that any activity override still runs.
                activity.onBackPressed();
            }
        });
    }
}
