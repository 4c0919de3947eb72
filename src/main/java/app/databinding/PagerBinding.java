package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.databinding2.BaseLinearBinding;
import inventory.CommonActivityViewModel;

/**
 * Base for a layout with a header, three common header parts and a ViewPager, bound to a
 * CommonActivityViewModel.
 */
public abstract class PagerBinding extends ViewDataBinding {
    @NonNull
    public final BaseLinearBinding headerBinding;
    @NonNull
    public final TitleBinding bodyBinding;
    @NonNull
    public final TitleBinding footerBinding;
    @NonNull
    public final TitleBinding emptyBinding;
    @NonNull
    public final ViewPager pager;
    @Bindable
    protected CommonActivityViewModel mViewModel;

    /**
     * The included bindings and pager are passed in by the subclass, which decides which binding
     * slot fills each field.
     */
    protected PagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BaseLinearBinding headerBinding
        , TitleBinding bodyBinding
        , TitleBinding footerBinding
        , TitleBinding emptyBinding
        , ViewPager pager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBinding = headerBinding;
        this.bodyBinding = bodyBinding;
        this.footerBinding = footerBinding;
        this.emptyBinding = emptyBinding;
        this.pager = pager;
    }
}
