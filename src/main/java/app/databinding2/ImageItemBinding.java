/*
 * Binds a BaseItemViewModel to a single ImageView, pushing its background, padding, visibility,
 * size, margins and click handling onto the view. setModel registers the model in observable slot
 * 0, stores it and marks bit 0x1. A whole-object change notification from the model sets the same
 * bit through onFieldChange, and invalidateAll sets 0x2. executeBindings takes and clears the mask
 * under the lock, then reads every model property and applies them all at once whenever either bit
 * is set.
 */
package app.databinding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import app.BR2;
import app.viewmodel.BaseItemViewModel;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;

public class ImageItemBinding extends BaseItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    @NonNull
    private final ImageView imageView;

    /**
     * Bit 0x1 means the model changed and 0x2 means invalidateAll was called; the initial -1 is
     * replaced by the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    public ImageItemBinding(@Nullable DataBindingComponent bindingComponent,
                            @NonNull View root) {
        // mapBindings finds one view, the root ImageView, at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_IDS));
    }

    private ImageItemBinding(DataBindingComponent bindingComponent, View root,
                             Object[] bindings) {
        // One observable slot, slot 0, holds the model registration.
        super(bindingComponent, root, 1);
        this.imageView = (ImageView) bindings[0];
        this.imageView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared inside the lock, so a change that arrives while the view
        // is being updated sets a fresh bit and schedules another pass instead of being erased.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int viewModelBackground = 0;
        android.view.View.OnClickListener viewModelOnClickListener = null;
        boolean viewModelEnabled = false;
        int viewModelWidth = 0;
        int viewModelMarginRight = 0;
        int viewModelMarginTop = 0;
        int viewModelPaddingBottom = 0;
        int viewModelPaddingLeft = 0;
        int viewModelPaddingRight = 0;
        int viewModelHeight = 0;
        int viewModelMarginBottom = 0;
        boolean viewModelVisible = false;
        int viewModelPaddingTop = 0;
        int viewModelMarginLeft = 0;
        BaseItemViewModel viewModel = this.viewModel;

        // Both bits lead to the same full read; no property is tracked on its own.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model every local keeps its default (0, false or null), and those
            // defaults are still applied below, for example visible false and a null click
            // listener.
            if (viewModel != null) {
                // read viewModel.paddingLeft
                viewModelPaddingLeft = viewModel.getPaddingLeft();
                // read viewModel.enabled
                viewModelEnabled = viewModel.isEnabled();
                // read viewModel.marginRight
                viewModelMarginRight = viewModel.getMarginRight();
                // read viewModel.marginTop
                viewModelMarginTop = viewModel.getMarginTop();
                // read viewModel.paddingBottom
                viewModelPaddingBottom = viewModel.getPaddingBottom();
                // read viewModel.paddingRight
                viewModelPaddingRight = viewModel.getPaddingRight();
                // read viewModel.visible
                viewModelVisible = viewModel.isVisible();
                // read viewModel.width
                viewModelWidth = viewModel.getWidth();
                // read viewModel.marginLeft
                viewModelMarginLeft = viewModel.getMarginLeft();
                // read viewModel.paddingTop
                viewModelPaddingTop = viewModel.getPaddingTop();
                // read viewModel.background
                viewModelBackground = viewModel.getBackground();
                // read viewModel.marginBottom
                viewModelMarginBottom = viewModel.getMarginBottom();
                // read viewModel.onClickListener
                viewModelOnClickListener = viewModel.getOnClickListener();
                // read viewModel.height
                viewModelHeight = viewModel.getHeight();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            BaseBindingAdapter.background(this.imageView, viewModelBackground);


            ViewBindingAdapter.setPaddingBottom(this.imageView, viewModelPaddingBottom);


            ViewBindingAdapter.setPaddingLeft(this.imageView, viewModelPaddingLeft);


            ViewBindingAdapter.setPaddingRight(this.imageView, viewModelPaddingRight);


            ViewBindingAdapter.setPaddingTop(this.imageView, viewModelPaddingTop);


            BaseBindingAdapter.visible(this.imageView, viewModelVisible);


            BaseBindingAdapter.setHeight(this.imageView, viewModelHeight);


            BaseBindingAdapter.setWidth(this.imageView, viewModelWidth);


            BaseBindingAdapter.setMargin(this.imageView, viewModelMarginLeft, viewModelMarginTop, viewModelMarginRight, viewModelMarginBottom);


            // The enabled flag is passed along with the listener, so clickability follows
            // viewModel.isEnabled().
            ViewBindingAdapter.setOnClick(this.imageView, viewModelOnClickListener, viewModelEnabled);
        }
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, which drops a pending 0x1; the full rebind that 0x2
            // triggers re-reads the model anyway.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object localFieldObject, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChange((BaseItemViewModel) localFieldObject, fieldId);
        }
        return false;
    }

    private boolean onModelChange(BaseItemViewModel viewModel, int fieldId) {
        // Only the whole-object id BR2._all marks the binding dirty; a notification for a single
        // property id returns false and causes no rebind.
        if (fieldId == BR2._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than BR2.model return false, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (BR2.model == variableId) {
            setModel((BaseItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable BaseItemViewModel Model) {
        // Slot 0 is registered on the new model before the field is stored, so later whole-object
        // notifications from this model reach onFieldChange.
        updateRegistration(0, Model);
        this.viewModel = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR2.model);
        super.requestRebind();
    }

}
