/*
 * Abstract base that only holds the bindable InventoryHeaderViewModel; ClearableEditBinding
 * extends it and does all the binding work.
 */
package app.databinding;

import android.databinding.Bindable;
import android.view.View;

import inventory.InventoryHeaderViewModel;

public abstract class ClearableEditBase extends android.databinding.ViewDataBinding {
    @Bindable protected InventoryHeaderViewModel mViewModel;

    protected ClearableEditBase(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
