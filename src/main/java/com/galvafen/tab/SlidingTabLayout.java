package com.galvafen.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Horizontally scrolling tab strip for a ViewPager. The tabs are the given custom views, or else
 * one per page titled with the adapter's page title (in the custom tab layout when one is set).
 * Tapping a tab selects its page, and a bar under the selected tab follows the pager's scrolling.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Used until setSelectedIndicatorheight is called. It is turned into px when the strip is
     * built.
     */
    private static final int DEFAULT_INDICATOR_HEIGHT_DP = 3;
    private static final int TAB_PADDING_DP = 16;

    /**
     * The scroll view's only child. HorizontalScrollView allows just one direct child.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * When non-empty, these are used instead of the adapter's titles. Their count is not matched
     * against the page count.
     */
    private List<View> customViews;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called repeatedly while the pager moves. positionOffset goes from 0 to 1 toward page
            // position + 1, and both the indicator and the scroll follow it.
            tabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Tabs are marked selected only when a page is selected, not during a drag.
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip fill the width, so evenly distributed tabs share all of it.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        // With a MATCH_PARENT width and fill viewport, evenly distributed tabs split the visible
        // width.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds each page's tab from a layout; the view with textViewId in it shows the page title.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Tabs given here are used as they are, one per page in order, instead of title tabs.
     */
    public void setCustomViews(List<View> views) {
        customViews = views;
    }

    /**
     * @param distributeEvenly true gives every tab the same share of the width
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Colours for the indicator; page i uses colors[i % colors.length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    public void setSelectedIndicatorColor(int color) {
        setSelectedIndicatorColors(color);
    }

    public void setSelectedIndicatorVisible(boolean visible) {
        tabStrip.indicatorVisible = visible;
        tabStrip.invalidate();
    }

    /**
     * @param width indicator width in px, centred under the tab; 0 or less spans the whole tab
     */
    public void setSelectedIndicatorWidth(int width) {
        tabStrip.indicatorWidth = width;
        tabStrip.invalidate();
    }

    /**
     * @param height indicator height in px
     */
    public void setSelectedIndicatorheight(int height) {
        tabStrip.indicatorHeight = height;
        tabStrip.invalidate();
    }

    /**
     * Builds the tabs for the pager, whose adapter must already be set. A null pager leaves no
     * tabs.
     */
    public void setViewPager(ViewPager pager) {
        // Detaching the old pager stops it from moving this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // The old tabs are dropped even when the new pager is null.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        if (customViews != null && !customViews.isEmpty()) {
            for (View view : customViews) {
                // A custom view may still sit in an earlier parent, and a view with a parent
                // cannot be added again.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addTab(view);
            }
        } else {
            PagerAdapter adapter = viewPager.getAdapter();
            // A pager without an adapter gets no title tabs.
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                TextView titleView;
                View tabView;
                // 0 means no custom tab layout was set.
                if (tabViewLayoutId != 0) {
                    tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                    // tabViewTextViewId must name a TextView in that layout. Otherwise the cast or
                    // the setText below throws.
                    titleView = (TextView) tabView.findViewById(tabViewTextViewId);
                } else {
                    titleView = createDefaultTabView();
                    tabView = titleView;
                }
                titleView.setText(adapter.getPageTitle(i));
                addTab(tabView);
            }
        }
        // Marks the current page and places the indicator under it, because no page event arrives
        // until the pager moves.
        selectTab(viewPager.getCurrentItem());
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
    }

    private TextView createDefaultTabView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        int padding = dp(TAB_PADDING_DP);
        // Vertical padding is half the horizontal: 16 dp at the sides, 8 dp at top and bottom.
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        return textView;
    }

    private void addTab(final View tabView) {
        // Zero width with weight 1 gives every tab an equal share. Otherwise each tab takes its
        // own width and the strip scrolls.
        LinearLayout.LayoutParams lp = distributeEvenly
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabStrip.addView(tabView, lp);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab's index in the strip, read on each click, is the page it selects.
                viewPager.setCurrentItem(tabStrip.indexOfChild(tabView));
            }
        });
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * Scrolls so the tab being scrolled to stays in view.
     */
    private void scrollToTab(int position, float positionOffset) {
        View tab = tabStrip.getChildAt(position);
        // No tab at this position, e.g. before the tabs are built, leaves the scroll unchanged.
        if (tab == null) {
            return;
        }
        int target = tab.getLeft() + (int) (positionOffset * tab.getWidth());
        // Centres the tab in the view. For example, a 300 px view and a 100 px tab at left 500
        // with offset 0 scroll to 500 - 100 = 400. max keeps the first tabs from a negative
        // scroll.
        scrollTo(Math.max(0, target - (getWidth() - tab.getWidth()) / 2), 0);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * The row of tabs; draws the indicator under the selected tab.
     */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        /**
         * Black until setSelectedIndicatorColors is called.
         */
        private int[] colors = {0xFF000000};
        private boolean indicatorVisible = true;
        /**
         * Stays 0 until set, so the indicator spans the whole tab.
         */
        private int indicatorWidth;
        private int indicatorHeight = dp(DEFAULT_INDICATOR_HEIGHT_DP);
        private int position;
        private float positionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless this is cleared, and the indicator would never be
            // drawn.
            setWillNotDraw(false);
        }

        void onPageScrolled(int position, float positionOffset) {
            this.position = position;
            this.positionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            // An empty colour array would make the modulo below divide by zero.
            if (!indicatorVisible || tab == null || colors.length == 0) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            // Moves part way to the next tab while the pager is between pages.
            if (positionOffset > 0f && next != null) {
                // For example, a tab at 0..100 and the next at 100..250 with offset 0.5 give
                // 50..175.
                left += positionOffset * (next.getLeft() - left);
                right += positionOffset * (next.getRight() - right);
            }
            if (indicatorWidth > 0) {
                float center = (left + right) / 2;
                // Keeps the moving centre. For example, a width of 40 around a centre of 112.5
                // gives 92.5..132.5.
                left = center - indicatorWidth / 2f;
                right = center + indicatorWidth / 2f;
            }
            // The colour follows the page being left, so it switches only when position changes.
            paint.setColor(colors[position % colors.length]);
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
        }
    }
}
