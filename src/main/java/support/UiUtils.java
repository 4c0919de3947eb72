/*
 * Static helpers for theming, color, animation and accessibility. The color helpers read the theme
 * or fall back to an app color resource. The animator helper builds a scale pulse but does not
 * start it, and version checks gate APIs that older platforms lack.
 */
package support;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import java.util.Locale;

public class UiUtils {
    /**
     * Captured once when the class loads; later changes to the default locale show up only if code
     * assigns this field.
     */
    public static Locale currentLocale = Locale.getDefault();

    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        // Darkening scales the HSV value by 0.8: pure red 255,0,0 has value 1, which becomes 0.8
        // and returns as 204,0,0. The result is always opaque, since HSVToColor without an alpha
        // argument sets alpha to 255.
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // darken the color
        return Color.HSVToColor(hsv);
    }

    public static int getAccentColor(Context context) {
        TypedValue acctValue = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lollipop introduces the color accent attribute
            context.getTheme().resolveAttribute(android.R.attr.colorAccent, acctValue, true);
            return acctValue.data;
        } else {
            // Non-Lollipop: look up a theme attribute named colorAccent by its resource name
            int attr = context.getResources().getIdentifier("colorAccent", "attr",
                    context.getPackageName());
            if (attr != 0 && context.getTheme().resolveAttribute(attr, acctValue, true)) {
                return acctValue.data;
            }
        }

        // Reached only below Lollipop, when no colorAccent attribute exists or the theme does not
        // define it.
        return ContextCompat.getColor(context, ColorIds.accentColor);
    }

    public static Locale getCurrentLocale() {
        return currentLocale;
    }

    /**
     * Both axes share the keyframes: 1 at start, firstScale at 27.5%, secondScale at 69%, 1 at the
     * end. Over 544 ms the peaks fall near 150 ms and 375 ms.
     */
    public static ObjectAnimator createScaleAnimator(View target, float firstScale, float secondScale) {
        float firstFraction = 0.275f;
        float secondFraction = 0.69f;

        // Starting and ending at 1 returns the view to its natural size after the two pulses.
        Keyframe startFrame = Keyframe.ofFloat(0, 1f);
        Keyframe firstFrame = Keyframe.ofFloat(firstFraction, firstScale);
        Keyframe secondFrame = Keyframe.ofFloat(secondFraction, secondScale);
        Keyframe endFrame = Keyframe.ofFloat(1, 1f);

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX", startFrame, firstFrame, secondFrame, endFrame);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY", startFrame, firstFrame, secondFrame, endFrame);

        // Returned unstarted, as a new animator for each call.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target, scaleXHolder, scaleYHolder);
        animator.setDuration(544);

        return animator;
    }

    public static boolean getThemeBoolean(Context context, boolean defValue) {
        // Returns defValue when the current theme does not set that attribute.
        return readBooleanAttr(context, AttrIds.themeBoolAttr, defValue);
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private static boolean readBooleanAttr(Context context, @AttrRes int attr, boolean defValue) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // Index 0 refers to the single attribute requested; the recycle in finally releases
            // the array even if reading throws.
            return a.getBoolean(0, defValue);
        } finally {
            a.recycle();
        }
    }

    /**
     * The lint warning is suppressed because the call is guarded by the runtime version check
     * below.
     */
    @SuppressLint("NewApi")
    public static void announceAccessibility(View view, CharSequence text) {
        // Does nothing before Jelly Bean or when the view or text is null.
        if (isJellyBeanOrLater() && view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }
}
