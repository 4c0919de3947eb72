/*
 * Abstract binding base for a row with a left icon, a right icon and a title text, exposing the
 * three views as public fields. Subclasses bind the protected, bindable itemModel to them.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import trunk.ItemViewModel;

public abstract class IconTextBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView titleText;
    @Bindable
    protected ItemViewModel itemModel;

    /**
     * The views arrive already looked up by the subclass; the local field count sizes the base
     * class's observer slots.
     */
    protected IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView leftIcon, ImageView rightIcon, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
    }
}
