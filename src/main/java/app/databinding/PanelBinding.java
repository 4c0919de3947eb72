package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import app.settings.LanguageDialogViewModel;

/**
 * Base binding for layouts bound to a LanguageDialogViewModel.
 */
public abstract class PanelBinding extends ViewDataBinding {

        @Bindable
        protected LanguageDialogViewModel viewModel;

    protected PanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
