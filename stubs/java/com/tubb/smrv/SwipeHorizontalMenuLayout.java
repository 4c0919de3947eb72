/*
 * Stand-in for com.tubb.smrv.SwipeHorizontalMenuLayout of the SwipeMenuRecyclerView library (not
 * served by any Maven registry): a row whose content (the child with id smContentView) fills it and
 * whose child with id smMenuViewRight is a menu that a horizontal swipe reveals at the right. Only what
 * the app calls: setSwipeListener (with the app's own app.listener.StateListener, its copy of the
 * library's listener) and smoothCloseMenu(int).
 */
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import app.listener.StateListener;

/**
 * The content (the other children) fills the row and the menu lies just right of it; swiping left
 * scrolls the menu in.
 * Let go, the row settles open when more than half the menu shows, otherwise closed. A tap on the
 * content of an open row closes it.
 */
public class SwipeHorizontalMenuLayout extends FrameLayout {

    private static final int SETTLE_DURATION = 250;

    private final OverScroller scroller;
    private final int touchSlop;
    private View menuView;
    private StateListener swipeListener;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean settling;

    /**
     * One animation frame of the settle scroll; runs from the frame callbacks rather than from
     * drawing, so it moves whether or not the row is drawn.
     */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postOnAnimation(this);
            } else if (settling) {
                settling = false;
                if (swipeListener != null) {
                    if (getScrollX() == 0) {
                        swipeListener.onEndB(SwipeHorizontalMenuLayout.this);
                    } else {
                        swipeListener.onEndA(SwipeHorizontalMenuLayout.this);
                    }
                }
            }
        }
    };

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Reports the swipes: onStartA when a swipe on the closed row begins (the menu starts to
     * open), onEndA when the menu is fully open, onStartB when the menu starts to close, onEndB
     * when it is fully closed.
     */
    public void setSwipeListener(StateListener listener) {
        swipeListener = listener;
    }

    /**
     * Closes the menu, scrolling it out over the given time.
     *
     * @param duration ms
     */
    public void smoothCloseMenu(int duration) {
        smoothScrollTo(0, duration);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == NO_ID) {
                continue;
            }
            if ("smMenuViewRight".equals(getResources().getResourceEntryName(child.getId()))) {
                menuView = child;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (menuView != null) {
            int menuLeft = getWidth() - getPaddingRight();
            menuView.layout(menuLeft, menuView.getTop(), menuLeft + menuView.getMeasuredWidth(), menuView.getBottom());
        }
    }

    private int getMenuWidth() {
        return menuView == null ? 0 : menuView.getWidth();
    }

    private boolean isMenuOpen() {
        return getScrollX() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    startDrag(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row only closes the menu.
                if (isMenuOpen() && ev.getX() < getWidth() - getScrollX()) {
                    smoothCloseMenu(SETTLE_DURATION);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!isHorizontalDrag(ev)) {
                        break;
                    }
                    startDrag(ev);
                }
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    smoothScrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0, SETTLE_DURATION);
                    return true;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && isMenuOpen()
                        && ev.getX() < getWidth() - getScrollX()) {
                    smoothCloseMenu(SETTLE_DURATION);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        scroller.abortAnimation();
        removeCallbacks(settleStep);
        settling = false;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (!isMenuOpen() && swipeListener != null) {
            swipeListener.onStartA(this);
        }
    }

    private void smoothScrollTo(int x, int duration) {
        int dx = x - getScrollX();
        if (dx == 0) {
            return;
        }
        if (x == 0 && swipeListener != null) {
            swipeListener.onStartB(this);
        }
        settling = true;
        scroller.startScroll(getScrollX(), 0, dx, 0, duration);
        removeCallbacks(settleStep);
        postOnAnimation(settleStep);
    }
}
