/*
 * Abstract ViewDataBinding base with no variables or state; its constructor only forwards
 * arguments.
 */
package app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class AbstractViewBinding extends ViewDataBinding {

    protected AbstractViewBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }
}
