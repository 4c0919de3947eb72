package io.galvafen.library.viewmodel.view;

import android.databinding.ViewDataBinding;

import io.galvafen.library.ui.base.FragmentNavigator;

/**
 * A view inside an activity that hosts fragments.
 */
public interface FragmentActivityInterface<B extends ViewDataBinding> extends ActivityInterface<B> {

    /**
     * Fragments and child views return their host activity's navigator.
     */
    FragmentNavigator getNavigator();
}
