/*
 * Binds a pager adapter and a page-change listener onto the single pager view that is the layout's
 * root. Each setter stores its value, sets its bit in dirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock and applies only what
 * changed. The bits are 0x1 for the adapter, 0x2 for the listener and 0x4 for full invalidation.
 * Neither variable is observed for inner changes, so only calling a setter again, or
 * invalidateAll, refreshes the pager.
 */
package app.databinding2;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public class IncludeViewPagerBindingImpl extends IncludeViewPagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // dirty flag
    private  long dirtyFlags = -1L;
    /**
     * Listener attached by the last binding pass, kept so the next pass can detach it before
     * attaching a replacement.
     */
    private ViewPager.OnPageChangeListener oldPageChangeListener;


    public IncludeViewPagerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // One bound view is mapped: index 0 is the root, which is the pager itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private IncludeViewPagerBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Zero observable fields, since neither variable is registered for change callbacks.
        super(bindingComponent, root, 0
            , (android.support.v4.view.ViewPager) bindings[0]
        );
        this.viewPager.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit so the first pass applies both values, even when they are
        // null.
        invalidateAll();
    }


    public void setAdapter(@Nullable PagerAdapter Adapter) {

        this.adapter = Adapter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.BR2.adapter);
        super.requestRebind();
    }
    public void setPageChangeListener(@Nullable android.support.v4.view.ViewPager.OnPageChangeListener PageChangeListener) {

        this.pageChangeListener = PageChangeListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.BR2.pageChangeListener);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PagerAdapter adapter = this.adapter;
        android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener = this.pageChangeListener;

        // 0x6 means the listener changed or all was invalidated. The listener added by the earlier
        // pass is removed first, so only the current one stays on the pager.
        if ((dirtyFlags & 0x6L) != 0) {

            this.viewPager.removeOnPageChangeListener(oldPageChangeListener);
            this.viewPager.addOnPageChangeListener(pageChangeListener);
            oldPageChangeListener = pageChangeListener;
        }
        // 0x5 covers a new adapter or full invalidation. After only setPageChangeListener the
        // flags are 0x2, and 0x2 & 0x5 is 0, so the adapter is left as it is.
        if ((dirtyFlags & 0x5L) != 0) {

            this.viewPager.setAdapter(adapter);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    /**
     * Returns false for ids other than the two variables so the caller can tell the variable was
     * not used; a value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (app.BR2.adapter == variableId) {
                setAdapter((PagerAdapter) variable);
            }
            else if (app.BR2.pageChangeListener == variableId) {
                setPageChangeListener((ViewPager.OnPageChangeListener) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }


}
