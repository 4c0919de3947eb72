/*
 * Shared base for scroll rules. It keeps the sign of the direction, the view whose width bounds
 * the scroll, and one ScrollState that computeState fills and returns; subclasses supply the
 * scroll starts and the edge and fling tests.
 */
package app.scroll;

import android.view.View;
import android.widget.OverScroller;

public abstract class ScrollHelper {

    private int mDirection;
    /**
     * Every computeState call returns this same instance, so a caller that keeps a result sees it
     * overwritten by the next call.
     */
    protected ScrollState mState;
    private View mView;

    public ScrollHelper(int direction, View view) {
        this.mDirection = direction;
        this.mView = view;
        this.mState = new ScrollState();
    }

    public abstract void startScrollBack(OverScroller scroller, int startX, int duration);

    public abstract void startScrollForward(OverScroller overScroller, int startX, int duration);

    public abstract ScrollState computeState(int position, int duration);

    public int getDirection() {
        return this.mDirection;
    }

    public View getView() {
        return this.mView;
    }

    public int getViewWidth() {
        // The width is read on each call, so it follows the latest layout.
        return getView().getWidth();
    }

    public abstract boolean isFlingOverThreshold(View view, float realXVel);

    public abstract boolean isPastStartEdge(int finalXAnchor);

    public abstract boolean isPastEndEdge(int finalXAnchor);

    public static final class ScrollState {
        public int position;
        public int duration;
        public boolean hasEdge;
    }
}
