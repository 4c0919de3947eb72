package io.galvafen.library.viewmodel.view;

import android.app.Activity;
import android.databinding.ViewDataBinding;

/**
 * A view inside an activity; for a fragment or an included layout this is the host activity.
 */
public interface ActivityInterface<B extends ViewDataBinding> extends ViewInterface<B> {

    /**
     * For a fragment or an included layout, this is the host.
     */
    Activity getActivity();
}
