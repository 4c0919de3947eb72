/*
 * Abstract binding base that stores the bindable DescriptionItem model; TextItemBinding.setModel
 * assigns it, and its executeBindings reads it to fill a TextView.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import app.viewmodel.DescriptionItem;

public abstract class BaseTextItemBinding extends ViewDataBinding {
    @Bindable
    protected DescriptionItem model;

    protected BaseTextItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
