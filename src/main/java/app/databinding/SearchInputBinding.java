/*
 * Binds a layout with one EditText, one clickable label and an included card to a
 * LuggageAddViewModel. The EditText shows the model's name field and writes edits back into it
 * through textWatcher, and a click on the label calls confirm on the model. Setters and observers
 * set bits in dirtyFlags. executeBindings snapshots and clears those bits, re-reads the name when
 * the mask matches, re-registers observer slot 1 on the current name field and rebinds the
 * included card.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echolac.app.R;

import widget.ClickListener;
import app.viewmodel.LuggageAddViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.BR;

public class SearchInputBinding extends AbstractLuggageAddBinding implements ClickListener.ClickCallback{
    /**
     * Declares the item_text layout included under the root at binding index 3.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sparseIncludes;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final EditText textField;
    @NonNull
    private final TextView labelView;
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Copies user edits back into the model; attached only during a pass with bit 8 set.
     */
    private InverseBindingListener textWatcher;
    // bits: 1 content binding, 2 name field, 4 view model, 8 one-time bindings
    private long dirtyFlags;

    public SearchInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root layout, text field, label and the included card.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sparseIncludes));
    }

    private SearchInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 3 is the included card; three observer slots match the cases in onFieldChange.
        super(bindingComponent, root, 3, (CardBinding)bindings[3]);
        this.setContainedBinding(this.contentBinding);
        this.textWatcher = new InverseBindingListener() {
            public void onChange() {
                // Copies the typed text into the name field only if the model, its name property
                // and that property's field are all non-null; otherwise the edit is dropped.
                String textFieldTextString = TextViewBindingAdapter.getTextString(SearchInputBinding.this.textField);
                LuggageAddViewModel viewModel = SearchInputBinding.this.mViewModel;
                boolean viewModelJavaLangObjectNull = viewModel != null;
                if(viewModelJavaLangObjectNull) {
                    RxProperty<String> viewModelName = viewModel.getName();
                    boolean viewModelNameJavaLangObjectNull = viewModelName != null;
                    if(viewModelNameJavaLangObjectNull) {
                        ObservableField<String> viewModelNameGet = viewModelName.getGet();
                        boolean viewModelNameGetJavaLangObjectNull = viewModelNameGet != null;
                        if(viewModelNameGetJavaLangObjectNull) {
                            viewModelNameGet.set(textFieldTextString);
                        }
                    }
                }
            }
        };
        // Every bit is set until invalidateAll below narrows the flags to 8, which mask 14 in
        // executeBindings includes, so the first pass still fills the text field.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.textField = (EditText)bindings[1];
        this.textField.setTag(null);
        this.labelView = (TextView)bindings[2];
        this.labelView.setTag(null);
        this.setRootTag(root);
        this.clickListener = new ClickListener(this, 1);
        this.invalidateAll();
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        LuggageAddViewModel viewModel = this.mViewModel;
        String viewModelNameGetJavaLangString = null;
        ObservableField viewModelNameGet = null;
        // Mask 14 = 8 + 4 + 2: first pass, new model, or a change in the name field. Bit 1 (card
        // changes) is not in the mask, so a card-only change skips reading the name.
        boolean nameDirty = (dirtyFlags & 14L) != 0L;
        if(nameDirty) {
            RxProperty viewModelName = null;
            if(viewModel != null) {
                viewModelName = viewModel.getName();
            }

            if(viewModelName != null) {
                viewModelNameGet = viewModelName.getGet();
            }

            // Moves slot 1 to the current name field, or to nothing when it is null, so only that
            // field's changes set bit 2.
            this.updateRegistration(1, viewModelNameGet);
            String viewModelNameGetGet = null;
            if(viewModelNameGet != null) {
                viewModelNameGetGet = (String)viewModelNameGet.get();
            }

            viewModelNameGetJavaLangString = viewModelNameGetGet;
        }

        // Uses the same condition as the read above, so a null string reaches setText whenever the
        // model, property or field is missing.
        if(nameDirty) {
            TextViewBindingAdapter.setText(this.textField, viewModelNameGetJavaLangString);
        }

        // Bit 8 comes only from invalidateAll, so the watcher and the click listener are attached
        // once per invalidation.
        boolean initialBinding = (dirtyFlags & 8L) != 0L;
        if(initialBinding) {
            TextViewBindingAdapter.setTextWatcher(this.textField, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.textWatcher);
            this.labelView.setOnClickListener(this.clickListener);
        }

        executeBindingsOn(this.contentBinding);
    }

    /**
     * Replaces all bits with 8 and invalidates the included card before requesting a rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 8L;
        }

        this.contentBinding.invalidateAll();
        this.requestRebind();
    }

    /**
     * Checks its own flags under the lock first, then the included card.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.dirtyFlags != 0L) {
                return true;
            }
        }

        if(this.contentBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only BR.data is accepted and routed to setItemModel; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if(BR.data == variableId) {
            this.setItemModel((LuggageAddViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setItemModel(@Nullable LuggageAddViewModel ItemModel) {
        // Slot 2 observes the model, so its BR._all notifications set bit 4 through
        // onViewModelChanged.
        this.updateRegistration(2, ItemModel);
        this.mViewModel = ItemModel;
        synchronized(this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.contentBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Slot 0 is the card, slot 1 the name field and slot 2 the model; each handler sets its bit
     * only for BR._all.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onContentBindingChanged((CardBinding)object, fieldId);
            case 1:
                return this.onTextFieldChanged((ObservableField)object, fieldId);
            case 2:
                return this.onViewModelChanged((LuggageAddViewModel)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onContentBindingChanged(CardBinding ContentBinding, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onTextFieldChanged(ObservableField<String> TextField, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onViewModelChanged(LuggageAddViewModel ViewModel, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onClick(int id, View view) {
        LuggageAddViewModel viewModel = this.mViewModel;
        boolean viewModelJavaLangObjectNull = viewModel != null;
        if(viewModelJavaLangObjectNull) {
            viewModel.confirm();
        }

    }

    static {
        // Four binding slots; the item_text layout under the root (index 0) takes index 3.
        includes = new ViewDataBinding.IncludedLayouts(4);
        includes.setIncludes(0, new String[]{"item_text"}, new int[]{3}, new int[]{R.layout.item_text});
        sparseIncludes = null;
    }
}
