/*
 * Binds a SwipeCheckItemViewModel to a swipeable row. The name fills the title, the checked flag
 * shows or hides the icon, and two more observed integers set the title's text size and the
 * content layout's height. Model or field changes OR bits into mDirtyFlags, and executeBindings
 * re-reads and re-applies only the groups those bits touch, re-registering each observed field as
 * it reads it. Two ClickListener instances route clicks on the label and the content layout
 * through onClick to the model's delete and toggle.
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

import com.echolac.app.R;

import inventory.SwipeCheckItemViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import widget.ClickListener;
import io.galvafen.library.BR;

/**
 * Binds one SwipeCheckItemViewModel row inside a swipe menu item. Dirty bits: 0x1 text size, 0x2
 * model, 0x4 height, 0x8 name, 0x10 checked, 0x20 full rebind.
 */
public class ItemInventoryDetailCommonBinding extends AbstractSwipeCheckItemBinding implements ClickListener.ClickCallback {

    /**
     * Source id 1, attached to the label; onClick turns it into delete.
     */
    @Nullable
    private final android.view.View.OnClickListener deleteClickListener;
    /**
     * Source id 2, attached to the content layout; onClick turns it into toggle.
     */
    @Nullable
    private final android.view.View.OnClickListener toggleClickListener;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The three views listed here are found by resource id and land in slots 5, 6 and 7, after
        // the five tagged slots 0 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.smMenuViewRight, 5);
        sViewsWithIds.put(R.id.rly_check, 6);
        sViewsWithIds.put(R.id.iv_rec, 7);
    }
    // views
    @NonNull
    private final android.widget.TextView label;
    @NonNull
    private final android.widget.ImageView icon;
    @NonNull
    private final android.widget.TextView title;
    // status
    private long mDirtyFlags = -1L;
    public ItemInventoryDetailCommonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemInventoryDetailCommonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots passed up: 7 the iv_rec image, 6 the rly_check layout, 2 a RelativeLayout, 5 the
        // right menu, 0 the SwipeHorizontalMenuLayout. Local field count 5 covers ids 0 to 4.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (com.tubb.smrv.SwipeHorizontalMenuLayout) bindings[0]
            );
        this.label = (android.widget.TextView) bindings[1];
        this.label.setTag(null);
        this.icon = (android.widget.ImageView) bindings[3];
        this.icon.setTag(null);
        this.title = (android.widget.TextView) bindings[4];
        this.title.setTag(null);
        this.contentLayout.setTag(null);
        this.swipeMenuLayout.setTag(null);
        setRootTag(root);
        // listeners
        deleteClickListener = new ClickListener(this, 1);
        toggleClickListener = new ClickListener(this, 2);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x20 alone suffices, since every apply mask includes it, and it is the
                // only bit that attaches the click listeners.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is handled; other ids return false.
        if (BR.data == variableId) {
            setModel((inventory.SwipeCheckItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable inventory.SwipeCheckItemViewModel Model) {
        // Local id 1 watches the model object; the field-level registrations follow on the next
        // pass because 0x2 is in every read mask.
        updateRegistration(1, Model);
        this.mViewModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 4 holds the field read from getChecked in executeBindings and routes to
        // onVisibleChange, which sets 0x10; unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onTextSizeChange((ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onModelChange((inventory.SwipeCheckItemViewModel) object, fieldId);
            case 2 :
                return onHeightChange((ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onTitleChange((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onVisibleChange((ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onTextSizeChange(ObservableField<java.lang.Integer> TextSize, int fieldId) {
        // Each handler reacts only to fieldId 0 and returns true after setting its bit; other
        // field ids return false.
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
    private boolean onModelChange(inventory.SwipeCheckItemViewModel Model, int fieldId) {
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
    private boolean onHeightChange(ObservableField<java.lang.Integer> Height, int fieldId) {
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
    private boolean onTitleChange(ObservableField<java.lang.String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onVisibleChange(ObservableField<java.lang.Boolean> Visible, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackView) {
        boolean viewModelNotNull = false;

        // Only source ids 1 and 2 are handled; the model is read at click time, and a click with
        // no model does nothing.
        switch(sourceId) {
            case 1: {
                // mViewModel != null
                viewModelNotNull = mViewModel != null;

                if (viewModelNotNull) {
                    mViewModel.delete();
                }
                break;
            }
            case 2: {
                // mViewModel != null
                viewModelNotNull = mViewModel != null;

                if (viewModelNotNull) {
                    mViewModel.toggle();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so updates during this pass schedule another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SwipeCheckItemViewModel model = mViewModel;
        java.lang.String modelNameGet = null;
        boolean modelCheckedGet = false;
        int modelTextSizeGet = 0;
        int modelHeightGet = 0;
        // 0x3f covers all six bits; each block tests its own bit plus 0x2 (model) and 0x20 (full).
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x2a = name 0x8 | model 0x2 | full 0x20; without a model or property, null is what
            // setText receives for the title.
            if ((dirtyFlags & 0x2aL) != 0) {
                RxProperty<java.lang.String> modelName = null;
                ObservableField<java.lang.String> modelNameField = null;
                if (model != null) {
                    // read Model.name
                    modelName = model.getName();
                }
                if (modelName != null) {
                    modelNameField = modelName.getGet();
                }
                updateRegistration(3, modelNameField);
                if (modelNameField != null) {
                    // read Model.name.get()
                    modelNameGet = modelNameField.get();
                }
            }

            // Example: when the checked field fires, 0x10 is set; 0x10 & 0x32 is nonzero, so this
            // block reads and the icon visibility updates, while 0x10 & 0x2a is zero and the title
            // is left alone. A missing value unboxes to false.
            if ((dirtyFlags & 0x32L) != 0) {
                RxProperty<java.lang.Boolean> modelChecked = null;
                ObservableField<java.lang.Boolean> modelCheckedField = null;
                if (model != null) {
                    // read Model.checked
                    modelChecked = model.getChecked();
                }
                if (modelChecked != null) {
                    modelCheckedField = modelChecked.getGet();
                }
                updateRegistration(4, modelCheckedField);
                // read Model.checked.get()
                modelCheckedGet = ViewDataBinding.safeUnbox(modelCheckedField != null ? modelCheckedField.get() : null);
            }

            // 0x23 = bit 0x1 | model | full. The value comes from getIconPadding, is watched under
            // local id 0 and is applied as the title's text size; null becomes 0.
            if ((dirtyFlags & 0x23L) != 0) {
                RxProperty<java.lang.Integer> modelTextSize = null;
                ObservableField<java.lang.Integer> modelTextSizeField = null;
                if (model != null) {
                    // read Model.textSize
                    modelTextSize = model.getIconPadding();
                }
                if (modelTextSize != null) {
                    modelTextSizeField = modelTextSize.getGet();
                }
                updateRegistration(0, modelTextSizeField);
                // read Model.textSize.get()
                modelTextSizeGet = ViewDataBinding.safeUnbox(modelTextSizeField != null ? modelTextSizeField.get() : null);
            }

            // 0x26 = bit 0x4 | model | full. The value comes from getSwipeWidth, is watched under
            // local id 2 and is applied as the content layout's height; null becomes 0.
            if ((dirtyFlags & 0x26L) != 0) {
                RxProperty<java.lang.Integer> modelHeight = null;
                ObservableField<java.lang.Integer> modelHeightField = null;
                if (model != null) {
                    // read Model.height
                    modelHeight = model.getSwipeWidth();
                }
                if (modelHeight != null) {
                    modelHeightField = modelHeight.getGet();
                }
                updateRegistration(2, modelHeightField);
                // read Model.height.get()
                modelHeightGet = ViewDataBinding.safeUnbox(modelHeightField != null ? modelHeightField.get() : null);
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Listeners are set only on a full rebind. They read mViewModel when clicked, so swapping
            // the model needs no listener rebind.
            this.label.setOnClickListener(deleteClickListener);
            this.contentLayout.setOnClickListener(toggleClickListener);
        }
        // Each apply test repeats its read mask, so views are written only when the value was
        // re-read; otherwise the default locals would overwrite them.
        if ((dirtyFlags & 0x32L) != 0) {
            BaseBindingAdapter.visible(this.icon, modelCheckedGet);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            TextViewBindingAdapter.setText(this.title, modelNameGet);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter.setTextSize(this.title, 0, modelTextSizeGet);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            BaseBindingAdapter.setHeight(this.contentLayout, modelHeightGet);
        }
    }
}
