/*
 * Declares an abstract binding that holds one title TextView and a bindable HeaderViewModel; the
 * view comes in through the constructor, and the rest goes to ViewDataBinding.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import inventory.HeaderViewModel;

public abstract class TitleBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleView;
    @Bindable
    protected HeaderViewModel viewModel;

    protected TitleBinding(Object bindingComponent, View root, int localFieldCount,
                           TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
    }
}
