/*
 * Abstract binding base that adds only a bindable AvatarViewModel field, named content, for
 * subclasses to bind.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.view.View;

import trunk.AvatarViewModel;

public abstract class ContentBinding extends ViewDataBinding {

    @Bindable
    protected AvatarViewModel content;

    /**
     * This constructor will be used by subclasses.
     */
    protected ContentBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
