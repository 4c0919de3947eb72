/*
 * Keeps an EditText and an InputViewModel in step in both directions. View model notifications set
 * dirty bits and request a rebind. executeBindings takes the bits, reads the hint, input type and
 * text through their RxProperty fields, and applies only the values whose mask is hit. Typing goes
 * back through textChangedListener into the text field; when that field notifies, bit 0x4 is set
 * and the next pass hands the typed string to setText.
 */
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
 * Dirty bits are 0x1 for the hint field, 0x2 for the input type field, 0x4 for the text field,
 * 0x8 for the view model and 0x10 for the one-time listener setup.
 */
public class IncludeInputBinding extends AbstractInputBinding {

    /**
     * There are no included layouts and no views found by id alone, so the bindings array holds
     * only the root layout and the EditText.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final EditText editText;

    /**
     * This is the two-way path. It runs when the EditText text changes and writes the new string
     * into the view model's text field. Each link of the chain is null-checked, so a missing
     * view model, property or field drops the edit without error.
     */
    private InverseBindingListener textChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textNew = TextViewBindingAdapter.getTextString(editText);
            InputViewModel inputViewModel = viewModel;
            boolean viewModelJavaLangObjectNull = (inputViewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                RxProperty<String> viewModelText = null;
                viewModelText = inputViewModel.getText();

                boolean viewModelTextJavaLangObjectNull = (viewModelText) != (null);
                if (viewModelTextJavaLangObjectNull) {

                    ObservableField<String> viewModelTextGet = viewModelText.getGet();

                    boolean viewModelTextGetJavaLangObjectNull = (viewModelTextGet) != (null);
                    if (viewModelTextGetJavaLangObjectNull) {


                        viewModelTextGet.set(textNew);
                    }
                }
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x10 before
     * any pass runs.
     */
    private long dirtyFlags = -1;

    public IncludeInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private IncludeInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are four observable slots: 0 is the hint field, 1 the input type field, 2 the text
        // field and 3 the view model.
        super(bindingComponent, root, 4);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.editText = (EditText) bindings[1];
        this.editText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a change made during this pass as a bit for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InputViewModel inputViewModel = viewModel;
        ObservableField<Integer> viewModelInputTypeGet = null;
        ObservableField<String> viewModelHintGet = null;
        ObservableField<String> viewModelTextGet = null;
        RxProperty<Integer> viewModelInputType = null;
        int androidDatabindingViewDataBindingSafeUnboxViewModelInputTypeGet = 0;
        RxProperty<String> viewModelHint = null;
        String viewModelHintGetGet = null;
        RxProperty<String> viewModelText = null;
        String viewModelTextGetGet = null;

        // Mask 0x1f covers all five bits; with none set, no field is read and no view is touched.
        if ((dirtyFlags & 0x1fL) != 0) {


            // The mask 0x1a is 0x10 | 0x8 | 0x2: listener setup, view model or input type changed.
            if ((dirtyFlags & 0x1aL) != 0) {

                    viewModelInputType = null;
                    if (inputViewModel != null) {
                        viewModelInputType = inputViewModel.getInputType();
                    }

                    viewModelInputTypeGet = null;
                    if (viewModelInputType != null) {
                        viewModelInputTypeGet = viewModelInputType.getGet();
                    }
                // Points slot 1 at the current input type field so a later change reaches
                // onInputTypeChange. The same is done below for the hint on slot 0 and the text on
                // slot 2.
                updateRegistration(1, viewModelInputTypeGet);


                // safeUnbox turns a missing field or a null value into 0, and setInputType
                // receives that 0.
                androidDatabindingViewDataBindingSafeUnboxViewModelInputTypeGet = ViewDataBinding.safeUnbox(viewModelInputTypeGet != null ? viewModelInputTypeGet.get() : null);
            }
            // Mask 0x19 is setup, view model or hint field. For example, a hint change sets 0x1;
            // 0x1 & 0x1a and 0x1 & 0x1c are both 0, so only the hint is read and applied.
            if ((dirtyFlags & 0x19L) != 0) {


                    viewModelHint = null;
                    if (inputViewModel != null) {
                        viewModelHint = inputViewModel.getHint();
                    }

                    viewModelHintGet = null;
                    if (viewModelHint != null) {
                        viewModelHintGet = viewModelHint.getGet();
                    }
                updateRegistration(0, viewModelHintGet);


                viewModelHintGetGet = null;
                if (viewModelHintGet != null) {
                    viewModelHintGetGet = viewModelHintGet.get();
                }


            }
            // Mask 0x1c is setup, view model or text field. For example, typing sets 0x4 through
            // the text field, so only this block and the setText below run.
            if ((dirtyFlags & 0x1cL) != 0) {


                    viewModelText = null;
                    if (inputViewModel != null) {
                        viewModelText = inputViewModel.getText();
                    }

                    viewModelTextGet = null;
                    if (viewModelText != null) {
                        viewModelTextGet = viewModelText.getGet();
                    }
                updateRegistration(2, viewModelTextGet);


                viewModelTextGetGet = null;
                if (viewModelTextGet != null) {
                    viewModelTextGetGet = viewModelTextGet.get();
                }


            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.editText.setHint(viewModelHintGetGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The input type is applied only when getBuildSdkInt reports at least 3; below that,
            // the value is computed but not set.
            if (getBuildSdkInt() >= 3) {
                // api target 3

                this.editText.setInputType(androidDatabindingViewDataBindingSafeUnboxViewModelInputTypeGet);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.editText, viewModelTextGetGet);
        }
        // Bit 0x10 comes only from invalidateAll, so the watcher is attached on the first pass and
        // after any later invalidateAll. Because this step comes after setText, the initial text
        // on the first pass is written before textChangedListener is attached.
        if ((dirtyFlags & 0x10L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.editText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textChangedListener
);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with 0x10, which hits every mask (0x1a, 0x19 and 0x1c), so
            // the next pass re-reads all three fields and attaches the watcher again.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means work is pending; there are no included bindings to ask.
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
        // Only BR.data is accepted; other ids return false and leave the binding as it is.
        if (BR.data == variableId) {
            setViewModel((InputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable InputViewModel ViewModel) {
        // Slot 3 watches the view model object, so its whole-object notifications set 0x8 through
        // onModelChange. 0x8 is in all three masks, so every field chain is re-read.
        updateRegistration(3, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        // Listeners on this binding hear about the new variable before the rebind is scheduled.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot from updateRegistration. The handlers accept only BR._all and
        // return false for other field ids, which leaves the binding clean.
        switch (localFieldId) {
            case 0 :
                return onHintChange((ObservableField<String>) object, fieldId);
            case 1 :
                return onInputTypeChange((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onTextChange((ObservableField<String>) object, fieldId);
            case 3 :
                return onModelChange((InputViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelChange(InputViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onTextChange(ObservableField<String> ViewModelTextGet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onHintChange(ObservableField<String> ViewModelHintGet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onInputTypeChange(ObservableField<Integer> ViewModelInputTypeGet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
}
