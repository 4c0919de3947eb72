package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import app.viewmodel.InfoViewModel;

/**
 * Base binding exposing an InfoViewModel variable that subclasses read when binding.
 */
public abstract class ViewModelBinding2 extends ViewDataBinding {

    @Bindable
    protected InfoViewModel viewModel;

    protected ViewModelBinding2(Object component, View root, int callbackId) {
        super(component, root, callbackId);
    }
}
