/*
 * Abstract base for a binding: it holds a bindable VerifyCodeViewModel for subclasses to set and
 * forwards construction to ViewDataBinding unchanged.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import account.VerifyCodeViewModel;

public abstract class VerifyCodeBinding extends ViewDataBinding {

    @Bindable
    protected VerifyCodeViewModel mViewModel;

    protected VerifyCodeBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);

    }
}
