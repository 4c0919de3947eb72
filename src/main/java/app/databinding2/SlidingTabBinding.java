/*
 * Holds the bindable tab model and the sliding tab layout from the inflated layout; the concrete
 * subclass reads the model's styling, custom views and pager and applies them to that layout.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.galvafen.tab.SlidingTabLayout;

import viewmodel.TabModel;

public abstract class SlidingTabBinding extends ViewDataBinding {

    @Bindable
    protected TabModel model;

    @NonNull
    public final SlidingTabLayout tabLayout;

    protected SlidingTabBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SlidingTabLayout tabLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
    }
}
