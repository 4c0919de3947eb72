/*
 * Abstract binding base holding a bindable ItemViewModel, with constructor arguments passed
 * straight to ViewDataBinding; ViewModelStubBinding extends it and sets this field in
 * setViewModel.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import app.viewmodel.ItemViewModel;

/**
 * Base binding holding an {@link ItemViewModel}.
 */

public abstract class BaseViewModelBinding extends ViewDataBinding {

    @Bindable
    protected ItemViewModel viewModel;

    protected BaseViewModelBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
