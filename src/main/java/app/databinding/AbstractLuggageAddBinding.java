/*
 * Abstract binding base that holds one included CardBinding as a public final field and a bindable
 * LuggageAddViewModel for subclasses to fill in. The constructor passes the component, root and
 * local field count up to ViewDataBinding unchanged.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import app.viewmodel.LuggageAddViewModel;

/**
 * Base for a layout holding one included CardBinding binding, bound to a LuggageAddViewModel.
 */
public abstract class AbstractLuggageAddBinding extends ViewDataBinding {
    @NonNull
    public final CardBinding contentBinding;
    @Bindable
    protected LuggageAddViewModel mViewModel;

    protected AbstractLuggageAddBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CardBinding contentBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentBinding = contentBinding;
    }
}
