package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import inventory.CheckItemViewModel;

/**
 * Base for a row with an icon inside a relative layout, bound to a check item model.
 */
public abstract class ImageRowBinding extends ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final RelativeLayout containerLayout;
    @Bindable
    protected CheckItemViewModel viewModel;

    /**
     * The views come from the layout at construction and never change.
     */
    protected ImageRowBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, RelativeLayout containerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.containerLayout = containerLayout;
    }
}
