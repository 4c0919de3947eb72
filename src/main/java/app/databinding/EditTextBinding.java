/*
 * Abstract binding base that exposes an EditText, an ImageView and a TextView passed in by
 * subclasses. It also holds a bindable SearchInputViewModel field named state. The three views are
 * final and are assigned once, in the constructor.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import inventory.SearchInputViewModel;

public abstract class EditTextBinding extends ViewDataBinding {

    @NonNull
    public final EditText input;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    @Bindable
    protected SearchInputViewModel state;

    /**
     * This constructor will be used by subclasses.
     */
    protected EditTextBinding(Object bindingComponent, View root, int localFieldCount,
        EditText input, ImageView icon, TextView label) {
        super(bindingComponent, root, localFieldCount);
        this.input = input;
        this.icon = icon;
        this.label = label;
    }

}
