package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import trunk.ActionViewModel;

/**
 * Base binding that holds the luggage size model for subclasses to bind.
 */
public abstract class AbstractLuggageSizeBinding extends ViewDataBinding {
    /**
     * Typed as ActionViewModel; it starts null, and a subclass sets it and reads it when binding.
     */
    @Bindable
    protected ActionViewModel viewModel;

    protected AbstractLuggageSizeBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
