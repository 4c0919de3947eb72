/*
 * Abstract base for a generated binding: it exposes a bindable IssueViewModel field to subclasses
 * and passes construction straight to ViewDataBinding.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import viewmodel.IssueViewModel;

public abstract class ItemViewBinding extends ViewDataBinding {

    @Bindable
    protected IssueViewModel mViewModel;

    protected ItemViewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);

    }
}
