package io.galvafen.library.core.event.extend;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores clicks coming faster than one per interval, so a double tap does
 * not run an action twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 600;
    /**
     * Starts at minus the interval so the very first click always passes, even when
     * elapsedRealtime is still near 0.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public abstract void onSingleClick(View view);

    @Override
    public final void onClick(View view) {
        // elapsedRealtime is not affected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            // Only accepted clicks move the window; a rejected click does not extend it.
            lastClickTime = now;
            onSingleClick(view);
        }
    }
}
