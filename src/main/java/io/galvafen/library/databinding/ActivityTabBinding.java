/*
 * Uses the same construction order as the bottom-tab binding, but with three id-mapped views. One
 * scan of the root fills a four-slot array. The private constructor casts each slot to its view
 * type, clears the root's layout tag and records the binding on the root.
 */
package io.galvafen.library.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.galvafen.tab.SlidingTabLayout;

import io.galvafen.library.R;

/**
 * Binds the activity_tab layout: a header container, the sliding tabs and the pager they switch.
 * It has no variables.
 */
public class ActivityTabBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These numbers are the slots the private constructor reads from. Changing one without the
        // matching cast puts the wrong view in a field or fails the cast.
        sViewsWithIds.put(R.id.header, 1);
        sViewsWithIds.put(R.id.pagerTabs, 2);
        sViewsWithIds.put(R.id.vp, 3);
    }

    @NonNull
    public final ViewGroup header;
    @NonNull
    public final SlidingTabLayout pagerTabs;
    @NonNull
    public final ViewPager vp;

    public ActivityTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, then header, pagerTabs and vp.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts assume the layout's widget types; a different view under one of these ids
        // throws ClassCastException here.
        this.header = (ViewGroup) bindings[1];
        this.pagerTabs = (SlidingTabLayout) bindings[2];
        this.vp = (ViewPager) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, telling the caller that no variable was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
