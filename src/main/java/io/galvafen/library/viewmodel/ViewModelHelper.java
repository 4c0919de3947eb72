package io.galvafen.library.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.galvafen.library.BR;
import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

/**
 * Binds a child view model into a view: into the binding of an included layout, or into a
 * container that its own layout is inflated into. The child becomes the binding's variable, is
 * attached, and is destroyed with its parent when one is given.
 */
public class ViewModelHelper {

    /**
     * With no parent, the child is added to no parent and the caller owns its lifetime.
     */
    public static <T extends BaseViewModel> T bind(ViewGroup container, T child) {
        return bind(container, null, child);
    }

    public static <T extends BaseViewModel> T bind(ViewDataBinding binding, T child) {
        return bind(binding, null, child);
    }

    public static <T extends BaseViewModel> T bind(ViewGroup container, BaseViewModel parent, T child) {
        // attachToParent is true, so the root is already added to the container. Each call adds
        // another view.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                child.getItemLayoutId(), container, true);
        return bind(binding, parent, child);
    }

    @SuppressWarnings("unchecked")
    public static <T extends BaseViewModel> T bind(ViewDataBinding binding, BaseViewModel parent, T child) {
        if (parent != null) {
            // Added to the parent before attaching.
            parent.addChild(child);
        }
        binding.setVariable(BR.data, child);
        // Each bind gives the child a new ChildView.
        child.attachView(new ChildView<>(binding, parent));
        // Runs after attach, so values set on attach show at once.
        binding.executePendingBindings();
        return child;
    }

    /**
     * The view of a bound child: its own binding, and the activity and navigator of its parent's
     * view (or of the activity its views live in).
     */
    private static class ChildView<B extends ViewDataBinding> implements FragmentActivityInterface<B> {
        private final B binding;
        private final BaseViewModel parent;

        ChildView(B binding, BaseViewModel parent) {
            this.binding = binding;
            this.parent = parent;
        }

        @Override
        public B getBinding() {
            return binding;
        }

        @Override
        public Activity getActivity() {
            // A parent's view takes precedence over the context chain.
            if (parent != null && parent.getView() instanceof ActivityInterface) {
                return ((ActivityInterface) parent.getView()).getActivity();
            }
            Context context = binding.getRoot().getContext();
            // Unwraps wrappers such as ContextThemeWrapper until it reaches an Activity. If the
            // chain holds none, the cast below throws ClassCastException.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return (Activity) context;
        }

        @Override
        public FragmentNavigator getNavigator() {
            if (parent != null && parent.getView() instanceof FragmentActivityInterface) {
                return ((FragmentActivityInterface) parent.getView()).getNavigator();
            }
            // Null when neither the parent's view nor the activity has a navigator.
            return getActivity() instanceof FragmentActivityInterface ? ((FragmentActivityInterface) getActivity()).getNavigator() : null;
        }
    }
}
