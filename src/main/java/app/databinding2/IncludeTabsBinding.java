/*
 * Abstract binding base exposing a TabLayout, a LinearLayout container and two child bindings for
 * included stub layouts, plus a bindable NavigatorBaseVModel; TabsLayoutBindingImpl supplies these
 * views from its mapped bindings array and wires them up.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import app.viewmodel.NavigatorBaseVModel;

/**
 * Base binding of a tab layout with two included stub layouts.
 */

public abstract class IncludeTabsBinding extends ViewDataBinding {

    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ViewStubBinding includeStubOne;
    @NonNull
    public final ViewStubBinding includeStubTwo;

    @Bindable
    protected NavigatorBaseVModel viewModel;

    /**
     * The hostView argument is stored as container; all four view references are final and fixed
     * for the life of the binding.
     */
    protected IncludeTabsBinding(Object bindingComponent, View root, int localFieldCount,
                                 TabLayout tabLayout,
                                 LinearLayout hostView, ViewStubBinding includeStubOne, ViewStubBinding includeStubTwo) {
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.container = hostView;
        this.includeStubOne = includeStubOne;
        this.includeStubTwo = includeStubTwo;
    }
}
