/*
 * Binds an InventoryItemViewModel into a FrameLayout row of three TextViews, filled from the
 * title, label and name properties of the model's WeatherViewModel. onFieldChange sets one bit per
 * watched object in mDirtyFlags: 0x1 title field, 0x2 name field, 0x4 label field, 0x8 view model.
 * setViewModel sets 0x8 and invalidateAll sets 0x10. executeBindings later snapshots the bits,
 * re-subscribes to the current observable fields and writes only the views whose mask was hit.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import io.galvafen.library.rx.RxProperty;
import weather.InventoryItemViewModel;
import base.WeatherViewModel;
import io.galvafen.library.BR;

public class FrameItemBinding extends SubtitleBinding{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, but the constructor's invalidateAll overwrites it with only the
     * full-invalidate bit before any binding runs.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView labelView;

    public FrameItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array; slot 0 is the root FrameLayout and slots 1 to 3 are
        // the text views the private constructor casts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private  FrameItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // bindings[1] becomes the inherited subtitleView; bindings[2] and [3] are this class's own
        // titleView and labelView.
        super(bindingComponent, root, 4
                , (TextView) bindings[1]
        );

        this.mboundView0 =  (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.titleView =  (TextView) bindings[2];
        // Each bound view's tag is cleared after mapping; the final invalidateAll schedules the
        // first full bind so the views get values without waiting for a change.
        this.titleView.setTag(null);

        this.labelView =  (TextView) bindings[3];
        this.labelView.setTag(null);

        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only a whole-object notification (BR._all) marks the model dirty; a notification under a
     * single property id returns false and sets no bit.
     */
    private boolean onChangeViewModel(InventoryItemViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0 holds the title field; its bit 0x1 lies only in the 0x19 mask, so a title change
     * re-reads and rewrites titleView alone.
     */
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1 is registered with the model's name field; bit 0x2 lies only in the 0x1a mask that
     * updates subtitleView.
     */
    private boolean onChangeSubtitle(ObservableField<String> subtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2 watches the label field, which is shown in labelView.
     */
    private boolean onChangeLabel(ObservableField<String> label, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot number given to updateRegistration; unknown slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeLabel((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModel((InventoryItemViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x10 lies in every mask below, so any bits it
            // replaces are covered anyway.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so a change arriving while views are written sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InventoryItemViewModel viewModel = this.viewModel;
        // viewModel.item.title.get()
        String titleGet = null;
        // viewModel.item.name.get()
        String nameGet = null;
        // viewModel.item.label.get()
        String labelGet = null;

        // 0x1f covers every bit; getWeatherViewModel is called once and shared by the three reads below.
        if ((dirtyFlags & 0x1fL) != 0) {
            WeatherViewModel viewModelItem = null;
            if (viewModel != null) {
                viewModelItem = viewModel.getWeatherViewModel();
            }

            // 0x1a is full invalidate, model or name change; 0x19 below adds title and 0x1c adds
            // label. For example a name-only change (0x2) passes this check but fails the other
            // two, so title and label are neither re-read nor rewritten.
            if ((dirtyFlags & 0x1aL) != 0) {
                RxProperty<String> viewModelItemName = null;
                if (viewModelItem != null) {
                    viewModelItemName = viewModelItem.getName();
                }
                ObservableField<String> nameField = null;
                if (viewModelItemName != null) {
                    nameField = viewModelItemName.getGet();
                }
                // Registering before reading moves the slot-1 listener to the current name field;
                // null, when the model, item or property is missing, drops the old subscription
                // and leaves nameGet null.
                updateRegistration(1, nameField);
                if (nameField != null) {
                    nameGet = nameField.get();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                RxProperty<String> viewModelItemTitle = null;
                if (viewModelItem != null) {
                    viewModelItemTitle = viewModelItem.getTitle();
                }
                ObservableField<String> titleField = null;
                if (viewModelItemTitle != null) {
                    titleField = viewModelItemTitle.getGet();
                }
                updateRegistration(0, titleField);
                if (titleField != null) {
                    titleGet = titleField.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                RxProperty<String> viewModelItemLabel = null;
                if (viewModelItem != null) {
                    viewModelItemLabel = viewModelItem.getLabel();
                }
                ObservableField<String> labelField = null;
                if (viewModelItemLabel != null) {
                    labelField = viewModelItemLabel.getGet();
                }
                updateRegistration(2, labelField);
                if (labelField != null) {
                    labelGet = labelField.get();
                }
            }
        }

        // Write masks equal read masks, so a view is set only right after its value was fetched;
        // with no model the text passed is null.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.labelView, labelGet);
        }
        // The name goes into the inherited subtitleView, not labelView.
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, nameGet);
        }
    }

    /**
     * Subscribes slot 3 to the new model and stores it in the inherited viewModel field; bit 0x8
     * hits all three masks, so every text is re-read on the next rebind.
     */
    public void setViewModel(@Nullable InventoryItemViewModel viewModel) {
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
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
            setViewModel((InventoryItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
