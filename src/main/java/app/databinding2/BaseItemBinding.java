/*
 * Abstract data binding base whose only added state is a bindable BaseItemViewModel; the
 * constructor hands its arguments unchanged to ViewDataBinding for subclasses.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import app.viewmodel.BaseItemViewModel;

/**
 * Base binding holding a {@link BaseItemViewModel}.
 */

public abstract class BaseItemBinding extends ViewDataBinding {

    @Bindable
    protected BaseItemViewModel viewModel;

    protected BaseItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
