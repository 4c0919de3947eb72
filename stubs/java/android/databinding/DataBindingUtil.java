/*
 * Stand-in for the data binding runtime library of the 3.1 era (android.databinding), which no
 * registry serves. Written from the calls the project makes.
 */
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates data-binding layouts and creates their bindings through the app's mappers.
 */
public class DataBindingUtil {
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /**
     * Inflates a layout and binds it; with attachToParent the binding is that of the view just added.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        int childrenBefore = parent == null || !attachToParent ? 0 : parent.getChildCount();
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // A null parent still takes this branch here; the library then binds the inflated view.
        if (attachToParent) {
            return bindToAddedView(parent, childrenBefore, layoutId);
        }
        return bind(null, view, layoutId);
    }

    /**
     * The binding of a layout root, found from its "layout/..._0" tag; an already bound root gives
     * its binding.
     */
    public static <T extends ViewDataBinding> T bind(View root) {
        T binding = getBinding(root);
        if (binding != null) {
            return binding;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        int layoutId = sMapper.getLayoutId((String) tag);
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        return bind(null, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
    }

    /**
     * Sets the activity's content to the layout and returns its binding.
     */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bindToAddedView(content, content.getChildCount() - 1, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        return (T) ViewDataBinding.getBinding(view);
    }

    private static <T extends ViewDataBinding> T bindToAddedView(ViewGroup parent, int firstAdded, int layoutId) {
        // The library binds several added roots through the View[] mapper; this stub throws.
        if (parent.getChildCount() - firstAdded != 1) {
            throw new IllegalArgumentException("A binding layout must have exactly one root view");
        }
        return bind(null, parent.getChildAt(firstAdded), layoutId);
    }
}
