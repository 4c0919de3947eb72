package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import app.viewmodel.LuggageAddViewModel;

/**
 * Base for a layout holding one included TextItemModel binding, bound to a LuggageAddViewModel.
 */
public abstract class ItemBinding2 extends ViewDataBinding {
    @NonNull
    public final TextItemModel contentBinding;
    @Bindable
    protected LuggageAddViewModel mViewModel;

    protected ItemBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextItemModel contentBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentBinding = contentBinding;
    }
}
