/*
 * Binds an icon-and-title row to an ItemViewModel: the model's avatar field loads into the left
 * icon, its name field fills the title, its selected flag shows or hides the right icon, and a
 * listener the model creates is attached to the row. setModel and observable changes set dirty
 * bits, requestRebind schedules executeBindings, and that pass reads and clears the bits under the
 * lock, re-registers the observables it reads and updates only the affected views. The row views
 * other than the root come from the superclass constructor, so their binding-array slots must
 * follow its parameter order.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.echolac.app.R;

import app.databinding.adapter.ImageBindingAdapter;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import trunk.ItemViewModel;
import io.galvafen.library.BR;

public class ImageTextItemBinding extends IconTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // With no includes and no id-only views, mapBindings fills the four slots from tagged
        // views only.
        sViewsWithIds = null;
    }


    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Bits: 1 image field, 2 title field, 4 selected flag, 8 model, 16 full invalidation.
     */
    private long dirtyFlags = -1L;

    public ImageTextItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    private ImageTextItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The superclass receives the two image views from slots 1 and 3 and the text view from
        // slot 2; slot 0, the root, is kept here.
        super(component, root, 4, (ImageView) bindings[1], (ImageView) bindings[3], (TextView) bindings[2]);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    private boolean onChangeModel(ItemViewModel model, int fieldId) {
        // A specific property id is ignored and returns false, and only a whole-object
        // notification sets bit 8. The field handlers below apply the same rule to bits 2, 4 and
        // 1.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleField(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisibleField(ObservableBoolean field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImageField(ObservableField<String> field, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        String image = null;
        String title = null;
        boolean visible = false;
        View.OnClickListener clickListener = null;
        long dirtyFlags;
        // Taking and clearing the flags under the lock lets changes made during this pass trigger
        // a later pass instead of being dropped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ItemViewModel itemModel = this.itemModel;
        ObservableField<String> imageField = null;
        ObservableField<String> titleField = null;
        ObservableBoolean visibleField = null;
        // Each branch mask is its own bit plus 8 and 16. Example: a change to the selected flag
        // sets 4, so only the 28 (16+8+4) branch re-reads it and only the right icon is updated.
        if ((dirtyFlags & 31) != 0) {
            if ((dirtyFlags & 25) != 0) {
                if (itemModel != null) {
                    imageField = itemModel.getAvatar();
                }
                // Registering after the fetch and before the read keeps slot 0 attached to the
                // current model's field, or detaches it when the model or the field is null.
                this.updateRegistration(0, imageField);
                if (imageField != null) {
                    image = imageField.get();
                }
            }
            if ((dirtyFlags & 26) != 0) {
                if (itemModel != null) {
                    titleField = itemModel.getName();
                }
                this.updateRegistration(1, titleField);
                if (titleField != null) {
                    title = titleField.get();
                }
            }
            if ((dirtyFlags & 28) != 0) {
                if (itemModel != null) {
                    visibleField = itemModel.getSelected();
                }
                this.updateRegistration(2, visibleField);
                if (visibleField != null) {
                    visible = visibleField.get();
                }
            }
            // The listener depends only on the model, so it is rebuilt only on a model change or a
            // full invalidation; a null model gives a null listener, which clears the row's click
            // handler.
            if ((dirtyFlags & 24) != 0) {
                if (itemModel != null) {
                    clickListener = itemModel.createClickListener();
                }
            }
        }
        if ((dirtyFlags & 25) != 0) {
            // Resolves the shape_white_oval drawable from the icon's context on every image update
            // and passes it to ImageBindingAdapter together with the image string, which may be
            // null.
            ImageBindingAdapter.loadImage(this.leftIcon, 0, image, AppCompatResources.getDrawable(this.leftIcon.getContext(), R.drawable.shape_white_oval));
        }
        if ((dirtyFlags & 28) != 0) {
            BaseBindingAdapter.visible(this.rightIcon, visible);
        }
        if ((dirtyFlags & 24) != 0) {
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 26) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    public void setModel(@Nullable ItemViewModel model) {
        // Registering slot 3 first makes whole-object notifications from the new model set bit 8;
        // the assigned model is read by the next executeBindings.
        this.updateRegistration(3, model);
        this.itemModel = model;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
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
            // Bit 16 alone satisfies every mask in executeBindings, so overwriting the flags is
            // enough.
            this.dirtyFlags = 16L;
        }
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the updateRegistration calls: 0 image, 1 title, 2 selected flag, 3 model.
        switch (localFieldId) {
            case 0:
                return this.onChangeImageField((ObservableField<String>) object, fieldId);
            case 1:
                return this.onChangeTitleField((ObservableField<String>) object, fieldId);
            case 2:
                return this.onChangeVisibleField((ObservableBoolean) object, fieldId);
            case 3:
                return this.onChangeModel((ItemViewModel) object, fieldId);
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.data is accepted; other ids return false.
        switch (variableId) {
            case BR.data:
                this.setModel((ItemViewModel) variable);
                return true;
        }
        return false;
    }
}
