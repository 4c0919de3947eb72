/*
 * Abstract base for the inventory footer binding: it holds the footer's ImageView and
 * RelativeLayout and a bindable InventoryFooterViewModel field that a subclass sets and binds.
 */
package app.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import inventory.InventoryFooterViewModel;

public abstract class  InventoryFooterBinding extends android.databinding.ViewDataBinding {
  @Bindable
  protected InventoryFooterViewModel mModel;

    @NonNull
    public final ImageView icon;
    @NonNull
    public final RelativeLayout container;

        /**
         * Views arrive already resolved; the constructor only stores them.
         */
        protected InventoryFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
          , ImageView icon
          , RelativeLayout container
        ) {
            super(_bindingComponent, _root, _localFieldCount);
            this.icon = icon;
            this.container = container;
        }

}
