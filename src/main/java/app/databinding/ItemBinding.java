/*
 * Abstract binding base that adds only a bindable DistanceDialogViewModel field, named item, with
 * no views or logic of its own.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import app.settings.DistanceDialogViewModel;

public abstract class ItemBinding extends ViewDataBinding {

    @Bindable
    protected DistanceDialogViewModel item;

    /**
     * This constructor will be used by subclasses.
     */
    protected ItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
