/*
 * Abstract base that holds a bindable TickTextViewModel for subclasses and passes the binding
 * component, root and local field count to ViewDataBinding.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import app.viewmodel.TickTextViewModel;

public abstract class CardBinding extends ViewDataBinding {

        @Bindable
        protected TickTextViewModel viewModel;

    protected CardBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
