/*
 * Binds a checkable list row to a CheckItemViewModel: four observable fields taken from the
 * model's RxProperty values set the row height, the check image's visibility, the label text and
 * its size, and a tap on the row toggles the model. Setting the model or an observable change sets
 * bits in dirtyFlags, requestRebind schedules executeBindings, and executeBindings takes and
 * clears those bits under the lock and pushes only the affected values to the views. Each
 * observable has its own registration slot (0 to 4), and that slot number selects both the handler
 * in onFieldChange and the dirty bit it sets.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.echolac.app.R;

import widget.ClickListener;
import inventory.CheckItemViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import io.galvafen.library.BR;

public class CheckItemBinding extends ImageRowBinding implements ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the two id-only views to binding-array slots 3 and 4, which the constructor hands to
     * the superclass instead of keeping them here.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rly_check, 3);
        sViewsWithIds.put(R.id.iv_rec, 4);
    }


    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final TextView textView;
    private final View.OnClickListener clickListener;
    /**
     * Bits: 1 height field, 2 text field, 4 text size field, 8 visibility field, 16 view model, 32
     * full invalidation; the constructor's invalidateAll replaces the initial -1 with 32.
     */
    private long dirtyFlags = -1L;

    public CheckItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // mapBindings walks the inflated tree and returns five entries: slots 0 to 2 hold the
        // tagged root, image and text views, and slots 3 and 4 hold the views listed in
        // sViewsWithIds.
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    private CheckItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 5, (ImageView) bindings[4], (RelativeLayout) bindings[3]);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        // Clears the binding tag that mapBindings matched to find this view.
        this.rootLayout.setTag(null);
        this.imageView = ((ImageView) bindings[1]);
        this.imageView.setTag(null);
        this.textView = ((TextView) bindings[2]);
        this.textView.setTag(null);
        this.setRootTag(root);
        // Source id 1 comes back to onClick, which ignores it because this row has a single
        // clickable view.
        this.clickListener = new ClickListener(this, 1);
        // Sets bit 32 and requests the first binding pass.
        this.invalidateAll();
    }

    private boolean onChangeViewModel(CheckItemViewModel model, int fieldId) {
        // Only a whole-object notification sets the model bit; a specific property id returns
        // false and requests no rebind. The four field handlers below apply the same rule to their
        // own bits.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisibleField(ObservableField<Boolean> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTextSizeField(ObservableField<Integer> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeightField(ObservableField<Integer> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTextField(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // A tap before a model is set does nothing.
        if ((this.viewModel != null) != false) {
            this.viewModel.toggle();
        }
    }


    protected void executeBindings() {
        String textValue = null;
        boolean checkedValue = false;
        int textSizeValue = 0;
        int heightValue = 0;
        long dirtyFlags;
        // Snapshotting and clearing the flags under the lock means a change that arrives while
        // views are updating sets fresh bits and gets its own pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CheckItemViewModel viewModel = this.viewModel;
        RxProperty<Integer> paddingEnd = null;
        RxProperty<Boolean> checked = null;
        RxProperty<Integer> marginStart = null;
        RxProperty<String> name = null;
        ObservableField<Integer> height = null;
        ObservableField<Integer> textSize = null;
        ObservableField<Boolean> visible = null;
        ObservableField<String> text = null;
        // 63 covers every bit, and each inner mask is the field's own bit plus 16 and 32, so a new
        // model or an invalidation re-reads all four values. Example: a change to the text field
        // alone sets bit 2, and only the 50 branch (32+16+2) runs.
        if ((dirtyFlags & 63) != 0) {
            if ((dirtyFlags & 50) != 0) {
                if (viewModel != null) {
                    name = viewModel.getName();
                }
                if (name != null) {
                    text = name.getGet();
                }
                // Re-registering slot 1 on each pass moves the listener to whichever field the
                // current model exposes; a null field unregisters the slot and leaves the text
                // null.
                this.updateRegistration(1, text);
                if (text != null) {
                    textValue = text.get();
                }
            }
            if ((dirtyFlags & 52) != 0) {
                // The field behind the model's marginStart property supplies the text size.
                if (viewModel != null) {
                    marginStart = viewModel.getMarginStart();
                }
                if (marginStart != null) {
                    textSize = marginStart.getGet();
                }
                this.updateRegistration(2, textSize);
                // safeUnbox turns a missing field or a null value into 0.
                textSizeValue = safeUnbox(textSize != null ? textSize.get() : null);
            }
            if ((dirtyFlags & 56) != 0) {
                if (viewModel != null) {
                    checked = viewModel.getChecked();
                }
                if (checked != null) {
                    visible = checked.getGet();
                }
                this.updateRegistration(3, visible);
                // A missing field or a null value unboxes to false.
                checkedValue = safeUnbox(visible != null ? visible.get() : null);
            }
            if ((dirtyFlags & 49) != 0) {
                if (viewModel != null) {
                    // The field behind the model's paddingEnd property supplies the row height.
                    paddingEnd = viewModel.getPaddingEnd();
                }
                if (paddingEnd != null) {
                    height = paddingEnd.getGet();
                }
                this.updateRegistration(0, height);
                heightValue = safeUnbox(height != null ? height.get() : null);
            }
        }
        // The listener never changes, so it is attached only on full invalidation and not on model
        // changes.
        if ((dirtyFlags & 32) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 49) != 0) {
            BaseBindingAdapter.setHeight(this.rootLayout, heightValue);
        }
        if ((dirtyFlags & 56) != 0) {
            BaseBindingAdapter.visible(this.imageView, checkedValue);
        }
        if ((dirtyFlags & 50) != 0) {
            TextViewBindingAdapter.setText(this.textView, textValue);
        }
        if ((dirtyFlags & 52) != 0) {
            io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter.setTextSize(this.textView, 0, textSizeValue);
        }
    }

    public void setViewModel(@Nullable CheckItemViewModel model) {
        // Registering slot 4 before the assignment makes whole-object notifications from the new
        // model set bit 16; a null model unregisters the old one.
        this.updateRegistration(4, model);
        this.viewModel = model;
        synchronized (this) {
            this.dirtyFlags |= 16L;
        }
        // Tells observers of this binding that its data variable changed, then schedules the
        // rebind.
        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing because bit 32 alone already selects every branch of
            // executeBindings.
            this.dirtyFlags = 32L;
        }
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 height, 1 text, 2 text size, 3
        // visibility, 4 view model; any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return this.onChangeHeightField((ObservableField<Integer>) object, fieldId);
            case 1:
                return this.onChangeTextField((ObservableField<String>) object, fieldId);
            case 2:
                return this.onChangeTextSizeField((ObservableField<Integer>) object, fieldId);
            case 3:
                return this.onChangeVisibleField((ObservableField<Boolean>) object, fieldId);
            case 4:
                return this.onChangeViewModel((CheckItemViewModel) object, fieldId);
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.data is accepted; any other id returns false to show the variable was not set.
        switch (variableId) {
            case BR.data:
                this.setViewModel((CheckItemViewModel) variable);
                return true;
        }
        return false;
    }
}
