/*
 * Declares an abstract binding that holds one subtitle TextView and a bindable
 * InventoryItemViewModel; the constructor stores the view and passes everything else to
 * ViewDataBinding.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import weather.InventoryItemViewModel;

public abstract class SubtitleBinding extends ViewDataBinding {

    @NonNull
    public final TextView subtitleView;
    @Bindable
    protected InventoryItemViewModel viewModel;

    protected SubtitleBinding(Object bindingComponent, View root, int localFieldCount,
                              TextView subtitleView) {
        super(bindingComponent, root, localFieldCount);
        this.subtitleView = subtitleView;
    }
}
