/*
 * Abstract data-binding base that holds three LinearLayout views and a bindable ContentViewModel.
 * A subclass constructor supplies the three views once the layout has been mapped. The model field
 * is left for subclasses to assign and to read while binding.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import app.viewmodel.ContentViewModel;

public abstract class BaseLinearBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final LinearLayout thirdLayout;
    @Bindable
    protected ContentViewModel model;

    protected BaseLinearBinding(Object bindingComponent, View root, int localFieldCount
                                , LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }
}
