/*
 * Keeps a frame, its text view and its image view in step with an ItemViewModel whose values live
 * in RxProperty wrappers around observable fields, plus an RxCommand for clicks. setViewModel and
 * change callbacks from registered fields set bits in dirtyFlags and request a rebind.
 * executeBindings then takes and clears the bits, rereads only the properties whose own bit, the
 * view-model bit 0x80 or the full-refresh bit 0x800 is set, re-registers their fields and pushes
 * the values onto the views. Each property keeps one slot number, and that number is shared by its
 * updateRegistration call, its onFieldChange case and its bit position.
 */
package app.databinding2;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.BR2;
import app.viewmodel.ItemViewModel;
import io.galvafen.library.rx.RxCommand;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.viewgroup.BaseBindingAdapter;

/**
 * Binds a frame with a text view and an image view to an {@link ItemViewModel}.
 */

public class ViewModelStubBinding extends BaseViewModelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;
    @NonNull
    private final TextView textView;
    @NonNull
    private final ImageView imageView;
    @NonNull
    private final FrameLayout frameLayout;

    /**
     * Bits 0x1 to 0x400 mark the properties in slots 0 to 10 and 0x800 marks a full refresh; -1
     * marks everything until the constructor's invalidateAll runs.
     */
    private long dirtyFlags = -1;

    public ViewModelStubBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {

        // Three mapped views: 0 is the root FrameLayout, 1 the TextView and 2 the ImageView.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }

    private ViewModelStubBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Eleven observed local fields, slots 0 to 10: one for each observable value of the view
        // model, plus the view model itself at slot 7.
        super(bindingComponent, root, 11);

        frameLayout = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        frameLayout.setTag(null);
        textView = (TextView) bindings[1];
        textView.setTag(null);
        imageView = (ImageView) bindings[2];
        imageView.setTag(null);

        // setRootTag marks the root view with this binding; invalidateAll then schedules the first
        // full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x800, which every mask in executeBindings includes, so the next pass
            // rereads and reapplies everything.
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no child bindings, so only this binding's own bits count.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id is ignored and reported with false.
        if (BR2.viewModel == variableId) {
            setViewModel((ItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ItemViewModel viewModel) {
        // Slot 7 observes the view model itself; replacing it sets 0x80, which every property mask
        // includes, so every property is reread from the new object.
        updateRegistration(7, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR2.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case casts to the type that executeBindings registered in that slot; changing a
        // slot number in one place but not the other would cast the wrong field.
        switch (localFieldId) {
            case 0:
                return onChangeTextField((ObservableField<String>)object, fieldId);
            case 1:
                return onChangeStyleField((ObservableField<Integer>)object, fieldId);
            case 2:
                return onChangeDrawable((ObservableField<Drawable>)object, fieldId);
            case 3:
                return onChangeTextSizeField((ObservableField<Integer>)object, fieldId);
            case 4:
                return onChangeEnabledField((ObservableBoolean)object, fieldId);
            case 5:
                return onChangeColorField((ObservableField<Integer>)object, fieldId);
            case 6:
                return onChangeImageVisibleField((ObservableField<Boolean>)object, fieldId);
            case 7:
                return onChangeViewModel((ItemViewModel)object, fieldId);
            case 8:
                return onChangeVisibleField((ObservableField<Boolean>)object, fieldId);
            case 9:
                return onChangeAnimateLayoutChangesField((ObservableField<Boolean>)object, fieldId);
            case 10:
                return onChangeHorizontalPaddingField((ObservableField<Integer>)object, fieldId);
        }
        return false;
    }

    private boolean onChangeTextField(ObservableField<String> viewModelTextGet, int fieldId) {
        // Only BR2._all counts, since an ObservableField reports its change that way; other ids
        // leave the flags alone and return false.
        if (fieldId == BR2._all) {
            synchronized (this) {
                // Bit 0x1 selects the text block, mask 0x881.
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStyleField(ObservableField<Integer> viewModelTextStyleGet, int fieldId) {
        // Bit 0x2 selects the text-style block, mask 0x882.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDrawable(ObservableField<Drawable> viewModelDrawableGet, int fieldId) {
        // Bit 0x4 selects the drawable block, mask 0x884.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTextSizeField(ObservableField<Integer> viewModelTextSizeGet, int fieldId) {
        // Bit 0x8 selects the text-size block, mask 0x888.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabledField(ObservableBoolean enabledField, int fieldId) {
        // Bit 0x10 selects the click block, mask 0x890; only the command's enabled flag is
        // observed, not its listener.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeColorField(ObservableField<Integer> viewModelTextColorGet, int fieldId) {
        // Bit 0x20 selects the text-color block, mask 0x8a0.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeImageVisibleField(ObservableField<Boolean> viewModelImageVisibleGet, int fieldId) {
        // Bit 0x40 selects the image-visibility block, mask 0x8c0.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(ItemViewModel viewModel, int fieldId) {
        // Bit 0x80 is in every mask, so a whole-object change of the view model rereads all ten
        // property blocks.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVisibleField(ObservableField<Boolean> viewModelVisibleGet, int fieldId) {
        // Bit 0x100 selects the frame-visibility block, mask 0x980.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAnimateLayoutChangesField(ObservableField<Boolean> viewModelAnimateLayoutChangesGet, int fieldId) {
        // Bit 0x200 selects the animate-layout-changes block, mask 0xa80.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHorizontalPaddingField(ObservableField<Integer> viewModelHorizontalPaddingGet, int fieldId) {
        // Bit 0x400 selects the horizontal-padding block, mask 0xc80.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Takes and clears the bits under the lock; a change that arrives mid-pass sets a new
            // bit and schedules another pass.
            this.dirtyFlags = 0;
        }
        // These defaults (0, false or null) are applied only when the view model, a wrapper or its
        // field is null; a value that was not reread is never written, because the read and the
        // write share a mask.
        int textColor = 0;
        Drawable drawable = null;
        int textStyle = 0;
        boolean viewModelVisible = false;
        boolean animateLayoutChanges = false;
        int textSize = 0;
        boolean imageVisible = false;
        View.OnClickListener clickListener = null;
        boolean clickEnabled = false;
        int horizontalPadding = 0;
        String text = null;
        ItemViewModel viewModel = this.viewModel;

        // 0xfff covers all twelve bits; each inner mask is the property's own bit or'd with 0x80
        // and 0x800, for example 0xc80 = 0x800 | 0x400 | 0x80.
        if ((dirtyFlags & 0xfffL) != 0) {
            if ((dirtyFlags & 0xc80L) != 0) {
                RxProperty<Integer> viewModelHorizontalPaddingProperty = null;
                ObservableField<Integer> viewModelHorizontalPaddingGet = null;
                if (viewModel != null) {
                    viewModelHorizontalPaddingProperty = viewModel.getHorizontalPadding();
                }
                if (viewModelHorizontalPaddingProperty != null) {
                    viewModelHorizontalPaddingGet = viewModelHorizontalPaddingProperty.getGet();
                }
                // Registering on every read keeps slot 10 pointed at the current field when the
                // view model or its property object is replaced.
                updateRegistration(10, viewModelHorizontalPaddingGet);
                // safeUnbox turns a missing Integer into 0, so a null field sets the side padding
                // to 0.
                horizontalPadding = ViewDataBinding.safeUnbox(viewModelHorizontalPaddingGet != null ? viewModelHorizontalPaddingGet.get() : null);
            }
            if ((dirtyFlags & 0xa80L) != 0) {
                RxProperty<Boolean> viewModelAnimateLayoutChangesProperty = null;
                ObservableField<Boolean> viewModelAnimateLayoutChangesGet = null;
                if (viewModel != null) {
                    viewModelAnimateLayoutChangesProperty = viewModel.getAnimateLayoutChanges();
                }
                if (viewModelAnimateLayoutChangesProperty != null) {
                    viewModelAnimateLayoutChangesGet = viewModelAnimateLayoutChangesProperty.getGet();
                }
                updateRegistration(9, viewModelAnimateLayoutChangesGet);
                animateLayoutChanges = ViewDataBinding.safeUnbox(viewModelAnimateLayoutChangesGet != null ? viewModelAnimateLayoutChangesGet.get() : null);
            }
            if ((dirtyFlags & 0x980L) != 0) {
                RxProperty<Boolean> viewModelVisibleProperty = null;
                ObservableField<Boolean> viewModelVisibleGet = null;
                if (viewModel != null) {
                    viewModelVisibleProperty = viewModel.getVisible();
                }
                if (viewModelVisibleProperty != null) {
                    viewModelVisibleGet = viewModelVisibleProperty.getGet();
                }
                updateRegistration(8, viewModelVisibleGet);
                // Frame visibility comes from the visible property; with a null view model, false
                // is passed on.
                viewModelVisible = ViewDataBinding.safeUnbox(viewModelVisibleGet != null ? viewModelVisibleGet.get() : null);
            }
            if ((dirtyFlags & 0x8c0L) != 0) {
                RxProperty<Boolean> viewModelImageVisibleProperty = null;
                ObservableField<Boolean> viewModelImageVisibleGet = null;
                if (viewModel != null) {
                    viewModelImageVisibleProperty = viewModel.getImageVisible();
                }
                if (viewModelImageVisibleProperty != null) {
                    viewModelImageVisibleGet = viewModelImageVisibleProperty.getGet();
                }
                updateRegistration(6, viewModelImageVisibleGet);
                imageVisible = ViewDataBinding.safeUnbox(viewModelImageVisibleGet != null ? viewModelImageVisibleGet.get() : null);
            }
            if ((dirtyFlags & 0x890L) != 0) {
                RxCommand<View.OnClickListener> viewModelClickCommand = null;
                ObservableBoolean clickEnabledField = null;
                if (viewModel != null) {
                    viewModelClickCommand = viewModel.getClickCommand();
                }
                if (viewModelClickCommand != null) {
                    clickEnabledField = viewModelClickCommand.getEnabled();
                    // The listener is read but not observed, so a new listener appears only when
                    // this block reruns through bit 0x10, 0x80 or 0x800.
                    clickListener = viewModelClickCommand.getExec();
                }
                updateRegistration(4, clickEnabledField);
                // With no command, clickEnabled stays false and clickListener stays null.
                if (clickEnabledField != null) {
                    clickEnabled = clickEnabledField.get();
                }
            }
            if ((dirtyFlags & 0x8a0L) != 0) {
                RxProperty<Integer> viewModelTextColorProperty = null;
                ObservableField<Integer> viewModelTextColorGet = null;
                if (viewModel != null) {
                    viewModelTextColorProperty = viewModel.getTextColor();
                }
                if (viewModelTextColorProperty != null) {
                    viewModelTextColorGet = viewModelTextColorProperty.getGet();
                }
                updateRegistration(5, viewModelTextColorGet);
                textColor = ViewDataBinding.safeUnbox(viewModelTextColorGet != null ? viewModelTextColorGet.get() : null);
            }
            if ((dirtyFlags & 0x888L) != 0) {
                RxProperty<Integer> viewModelTextSizeProperty = null;
                ObservableField<Integer> viewModelTextSizeGet = null;
                if (viewModel != null) {
                    viewModelTextSizeProperty = viewModel.getTextSize();
                }
                if (viewModelTextSizeProperty != null) {
                    viewModelTextSizeGet = viewModelTextSizeProperty.getGet();
                }
                updateRegistration(3, viewModelTextSizeGet);
                textSize = ViewDataBinding.safeUnbox(viewModelTextSizeGet != null ? viewModelTextSizeGet.get() : null);
            }
            if ((dirtyFlags & 0x884L) != 0) {
                RxProperty<Drawable> viewModelDrawableProperty = null;
                ObservableField<Drawable> viewModelDrawableGet = null;
                if (viewModel != null) {
                    viewModelDrawableProperty = viewModel.getDrawable();
                }
                if (viewModelDrawableProperty != null) {
                    viewModelDrawableGet = viewModelDrawableProperty.getGet();
                }
                updateRegistration(2, viewModelDrawableGet);
                // A null drawable field leaves drawable null, which clears the image.
                if (viewModelDrawableGet != null) {
                    drawable = viewModelDrawableGet.get();
                }
            }
            if ((dirtyFlags & 0x882L) != 0) {
                RxProperty<Integer> viewModelTextStyleProperty = null;
                ObservableField<Integer> viewModelTextStyleGet = null;
                if (viewModel != null) {
                    viewModelTextStyleProperty = viewModel.getTextStyle();
                }
                if (viewModelTextStyleProperty != null) {
                    viewModelTextStyleGet = viewModelTextStyleProperty.getGet();
                }
                updateRegistration(1, viewModelTextStyleGet);
                textStyle = ViewDataBinding.safeUnbox(viewModelTextStyleGet != null ? viewModelTextStyleGet.get() : null);
            }
            // For example, when the text field fires, onChangeTextField sets the flags to 0x1; 0x1
            // & 0x881 is 1, so the text is reread here, while every other mask ANDs to 0 and its
            // view is left untouched.
            if ((dirtyFlags & 0x881L) != 0) {
                RxProperty<String> viewModelTextProperty = null;
                ObservableField<String> viewModelTextGet = null;
                if (viewModel != null) {
                    viewModelTextProperty = viewModel.getText();
                }
                if (viewModelTextProperty != null) {
                    viewModelTextGet = viewModelTextProperty.getGet();
                }
                updateRegistration(0, viewModelTextGet);
                if (viewModelTextGet != null) {
                    text = viewModelTextGet.get();
                }
            }
        }
        // The writes below mirror the read masks above, so each view property is written only when
        // its value was just reread.
        if ((dirtyFlags & 0xa80L) != 0) {
            BaseBindingAdapter.setAnimateLayoutChanges(this.frameLayout, animateLayoutChanges);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            // Only left and right padding follow the property; top and bottom keep their layout
            // values.
            ViewBindingAdapter.setPaddingLeft(this.frameLayout, horizontalPadding);
            ViewBindingAdapter.setPaddingRight(this.frameLayout, horizontalPadding);
        }
        if ((dirtyFlags & 0x980L) != 0) {
            io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter.visible(this.frameLayout, viewModelVisible);

        }
        if ((dirtyFlags & 0x890L) != 0) {
            // Sets the listener and the enabled state in one call, under the same mask as their
            // read.
            ViewBindingAdapter.setOnClick(this.frameLayout, clickListener, clickEnabled);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
        if ((dirtyFlags & 0x8a0L) != 0) {
            // textColor is a raw color int; the 0 that a null field yields is fully transparent.
            this.textView.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x888L) != 0) {
            // The view model's text size is in pixels.
            io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter.setTextSize(this.textView, TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if ((dirtyFlags & 0x882L) != 0) {
            // textStyle falls back to 0 when the field or the view model is null.
            io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter.setTextStyle(this.textView, textStyle);
        }
        if ((dirtyFlags & 0x884L) != 0) {
            this.imageView.setImageDrawable(drawable);

        }
        if ((dirtyFlags & 0x8c0L) != 0) {
            // Toggles the image view alone, separately from the frame-wide visibility driven by
            // bit 0x100.
            io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter.visible(this.imageView, imageVisible);

        }
    }
}
