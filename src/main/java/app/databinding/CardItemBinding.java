/*
 * Binds a DividerViewModel to a RelativeLayout root and one child view: both get the divider color
 * as background, and the child gets the view model's size as height and its four insets as
 * margins. State is held in mDirtyFlags, a bitmask guarded by synchronizing on this. setViewModel
 * sets bit 1 and invalidateAll sets bit 2. executeBindings takes and clears the mask, and it
 * applies values only when a bit in mask 3 is set. The view model is kept in the inherited
 * mDataModel field and observed under local field id 0.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import app.viewmodel.DividerViewModel;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import io.galvafen.library.BR;

public  class CardItemBinding extends BaseDataBinding {
    /**
     * No included layouts, so mapBindings only collects tagged views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * No views are mapped by plain id.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * Bit 1 means the view model changed and bit 2 means a full invalidation; both fall inside the
     * mask 3 that executeBindings tests.
     */
    private long mDirtyFlags;
    @NonNull
    private final View content;
    @NonNull
    private final RelativeLayout root;
    static {
        includes = null;
        viewsWithIds = null;
    }

    public CardItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 2 makes bindings hold the root at index 0 and the content view at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private CardItemBinding(DataBindingComponent  bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable local field, id 0, for the view model.
        super(bindingComponent, root, 1);
        // Starts with every bit set, but invalidateAll below replaces this with 2.
        this.mDirtyFlags = -1;
        this.root = (RelativeLayout)bindings[0];
        this.root.setTag(null);
        this.content = (View)bindings[1];
        this.content.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }


    /**
     * Reads the view model and pushes color, height and margins onto the two views when any bit in
     * mask 3 is set.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a change that arrives mid-pass sets
        // fresh bits and is applied on the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int dividerColor = 0;
        int size = 0;
        int rightInset = 0;
        int bottomInset = 0;
        int leftInset = 0;
        int topInset = 0;
        int thickness = 0;
        DividerViewModel dataModel = this.mDataModel;
        // With a null view model every value stays 0, and the block below still runs and applies
        // zeros.
        if((dirtyFlags & 3L) != 0L && dataModel != null) {
                dividerColor = dataModel.getDividerColor();
                rightInset = dataModel.getRightInset();
                topInset = dataModel.getTopInset();
                bottomInset = dataModel.getBottomInset();
                leftInset = dataModel.getLeftInset();
                thickness = dataModel.getThickness();
                size = dataModel.getSize();
        }
        // Example: after invalidateAll the flags are 2, and 2 & 3 = 2, so all adapters run.
        if((dirtyFlags & 3L) != 0L) {
            BaseBindingAdapter.background(this.root, dividerColor);
            // The content view (the divider's line) takes the divider color.
            BaseBindingAdapter.background(this.content, dividerColor);
            BaseBindingAdapter.setHeight(this.content, size);
            // Insets are passed in left, top, right, bottom order.
            BaseBindingAdapter.setMargin(this.content, leftInset, topInset, rightInset, bottomInset);
        }
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }

        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending bit 1 is dropped, but bit 2 alone still passes
            // the mask-3 check.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id returns false, and a non-DividerViewModel value
        // fails the cast.
        if(BR.data == variableId) {
            setViewModel((DividerViewModel)variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                // Id 0 is the slot registered in setViewModel.
                return this.onViewModelChanged((DividerViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewModelChanged(DividerViewModel ViewModel, int fieldId) {
        // Only a BR._all notification marks the binding dirty; a single-property change returns
        // false and triggers no rebind.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable DividerViewModel viewModel) {
        // Moves the observer at slot 0 to the new view model; passing null leaves that slot with
        // nothing to observe.
        this.updateRegistration(0, viewModel);
        this.mDataModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
}
