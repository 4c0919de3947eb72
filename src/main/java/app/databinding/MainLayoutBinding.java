/*
 * Abstract binding for a layout with two included child bindings, a header bar and a body, plus a
 * bindable TabItemViewModel. A subclass constructor supplies the already inflated children, which
 * stay fixed for the binding's life.
 */
package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.zenrevia.app.viewmodel.main.TabItemViewModel;
import app.databinding2.BaseItemBinding;
import app.databinding2.BaseTextItemBinding;

public abstract class MainLayoutBinding extends ViewDataBinding {
    @NonNull
    public final BaseItemBinding headerBar;
    @NonNull
    public final BaseTextItemBinding bodyContent;
    @Bindable
    protected TabItemViewModel viewModel;

    protected MainLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     BaseItemBinding headerBar, BaseTextItemBinding bodyContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerBar = headerBar;
        this.bodyContent = bodyContent;
    }

}
