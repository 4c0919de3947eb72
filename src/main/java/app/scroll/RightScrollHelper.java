/*
 * Scroll rules for direction 1: positions are clamped to the range from minus the view's width to
 * 0.
 */
package app.scroll;

import android.view.View;
import android.widget.OverScroller;

public class RightScrollHelper extends ScrollHelper {

    public RightScrollHelper(View view) {
        super(1, view);
    }

    @Override
    public void startScrollBack(OverScroller scroller, int startX, int duration) {
        // Uses the same start and distance as the left helper, so it always ends at 0.
        scroller.startScroll(-Math.abs(startX), 0, Math.abs(startX), 0, duration);
    }

    @Override
    public void startScrollForward(OverScroller overScroller, int startX, int duration) {
        overScroller.startScroll(Math.abs(startX), 0, getView().getWidth() - Math.abs(startX), 0, duration);
    }

    @Override
    public ScrollState computeState(int position, int duration) {
        mState.position = position;
        mState.duration = duration;
        mState.hasEdge = false;
        if (position == 0) mState.hasEdge = true;
        // hasEdge uses the raw position before clamping, so only an exact 0 sets it. With width
        // 200, 50 becomes 0 and -250 becomes -200.
        if (mState.position >= 0) {
            mState.position = 0;
        }
        if (mState.position <= -getView().getWidth()) {
            mState.position = -getView().getWidth();
        }
        return mState;
    }

    @Override
    public boolean isFlingOverThreshold(View view, float realXVel) {
        // The velocity is compared directly with the view's width in pixels; the view argument is
        // not used.
        return realXVel > getView().getWidth();
    }

    @Override
    public boolean isPastStartEdge(int finalXAnchor) {
        // With direction 1 the bound is -width; the end-edge test is the same test without
        // equality.
        return finalXAnchor <= -getView().getWidth() * getDirection();
    }

    @Override
    public boolean isPastEndEdge(int finalXAnchor) {
        return finalXAnchor < -getView().getWidth() * getDirection();
    }

}
