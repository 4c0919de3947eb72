/*
 * Wraps a LinearLayout root that includes one tab-bar layout, and forwards the binding lifecycle
 * to that included IncludeTabsBinding. Invalidation, pending checks, the lifecycle owner and each
 * binding pass all reach tabBar as well. The view model is only stored in the base field.
 * executeBindings reads no model values and sets no views of its own; it clears its bits and runs
 * tabBar's bindings.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.echolac.app.R;

import app.databinding2.IncludeTabsBinding;
import com.zenrevia.app.viewmodel.main.BottomTabsMainVModel;
import android.arch.lifecycle.LifecycleOwner;
import io.galvafen.library.BR;

public class BottomTabBinding extends MainBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two bindings: the root at index 0 includes include_base_bottom_tab_view_model, whose
        // binding lands at index 1 and becomes tabBar.
        sIncludes = new IncludedLayouts(2);
        sIncludes.setIncludes(0
            , new String[] {"include_base_bottom_tab_view_model"},
             new int[] {1},
            new int[]{R.layout.include_base_bottom_tab_view_model});
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout mboundView0;
    // pending-change bits, all set until the first binding
    private long mDirtyFlags = -1L;


    public BottomTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private BottomTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (IncludeTabsBinding) bindings[1]
            );
        // Registers tabBar as a child of this binding before the first invalidateAll, which also
        // invalidates tabBar.
        setContainedBinding(this.tabBar);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Propagates the invalidation so the included layout also rebinds fully on the next pass.
        tabBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work if either this binding or the included tab bar still has unbound
        // changes.
        if (tabBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setViewModel((BottomTabsMainVModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BottomTabsMainVModel viewModel) {
        // Only stores the model: nothing here registers it, sets a dirty bit or requests a rebind.
        this.viewModel = viewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes the same lifecycle as this one.
        tabBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedViewModel((IncludeTabsBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((BottomTabsMainVModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludedViewModel(IncludeTabsBinding includedViewModel, int fieldId) {
        // Bit 0x1 marks the included binding; only BR._all counts.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(BottomTabsMainVModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears all bits without reading them, since no view here depends on them; the
            // included binding runs on every pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(tabBar);
    }
}
