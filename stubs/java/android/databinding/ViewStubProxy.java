/*
 * Stand-in for the data binding runtime library of the 3.1 era (android.databinding), which no
 * registry serves. Written from the calls the project's binding classes make.
 */
package android.databinding;

import android.view.View;
import android.view.ViewStub;

/**
 * Holds a ViewStub of a binding's layout and, once the stub is inflated, the binding of the
 * inflated layout; the containing binding then binds again.
 */
public class ViewStubProxy {
    private ViewStub viewStub;
    private ViewDataBinding binding;
    private View root;
    private ViewDataBinding containingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                root = inflated;
                DataBindingComponent component = containingBinding != null ? containingBinding.mBindingComponent : null;
                binding = DataBindingUtil.bind(component, inflated, stub.getLayoutResource());
                ViewStubProxy.this.viewStub = null;
                if (containingBinding != null) {
                    // Only marks the bindings dirty; the library's proxy also calls
                    // forceExecuteBindings so they run at once.
                    containingBinding.invalidateAll();
                }
            }
        });
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }

    public boolean isInflated() {
        return root != null;
    }

    /**
     * The binding of the inflated layout; null before inflation.
     */
    public ViewDataBinding getBinding() {
        return binding;
    }

    /**
     * The stub to inflate; null once inflated.
     */
    public ViewStub getViewStub() {
        return viewStub;
    }
}
