/*
 * Loading spinner drawn as a plain full circle with a gradient arc on top. start() first grows the
 * arc from nothing to a half circle over two seconds. When that animator ends, it hands over to an
 * endlessly repeating three-second rotation of the whole canvas. Both phases share one animator
 * field, and stop() cancels the current one and resets the angles. onDraw only reads sweepAngle
 * and rotationAngle, which the animators write before invalidating.
 */
package com.zenrevia.app.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.echolac.app.R;

/**
 * Loading View
 */
public class LoadingView extends View {

    /**
     * 普通颜色
     */
    private int defaultColor;
    /**
     * 高亮颜色
     */
    private int lightColor;
    /**
     * 圆画笔宽度
     */
    private float circleStrokeWidth = 6f;
    /**
     * 圆弧画笔宽度
     */
    private float arcStrokeWidth = 10f;
    /**
     * 圆画笔
     */
    private Paint circlePaint;
    /**
     * 圆弧画笔
     */
    private Paint arcPaint;
    /**
     * 起始角度，默认-90°
     */
    private float startAngle = -90f;
    /**
     * 扫过的角度
     */
    private float sweepAngle = 0f;
    /**
     * 旋转角度，（0-360）
     */
    private int rotationAngle = 0;
    /**
     * 动画
     */
    private ValueAnimator animator;
    /**
     * 是否在执行
     */
    private boolean running = false;

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colours are resolved once here; the paints built from them are recreated in every
        // onDraw.
        defaultColor = ContextCompat.getColor(context, R.color.loading_default_color);
        lightColor = ContextCompat.getColor(context, R.color.loading_light_color);
    }

    /**
     * 初始化圆画笔
     */
    private void initCirclePaint() {
        circlePaint = new Paint();
        circlePaint.setColor(defaultColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleStrokeWidth);
        circlePaint.setAntiAlias(true);
    }

    /**
     * 初始化圆弧画笔
     */
    private void initArcPaint() {
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcStrokeWidth);
        arcPaint.setAntiAlias(true);
    }

    /**
     * 初始化渐变色
     */
    private void initShader() {
        // The gradient runs diagonally from top-left to bottom-right, with both corners inset by
        // the 16 px combined stroke width, and fades from the highlight to the normal colour; it
        // depends on the current width and height, so it is rebuilt on every draw.
        LinearGradient lg = new LinearGradient((int) (circleStrokeWidth + arcStrokeWidth), (int) (circleStrokeWidth + arcStrokeWidth), getWidth() - (int) (circleStrokeWidth + arcStrokeWidth), getHeight() - (int) (circleStrokeWidth + arcStrokeWidth), new int[]{lightColor, defaultColor}, new float[]{0, 1}, Shader.TileMode.CLAMP);
        arcPaint.setShader(lg);
    }


    /**
     * 获取运行状态
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 开始执行动画
     */
    public void start() {
        // Resets any earlier run first, so a second call restarts from an empty arc.
        stop();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Maps progress 0..1 to a sweep of 0..180 degrees; halfway through, at 1000 ms,
                // the arc covers 90 degrees.
                sweepAngle = value * 360 / 2;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Chains the second phase; the sweep keeps its last value of 180 degrees while the
                // canvas spins.
                startRotation();
            }
        });
        if (!animator.isRunning()) {
            animator.start();
            running = true;
        }

    }

    /**
     * 开始旋转
     */
    public void startRotation() {
        // Replaces the field with the rotation animator, so stop() then acts on this one; running
        // keeps the value set by start().
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(3000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // One full turn per 3000 ms, truncated to whole degrees and restarted at 0 on each
                // repeat.
                rotationAngle = (int) (value * 360);
                invalidate();
            }
        });
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * 停止旋转
     */
    public void stop() {
        if (animator != null) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            running = false;
        }
        // Zeroing both angles and invalidating leaves only the base circle visible, since a zero
        // sweep draws no arc.
        sweepAngle = 0;
        rotationAngle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth();
        int contentHeight = getHeight();
        initCirclePaint();
        initArcPaint();
        initShader();
        // Rotates about the integer centre of the view and affects both the circle and the arc; a
        // start angle of −90 degrees puts the arc's beginning at twelve o'clock before rotation.
        canvas.rotate(rotationAngle, contentWidth / 2, contentHeight / 2);
        // The radius is half the smaller side minus the ring stroke, so a 100×80 view gives 40 − 6
        // = 34.
        canvas.drawCircle(contentWidth / 2, contentHeight / 2, contentWidth > contentHeight ? (int) (contentHeight / 2 - circleStrokeWidth) : (int) (contentWidth / 2 - circleStrokeWidth), circlePaint);
        // The arc's box is the centred square of the smaller side, inset by both stroke widths so
        // the thicker arc stays inside the ring.
        int side = Math.min(contentWidth, contentHeight), left = (contentWidth - side) / 2, top = (contentHeight - side) / 2;
        // For 100×80 the square has side 80 at left 10, so the arc box is (26, 16, 74, 64): a
        // radius of 24 that stays inside the ring.
        canvas.drawArc(new RectF(left + (int) (circleStrokeWidth + arcStrokeWidth), top + (int) (circleStrokeWidth + arcStrokeWidth), left + side - (int) (circleStrokeWidth + arcStrokeWidth), top + side - (int) (circleStrokeWidth + arcStrokeWidth)), startAngle, sweepAngle, false, arcPaint);
    }
}
