package app.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base for the divider layout; it adds no fields or variables.
 */
public abstract class PanelBinding2 extends ViewDataBinding {

    protected PanelBinding2(Object i, View root, int localFieldCount) {
        super(i, root, localFieldCount);
    }
}
