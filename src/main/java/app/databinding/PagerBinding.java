/*
 * Abstract binding base for a tabbed pager screen. It holds the header binding, three tab-title
 * bindings and the ViewPager as public final fields, set once in the constructor, plus a bindable
 * CommonActivityViewModel for subclasses to assign. Subclasses decide which mapped slot goes into
 * which field.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import app.databinding2.BaseLinearBinding;
import inventory.CommonActivityViewModel;

public abstract class PagerBinding extends ViewDataBinding {
    @NonNull
    public final BaseLinearBinding headerBinding;
    @NonNull
    public final TitleBinding historyTabBinding;
    @NonNull
    public final TitleBinding lifeTabBinding;
    @NonNull
    public final TitleBinding travelTabBinding;
    @NonNull
    public final ViewPager pager;
    @Bindable
    protected CommonActivityViewModel mViewModel;

    /**
     * Arguments are stored in the order given, so a caller must pass the history, life and travel
     * titles in that order.
     */
    protected PagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , BaseLinearBinding headerBinding
        , TitleBinding historyTabBinding
        , TitleBinding lifeTabBinding
        , TitleBinding travelTabBinding
        , ViewPager pager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBinding = headerBinding;
        this.historyTabBinding = historyTabBinding;
        this.lifeTabBinding = lifeTabBinding;
        this.travelTabBinding = travelTabBinding;
        this.pager = pager;
    }
}
