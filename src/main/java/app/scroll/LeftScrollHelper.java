/*
 * Scroll rules for direction -1: positions are clamped to the range from 0 to the view's width.
 */
package app.scroll;

import android.view.View;
import android.widget.OverScroller;

public class LeftScrollHelper extends ScrollHelper {

    public LeftScrollHelper(View view) {
        super(-1, view);
    }

    @Override
    public void startScrollBack(OverScroller scroller, int startX, int duration) {
        // Starts at minus the distance and moves by the distance, so it ends at 0; startX 80 or
        // -80 both run from -80 to 0.
        scroller.startScroll(-Math.abs(startX), 0, Math.abs(startX), 0, duration);
    }

    @Override
    public void startScrollForward(OverScroller overScroller, int startX, int duration) {
        // With width 300 and startX -100 it runs from 100 by 200 to 300, the full width.
        overScroller.startScroll(Math.abs(startX), 0, getView().getWidth() - Math.abs(startX), 0, duration);
    }

    @Override
    public ScrollState computeState(int position, int duration) {
        mState.position = position;
        mState.duration = duration;
        mState.hasEdge = false;
        // hasEdge looks at the raw position, so only an exact 0 sets it; -30 is clamped to 0 with
        // hasEdge false.
        if (position == 0) mState.hasEdge = true;
        if (mState.position < 0) {
            mState.position = 0;
        }
        if (mState.position > getView().getWidth()) {
            mState.position = getView().getWidth();
        }
        return mState;
    }

    @Override
    public boolean isFlingOverThreshold(View view, float realXVel) {
        // When view is the helper's own view the bound is 0, so any negative velocity counts.
        return realXVel < view.getWidth() - getView().getWidth();
    }

    @Override
    public boolean isPastStartEdge(int finalXAnchor) {
        // With direction -1 the bound is +width; the end-edge test differs only in excluding
        // equality.
        return finalXAnchor >= -getView().getWidth() * getDirection();
    }

    @Override
    public boolean isPastEndEdge(int finalXAnchor) {
        return finalXAnchor > -getView().getWidth() * getDirection();
    }
}
