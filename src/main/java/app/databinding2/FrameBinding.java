/*
 * Binding for a layout whose only view is a FrameLayout and which declares no variables or
 * observable fields. The constructor maps the single view, hands it to BaseFrameBinding and calls
 * invalidateAll. executeBindings then only clears the dirty mask, so binding never changes the
 * view; hasPendingBindings reports whether that mask is still non-zero.
 */
package app.databinding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class FrameBinding extends BaseFrameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;


    /**
     * Starts with every bit set, so hasPendingBindings reports true; the constructor's
     * invalidateAll then replaces it with 0x1.
     */
    private long dirtyFlags = -1;

    public FrameBinding(@Nullable DataBindingComponent bindingComponent,
                        @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_IDS));
    }

    private FrameBinding(DataBindingComponent bindingComponent, View root,
                         Object[] bindings) {
        // No observable slots are registered, so onFieldChange can ignore every notification.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
        );
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object localFieldObject, int fieldId) {
        return false;
    }


    /**
     * No variable is stored, and every id is reported as set.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

}
