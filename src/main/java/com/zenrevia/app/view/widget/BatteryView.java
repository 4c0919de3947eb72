/*
 * Draws a battery icon in three parts: a small rounded cap centred at the top, an outlined rounded
 * body below it, and a filled level bar whose height follows volume. Every size is recomputed from
 * the measured width and height on each onDraw. setVolume is the only way to change the level, and
 * the bar turns red at or below the threshold.
 */
package com.zenrevia.app.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.echolac.app.R;

import io.galvafen.utils.util.log.Logger;

/**
 * 电池View
 */
public class BatteryView extends View {
    /**
     * Charge fraction, expected in 0..1; the fill height is scaled by it directly.
     */
    private float volume = 0f;
    private float threshold = 0.2f;

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //判断电量为低电量
    private boolean isLowBattery() {
        // The test is inclusive, so a volume of exactly 0.2 already counts as low and is drawn
        // red.
        return volume <= threshold;
    }

    //获取Body部分高度
    private float getBodyHeight() {
        // With a measured height of 100 px the cap takes 10 px, leaving 90 px for the body.
        return getMeasuredHeight() - getHeaderHeight();
    }

    //获取Body部分外边距
    private float getBodyMargin() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
    }

    //获取Body部分的TOP外边距
    private float getBodyMarginTop() {
        return getHeaderHeight();
    }

    //获取Body的圆角矩形弧度
    private float getBodyRx() {
        return 0.72f * 16;
    }

    //获取Body部分宽度
    private float getBodyWidth() {
        return getMeasuredWidth();
    }

    //获取Content的外边距
    private float getContentMargin() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dp_7);
    }

    //获取Header部分高度
    private float getHeaderHeight() {
        return getMeasuredHeight() / 10f;
    }

    //获取Header部分左外边距
    private float getHeaderMarginLeft() {
        // Centres the cap: in a 50 px wide view the cap is 50/2.6 ≈ 19.2 px wide and starts at 25
        // − 9.6 ≈ 15.4 px.
        return getMeasuredWidth() / 2f - getHeaderWidth() / 2f;
    }

    //获取Header部分TOP外边距
    private float getHeaderMarginTop() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);
    }

    //获取Header的圆角矩形弧度
    private float getHeaderRx() {
        return 5.4f;
    }

    //获取Header部分宽度
    private float getHeaderWidth() {
        return getMeasuredWidth() / 2.6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // 绘制Header部分
        RectF rectHeader = new RectF();
        rectHeader.left = getHeaderMarginLeft();
        rectHeader.top = getHeaderMarginTop();
        rectHeader.right = getHeaderMarginLeft() + getHeaderWidth();
        rectHeader.bottom = getHeaderHeight() + getHeaderMarginTop();
        canvas.drawRoundRect(rectHeader, getHeaderRx(), getHeaderRx(), paint);

        // 绘制Body部分
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        paint.setStrokeWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_1));
        paint.setStyle(Paint.Style.STROKE);

        RectF rectBody = new RectF();
        rectBody.left = getBodyMargin();
        // The body starts below the cap height plus the cap's own top offset, so the outline does
        // not overlap the cap.
        rectBody.top = getBodyMarginTop() + getHeaderMarginTop();
        rectBody.right = getBodyWidth() - getBodyMargin();
        rectBody.bottom = getBodyHeight() - getBodyMargin();
        canvas.drawRoundRect(rectBody, getBodyRx(), getBodyRx(), paint);

        // 绘制Content部分
        Logger.d("run here1:" + volume);
        paint.setColor(ContextCompat.getColor(getContext(), isLowBattery() ? R.color.red : R.color.white));
        paint.setStyle(Paint.Style.FILL);

        RectF rectContent = new RectF();
        rectContent.left = getContentMargin();
        // The bar grows upward from the bottom: the free space between the top and bottom content
        // margins is multiplied by (1 − volume) and added to the top. With height 100 and a 14 px
        // content margin the free space is 90 − 14 − 10 − 14 = 52. Volume 0.5 then gives top 10 +
        // 14 + 26 = 50 against bottom 76, volume 1 gives top 24, and volume 0 leaves the bar zero
        // high.
        rectContent.top = getBodyMarginTop() + getContentMargin() + ((getBodyHeight() - getContentMargin() - getBodyMarginTop() - getContentMargin()) * (1 - volume));
        rectContent.right = getBodyWidth() - getContentMargin();
        rectContent.bottom = getBodyHeight() - getContentMargin();
        canvas.drawRoundRect(rectContent, 0, 0, paint);

    }

    public void setVolume(float volume) {
        this.volume = volume;
        // Triggers onDraw so the bar and its colour show the new value.
        invalidate();
        requestLayout();
    }
}
