/*
 * Abstract binding base that exposes the LinearLayout container a subclass passes in, plus a
 * bindable AboutViewModel field named viewModel. The container is final and assigned once in the
 * constructor.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import app.viewmodel.AboutViewModel;

public abstract class LinearLayoutBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout container;
    @Bindable
    protected AboutViewModel viewModel;

    /**
     * This constructor will be used by subclasses.
     */
    protected LinearLayoutBinding(Object bindingComponent, View root, int localFieldCount,
        LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
    }

}
