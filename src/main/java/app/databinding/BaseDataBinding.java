/*
 * Base binding that holds a DividerViewModel as a protected @Bindable variable for subclasses; it
 * declares no views and no setter.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import app.viewmodel.DividerViewModel;

public abstract class BaseDataBinding extends ViewDataBinding {
    @Bindable
    protected DividerViewModel mDataModel;

    protected BaseDataBinding(Object bindingComponent, View root, int localFieldCount
    )
    {
        super(bindingComponent, root, localFieldCount);
    }

}
