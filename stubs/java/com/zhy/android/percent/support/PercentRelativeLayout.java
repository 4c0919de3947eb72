/*
 * Stand-in for com.zhy.android.percent.support.PercentRelativeLayout of zhy's percent-support
 * library (not served by any Maven registry). The app's code only uses it as the root view of two
 * layouts; percent sizes are not read, so it is a plain RelativeLayout.
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Percent layout attributes are ignored here, unlike the library, which sizes children by them.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
