/*
 * Binds a form made of two LinearLayouts that include a header, two input rows and a long button,
 * and keeps those included bindings in step. It has no bound values of its own: invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each forward to the four included
 * bindings. Change notifications on slots 0 to 4 only set dirty bits in dirtyFlags.
 * executeBindings clears those bits and runs the included bindings' pending work.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import account.ResetPasswordViewModel;
import app.databinding2.BaseLinearBinding;
import android.arch.lifecycle.LifecycleOwner;
import io.galvafen.library.BR;

public class FormLayoutBindingImpl extends FormLayoutBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are six binding slots. Container 0 includes the header at index 2; container 1
        // includes two input rows at indices 3 and 4 and the long button at index 5.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"include_header"},
            new int[] {2},
            new int[] {com.echolac.app.R.layout.include_header});
        sIncludes.setIncludes(1, 
            new String[] {"include_input", "include_input", "include_long_button"},
            new int[] {3, 4, 5},
            new int[] {com.echolac.app.R.layout.include_input, com.echolac.app.R.layout.include_input,
                com.echolac.app.R.layout.include_long_button});
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout firstContainer;
    @NonNull
    private final LinearLayout secondContainer;

    private long dirtyFlags = -1;

    public FormLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FormLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 3, the first input in container 1, becomes newPasswordBinding, and index 4, the
        // second input, becomes confirmPasswordBinding. Five observable slots back the change
        // handlers in onFieldChange.
        super(bindingComponent, root, 5
            , (LongButtonBinding) bindings[5], (AbstractInputBinding) bindings[4]
            , (BaseLinearBinding) bindings[2], (AbstractInputBinding) bindings[3]
            );
        this.firstContainer = (LinearLayout) bindings[0];
        this.firstContainer.setTag(null);
        this.secondContainer = (LinearLayout) bindings[1];
        this.secondContainer.setTag(null);
        // Each included binding is registered as contained in this one.
        setContainedBinding(this.longButtonBinding);
        setContainedBinding(this.confirmPasswordBinding);
        setContainedBinding(this.headerBinding);
        setContainedBinding(this.newPasswordBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 marks a full invalidation of this binding. It replaces the flags rather
                // than ORing them, and each included binding is invalidated too, so the whole form
                // rebinds.
                dirtyFlags = 0x20L;
        }
        headerBinding.invalidateAll();
        newPasswordBinding.invalidateAll();
        confirmPasswordBinding.invalidateAll();
        longButtonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are checked first, then each included binding in turn; the
        // check stops at the first one with pending work.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (newPasswordBinding.hasPendingBindings()) {
            return true;
        }
        if (confirmPasswordBinding.hasPendingBindings()) {
            return true;
        }
        if (longButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setViewModel((ResetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the view model: it is not registered, no dirty bit is set, no rebind is
     * requested, and executeBindings does not read it.
     */
    public void setViewModel(@Nullable ResetPasswordViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the same owner to every included binding, so all four share the owner given here.
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        newPasswordBinding.setLifecycleOwner(lifecycleOwner);
        confirmPasswordBinding.setLifecycleOwner(lifecycleOwner);
        longButtonBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps slot to handler: 0 long button, 1 confirm password, 2 view model, 3 header, 4 new
        // password. Each handler sets its own bit, from 0x1 to 0x10 in that order.
        switch (localFieldId) {
            case 0 :
                return onLongButtonChange((LongButtonBinding) object, fieldId);
            case 1 :
                return onConfirmPasswordChange((AbstractInputBinding) object, fieldId);
            case 2 :
                return onViewModelChange((ResetPasswordViewModel) object, fieldId);
            case 3 :
                return onHeaderChange((BaseLinearBinding) object, fieldId);
            case 4 :
                return onNewPasswordChange((AbstractInputBinding) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChange(ResetPasswordViewModel ViewModel, int fieldId) {
        // Only field id 0 marks the binding dirty; any other id returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLongButtonChange(LongButtonBinding longButtonBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onConfirmPasswordChange(AbstractInputBinding confirmPasswordBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onHeaderChange(BaseLinearBinding headerBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onNewPasswordChange(AbstractInputBinding newPasswordBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears all flags without reading them, because every bit leads to the same action:
        // executeBindingsOn for each included binding, header first and long button last.
        synchronized(this) {
            dirtyFlags = 0;
        }
        executeBindingsOn(headerBinding);
        executeBindingsOn(newPasswordBinding);
        executeBindingsOn(confirmPasswordBinding);
        executeBindingsOn(longButtonBinding);
    }
}
