/*
 * Abstract binding base that adds only a bindable TimeStatusViewModel field for subclasses to set;
 * construction is forwarded unchanged to ViewDataBinding.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import inventory.TimeStatusViewModel;

public abstract class ViewModelBinding extends ViewDataBinding {
    @Bindable
    protected TimeStatusViewModel mViewModel;

    protected ViewModelBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
