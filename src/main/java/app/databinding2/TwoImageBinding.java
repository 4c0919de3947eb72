/*
 * Abstract binding base holding left and right ImageView references fixed at construction and a
 * bindable ImageViewModel; the first three constructor arguments go straight to ViewDataBinding.
 */
package app.databinding2;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import app.viewmodel.ImageViewModel;

/**
 * Base binding of two image views and an {@link ImageViewModel}.
 */

public abstract class TwoImageBinding extends ViewDataBinding {


    @NonNull
    public final ImageView imageLeft;
    @NonNull
    public final ImageView imageRight;

    @Bindable
    protected ImageViewModel viewModel;

    protected TwoImageBinding(Object bindingComponent, View root, int localFieldCount,
                              ImageView imageLeft, ImageView imageRight) {
        super(bindingComponent, root, localFieldCount);
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
    }
}
