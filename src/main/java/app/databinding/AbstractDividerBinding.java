/*
 * Declares an abstract base for divider layout bindings that passes its arguments unchanged to
 * ViewDataBinding and adds no state.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class AbstractDividerBinding extends ViewDataBinding {

    protected AbstractDividerBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
