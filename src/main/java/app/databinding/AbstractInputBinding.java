/*
 * Base binding whose only state is a bindable InputViewModel held for subclasses; the constructor
 * passes its arguments straight to ViewDataBinding.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import app.viewmodel.InputViewModel;

public abstract class AbstractInputBinding extends ViewDataBinding {

    @Bindable
    protected InputViewModel viewModel;

    protected AbstractInputBinding( Object bindingComponent, View root, int localFieldCount ) {
        super(bindingComponent, root, localFieldCount);
    }
}
