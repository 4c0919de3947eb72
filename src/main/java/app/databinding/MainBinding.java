package app.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import app.databinding2.IncludeTabsBinding;
import com.zenrevia.app.viewmodel.main.BottomTabsMainVModel;

/**
 * Base for layouts holding the bottom tab bar; subclasses pass the included tab binding.
 */
public abstract class MainBinding extends ViewDataBinding {

        @NonNull
    public final IncludeTabsBinding tabBar;
        @Bindable
        protected BottomTabsMainVModel viewModel;

    protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , IncludeTabsBinding tabBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabBar = tabBar;
    }

}
