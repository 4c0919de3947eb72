/*
 * Static helpers that animate Android views: fade-based hiding to GONE or INVISIBLE, fade-based
 * showing, and translate with its shake shortcuts. The many overloads only fill in defaults and
 * hand off to one full-argument method per family. The defaults are 400 ms for fades; 700 ms, a
 * 0-to-10 px x move and 7 cycles for shake; no click blocking; and no listener. Each full fade
 * method sets the final visibility at once, then plays an animation taken from Animations. An
 * optional flag makes the view unclickable while that animation runs.
 */
package io.galvafen.utils.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * view的动画类
 */
public class ViewAnimations {
    /**
     * Throwing here, rather than only hiding the constructor, also stops instantiation through
     * reflection.
     */
    private ViewAnimations() {
        throw new Error("this is static util.");
    }

    /**
     * 透明度方式隐藏View
     *
     * @param view 要隐藏的View
     */
    public static void goneViewByAlpha(View view) {
        // 400 ms is the default duration for every fade overload that does not take one.
        goneViewByAlpha(view, 400L, false, null);
    }

    public static void goneViewByAlpha(View view, long duration) {
        goneViewByAlpha(view, duration, false, null);
    }

    /**
     * Like the other short overloads, this passes false for isBanClick and null for whatever it
     * omits.
     */
    public static void goneViewByAlpha(View view, long duration, Animation.AnimationListener animationListener) {
        goneViewByAlpha(view, duration, false, animationListener);
    }

    public static void goneViewByAlpha(View view, long duration, boolean isBanClick) {
        goneViewByAlpha(view, duration, isBanClick, null);
    }

    /**
     * 透明度方式隐藏View（GONE）
     *
     * @param duration   view隐藏消耗的时间
     * @param isBanClick 是否要在播放动画时禁止点击
     * @param view       要隐藏的View
     */
    public static void goneViewByAlpha(final View view, final long duration, final boolean isBanClick, final Animation.AnimationListener animationListener) {
        // A view that is already GONE is left alone: no animation runs and no listener callback
        // fires, so a caller waiting on onAnimationEnd never hears back.
        if (view.getVisibility() != View.GONE) {
            // Visibility is set before the animation starts, so getVisibility and layout report
            // GONE immediately and the animation only affects drawing.
            view.setVisibility(View.GONE);
            AlphaAnimation alphaAnimation = Animations.getHiddenAlphaAnimation(duration);
            // This wrapper applies the click flag first and then forwards each callback to the
            // optional caller listener.
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (isBanClick) {
                        view.setClickable(false);
                    }
                    if (null != animationListener) {
                        animationListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clickability is restored to true whatever it was before, so a view that
                    // started unclickable ends up clickable when isBanClick is set.
                    if (isBanClick) {
                        view.setClickable(true);
                    }
                    if (null != animationListener) {
                        animationListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (null != animationListener) {
                        animationListener.onAnimationRepeat(animation);
                    }
                }
            });

            view.startAnimation(alphaAnimation);
        }
    }

    /**
     * A bare View plus listener resolves here, with the 400 ms default and no click blocking.
     */
    public static void goneViewByAlpha(View view, Animation.AnimationListener animationListener) {
        goneViewByAlpha(view, 400L, false, animationListener);
    }

    public static void goneViewByAlpha(View view, boolean isBanClick) {
        goneViewByAlpha(view, 400L, isBanClick, null);
    }

    public static void goneViewByAlpha(View view, boolean isBanClick, Animation.AnimationListener animationListener) {
        goneViewByAlpha(view, 400L, isBanClick, animationListener);
    }

    /**
     * These are the INVISIBLE counterparts of the GONE helpers, with the same 400 ms default and
     * the same overload pattern.
     */
    public static void invisibleViewByAlpha(View view) {
        invisibleViewByAlpha(view, 400L, false, null);
    }

    public static void invisibleViewByAlpha(View view, long duration) {
        invisibleViewByAlpha(view, duration, false, null);
    }

    public static void invisibleViewByAlpha(View view, long duration, Animation.AnimationListener animationListener) {
        invisibleViewByAlpha(view, duration, false, animationListener);
    }

    public static void invisibleViewByAlpha(View view, long duration, boolean isBanClick) {
        invisibleViewByAlpha(view, duration, isBanClick, null);
    }

    /**
     * 透明度方式隐藏View
     */
    public static void invisibleViewByAlpha(final View view, final long duration, final boolean isBanClick, final Animation.AnimationListener animationListener) {
        // Same flow as goneViewByAlpha, except that INVISIBLE keeps the view's layout space, so
        // surrounding views do not shift.
        if (view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
            // Uses the same hide animation as the GONE variant; only the final visibility differs.
            AlphaAnimation alphaAnimation = Animations.getHiddenAlphaAnimation(duration);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (isBanClick) {
                        view.setClickable(false);
                    }
                    if (null != animationListener) {
                        animationListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Again, this sets clickable to true rather than restoring the view's earlier
                    // value.
                    if (isBanClick) {
                        view.setClickable(true);
                    }
                    if (null != animationListener) {
                        animationListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (null != animationListener) {
                        animationListener.onAnimationRepeat(animation);
                    }
                }
            });

            view.startAnimation(alphaAnimation);
        }
    }

    public static void invisibleViewByAlpha(View view, Animation.AnimationListener animationListener) {
        invisibleViewByAlpha(view, 400L, false, animationListener);
    }

    public static void invisibleViewByAlpha(View view, boolean isBanClick) {
        invisibleViewByAlpha(view, 400L, isBanClick, null);
    }

    public static void invisibleViewByAlpha(View view, boolean isBanClick, Animation.AnimationListener animationListener) {
        invisibleViewByAlpha(view, 400L, isBanClick, animationListener);
    }

    public static void shake(View view) {
        // Worked default: from 0 to 10 px on x with 7 cycles over 700 ms. The cycle interpolator
        // swings the fraction between -1 and 1, so the view moves between about -10 and 10 px.
        // Each cycle lasts about 100 ms.
        translate(view, 0F, 10F, 0F, 0F, 7F, 700L, false);
    }

    public static void shake(View view, float cycle) {
        translate(view, 0F, 10F, 0F, 0F, cycle, 700L, false);
    }

    public static void shake(View view, float cycle, boolean isBanClick) {
        translate(view, 0F, 10F, 0F, 0F, cycle, 700L, isBanClick);
    }

    public static void shake(View view, float cycle, long duration) {
        translate(view, 0F, 10F, 0F, 0F, cycle, duration, false);
    }

    public static void shake(View view, float cycle, long duration, boolean isBanClick) {
        translate(view, 0F, 10F, 0F, 0F, cycle, duration, isBanClick);
    }

    /**
     * Watch overload resolution: shake(view, 5) with an int literal picks this long overload,
     * because long converts to float and is the more specific type. So 5 becomes a 5 ms duration,
     * not 5 cycles; pass 5F to get cycles.
     */
    public static void shake(View view, long duration) {
        translate(view, 0F, 10F, 0F, 0F, 7F, duration, false);
    }

    public static void shake(View view, long duration, boolean isBanClick) {
        translate(view, 0F, 10F, 0F, 0F, 7F, duration, isBanClick);
    }

    public static void shake(View view, boolean isBanClick) {
        translate(view, 0F, 10F, 0F, 0F, 7F, 700L, isBanClick);
    }


    /**
     * Only x moves here; both y deltas are fixed at 0.
     */
    public static void shake(View view, float fromXDelta, float toXDelta, float cycle, long duration) {
        translate(view, fromXDelta, toXDelta, 0F, 0F, cycle, duration, false);
    }

    public static void shake(View view, float fromXDelta, float toXDelta, float cycle, long duration, boolean isBanClick) {
        translate(view, fromXDelta, toXDelta, 0F, 0F, cycle, duration, isBanClick);
    }

    public static void translate(View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, float cycle,
                                 long duration) {
        translate(view, fromXDelta, toXDelta, fromYDelta, toYDelta, cycle, duration, false);
    }

    /**
     * 移动View
     *
     * @param view        要移动的View
     * @param fromXDelta  x轴方向起始移动距离
     * @param toXDelta    x轴方向结束移动距离
     * @param fromYDelta  y轴方向起始移动距离
     * @param toYDelta    y轴方向结束移动距离
     * @param cycle       震动周期数，若小于等于0 则不震动
     * @param duration    移动动画完成时间
     * @param isBanClick  是否在动画期间禁止点击
     */
    public static void translate(final View view, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, float cycle,
                                long duration, final boolean isBanClick) {
        // This constructor takes absolute pixel offsets from the view's drawn position. The
        // animation does not change layout, and because fillAfter is not set, the view is drawn
        // back in place when it ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        translateAnimation.setDuration(duration);
        // A cycle of 0 or less keeps the default interpolator, so the view moves once from the
        // from-deltas to the to-deltas instead of oscillating.
        if (cycle > 0) {
            // CycleInterpolator returns sin(2π·cycle·t), so the offset overshoots past the start
            // in the opposite direction as well as reaching toXDelta.
            translateAnimation.setInterpolator(new CycleInterpolator(cycle));  //设置动画周期
        }

        //动画监听器
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Unlike the fade helpers, no caller listener can be attached here; only the click
                // flag is handled.
                if (isBanClick) {
                    view.setClickable(false);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clickable becomes true at the end even if the view was not clickable before the
                // shake.
                if (isBanClick) {
                    view.setClickable(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // startAnimation replaces any animation already set on the view, so a new shake started
        // midway takes over from the running one.
        view.startAnimation(translateAnimation);
    }

    /**
     * These are the showing counterparts, again defaulting to 400 ms and no click blocking.
     */
    public static void visibleViewByAlpha(View view) {
        visibleViewByAlpha(view, 400L, false, null);
    }

    public static void visibleViewByAlpha(View view, long duration) {
        visibleViewByAlpha(view, duration, false, null);
    }


    /**
     * Duration and listener are passed through; isBanClick defaults to false.
     */
    public static void visibleViewByAlpha(View view, long duration, Animation.AnimationListener animationListener) {
        visibleViewByAlpha(view, duration, false, animationListener);

    }

    public static void visibleViewByAlpha(View view, long duration, boolean isBanClick) {
        visibleViewByAlpha(view, duration, isBanClick, null);
    }

    /**
     * 透明度方式显示View
     *
     * @param duration   view显示消耗的时间
     * @param isBanClick 是否要在播放动画时禁止点击
     * @param view       要显示的View
     */
    public static void visibleViewByAlpha(final View view, final long duration, final boolean isBanClick, final Animation.AnimationListener animationListener) {
        // Skipped when the view is already VISIBLE, so repeated calls do not restart the fade-in
        // or fire listener callbacks.
        if (view.getVisibility() != View.VISIBLE) {
            // The view is made VISIBLE before animating so the animation from
            // Animations.getShowAlphaAnimation is drawn from its first frame.
            view.setVisibility(View.VISIBLE);
            AlphaAnimation alphaAnimation = Animations.getShowAlphaAnimation(duration);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (isBanClick) {
                        view.setClickable(false);
                    }
                    if (null != animationListener) {
                        animationListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isBanClick) {
                        // As in the hide helpers, clickable ends as true regardless of its earlier
                        // state.
                        view.setClickable(true);
                    }
                    if (null != animationListener) {
                        animationListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (null != animationListener) {
                        animationListener.onAnimationRepeat(animation);
                    }
                }
            });
            view.startAnimation(alphaAnimation);
        }

    }

    public static void visibleViewByAlpha(View view, Animation.AnimationListener animationListener) {
        // Shorthand for a 400 ms fade-in with a listener and clicks left enabled.
        visibleViewByAlpha(view, 400L, false, animationListener);
    }

    public static void visibleViewByAlpha(View view, boolean isBanClick) {
        visibleViewByAlpha(view, 400L, isBanClick, null);
    }

    public static void visibleViewByAlpha(View view, boolean isBanClick, Animation.AnimationListener animationListener) {
        // Full defaults path: 400 ms, with the caller's click flag and listener passed through
        // unchanged.
        visibleViewByAlpha(view, 400L, isBanClick, animationListener);
    }
}
