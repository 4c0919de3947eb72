/*
 * Base binding that holds a ContributorViewModel as a protected @Bindable variable;
 * LabelViewModelBinding assigns it in setViewModel and reads it while binding.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import viewmodel.ContributorViewModel;

public abstract class BaseViewModelBinding extends ViewDataBinding {
    @Bindable
    protected ContributorViewModel mViewModel;

    protected BaseViewModelBinding(Object bindingComponent, View root, int localFieldCount
    )
    {
        super(bindingComponent, root, localFieldCount);
    }

}
