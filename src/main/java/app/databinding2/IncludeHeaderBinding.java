/*
 * Binds a header layout to a ContentViewModel. The three content LinearLayouts held by
 * BaseLinearBinding receive the model's first, second and third lists, and the RelativeLayout gets
 * the model's background and visibility. setViewModel, or a whole-object change notification, sets
 * a dirty bit and asks for a rebind. executeBindings then snapshots and clears the bits before
 * reading the model and calling the binding adapters. The dirty word is only touched while
 * synchronized on this.
 */
package app.databinding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.galvafen.library.ui.bindingadapter.viewgroup.BaseBindingAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;

import app.BR2;
import app.viewmodel.ContentViewModel;

import java.util.List;

public class IncludeHeaderBinding extends BaseLinearBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout leftLayout;
    @NonNull
    private final RelativeLayout rightLayout;

    /**
     * Bit 0x1 marks a new or changed model and bit 0x2 marks a full invalidation. The start value
     * -1 has every bit set, so hasPendingBindings reports work before the first bind.
     */
    private long dirtyFlags = -1;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are replaced with 0x2. executeBindings
            // handles 0x2 the same as 0x1, because both fall inside its 0x3 mask.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    public IncludeHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private IncludeHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observable slot 0, which is the slot setViewModel registers
        // and onFieldChange dispatches on.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[4]
            );
        this.firstLayout.setTag(null);
        this.secondLayout.setTag(null);
        this.thirdLayout.setTag(null);
        this.leftLayout = (LinearLayout) bindings[0];
        this.leftLayout.setTag(null);
        this.rightLayout = (RelativeLayout) bindings[1];
        this.rightLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR2.viewModel == variableId) {
            setViewModel((ContentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ContentViewModel ViewModel) {
        // Moves the change listener off any previous model and onto this one, so the new model's
        // notifications reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.model = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR2.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ContentViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ContentViewModel ViewModel, int fieldId) {
        // Only a whole-object notification marks the model dirty; a change reported for a single
        // property id returns false and causes no rebind.
        if (fieldId == BR2._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means a change arriving mid-bind
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ContentViewModel viewModel = this.model;
        int viewModelBackground = 0;
        List<BaseViewModel> viewModelFirst = null;
        List<BaseViewModel> viewModelSecond = null;
        boolean viewModelVisible = false;
        List<BaseViewModel> viewModelThird = null;

        // After invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2; after setViewModel they hold
        // 0x1, and 0x1 & 0x3 = 1. Either path rebinds every view below.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no model the defaults stand, so the adapters receive null lists, background
                // 0 and visible false.
                if (viewModel != null) {
                    // read viewModel.first
                    viewModelFirst = viewModel.getFirst();
                    // read viewModel.background
                    viewModelBackground = viewModel.getBackground();
                    // read viewModel.visible
                    viewModelVisible = viewModel.isVisible();
                    // read viewModel.third
                    viewModelThird = viewModel.getThird();
                    // read viewModel.second
                    viewModelSecond = viewModel.getSecond();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            BaseBindingAdapter.appendViewList(this.firstLayout, viewModelFirst);
            BaseBindingAdapter.appendViewList(this.secondLayout, viewModelSecond);
            BaseBindingAdapter.appendViewList(this.thirdLayout, viewModelThird);
            io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter.background(this.rightLayout, viewModelBackground);
            io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter.visible(this.rightLayout, viewModelVisible);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
