/*
 * Tells whether the context's theme supplies a non-zero appcompat colorPrimary, and returns false
 * for a null context or when the lookup throws.
 */
package io.galvafen.utils.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.appcompat.R;

public class Themes {

    public static boolean checkTheme(Context context) {
        if (context == null) {
            return false;
        }
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        try {
            // A missing attribute yields the default 0, so it reads as false, as does a
            // colorPrimary whose value is 0.
            int color = a.getColor(0, 0);
            return color != 0;
        } catch (Exception e) {
            return false;
        } finally {
            a.recycle();
        }
    }
}
