/*
 * Binds a list screen: a TrunkListViewModel supplies one back-click listener that goes on the page
 * and divider views, while a header layout and a recycler layout are bound by their own included
 * bindings. Changes set bits in mDirtyFlags and requestRebind schedules executeBindings. That pass
 * applies only the views whose bits are set, then runs both child bindings. Construction maps the
 * views, clears their tags, links the children and ends with invalidateAll, so the first pass
 * applies everything.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.echolac.app.R;

import app.databinding2.BaseLinearBinding;
import io.galvafen.library.databinding.IncludeRecyclerBinding;
import trunk.TrunkListViewModel;
import io.galvafen.library.BR;

public class ActivityTrunkListBinding extends TrunkListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five binding slots in all. The include under slot 0 fills slot 4 with the recycler
        // binding, and the include under slot 1 fills slot 3 with the header binding; the
        // constructor casts exactly those slots.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"include_recycler"},
            new int[] {4},
            new int[] {R.layout.include_recycler});
        sIncludes.setIncludes(1, 
            new String[] {"include_header"},
            new int[] {3},
            new int[] {R.layout.include_header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout content;
    @NonNull
    private final android.widget.RelativeLayout page;
    @NonNull
    private final android.view.View divider;
    // status
    private long mDirtyFlags = -1L;
    public ActivityTrunkListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityTrunkListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 matches the ids onFieldChange handles: 0 recycler binding, 1 view
        // model, 2 header.
        super(bindingComponent, root, 3
            , (BaseLinearBinding) bindings[3]
            , (IncludeRecyclerBinding) bindings[4]
            );
        this.content = (android.widget.LinearLayout) bindings[0];
        this.content.setTag(null);
        this.page = (android.widget.RelativeLayout) bindings[1];
        this.page.setTag(null);
        this.divider = (android.view.View) bindings[2];
        this.divider.setTag(null);
        // Links the included bindings as children of this one; hasPendingBindings and
        // executeBindings also consult them directly.
        setContainedBinding(this.headerBinding);
        setContainedBinding(this.recyclerBinding);
        setRootTag(root);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 alone is enough because the mask tested in
                // executeBindings includes it. Bits: 0x1 recycler binding, 0x2 view model, 0x4
                // header, 0x8 everything.
                mDirtyFlags = 0x8L;
        }
        headerBinding.invalidateAll();
        recyclerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children keep their own dirty state, so a pending header or recycler rebind counts
        // even when this binding's flags are clear.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (recyclerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id returns false so the caller knows the variable
        // does not belong to this layout.
        if (BR.data == variableId) {
            setRecyclerModel((TrunkListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRecyclerModel(@Nullable TrunkListViewModel RecyclerModel) {
        // Registers the model under local id 1 so its change notifications reach
        // onRecyclerModelChange; the dirty bit is set before the rebind request so the next pass
        // reads the new model.
        updateRegistration(1, RecyclerModel);
        this.mRecyclerModel = RecyclerModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        recyclerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each handler below marks its bit only for fieldId 0 and returns true; any other field id
        // or unknown local id returns false and sets nothing.
        switch (localFieldId) {
            case 0 :
                return onRecyclerBindingChange((IncludeRecyclerBinding) object, fieldId);
            case 1 :
                return onRecyclerModelChange((TrunkListViewModel) object, fieldId);
            case 2 :
                return onHeaderChange((BaseLinearBinding) object, fieldId);
        }
        return false;
    }
    private boolean onRecyclerBindingChange(IncludeRecyclerBinding RecyclerBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onRecyclerModelChange(TrunkListViewModel RecyclerModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onHeaderChange(BaseLinearBinding Header, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener recyclerModelCreateBackClickListener = null;
        trunk.TrunkListViewModel recyclerModel = mRecyclerModel;

        // 0xa is the model bit 0x2 plus the full-rebind bit 0x8. Example: after setRecyclerModel
        // the flags are 0x2, 0x2 & 0xa is nonzero, so the listener is read and set on both views;
        // a null model leaves the listener null and that null is set on both views.
        if ((dirtyFlags & 0xaL) != 0) {



                if (recyclerModel != null) {
                    // read RecyclerModel.createBackClickListener()
                    recyclerModelCreateBackClickListener = recyclerModel.createBackClickListener();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.divider.setOnClickListener(recyclerModelCreateBackClickListener);
            this.page.setOnClickListener(recyclerModelCreateBackClickListener);
        }
        // The children run last, whatever this binding's own flags were.
        executeBindingsOn(headerBinding);
        executeBindingsOn(recyclerBinding);
    }
}
