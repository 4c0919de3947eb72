/*
 * Binds a ButtonViewModel to one clickable label: text, text color, text size, background, height
 * and clickable state each come from an observable field of the model, while top and bottom
 * margins are read as plain values. Setting the model or firing any of those fields ORs a bit into
 * mDirtyFlags. executeBindings then re-reads and re-applies only the groups whose masks touch the
 * set bits. Each re-read also re-registers the field under its local id, so the binding follows
 * the field instances of the current model. A click on the label comes back through ClickListener
 * into onClick, which forwards it to the model.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import app.viewmodel.ButtonViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import widget.ClickListener;
import io.galvafen.library.BR;

public class IncludeLongButtonBinding extends LongButtonBinding
    implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final android.widget.TextView label;
    /**
     * Created once in the constructor with source id 1; it can stay on the label across model
     * changes because onClick reads mModel at click time.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    // status
    private long mDirtyFlags = -1L;

    public IncludeLongButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private IncludeLongButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven local ids, 0 to 6, one for each observed object listed in onFieldChange.
        super(bindingComponent, root, 7);
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.label = (android.widget.TextView) bindings[1];
        this.label.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickListener(this, 1);
        // invalidate all
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit map: 0x1 text, 0x2 visible, 0x4 text size, 0x8 text color, 0x10 model, 0x20
                // background, 0x40 height, 0x80 full rebind. Assigning 0x80 is enough because
                // every mask in executeBindings includes it.
                mDirtyFlags = 0x80L;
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
        // Only BR.data is handled; other ids return false and leave the binding untouched.
        if (BR.data == variableId) {
            setModel((ButtonViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable ButtonViewModel Model) {
        // Local id 4 watches the model object itself; the field-level observers are re-registered
        // on the next pass because 0x10 is in every field mask.
        updateRegistration(4, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 6 match the updateRegistration calls in executeBindings and setModel; id
        // 1 carries the field read from model.getVisible(). An unmatched id returns false.
        switch (localFieldId) {
            case 0 :
                return onTitleChange((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onClickEnabledChange((ObservableField<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onTextSizeChange((ObservableField<java.lang.Integer>) object, fieldId);
            case 3 :
                return onTextColorChange((ObservableField<java.lang.Integer>) object, fieldId);
            case 4 :
                return onModelChange((ButtonViewModel) object, fieldId);
            case 5 :
                return onBackgroundChange((ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 6 :
                return onHeightChange((ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChange(ObservableField<java.lang.String> Title, int fieldId) {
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
    private boolean onClickEnabledChange(ObservableField<java.lang.Boolean> ClickEnabled, int fieldId) {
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
    private boolean onTextSizeChange(ObservableField<java.lang.Integer> TextSize, int fieldId) {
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
    private boolean onTextColorChange(ObservableField<java.lang.Integer> TextColor, int fieldId) {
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
    private boolean onModelChange(ButtonViewModel Model, int fieldId) {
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
    private boolean onBackgroundChange(ObservableField<android.graphics.drawable.Drawable> Background, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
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
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackView) {
        boolean modelNotNull = false;

        modelNotNull = mModel != null;

        if (modelNotNull) {
            mModel.performClick();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; updates arriving mid-pass set new bits and
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ButtonViewModel model = this.mModel;
        java.lang.String modelTextGet = null;
        boolean modelClickableGet = false;
        int modelBottomMarginGet = 0;
        int modelTopMarginGet = 0;
        int modelTextColorGet = 0;
        int modelTextSizeGet = 0;
        android.graphics.drawable.Drawable modelBackgroundGet = null;
        int modelHeightGet = 0;
        // 0xff is every bit, so any dirty state enters the read phase; each block below then tests
        // its own field bit together with 0x10 (model) and 0x80 (full).
        if ((dirtyFlags & 0xffL) != 0) {

            // 0x91 = text 0x1 | model 0x10 | full 0x80. With no model or no text property,
            // modelTextGet stays null and null is what setText receives.
            if ((dirtyFlags & 0x91L) != 0) {
                RxProperty<java.lang.String> modelText = null;
                ObservableField<java.lang.String> modelTextField = null;
                if (model != null) {
                    // read model.text
                    modelText = model.getText();
                }
                if (modelText != null) {
                    modelTextField = modelText.getGet();
                }
                // Called before reading, even with a null field, so local id 0 follows the field
                // of the current model.
                updateRegistration(0, modelTextField);
                if (modelTextField != null) {
                    // read model.text.get()
                    modelTextGet = modelTextField.get();
                }
            }

            if ((dirtyFlags & 0x92L) != 0) {
                RxProperty<java.lang.Boolean> modelClickable = null;
                ObservableField<java.lang.Boolean> modelClickableField = null;
                if (model != null) {
                    // read model.visible
                    modelClickable = model.getVisible();
                }
                if (modelClickable != null) {
                    modelClickableField = modelClickable.getGet();
                }
                // safeUnbox below turns a missing field or a null value into false.
                updateRegistration(1, modelClickableField);
                // read model.visible.get()
                modelClickableGet = ViewDataBinding.safeUnbox(modelClickableField != null ? modelClickableField.get() : null);
            }

            // 0x90 has no bit of its own: margins are re-read only when the model is replaced or
            // on a full rebind. A missing property or value becomes 0 through safeUnbox.
            if ((dirtyFlags & 0x90L) != 0) {
                RxProperty<java.lang.Integer> modelBottomMargin = null;
                RxProperty<java.lang.Integer> modelTopMargin = null;
                if (model != null) {
                    // read model.bottomMargin and model.topMargin
                    modelBottomMargin = model.getBottomMargin();
                    modelTopMargin = model.getTopMargin();
                }
                // margins are read once by value and not observed
                java.lang.Integer modelBottomMarginValue = modelBottomMargin != null ? modelBottomMargin.getValue() : null;
                java.lang.Integer modelTopMarginValue = modelTopMargin != null ? modelTopMargin.getValue() : null;
                modelBottomMarginGet = ViewDataBinding.safeUnbox(modelBottomMarginValue);
                modelTopMarginGet = ViewDataBinding.safeUnbox(modelTopMarginValue);
            }

            // 0x98 = text color 0x8 | model | full; a missing value becomes color 0.
            if ((dirtyFlags & 0x98L) != 0) {
                RxProperty<java.lang.Integer> modelTextColor = null;
                ObservableField<java.lang.Integer> modelTextColorField = null;
                if (model != null) {
                    // read model.textColor
                    modelTextColor = model.getTextColor();
                }
                if (modelTextColor != null) {
                    modelTextColorField = modelTextColor.getGet();
                }
                updateRegistration(3, modelTextColorField);
                // read model.textColor.get()
                modelTextColorGet = ViewDataBinding.safeUnbox(modelTextColorField != null ? modelTextColorField.get() : null);
            }

            if ((dirtyFlags & 0x94L) != 0) {
                RxProperty<java.lang.Integer> modelTextSize = null;
                ObservableField<java.lang.Integer> modelTextSizeField = null;
                if (model != null) {
                    // read model.textSize
                    modelTextSize = model.getTextSize();
                }
                if (modelTextSize != null) {
                    modelTextSizeField = modelTextSize.getGet();
                }
                updateRegistration(2, modelTextSizeField);
                // read model.textSize.get()
                modelTextSizeGet = ViewDataBinding.safeUnbox(modelTextSizeField != null ? modelTextSizeField.get() : null);
            }

            // 0xb0 = background 0x20 | model 0x10 | full 0x80. Unlike the integer groups it is not
            // unboxed, so a missing field leaves a null drawable.
            if ((dirtyFlags & 0xb0L) != 0) {
                RxProperty<Drawable> modelBackground = null;
                ObservableField<Drawable> modelBackgroundField = null;
                if (model != null) {
                    // read model.background
                    modelBackground = model.getBackground();
                }
                if (modelBackground != null) {
                    modelBackgroundField = modelBackground.getGet();
                }
                updateRegistration(5, modelBackgroundField);
                if (modelBackgroundField != null) {
                    // read model.background.get()
                    modelBackgroundGet = modelBackgroundField.get();
                }
            }

            // 0xd0 = height 0x40 | model | full. Example: if only the height field fires, flags
            // are 0x40; 0x40 & 0xd0 is nonzero but 0x40 & 0x91 is zero, so only height is re-read
            // and only setHeight runs.
            if ((dirtyFlags & 0xd0L) != 0) {
                RxProperty<java.lang.Integer> modelHeight = null;
                ObservableField<java.lang.Integer> modelHeightField = null;
                if (model != null) {
                    // read model.height
                    modelHeight = model.getHeight();
                }
                if (modelHeight != null) {
                    modelHeightField = modelHeight.getGet();
                }
                updateRegistration(6, modelHeightField);
                // read model.height.get()
                modelHeightGet = ViewDataBinding.safeUnbox(modelHeightField != null ? modelHeightField.get() : null);
            }
        }
        // Each apply test repeats its read mask, so a view is written only when its value was
        // re-read above; otherwise the locals would still hold defaults and overwrite the view.
        if ((dirtyFlags & 0xb0L) != 0) {
            ViewBindingAdapter.setBackground(this.label, modelBackgroundGet);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            TextViewBindingAdapter.setText(this.label, modelTextGet);
        }
        if ((dirtyFlags & 0x98L) != 0) {
            this.label.setTextColor(modelTextColorGet);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            BaseBindingAdapter.setHeight(this.label, modelHeightGet);
        }
        if ((dirtyFlags & 0x90L) != 0) {
            // Left and right margins are always 0; only top and bottom come from the model.
            BaseBindingAdapter.setMargin(this.label, 0, modelTopMarginGet, 0, modelBottomMarginGet);
        }
        if ((dirtyFlags & 0x92L) != 0) {
            // The listener stays attached, and model.visible sets the label's clickable state.
            ViewBindingAdapter.setOnClick(this.label, this.clickListener, modelClickableGet);
        }
        if ((dirtyFlags & 0x94L) != 0) {
            // Text size goes through the text-view BaseBindingAdapter, a different class from the
            // view BaseBindingAdapter imported above.
            io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter.setTextSize(this.label, 0, modelTextSizeGet);
        }
    }
}
