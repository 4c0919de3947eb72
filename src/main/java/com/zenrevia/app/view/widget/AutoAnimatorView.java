/*
 * Image view that starts its drawable's frame animation as soon as it is inflated.
 */
package com.zenrevia.app.view.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AutoAnimatorView extends AppCompatImageView {

    public AutoAnimatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This runs inside the constructor, so the XML src must already be an animation-list; a
        // different or missing drawable makes the cast or start() fail.
        startFrameAnimation();
    }

    /**
     * 启动帧动画
     */
    private void startFrameAnimation() {
        ((AnimationDrawable) getDrawable()).start();

    }

}
