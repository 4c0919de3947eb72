package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import trunk.AddIconViewModel;

/**
 * Base binding exposing the icon view for an AddIconViewModel layout.
 */
public abstract class ImageBinding extends ViewDataBinding {

        @NonNull
    public final ImageView icon;
        @Bindable
        protected AddIconViewModel viewModel;

    protected ImageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView icon
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }

}
