/*
 * Base binding that exposes three LinearLayout views of a layout as public final fields, filled
 * once from the slots a subclass maps.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseLinearBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final LinearLayout logoutLayout;

    /**
     * Subclasses must pass the three layouts already cast from their bindings array, in header,
     * container, logout order.
     */
    protected BaseLinearBinding(Object bindingComponent, View root, int localFieldCount
        , LinearLayout headerLayout
        , LinearLayout containerLayout
        , LinearLayout logoutLayout
    )
    {
        super(bindingComponent, root, localFieldCount);
        this.headerLayout = headerLayout;
        this.containerLayout = containerLayout;
        this.logoutLayout = logoutLayout;
    }

}
