/*
 * Binds a ContributorViewModel into a LinearLayout row. On each rebind the model's getTitle()
 * fills the TextView and createRemoveClickListener() supplies the row's click listener. The model
 * is the only observed object (slot 0, bit 0x1); invalidateAll uses bit 0x2, and both bits lead to
 * the same full rebind.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import viewmodel.ContributorViewModel;
import io.galvafen.library.BR;

/**
 * Row showing ContributorViewModel text, with a click listener taken from the same model.
 */
public class LabelViewModelBinding extends BaseViewModelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public LabelViewModelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two mapped views: slot 0 the root LinearLayout and slot 1 the TextView; the model takes
        // the one local field.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private  LabelViewModelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings){
        super(bindingComponent, root, 1
        );

        this.mboundView0 =  (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.mboundView1 =  (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only a whole-object notification (BR._all) from the model re-runs the binding; a change
     * under a specific property id returns false and leaves the row as is.
     */
    private boolean onChangeViewModel(ContributorViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ContributorViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContributorViewModel viewModel = mViewModel;
        // 0x3 merges both bits, so a model change and a full invalidate take the same path.
        long viewModelDirty = dirtyFlags & 0x3L;
        // viewModel.text
        String viewModelText = null;
        // viewModel.clickListener
        View.OnClickListener viewModelClickListener = null;

        // With no model, text and listener stay null, so the row is cleared and loses its listener
        // instead of keeping the previous model's.
        if (viewModelDirty != 0 && viewModel != null) {
            viewModelText = viewModel.getTitle();
            // Called on every rebind where either bit is set; its result replaces whatever
            // listener the row had.
            viewModelClickListener = viewModel.createRemoveClickListener();
        }
        if (viewModelDirty != 0) {
            this.mboundView0.setOnClickListener(viewModelClickListener);
            TextViewBindingAdapter.setText(this.mboundView1, viewModelText);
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
        if (BR.data == variableId) {
            setViewModel((ContributorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    /**
     * Registers slot 0 on the new model before storing it, so the model's later notifications
     * reach onFieldChange. It then marks 0x1, notifies BR.data and requests a rebind.
     */
    public void setViewModel(@Nullable ContributorViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

}
