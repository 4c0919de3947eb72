package io.galvafen.utils.util;

import android.view.animation.AlphaAnimation;

/**
 * 动画工厂类
 */
public class Animations {

    private Animations() {
        throw new Error("this is static util.");
    }

    /**
     * @return a fade from opaque to transparent lasting duration ms
     */
    public static AlphaAnimation getHiddenAlphaAnimation(long duration) {
        // fillAfter is left false, so the view shows again at the end unless the caller hides it.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * @return a fade from transparent to opaque lasting duration ms
     */
    public static AlphaAnimation getShowAlphaAnimation(long duration) {
        // Starts fully transparent; pair it with making the view visible.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        return animation;
    }
}
