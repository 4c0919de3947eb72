package app.databinding;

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

import app.viewmodel.InputViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.BR;

/**
 * Binding for an input row: a LinearLayout root holding one EditText, driven by an InputViewModel.
 * Dirty bits are 0x1 for the primary text field, 0x2 for the max length field, 0x4 for the hint
 * text field, 0x8 for the view model and 0x10 for the one-time listener setup.
 */
public class IncludeInputBinding extends AbstractInputBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final EditText editText;

    /**
     * This is the two-way path. It runs when the EditText text changes and writes the new string
     * into the view model's hint text field. Each link of the chain is null-checked, so a missing
     * view model, property or field drops the edit without error.
     */
    private InverseBindingListener textChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textNew = TextViewBindingAdapter.getTextString(editText);
            InputViewModel inputViewModel = viewModel;
            boolean viewModelJavaLangObjectNull = (inputViewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                RxProperty<String> viewModelHintText = null;
                viewModelHintText = inputViewModel.getHintText();

                boolean viewModelHintTextJavaLangObjectNull = (viewModelHintText) != (null);
                if (viewModelHintTextJavaLangObjectNull) {

                    ObservableField<String> viewModelHintTextGet = viewModelHintText.getGet();

                    boolean viewModelHintTextGetJavaLangObjectNull = (viewModelHintTextGet) != (null);
                    if (viewModelHintTextGetJavaLangObjectNull) {


                        viewModelHintTextGet.set(textNew);
                    }
                }
            }
        }
    };
    /**
     * Starts at -1, which has all bits set, so the first pass treats everything as dirty.
     */
    private long dirtyFlags = -1;

    public IncludeInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of tagged views mapped into the bindings array: the root layout and
        // the EditText.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private IncludeInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable slots, matching the updateRegistration ids 0 to
        // 3.
        super(bindingComponent, root, 4);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag removes the binding marker once the view has been captured.
        this.rootLayout.setTag(null);
        this.editText = (EditText) bindings[1];
        this.editText.setTag(null);
        setRootTag(root);
        // Schedules the first bind; invalidateAll sets only 0x10, and setViewModel adds 0x8 later.
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving during the bind
        // marks a new pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InputViewModel inputViewModel = viewModel;
        ObservableField<Integer> viewModelMaxLengthGet = null;
        ObservableField<String> viewModelPrimaryTextGet = null;
        ObservableField<String> viewModelHintTextGet = null;
        RxProperty<Integer> viewModelMaxLength = null;
        int androidDatabindingViewDataBindingSafeUnboxViewModelMaxLengthGet = 0;
        RxProperty<String> viewModelPrimaryText = null;
        String viewModelPrimaryTextGetGet = null;
        RxProperty<String> viewModelHintText = null;
        String viewModelHintTextGetGet = null;

        // The mask 0x1f covers all five bits, so the value reads are skipped when nothing is
        // dirty.
        if ((dirtyFlags & 0x1fL) != 0) {


            // The mask 0x1a is 0x10 | 0x8 | 0x2: listener setup, view model or max length changed.
            if ((dirtyFlags & 0x1aL) != 0) {

                    viewModelMaxLength = null;
                    if (inputViewModel != null) {
                        viewModelMaxLength = inputViewModel.getMaxLength();
                    }

                    viewModelMaxLengthGet = null;
                    if (viewModelMaxLength != null) {
                        viewModelMaxLengthGet = viewModelMaxLength.getGet();
                    }
                // Re-registers slot 1 on the current field; passing null stops the old
                // observation, so a replaced view model no longer drives this view.
                updateRegistration(1, viewModelMaxLengthGet);


                // safeUnbox turns a null Integer into 0.
                androidDatabindingViewDataBindingSafeUnboxViewModelMaxLengthGet = ViewDataBinding.safeUnbox(viewModelMaxLengthGet != null ? viewModelMaxLengthGet.get() : null);
            }
            // The mask 0x19 is 0x10 | 0x8 | 0x1.
            if ((dirtyFlags & 0x19L) != 0) {


                    viewModelPrimaryText = null;
                    if (inputViewModel != null) {
                        viewModelPrimaryText = inputViewModel.getPrimaryText();
                    }

                    viewModelPrimaryTextGet = null;
                    if (viewModelPrimaryText != null) {
                        viewModelPrimaryTextGet = viewModelPrimaryText.getGet();
                    }
                updateRegistration(0, viewModelPrimaryTextGet);


                viewModelPrimaryTextGetGet = null;
                if (viewModelPrimaryTextGet != null) {
                    viewModelPrimaryTextGetGet = viewModelPrimaryTextGet.get();
                }


            }
            // The mask 0x1c is 0x10 | 0x8 | 0x4.
            if ((dirtyFlags & 0x1cL) != 0) {


                    viewModelHintText = null;
                    if (inputViewModel != null) {
                        viewModelHintText = inputViewModel.getHintText();
                    }

                    viewModelHintTextGet = null;
                    if (viewModelHintText != null) {
                        viewModelHintTextGet = viewModelHintText.getGet();
                    }
                updateRegistration(2, viewModelHintTextGet);


                viewModelHintTextGetGet = null;
                if (viewModelHintTextGet != null) {
                    viewModelHintTextGetGet = viewModelHintTextGet.get();
                }


            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.editText.setHint(viewModelPrimaryTextGetGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            if (getBuildSdkInt() >= 3) {
                // api target 3

                this.editText.setInputType(androidDatabindingViewDataBindingSafeUnboxViewModelMaxLengthGet);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.editText, viewModelHintTextGetGet);
        }
        // Only the 0x10 bit, set by invalidateAll, installs the text watcher, so it is attached
        // once per full invalidation and not on every value change.
        if ((dirtyFlags & 0x10L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.editText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textChangedListener
);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites the flags instead of ORing them. Every value mask includes 0x10, so
            // this one bit makes all branches run.
            dirtyFlags = 0x10L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The 2 is the generated id of the viewModel variable; any other id is rejected with
        // false.
        if (BR.data == variableId) {
            setViewModel((InputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable InputViewModel ViewModel) {
        // Slot 3 observes the view model itself, so a whole-object change marks bit 0x8.
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding that variable 2 changed.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTextChange((ObservableField<String>) object, fieldId);
            case 1 :
                return onInputTypeChange((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onHintChange((ObservableField<String>) object, fieldId);
            case 3 :
                return onModelChange((InputViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelChange(InputViewModel ViewModel, int fieldId) {
        // fieldId 0 means the whole object changed; specific property ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onHintChange(ObservableField<String> ViewModelHintTextGet, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextChange(ObservableField<String> ViewModelPrimaryTextGet, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onInputTypeChange(ObservableField<Integer> ViewModelMaxLengthGet, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
