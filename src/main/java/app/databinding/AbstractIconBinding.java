/*
 * Base binding for a layout built around one ImageView, which a subclass constructor hands in once
 * as the public final icon field, next to a bindable InventoryItemViewModel that subclasses bind
 * from.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import inventory.InventoryItemViewModel;

public abstract class AbstractIconBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @Bindable
    protected InventoryItemViewModel viewModel;

    protected AbstractIconBinding( Object bindingComponent, View root, int localFieldCount, ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
    }
}
