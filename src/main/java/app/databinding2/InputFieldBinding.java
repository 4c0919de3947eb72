/*
 * Binds an ImageViewModel in both directions to a text-input row made of a container, a left and a
 * right image, a TextInputLayout and its edit text. Slot 1 observes the model and slot 0 observes
 * the model's ObservableField text. setModel and whole-object notifications set dirty bit 0x2,
 * text notifications set 0x1, and invalidateAll sets 0x4. executeBindings reads every model
 * property on 0x2 or 0x4 but only the text on 0x1, works out hint placement and paddings, then
 * writes the views. Typed text flows back through editTextListener, which copies the edit text
 * into model.text.
 */
package app.databinding2;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.BR2;
import res.Dimens;
import app.viewmodel.ImageViewModel;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import io.galvafen.utils.util.Strings;

public class InputFieldBinding extends TwoImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final TextInputLayout inputLayout;
    @NonNull
    private final TextInputEditText editText;
    /**
     * Inverse binding that copies the current edit text into the model's text field; when either
     * the model or its text field is null, the typed value is dropped.
     */
    private InverseBindingListener editTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.text.get()
            String newText = TextViewBindingAdapter.getTextString(editText);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ImageViewModel model = viewModel;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                // model.text
                ObservableField<String> modelText = null;
                // model.text != null
                boolean modelTextJavaLangObjectNull = false;

                modelText = model.getText();

                modelTextJavaLangObjectNull = (modelText) != (null);
                if (modelTextJavaLangObjectNull) {


                    // Writes through the existing field, so the model keeps the same
                    // ObservableField instance.
                    modelText.set(((String) (newText)));
                }
            }
        }
    };
    /**
     * Only bits 0x1, 0x2 and 0x4 are ever stored here; the higher bits set during executeBindings
     * live only in its local copy.
     */
    private long dirtyFlags = -1;

    public InputFieldBinding(@Nullable DataBindingComponent bindingComponent,
                             @NonNull View root) {
        // mapBindings returns five views: index 0 is the container, 1 and 2 are the left and right
        // images, 3 is the input layout and 4 is the edit text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }

    private InputFieldBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        // Two observable slots: slot 0 for the text field and slot 1 for the model.
        super(bindingComponent, root, 2
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
        );
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.inputLayout = (TextInputLayout) bindings[3];
        this.inputLayout.setTag(null);
        this.editText = (TextInputEditText) bindings[4];
        this.editText.setTag(null);
        this.imageLeft.setTag(null);
        this.imageRight.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing it under the lock means changes made while the views are
        // being updated set new bits and get another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelEnabled = false;
        int viewModelCounterMaxLength = 0;
        boolean viewModelLeftLarge = false;
        boolean viewModelFloatingHint = false;
        int viewModelRightColor = 0;
        boolean viewModelRightVisible = false;
        boolean viewModelRightLarge = false;
        int viewModelLeftColor = 0;
        float editTextPaddingLeft = 0f;
        float editTextPaddingRight = 0f;
        boolean inputLayoutErrorEnabled = false;
        boolean viewModelVisible = false;
        int viewModelInputType = 0;
        TextViewBindingAdapter.AfterTextChanged viewModelAfterTextChanged = null;
        int viewModelImeOptions = 0;
        android.view.View.OnClickListener viewModelRightClickListener = null;
        boolean viewModelLeftVisible = false;
        boolean viewModelCounterEnabled = false;
        String viewModelError = null;
        TextView.OnEditorActionListener viewModelEditorActionListener = null;
        android.view.View.OnClickListener viewModelLeftClickListener = null;
        ObservableField<String> viewModelText = null;
        String viewModelTextValue = null;
        String viewModelHint = null;
        String editTextHint = null;
        boolean inputLayoutLeftLargePadding = false;
        boolean inputLayoutRightLargePadding = false;
        float inputLayoutPaddingLeft = 0f;
        float inputLayoutPaddingRight = 0f;
        ImageViewModel viewModel = this.viewModel;

        // 0x7 matches any change. A text-only pass (0x1) skips the inner 0x6 block, the
        // derived-padding code and the final view block, so only the edit text's text is
        // rewritten.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                // A null model leaves the defaults, and they are still applied when 0x6 is set:
                // false for every visibility and enabled flag, zero colours and null listeners.
                if (viewModel != null) {
                    // read viewModel.counterMaxLength
                    viewModelCounterMaxLength = viewModel.getCounterMaxLength();
                    // read viewModel.visible
                    viewModelVisible = viewModel.isVisible();
                    // read viewModel.enabled
                    viewModelEnabled = viewModel.isEnabled();
                    // read viewModel.leftLarge
                    viewModelLeftLarge = viewModel.isLeftLarge();
                    // read viewModel.floatingHint
                    viewModelFloatingHint = viewModel.isFloatingHint();
                    // read viewModel.rightColor
                    viewModelRightColor = viewModel.getRightColor();
                    // read viewModel.rightVisible
                    viewModelRightVisible = viewModel.isRightVisible();
                    // read viewModel.rightLarge
                    viewModelRightLarge = viewModel.isRightLarge();
                    // read viewModel.inputType
                    viewModelInputType = viewModel.getInputType();
                    // read viewModel.afterTextChanged
                    viewModelAfterTextChanged = viewModel.getAfterTextChanged();
                    // read viewModel.imeOptions
                    viewModelImeOptions = viewModel.getImeOptions();
                    // read viewModel.rightClickListener
                    viewModelRightClickListener = viewModel.getRightClickListener();
                    // read viewModel.leftVisible
                    viewModelLeftVisible = viewModel.isLeftVisible();
                    // read viewModel.counterEnabled
                    viewModelCounterEnabled = viewModel.isCounterEnabled();
                    // read viewModel.leftColor
                    viewModelLeftColor = viewModel.getLeftColor();
                    // read viewModel.error
                    viewModelError = viewModel.getError();
                    // read viewModel.onEditorActionListener
                    viewModelEditorActionListener = viewModel.getOnEditorActionListener();
                    // read viewModel.leftClickListener
                    viewModelLeftClickListener = viewModel.getLeftClickListener();
                }
                // the bits above 0x4 record which branch of each conditional below was taken
                if ((dirtyFlags & 0x6L) != 0) {
                    // Pairs used below: leftLarge false/true gives 0x80/0x100, floatingHint gives
                    // 0x8+0x200/0x10+0x400, rightVisible gives 0x2000/0x4000, rightLarge gives
                    // 0x20/0x40, and leftVisible gives 0x20000/0x40000.
                    if (viewModelLeftLarge) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (viewModelFloatingHint) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (viewModelRightVisible) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (viewModelRightLarge) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (viewModelLeftVisible) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                // read viewModel.leftLarge ? paddingLarge : paddingNormal
                editTextPaddingLeft = this.editText.getResources().getDimension(viewModelLeftLarge ? Dimens.paddingLarge : Dimens.paddingNormal);
                // read viewModel.rightLarge ? paddingLarge : paddingNormal
                editTextPaddingRight = this.editText.getResources().getDimension(viewModelRightLarge ? Dimens.paddingLarge : Dimens.paddingNormal);
                // Error display is switched on from Strings.isNotEmpty of the error text.
                inputLayoutErrorEnabled = Strings.isNotEmpty(viewModelError);
            }
            if (viewModel != null) {
                // read viewModel.text
                viewModelText = viewModel.getText();
            }
            // Slot 0 is re-registered each pass on whatever field getText returns, so a model that
            // swaps its ObservableField is followed; with a null model the registration receives
            // null.
            updateRegistration(0, viewModelText);
            if (viewModelText != null) {
                // read viewModel.text.get()
                viewModelTextValue = viewModelText.get();
            }
        }
        // Reached only when leftVisible is true (0x40000): a visible left image whose leftLarge is
        // false asks for large input-layout padding.
        if ((dirtyFlags & 0x40000L) != 0) {
            inputLayoutLeftLargePadding = !viewModelLeftLarge;
        }
        // 0x408 covers both floatingHint outcomes (0x8 for false, 0x400 for true), so the hint is
        // read on every full pass and skipped on text-only ones.
        if ((dirtyFlags & 0x408L) != 0) {
            if (viewModel != null) {
                // read viewModel.hint
                viewModelHint = viewModel.getHint();
            }
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            inputLayoutRightLargePadding = !viewModelRightLarge;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // read viewModel.floatingHint ? "" : viewModel.hint
            editTextHint = viewModelFloatingHint ? "" : viewModelHint;
            // The hint goes to exactly one view. When floatingHint is true, the hint goes on
            // inputLayout and the edit text gets "". When it is false, the hint goes on the edit
            // text and the layout hint is blanked. For example, hint "Name" with floating false
            // gives the edit text hint "Name" and the inputLayout hint "".
            if (!viewModelFloatingHint) {
                viewModelHint = "";
            }
            // A hidden image never gets large layout padding. On the right side, visible and not
            // large gives inputLayout paddingLarge and the edit text paddingNormal; visible and
            // large swaps them; hidden gives inputLayout paddingNormal.
            if (!viewModelRightVisible) {
                inputLayoutRightLargePadding = false;
            }
            if (!viewModelLeftVisible) {
                inputLayoutLeftLargePadding = false;
            }
            // These inner checks always pass here because the outer test uses the same mask; they
            // only record branch bits in the local copy.
            if ((dirtyFlags & 0x6L) != 0) {
                if (inputLayoutRightLargePadding) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (inputLayoutLeftLargePadding) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            // getDimension resolves the chosen dimension resource to a pixel float for the padding
            // adapters.
            inputLayoutPaddingRight = this.inputLayout.getResources().getDimension(inputLayoutRightLargePadding ? Dimens.paddingLarge : Dimens.paddingNormal);
            inputLayoutPaddingLeft = this.inputLayout.getResources().getDimension(inputLayoutLeftLargePadding ? Dimens.paddingLarge : Dimens.paddingNormal);
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // Views are written only on a model change or a full invalidation; the text alone is
            // handled after this block.
            this.imageLeft.setOnClickListener(viewModelLeftClickListener);
            // convertColorToDrawable wraps the colour int in a ColorDrawable, so each image shows
            // a flat colour.
            ImageViewBindingAdapter.setImageDrawable(this.imageLeft, Converters.convertColorToDrawable(viewModelLeftColor));
            BaseBindingAdapter.visible(this.imageLeft, viewModelLeftVisible);
            this.imageRight.setOnClickListener(viewModelRightClickListener);
            ImageViewBindingAdapter.setImageDrawable(this.imageRight, Converters.convertColorToDrawable(viewModelRightColor));
            BaseBindingAdapter.visible(this.imageRight, viewModelRightVisible);
            BaseBindingAdapter.visible(this.container, viewModelVisible);
            this.inputLayout.setEnabled(viewModelEnabled);
            this.inputLayout.setHint(viewModelHint);
            ViewBindingAdapter.setPaddingLeft(this.inputLayout, inputLayoutPaddingLeft);
            ViewBindingAdapter.setPaddingRight(this.inputLayout, inputLayoutPaddingRight);
            // setError always receives the text, even when it is null or empty; whether the error
            // shows is left to the setErrorEnabled call that follows.
            this.inputLayout.setError(viewModelError);
            this.inputLayout.setErrorEnabled(inputLayoutErrorEnabled);
            this.inputLayout.setCounterEnabled(viewModelCounterEnabled);
            this.inputLayout.setCounterMaxLength(viewModelCounterMaxLength);
            this.editText.setEnabled(viewModelEnabled);
            this.editText.setHint(editTextHint);
            this.editText.setOnEditorActionListener(viewModelEditorActionListener);
            ViewBindingAdapter.setPaddingLeft(this.editText, editTextPaddingLeft);
            ViewBindingAdapter.setPaddingRight(this.editText, editTextPaddingRight);
            io.galvafen.library.ui.bindingadapter.edittext.BaseBindingAdapter.setEditTextBackground(this.editText, viewModelEnabled);
            // Installs the model's afterTextChanged callback together with editTextListener, which
            // is how typed text reaches model.text.
            TextViewBindingAdapter.setTextWatcher(this.editText, null, null, viewModelAfterTextChanged, editTextListener);
            if (ViewDataBinding.getBuildSdkInt() >= 3) {

                this.editText.setImeOptions(viewModelImeOptions);
                this.editText.setInputType(viewModelInputType);
            }
        }
        // Runs on any bit, including a text-only change, so updates made to model.text elsewhere
        // reach the edit text.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.editText, viewModelTextValue);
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

    private boolean onModelChange(ImageViewModel model, int fieldId) {
        // Only BR2._all counts, and bit 0x2 triggers a full property read; a single-property
        // notification on the model returns false and causes no rebind.
        if (fieldId == BR2._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4, replacing any pending 0x1 or 0x2; the full pass it requests re-reads
            // both the model and its text.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object localFieldObject, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 always holds the ObservableField<String> returned by getText, because
                // only executeBindings registers that slot.
                return onTextChange((ObservableField<String>) localFieldObject, fieldId);
            case 1:
                return onModelChange((ImageViewModel) localFieldObject, fieldId);
        }
        return false;
    }

    private boolean onTextChange(ObservableField<String> Text, int fieldId) {
        // A text notification sets only 0x1, so executeBindings refreshes the edit text without
        // re-reading the other properties.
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
        // Ids other than BR2.model return false, and a value of another type throws
        // ClassCastException at the cast.
        if (BR2.model == variableId) {
            setModel((ImageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable ImageViewModel Model) {
        // Slot 1 is moved to the new model before the field is stored, so its later whole-object
        // notifications set 0x2; the text slot is re-registered on the next executeBindings.
        updateRegistration(1, Model);
        this.viewModel = Model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR2.model);
        super.requestRebind();
    }

}
