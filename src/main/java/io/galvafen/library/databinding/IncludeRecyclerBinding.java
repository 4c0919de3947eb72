/*
 * Keeps a RecyclerView in step with a RecyclerViewModel. setViewModel, invalidateAll and a
 * whole-object change of the model each set a bit in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the lock and, if either is set, copies
 * the model's adapter, layout manager, item decorations and over-scroll flag onto the view. The
 * decorations it added are remembered between passes, so that the next pass can take them off
 * first.
 */
package io.galvafen.library.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.galvafen.library.BR;
import io.galvafen.library.viewmodel.RecyclerViewModel;

/**
 * Binds the include_recycler layout (a single RecyclerView) to a RecyclerViewModel: the view takes
 * the model's adapter, layout manager, item decorations and over-scroll setting.
 */
public class IncludeRecyclerBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected RecyclerViewModel mViewModel;

    /**
     * The decorations the last pass added, taken off again before the model's current ones go on.
     */
    private final List<RecyclerView.ItemDecoration> mBoundDecorations = new ArrayList<>();

    // dirty flag
    private long mDirtyFlags = -1L;

    public IncludeRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's one view (the count 1) into an array, with no included
        // layouts and no extra ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private IncludeRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot: 0 is the view model.
        super(bindingComponent, root, 1);
        this.recyclerView = (RecyclerView) bindings[0];
        // Clearing the view's tag and tagging the root with this binding lets the root lead back
        // to it later.
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so that the first pass runs even while the model is still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means rebind everything; it is assigned rather than ORed, because a full
            // pass covers the model bit too.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Either bit set means a pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is this layout's variable; any other id returns false, so the caller knows
        // it was not taken.
        if (BR.data == variableId) {
            setViewModel((RecyclerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable RecyclerViewModel viewModel) {
        // Slot 0 observes the new model instead of the old one, so that a notifyChange on the
        // model reaches onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            // ORing keeps a pending 0x2 bit in place.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((RecyclerViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(RecyclerViewModel viewModel, int fieldId) {
        // Only a change of the whole object (BR._all, as from notifyChange) marks the model dirty;
        // a single property's change returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are taken and zeroed under the lock, a change that arrives during
            // this pass sets a fresh bit and gets a pass of its own.
            mDirtyFlags = 0;
        }
        RecyclerViewModel viewModel = mViewModel;
        RecyclerView.Adapter viewModelAdapter = null;
        RecyclerView.LayoutManager viewModelLayoutManager = null;
        List<RecyclerView.ItemDecoration> viewModelItemDecorations = null;
        boolean viewModelOverScroll = false;

        // 0x3 covers both bits; with neither set, the view is left as it is.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model the values stay null and false: the view loses its adapter and
            // layout manager, the decorations this binding added come off, and over-scroll is
            // turned off.
            if (viewModel != null) {
                viewModelAdapter = viewModel.getAdapter();
                viewModelLayoutManager = viewModel.getLayoutManager();
                viewModelItemDecorations = viewModel.getItemDecorations();
                viewModelOverScroll = viewModel.isOverScroll();
            }
            // A layout manager serves one view only, so the same one is not set twice; nor is the
            // same adapter, which would drop the views already laid out.
            if (this.recyclerView.getLayoutManager() != viewModelLayoutManager) {
                this.recyclerView.setLayoutManager(viewModelLayoutManager);
            }
            if (this.recyclerView.getAdapter() != viewModelAdapter) {
                this.recyclerView.setAdapter(viewModelAdapter);
            }
            // Only decorations this binding added are removed; ones added to the view elsewhere
            // stay. For example, a model going from [a, b] to [b] removes a and b, then adds b
            // back.
            for (RecyclerView.ItemDecoration decoration : mBoundDecorations) {
                this.recyclerView.removeItemDecoration(decoration);
            }
            mBoundDecorations.clear();
            if (viewModelItemDecorations != null) {
                for (RecyclerView.ItemDecoration decoration : viewModelItemDecorations) {
                    this.recyclerView.addItemDecoration(decoration);
                    mBoundDecorations.add(decoration);
                }
            }
            // true maps to OVER_SCROLL_ALWAYS; false, also for a null model, maps to
            // OVER_SCROLL_NEVER.
            this.recyclerView.setOverScrollMode(viewModelOverScroll ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
