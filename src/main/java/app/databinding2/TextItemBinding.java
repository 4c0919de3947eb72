/*
 * Binds a DescriptionItem to a single TextView, copying its text, hint, colours, size, drawable,
 * paddings, margins, width, gravity, max length and click handling onto the view. setModel
 * registers the model in observable slot 0, stores it in the inherited model field and sets dirty
 * bit 0x1. A whole-object notification from the model sets the same bit, and invalidateAll sets
 * 0x2. executeBindings takes and clears the mask, reads every model property when either bit is
 * set and applies them all in one batch.
 */
package app.databinding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.BR2;
import app.viewmodel.DescriptionItem;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;

public class TextItemBinding extends BaseTextItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    @NonNull
    private final TextView textView;

    /**
     * Bit 0x1 marks a model change and 0x2 a full invalidation; the starting -1 is overwritten by
     * the constructor's invalidateAll, so the first pass sees 0x2.
     */
    private long dirtyFlags = -1;

    public TextItemBinding(@Nullable DataBindingComponent bindingComponent,
                           @NonNull View root) {
        // One mapped view: the root TextView at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, VIEW_IDS));
    }

    private TextItemBinding(DataBindingComponent bindingComponent, View root,
                            Object[] bindings) {
        // One observable slot, slot 0, is used for the model.
        super(bindingComponent, root, 1);
        this.textView = (TextView) bindings[0];
        // The tag is cleared once the view has been mapped.
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask under the lock means a setModel that races with this pass
        // leaves a new bit and another rebind rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.graphics.drawable.Drawable modelDrawableBottom = null;
        boolean modelEnabled = false;
        int modelWidth = 0;
        int modelPaddingBottom = 0;
        int modelMarginRight = 0;
        int modelPaddingRight = 0;
        int modelPaddingTop = 0;
        int modelCompoundDrawablePadding = 0;
        int modelTextSize = 0;
        int modelTextColor = 0;
        int modelBackground = 0;
        int modelTextSelectColor = 0;
        android.view.View.OnClickListener modelClickListener = null;
        String modelText = null;
        String modelHint = null;
        int modelGravity = 0;
        int modelMarginTop = 0;
        int modelMarginBottom = 0;
        int modelPaddingLeft = 0;
        int modelMarginLeft = 0;
        int modelMaxLength = 0;
        DescriptionItem model = this.model;

        // Either bit triggers the same full read; no single property is tracked on its own.
        if ((dirtyFlags & 0x3L) != 0) {


            // A null model leaves every local at 0, false or null, and those values are still
            // written below, for example null text and hint, zero text size and a null click
            // listener.
            if (model != null) {
                // read model.drawableBottom
                modelDrawableBottom = model.getDrawableBottom();
                // read model.enabled
                modelEnabled = model.isEnabled();
                // read model.width
                modelWidth = model.getWidth();
                // read model.paddingBottom
                modelPaddingBottom = model.getPaddingBottom();
                // read model.marginRight
                modelMarginRight = model.getMarginRight();
                // read model.paddingRight
                modelPaddingRight = model.getPaddingRight();
                // read model.paddingTop
                modelPaddingTop = model.getPaddingTop();
                // read model.compoundDrawablePadding
                modelCompoundDrawablePadding = model.getCompoundDrawablePadding();
                // read model.textSize
                modelTextSize = model.getTextSize();
                // read model.textColor
                modelTextColor = model.getTextColor();
                // read model.background
                modelBackground = model.getBackground();
                // read model.textSelectColor
                modelTextSelectColor = model.getTextSelectColor();
                // read model.onClickListener
                modelClickListener = model.getOnClickListener();
                // read model.text
                modelText = model.getText();
                // read model.hint
                modelHint = model.getHint();
                // read model.gravity
                modelGravity = model.getGravity();
                // read model.marginTop
                modelMarginTop = model.getMarginTop();
                // read model.marginBottom
                modelMarginBottom = model.getMarginBottom();
                // read model.paddingLeft
                modelPaddingLeft = model.getPaddingLeft();
                // read model.marginLeft
                modelMarginLeft = model.getMarginLeft();
                // read model.maxLength
                modelMaxLength = model.getMaxLength();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setDrawableBottom(this.textView, modelDrawableBottom);
            this.textView.setEnabled(modelEnabled);
            this.textView.setGravity(modelGravity);
            this.textView.setHint(modelHint);
            BaseBindingAdapter.background(this.textView, modelBackground);
            ViewBindingAdapter.setPaddingBottom(this.textView, modelPaddingBottom);
            ViewBindingAdapter.setPaddingLeft(this.textView, modelPaddingLeft);
            ViewBindingAdapter.setPaddingRight(this.textView, modelPaddingRight);
            ViewBindingAdapter.setPaddingTop(this.textView, modelPaddingTop);
            this.textView.setCompoundDrawablePadding(modelCompoundDrawablePadding);
            TextViewBindingAdapter.setText(this.textView, modelText);
            this.textView.setTextColor(modelTextColor);
            // The select colour goes through the textview adapter class, not the view adapter
            // imported as BaseBindingAdapter; the two classes share a simple name.
            io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter.setTextSelectColor(this.textView, modelTextSelectColor);
            BaseBindingAdapter.setWidth(this.textView, modelWidth);
            // Max length is passed as the int read from the model, which is 0 when the model is
            // null.
            io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter.setMaxLength(this.textView, modelMaxLength);
            // All four margins are set in one call, in left, top, right, bottom order.
            BaseBindingAdapter.setMargin(this.textView, modelMarginLeft, modelMarginTop, modelMarginRight, modelMarginBottom);
            // The model's text size is in pixels.
            io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter.setTextSize(this.textView, TypedValue.COMPLEX_UNIT_PX, modelTextSize);
            // Clickability follows modelEnabled, matching the setEnabled call above.
            ViewBindingAdapter.setOnClick(this.textView, modelClickListener, modelEnabled);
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
            // Assigning 0x2 drops a pending 0x1, which the full rebind it requests covers.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object localFieldObject, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChange((DescriptionItem) localFieldObject, fieldId);
        }
        return false;
    }

    private boolean onModelChange(DescriptionItem Model, int fieldId) {
        // Only BR2._all counts; a notification for one property id returns false and leaves the
        // view unchanged until a whole-object change, setModel or invalidateAll.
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
        // Other ids return false, and a value that isn't a DescriptionItem throws
        // ClassCastException.
        if (BR2.model == variableId) {
            setModel((DescriptionItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable DescriptionItem Model) {
        // Slot 0 follows the new model before the field is set, so its later whole-object changes
        // reach onModelChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells observers of this binding that the model property changed;
        // requestRebind then schedules executeBindings.
        notifyPropertyChanged(BR2.model);
        super.requestRebind();
    }

}
