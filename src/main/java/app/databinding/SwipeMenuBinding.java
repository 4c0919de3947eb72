/*
 * Abstract binding that holds the views of a swipeable row and a bindable
 * SwipeInventoryItemViewModel. The views are a content layout, a delete layout, a
 * SwipeHorizontalMenuLayout and two text views. The constructor passes its first three arguments
 * to ViewDataBinding and stores the five views it receives. It holds no dirty flags and has no
 * binding logic of its own.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tubb.smrv.SwipeHorizontalMenuLayout;

import inventory.SwipeInventoryItemViewModel;

public abstract class SwipeMenuBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout deleteLayout;

    @NonNull
    public final SwipeHorizontalMenuLayout swipeLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView actionView;
    @Bindable
    protected SwipeInventoryItemViewModel viewModel;

    protected SwipeMenuBinding(Object component, View root, int localFieldCount, LinearLayout contentLayout, LinearLayout deleteLayout, SwipeHorizontalMenuLayout swipeLayout, TextView titleView,
                               TextView actionView) {
        super(component, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.deleteLayout = deleteLayout;
        this.swipeLayout = swipeLayout;
        this.titleView = titleView;
        this.actionView = actionView;
    }
}
