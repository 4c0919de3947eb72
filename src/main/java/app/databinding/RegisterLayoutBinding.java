/*
 * Concrete binding for PageLayoutBinding. It maps nine views, four of them included child
 * bindings, and uses the view model's login mode to show or hide the agreement link and the next
 * button. Clicks on those two views go through ClickListener objects tagged 1 and 2 to onClick,
 * which calls the view model. mDirtyFlags holds a bit for each observed object (1 first input, 2
 * long button, 4 view model, 8 header, 16 second input) and 32 for a full invalidation. Every
 * pass, pending check, invalidation and lifecycle owner is also passed down to the four children.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echolac.app.R;

import account.LoginRegisterViewModel;
import app.databinding2.BaseLinearBinding;
import widget.ClickListener;
import io.galvafen.library.ui.bindingadapter.textview.BaseBindingAdapter;
import io.galvafen.library.BR;

public  class RegisterLayoutBinding extends PageLayoutBinding implements ClickListener.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout bottomLayout;
    @NonNull
    private final TextView agreementLink;
    @NonNull
    private final TextView nextButton;
    @NonNull
    private final LinearLayout topLayout;
    @Nullable
    private final View.OnClickListener agreementClickListener;
    @Nullable
    private final View.OnClickListener nextClickListener;
    static {
        // Nine slots in all: slot 0 (top layout) includes the header at slot 4, and slot 1 (bottom
        // layout) includes the two inputs at 5 and 6 and the long button at 7.
        includes = new ViewDataBinding.IncludedLayouts(9);
        includes.setIncludes(0, new String[]{"include_header"}, new int[]{4}, new int[]{R.layout.include_header});
        includes.setIncludes(1, new String[]{"include_input", "include_input", "include_long_button"}, new int[]{5, 6, 7}, new int[]{R.layout.include_input, R.layout.include_input, R.layout.include_long_button});
        viewsWithIds = new SparseIntArray();
        // The confirm-password layout has no binding tag, so it is found by id and placed in slot
        // 8.
        viewsWithIds.put(R.id.lly_confirm_password, 8);
    }
        
    public RegisterLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private RegisterLayoutBinding(DataBindingComponent  bindingComponent, View root, Object[] bindings) {
        // Five local fields, ids 0 to 4, matching the cases in onFieldChange.
        super(bindingComponent, root, 5, (LongButtonBinding)bindings[7], (AbstractInputBinding)bindings[5], (BaseLinearBinding)bindings[4], (AbstractInputBinding)bindings[6], (android.widget.LinearLayout)bindings[8]);
        this.mDirtyFlags = -1;
        // Registers each child so it is tied to this parent binding.
        this.setContainedBinding(this.longButton);
        this.setContainedBinding(this.inputFirst);
        this.setContainedBinding(this.header);
        this.setContainedBinding(this.inputSecond);
        this.bottomLayout = (LinearLayout)bindings[1];
        this.bottomLayout.setTag(null);
        this.agreementLink = (TextView)bindings[2];
        this.agreementLink.setTag(null);
        this.nextButton = (TextView)bindings[3];
        this.nextButton.setTag(null);
        this.topLayout = (LinearLayout)bindings[0];
        this.topLayout.setTag(null);
        this.setRootTag(root);
        // listeners
        this.agreementClickListener = new ClickListener(this, 1);
        this.nextClickListener = new ClickListener(this, 2);
        // Runs last, after every child field is assigned, because it calls invalidateAll on each
        // child.
        this.invalidateAll();
    }


    /**
     * Mask 36 is 32 or 4, so visibility is recomputed on a full invalidation or a view model
     * change. Mask 32 alone means listeners and the HTML text are set only on a full invalidation.
     * For example, after setViewModel the flags are 4: 4 & 36 = 4 refreshes visibility, and 4 & 32
     * = 0 skips the listener step.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean viewModelLoginMode = false;
        boolean viewModelRegisterMode = false;
        LoginRegisterViewModel viewModel = this.viewModel;
        if((dirtyFlags & 36L) != 0L) {
            if(viewModel != null) {
                viewModelLoginMode = viewModel.isLoginMode();
            }
            // A null view model counts as not in login mode, so registerMode becomes true.
            viewModelRegisterMode = !viewModelLoginMode;
        }
        if((dirtyFlags & 32L) != 0L) {
            this.agreementLink.setOnClickListener(this.agreementClickListener);
            // Formats the user_agreement string resource as HTML into the link.
            BaseBindingAdapter.fromHtml(this.agreementLink, this.agreementLink.getResources().getString(R.string.user_agreement));
            this.nextButton.setOnClickListener(this.nextClickListener);
        }
        if((dirtyFlags & 36L) != 0L) {
            io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter.visible(this.agreementLink, viewModelRegisterMode);
            io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter.visible(this.nextButton, viewModelLoginMode);
        }
        // Children run on every pass whatever this binding's flags are, so each applies its own
        // pending changes.
        ViewDataBinding.executeBindingsOn(this.header);
        ViewDataBinding.executeBindingsOn(this.inputFirst);
        ViewDataBinding.executeBindingsOn(this.inputSecond);
        ViewDataBinding.executeBindingsOn(this.longButton);
    }

    /**
     * Reports pending work if this binding's mask is non-zero or any of the four children has
     * pending bindings.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if(this.header.hasPendingBindings()) {
            return true;
        }
        if(this.inputFirst.hasPendingBindings()) {
            return true;
        }
        if(this.inputSecond.hasPendingBindings()) {
            return true;
        }
        if(this.longButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Only bit 32 is set, which is enough to pass both mask checks in executeBindings.
            this.mDirtyFlags = 32L;
        }
        this.header.invalidateAll();
        this.inputFirst.invalidateAll();
        this.inputSecond.invalidateAll();
        this.longButton.invalidateAll();
        this.requestRebind();
    }

    /**
     * Only BR.data is handled; other ids return false, and a value of the wrong type fails the
     * cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if(BR.data == variableId) {
            setViewModel((LoginRegisterViewModel)variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Each local id maps to one dirty bit: 0 to 1, 1 to 2, 2 to 4, 3 to 8 and 4 to 16.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                return this.onInputFirstChanged((AbstractInputBinding)object, fieldId);
            case 1 :
                return this.onLongButtonChanged((LongButtonBinding)object, fieldId);
            case 2 :
                return this.onViewModelChanged((LoginRegisterViewModel)object, fieldId);
            case 3 :
                return this.onHeaderChanged((BaseLinearBinding)object, fieldId);
            case 4 :
                return this.onInputSecondChanged((AbstractInputBinding)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onViewModelChanged(LoginRegisterViewModel ViewModel, int fieldId) {
        // Only a BR._all notification from the view model sets bit 4, the bit that executeBindings
        // reads.
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onLongButtonChanged(LongButtonBinding LongButton, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onInputFirstChanged(AbstractInputBinding InputFirst, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeaderChanged(BaseLinearBinding Header, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onInputSecondChanged(AbstractInputBinding InputSecond, int fieldId) {
        if(fieldId == BR._all) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    /**
     * The owner is passed to each included binding so the whole hierarchy shares one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
        this.inputFirst.setLifecycleOwner(lifecycleOwner);
        this.inputSecond.setLifecycleOwner(lifecycleOwner);
        this.longButton.setLifecycleOwner(lifecycleOwner);
    }

    public void setViewModel(@Nullable LoginRegisterViewModel viewModel) {
        // Slot 2 is the view model's observer slot, matching case 2 in onFieldChange.
        this.updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }


    /**
     * Dispatches by the id given to each ClickListener; with no view model set, either click does
     * nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        LoginRegisterViewModel viewModel = null;
        boolean canOpenForgetPassword;
        boolean canResume;
        switch(sourceId) {
            // Id 2 is the next button's listener, which calls openForgetPassword.
            case 2: {
                viewModel = this.viewModel;
                canOpenForgetPassword = (viewModel != null);
                if(canOpenForgetPassword) {
                    viewModel.openForgetPassword();
                }
                break;
            }
            // Id 1 is the agreement link; the view model swallows its click when one is set.
            case 1:
                viewModel = this.viewModel;
                canResume = (viewModel != null);
                if(canResume) {
                    viewModel.consumeClick();
                }
                break;
        }
    }
}
