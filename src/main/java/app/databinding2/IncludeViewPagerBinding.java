/*
 * Declares the bindable pager adapter and page-change listener plus the pager view, which a
 * concrete binding subclass fills in from its inflated layout and then applies to that pager.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public abstract class IncludeViewPagerBinding extends ViewDataBinding {

    @Bindable
    protected PagerAdapter adapter;
    @Bindable
    protected ViewPager.OnPageChangeListener pageChangeListener;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Stores the pager view found by the subclass; the observable field count is handed to the
     * base binding unchanged.
     */
    protected IncludeViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
    }
}
