package app.viewmodel;

import app.databinding2.ViewStubBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * The model of a stub (layout include_stub_view_model), handed on to the layout the stub inflates.
 * The stub reads it again when the model sends BR2.modelChanged, which notifyChange() does.
 */
public abstract class ItemModel extends BaseViewModel<ViewInterface<ViewStubBinding>> {

    @Override
    public void notifyChange() {
        super.notifyChange();
        // Any notifyChange() also reaches the stub. Notifying a single other property does not.
        notifyPropertyChanged(app.BR2.modelChanged);
    }
}
