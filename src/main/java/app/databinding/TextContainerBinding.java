/*
 * Shows a TimeStatusViewModel's time text in a single TextView, one way only. setViewModel and the
 * two observer handlers set bits in dirtyFlags and request a rebind. executeBindings snapshots and
 * clears those bits; when any of bits 1, 2 or 4 is set, it re-reads the time text, re-registers
 * observer slot 1 on the current field and pushes the string into the view. The binding has no
 * includes or listeners.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import inventory.TimeStatusViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.BR;

public class TextContainerBinding extends ViewModelBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView textView;
    // bits: 1 view model, 2 time text field, 4 initial binding
    private long dirtyFlags;

    public TextContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root layout and the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, sparseIncludes));
    }

    private TextContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots: 0 for the model, 1 for its time-text field.
        super(bindingComponent, root, 2);
        // All bits are set until invalidateAll narrows them to 4, which mask 7 covers, so the
        // first pass fills the text.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.textView = (TextView)bindings[1];
        this.textView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        TimeStatusViewModel viewModel = this.mViewModel;
        String viewModelTimeTextGetJavaLangString = null;
        // Mask 7 covers all three bits, so any pending change re-reads the text. For example, a
        // set on the time field raises bit 2 and the text is rebound.
        boolean dirtyFlag = (dirtyFlags & 7L) != 0L;
        if(dirtyFlag) {
            RxProperty viewModelTimeText = null;
            ObservableField viewModelTimeTextGet = null;
            if(viewModel != null) {
                viewModelTimeText = viewModel.getTimeText();
            }

            if(viewModelTimeText != null) {
                viewModelTimeTextGet = viewModelTimeText.getGet();
            }

            // Slot 1 follows whichever field the current model provides, or none when it is
            // missing, so after a model is replaced the old field's changes no longer set bit 2.
            this.updateRegistration(1, viewModelTimeTextGet);
            if(viewModelTimeTextGet != null) {
                viewModelTimeTextGetJavaLangString = (String)viewModelTimeTextGet.get();
            }
        }

        // A missing model, property or field leaves the string null, and null is passed to
        // setText.
        if(dirtyFlag) {
            TextViewBindingAdapter.setText(this.textView, viewModelTimeTextGetJavaLangString);
        }

    }

    /**
     * There are no includes, so pending work means only a nonzero flag word.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.dirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if(BR.data == variableId) {
            this.setViewModel((TimeStatusViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Registers the model in slot 0 before storing it, then sets bit 1 and schedules a rebind.
     */
    public void setViewModel(@Nullable TimeStatusViewModel ViewModel) {
        this.updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    /**
     * Slot 0 changes set bit 1 and slot 1 changes set bit 2, both only for BR._all.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onModelChanged((TimeStatusViewModel)object, fieldId);
            case 1:
                return this.onTextChanged((ObservableField)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onModelChanged(TimeStatusViewModel Model, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onTextChanged(ObservableField<String> Text, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sparseIncludes = null;
}
