/*
 * Binds a LinearLayout whose three child layouts are found by id and exposed through
 * BaseLinearBinding's fields. It has no variables or observed fields, so it only tracks whether a
 * first bind is pending, and executeBindings just clears that flag.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.echolac.app.R;

public class LinearContainerBinding extends BaseLinearBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps view ids to array slots so mapBindings places those views at indices 1 to 3; index
        // 0 is the root.
        sViewsWithIds.put(R.id.include_header, 1);
        sViewsWithIds.put(R.id.lly_container, 2);
        sViewsWithIds.put(R.id.lly_logout, 3);
    }
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;

    public LinearContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * The local field count passed to super is 0; nothing is registered, so onFieldChange always
     * returns false.
     */
    private  LinearContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // Slot 1 (include_header) is passed as headerLayout and slot 2 (lly_container) as
        // containerLayout.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[3]
        );

        this.mboundView0 =  (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit marks the pending first bind; executeBindings has no views to write, so
            // it only resets it.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
