/*
 * Shows a TickTextViewModel as one TextView: the tick icon as its left drawable, its text as the
 * label, and clicks forwarded to the model. The view model and the two inner ObservableFields it
 * exposes (through getTickIcon().getGet() and getText().getGet()) are each watched as a local
 * field with its own dirty bit. executeBindings reads and clears the bits, re-reads only the chain
 * a set bit touches, and re-registers the inner field each time. That way a later set() on either
 * field comes back through onFieldChange.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import app.viewmodel.TickTextViewModel;
import io.galvafen.library.rx.RxProperty;

import widget.ClickListener;
import io.galvafen.library.BR;

/**
 * Binding that shows a TickTextViewModel's text with its tick icon on the left.
 */
public class DrawableTextBinding extends CardBinding implements ClickListener.ClickCallback{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; the TextView is the root and fills the single slot.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final TextView mTextView;
    @Nullable
    private final View.OnClickListener mClickListener;

    public DrawableTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private DrawableTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields: 0 for the drawable field, 1 for the text field, 2 for the view
        // model.
        super(bindingComponent, root, 3
            );
        this.mTextView = (TextView) bindings[0];
        this.mTextView.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the catch-all bit; it alone makes the click listener get attached in
                // executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setViewModel((TickTextViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable TickTextViewModel ViewModel) {
        // The view model is registered in slot 2, matching case 2 in onFieldChange and bit 0x4.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDrawableField((ObservableField<Drawable>) object, fieldId);
            case 1 :
                return onChangeTextField((ObservableField<String>) object, fieldId);
            case 2 :
                // Each case only sets its own bit; the actual re-reading happens later in
                // executeBindings.
                return onChangeViewModel((TickTextViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDrawableField(ObservableField<Drawable> DrawableField, int fieldId) {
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
    private boolean onChangeTextField(ObservableField<String> TextField, int fieldId) {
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
    private boolean onChangeViewModel(TickTextViewModel ViewModel, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        TickTextViewModel viewModel = this.viewModel;
        // viewModel.getText()
        RxProperty<String> viewModelGetText = null;
        // viewModel.getText() != null
        boolean viewModelGetTextJavaLangObjectNull = false;
        // viewModel.getText().getGet()
        ObservableField<String> viewModelGetTextGetGet = null;
        // viewModelGetTextGetGet != null
        boolean viewModelGetTextGetGetJavaLangObjectNull = false;
        // viewModelGetTextGetGet.get()
        String viewModelGetTextGetGetGet = null;
        // viewModel.getTickIcon()
        RxProperty<Drawable> viewModelGetTickIcon = null;
        // viewModel.getTickIcon() != null
        boolean viewModelGetTickIconJavaLangObjectNull = false;
        // viewModel.getTickIcon().getGet()
        ObservableField<Drawable> viewModelGetTickIconGetGet = null;
        // viewModelGetTickIconGetGet != null
        boolean viewModelGetTickIconGetGetJavaLangObjectNull = false;
        // viewModelGetTickIconGetGet.get()
        Drawable viewModelGetTickIconGetGetGet = null;

        // Mask 0xf covers all four bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is drawable (0x1), view model (0x4) and catch-all (0x8); a text-only change sets
            // 0x2, fails this test and leaves the icon untouched.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getTickIcon()
                    viewModelGetTickIcon = viewModel.getTickIcon();
                }

                viewModelGetTickIconJavaLangObjectNull = (viewModelGetTickIcon) != (null);
                if (viewModelGetTickIconJavaLangObjectNull) {
                    viewModelGetTickIconGetGet = viewModelGetTickIcon.getGet();
                }
                // Re-registering slot 0 moves observation to the field now reached through the
                // model; when the chain is broken, null is registered and the drawable is no
                // longer watched.
                updateRegistration(0, viewModelGetTickIconGetGet);

                viewModelGetTickIconGetGetJavaLangObjectNull = (viewModelGetTickIconGetGet) != (null);
                if (viewModelGetTickIconGetGetJavaLangObjectNull) {
                    // The drawable stays null if the model, its tick property or its inner field
                    // is null.
                    viewModelGetTickIconGetGetGet = viewModelGetTickIconGetGet.get();
                }
            }
            // 0xe is text (0x2), view model (0x4) and catch-all (0x8); a drawable-only change
            // (0x1) skips the text read.
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getText()
                    viewModelGetText = viewModel.getText();
                }

                viewModelGetTextJavaLangObjectNull = (viewModelGetText) != (null);
                if (viewModelGetTextJavaLangObjectNull) {
                    viewModelGetTextGetGet = viewModelGetText.getGet();
                }
                // Slot 1 follows the current text field in the same way that slot 0 follows the
                // drawable field.
                updateRegistration(1, viewModelGetTextGetGet);

                viewModelGetTextGetGetJavaLangObjectNull = (viewModelGetTextGetGet) != (null);
                if (viewModelGetTextGetGetJavaLangObjectNull) {
                    viewModelGetTextGetGetGet = viewModelGetTextGetGet.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // A null drawable here clears the left icon, which is the case when any link of the
            // chain is missing.
            TextViewBindingAdapter.setDrawableLeft(this.mTextView, viewModelGetTickIconGetGetGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener is a fixed object from the constructor, so it is set only on a full
            // invalidate.
            this.mTextView.setOnClickListener(mClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // When the text chain is broken, null text is written to the view.
            TextViewBindingAdapter.setText(this.mTextView, viewModelGetTextGetGetGet);
        }
    }

    /**
     * The view model is read when the click happens, so a model set after binding still gets the
     * click; with no model the click does nothing.
     */
    @Override
    public final void onClick(int sourceId , View callbackArg) {
        // localize variables for thread safety
        // viewModel
        TickTextViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.performClick();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): drawableField
        flag 1 (0x2L): textField
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
