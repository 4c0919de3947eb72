/*
 * Binds an inventory footer row to an InventoryFooterViewModel: a check image driven by the
 * model's allChecked value, a hint text built from its remainingCount, and a tap on the container
 * that calls toggleAll. Each input owns one bit in mDirtyFlags: 0x1 count, 0x2 selected, 0x4 model
 * and 0x8 first pass. The change handlers and setViewModel set bits and request a rebind.
 * executeBindings takes and clears the bits, re-reads and re-registers only the observable fields
 * whose own bit or whose parent's bit is set, then updates only the views that depend on them.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.echolac.app.R;

import inventory.InventoryFooterViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import widget.ClickListener;
import io.galvafen.library.BR;

public class ItemInventoryDetailFooterBinding extends InventoryFooterBinding implements ClickListener.ClickCallback {

    //////////////////////////////////////////////////////////////////////////
    // region Properties
    //////////////////////////////////////////////////////////////////////////

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The view with id iv_rec has no bound expression but still gets slot 4 so it can be passed to
     * the superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_rec, 4);
    }

    // 对view的引用
    @NonNull
    private final LinearLayout mRootView;
    // 绑定的项
    @NonNull
    private final ImageView checkImage;
    @NonNull
    private final TextView hintText;
    @Nullable
    private final View.OnClickListener mClickListener;

    // endregion

    //////////////////////////////////////////////////////////////////////////
    // region Variables
    //////////////////////////////////////////////////////////////////////////

    // 标注脏状态
    private long mDirtyFlags = -1L;

    // endregion

    public ItemInventoryDetailFooterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The five slots are: 0 root, 1 container, 2 check image, 3 hint text and 4 the iv_rec
        // image.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemInventoryDetailFooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields: the count field, the selected field and the model, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 3, (ImageView) bindings[4], (RelativeLayout) bindings[1]);

        this.mRootView = (LinearLayout) bindings[0];
        this.mRootView.setTag(null);
        this.checkImage = (ImageView) bindings[2];
        this.checkImage.setTag(null);
        this.hintText = (TextView) bindings[3];
        this.hintText.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ClickListener(this, 1);
        // Swaps the all-ones starting flags for the first-pass bit 0x8 and schedules the pass that
        // attaches the container listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no child bindings, so pending work is only the local flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x8 alone is enough for a full refresh, because both masks tested in
            // executeBindings, 0xe and 0xd, include 0x8.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 and 1 hold the observable fields registered inside executeBindings, and slot 2
        // holds the model from setViewModel; the casts rely on that order.
        switch (localFieldId) {
            case 0:
                return onChangeCount((ObservableField<Integer>) object, fieldId);
            case 1:
                return onChangeSelected((ObservableField<Boolean>) object, fieldId);
            case 2:
                return onChangeViewModel((InventoryFooterViewModel) object, fieldId);
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////
    // region Fields Change
    //////////////////////////////////////////////////////////////////////////
    private boolean onChangeCount(ObservableField<Integer> count, int fieldId) {
        // Only a change reported as BR._all marks the count dirty; any other field id returns
        // false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeSelected(ObservableField<Boolean> selected, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModel(InventoryFooterViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else {
            return false;
        }
    }
    //////////////////////////////////////////////////////////////////////////

    // endregion

    // region Fields Set

    public void setViewModel(@Nullable InventoryFooterViewModel viewModel) {
        // Moves the slot-2 observer to the new model. The fields inside that model are registered
        // on the next pass, because bit 0x4 is in both masks.
        updateRegistration(2, viewModel);
        this.mModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    //////////////////////////////////////////////////////////////////////////

    // endregion
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the data variable is handled; other ids return false and change nothing.
        if (BR.data == variableId) {
            setViewModel((InventoryFooterViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    //////////////////////////////////////////////////////////////////////////
    // region Listeners
    //////////////////////////////////////////////////////////////////////////

    @Override
    public final void onClick(int sourceId, View view) {
        // model is read once so the null check and toggleAll see the same object. With no model
        // the click does nothing, and sourceId is not used.
        InventoryFooterViewModel viewModel = mModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.toggleAll();
        }
    }
    //////////////////////////////////////////////////////////////////////////

    // endregion

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so every branch of this pass works on the same object.
        InventoryFooterViewModel viewModel = mModel;
        // safeUnbox(viewModel.getAllChecked().getGet().get())
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelAllCheckedGetGet = false;
        // text for the remaining count hint
        String remainingCountHint = null;
        // viewModel.getRemainingCount().getGet().get()
        Integer viewModelRemainingCountGetGet = null;

        // Any of the four bits leads into the value setup; with flags 0 nothing below runs.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xe is 0x2 | 0x4 | 0x8, so the checked value is recomputed when the selected field
            // changed, the model was replaced, or on a full refresh.
            if ((dirtyFlags & 0xeL) != 0) {
                // 脏状态判断，绑定的字段有改变
                RxProperty<Boolean> viewModelAllChecked = null;
                if (viewModel != null) {
                    viewModelAllChecked = viewModel.getAllChecked();
                }
                ObservableField<Boolean> viewModelAllCheckedGet = null;
                if (viewModelAllChecked != null) {
                    // read viewModel.getAllChecked().getGet()
                    viewModelAllCheckedGet = viewModelAllChecked.getGet();
                }
                // Re-registering slot 1 on each recompute moves the observer onto the field of the
                // current model, so a replaced model no longer feeds changes in.
                this.updateRegistration(1, viewModelAllCheckedGet);
                // safeUnbox turns a missing model, property or value into false.
                androidDatabindingViewDataBindingSafeUnboxViewModelAllCheckedGetGet =
                        ViewDataBinding.safeUnbox(viewModelAllCheckedGet != null ? viewModelAllCheckedGet.get() : null);
            }
            // 0xd is 0x1 | 0x4 | 0x8, so a change of the selected field alone (0x2) skips this
            // block and leaves the hint as it is.
            if ((dirtyFlags & 0xdL) != 0) {
                // 脏状态判断，绑定的字段有改变
                RxProperty<Integer> viewModelRemainingCount = null;
                if (viewModel != null) {
                    viewModelRemainingCount = viewModel.getRemainingCount();
                }
                ObservableField<Integer> viewModelRemainingCountGet = null;
                if (viewModelRemainingCount != null) {
                    // read viewModel.getRemainingCount().getGet()
                    viewModelRemainingCountGet = viewModelRemainingCount.getGet();
                }
                this.updateRegistration(0, viewModelRemainingCountGet);
                if (viewModelRemainingCountGet != null) {
                    // read viewModel.getRemainingCount().getGet().get()
                    viewModelRemainingCountGetGet = viewModelRemainingCountGet.get();
                }
                // The count is passed as the only format argument of select_hint, even when it is
                // null because no model or field is present.
                remainingCountHint = hintText.getResources().getString(R.string.select_hint, viewModelRemainingCountGetGet);
            }
        }
        // Example: flags 0x2 pass this mask (0x2 & 0xe = 0x2) and fail the next one (0x2 & 0xd =
        // 0), so only the check image is updated; flags 0x1 update only the hint text.
        if ((dirtyFlags & 0xeL) != 0) {
            // 脏状态判断，绑定的字段有改变
            BaseBindingAdapter.visible(this.checkImage, androidDatabindingViewDataBindingSafeUnboxViewModelAllCheckedGetGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // 脏状态判断，绑定的字段有改变
            TextViewBindingAdapter.setText(this.hintText, remainingCountHint);
        }
        // The listener is attached only on a full refresh; replacing the model does not set 0x8,
        // and onClick reads the current model at tap time.
        if ((dirtyFlags & 0x8L) != 0) {
            // 脏状态判断，绑定的字段有改变
            this.container.setOnClickListener(mClickListener);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // region Flags
    //////////////////////////////////////////////////////////////////////////
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel.remainingCount
        flag 1 (0x2L): viewModel.allChecked
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
    //////////////////////////////////////////////////////////////////////////
    // endregion

}
