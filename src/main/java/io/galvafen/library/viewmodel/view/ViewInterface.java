package io.galvafen.library.viewmodel.view;

import android.databinding.ViewDataBinding;

/**
 * What a view model sees of the view it is attached to: the binding of its layout.
 */
public interface ViewInterface<B extends ViewDataBinding> {

    /**
     * The binding whose data variable holds the attached view model.
     */
    B getBinding();
}
