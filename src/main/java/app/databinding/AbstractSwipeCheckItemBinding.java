/*
 * Holds the views of a swipeable row with a horizontal swipe menu, plus the bound
 * SwipeCheckItemViewModel, for a concrete binding to fill in.
 */
package app.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tubb.smrv.SwipeHorizontalMenuLayout;

import inventory.SwipeCheckItemViewModel;

/**
 * Base for a swipeable list row: icon, title and content layouts, the menu container and the
 * SwipeHorizontalMenuLayout, with a SwipeCheckItemViewModel variable.
 */
public abstract class AbstractSwipeCheckItemBinding extends android.databinding.ViewDataBinding {
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final LinearLayout menuContainer;
    @NonNull
    public final SwipeHorizontalMenuLayout swipeMenuLayout;
    /**
     * Bindable view model slot for subclasses; it is only declared here, and this class has no
     * setter for it.
     */
    @Bindable protected SwipeCheckItemViewModel mViewModel;

    /**
     * Passes the binding component, root and observable slot count to ViewDataBinding and keeps
     * the five views that the subclass found. They are final, so they stay fixed for the life of
     * the binding.
     */
    protected AbstractSwipeCheckItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView iconView, RelativeLayout titleLayout, RelativeLayout contentLayout, LinearLayout menuContainer, SwipeHorizontalMenuLayout swipeMenuLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.titleLayout = titleLayout;
        this.contentLayout = contentLayout;
        this.menuContainer = menuContainer;
        this.swipeMenuLayout = swipeMenuLayout;
    }
}
