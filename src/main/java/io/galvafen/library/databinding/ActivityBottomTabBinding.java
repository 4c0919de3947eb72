/*
 * The public constructor collects views by id in one pass over the root. The private constructor
 * then keeps the tab bar, clears the root's layout tag and records the binding on the root. The
 * layout declares no variables, so every update hook does nothing.
 */
package io.galvafen.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;

import io.galvafen.library.R;

/**
 * Binds the activity_bottom_tab layout: the fragment container above the tab bar. It has no
 * variables.
 */
public class ActivityBottomTabBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Value 1 is the slot in the bindings array where mapBindings puts pagerTabs; slot 0 holds
        // the root.
        sViewsWithIds.put(R.id.pagerTabs, 1);
    }

    @NonNull
    public final TabLayout pagerTabs;

    public ActivityBottomTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 2 covers the root slot and the one id-mapped view, and it must exceed every index
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivityBottomTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.pagerTabs = (TabLayout) bindings[1];
        ((View) bindings[0]).setTag(null);
        // The binding is stored on the root after its layout tag is cleared, so the view can be
        // mapped back to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no variables nothing can go stale, so there is never pending work.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
