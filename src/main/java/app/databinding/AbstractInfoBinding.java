/*
 * Abstract data-binding base that declares a bindable InfoViewModel and only forwards its
 * constructor arguments to ViewDataBinding.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import app.viewmodel.InfoViewModel;

public abstract class AbstractInfoBinding extends ViewDataBinding {

    @Bindable
    protected InfoViewModel viewModel;

    protected AbstractInfoBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }
}
