/*
 * Builds the change-password page binding from an inflated root. mapBindings fills a seven-slot
 * array using the include table from the static block, and the constructor casts those slots into
 * five child bindings and two LinearLayouts and ties each child to this binding. A bit mask
 * records pending work: invalidateAll sets it and cascades to the children, hasPendingBindings
 * checks it and then each child, and executeBindings clears it and runs the children's bindings.
 * Nothing from the view model is written to any view here.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.echolac.app.R;

import app.databinding2.BaseLinearBinding;
import app.settings.ChangePasswordViewModel;
import io.galvafen.library.BR;

public class ActivityModifyPasswordBinding extends AbstractPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(7);
    @Nullable
    private static final SparseIntArray sparseIntArray;

    @NonNull
    private final LinearLayout llFirst;
    @NonNull
    private final LinearLayout llSecond;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces it with 64.
     */
    private long mDirtyFlags = -1;

    /**
     * Each on...Change handler below marks one bit for one local id and returns true only for
     * fieldId 0; any other property id is ignored and returns false.
     */
    private boolean onLongButtonChange(LongButtonBinding longButtonBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onFirstInputChange(AbstractInputBinding abstractInputBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onSecondInputChange(AbstractInputBinding abstractInputBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onThirdInputChange(AbstractInputBinding abstractInputBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    private boolean onHeaderChange(BaseLinearBinding baseLinearBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    private boolean onViewModelChange(ChangePasswordViewModel changePasswordViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    static {
        // Row 0 of the include table belongs to the outer layout in slot 0, and its include_header
        // child lands in slot 2.
        includedLayouts.setIncludes(0, new String[]{"include_header"}, new int[]{2}, new int[]{R.layout.include_header});
        String[] layouts = {"include_input", "include_input", "include_input", "include_long_button"};
        int[] indexes = {3, 4, 5, 6};
        int[] layoutIds = {R.layout.include_input, R.layout.include_input, R.layout.include_input, R.layout.include_long_button};
        // Row 1, the inner layout in slot 1, holds the three include_input children in slots 3, 4
        // and 5 and the long button in slot 6, which makes the seven slots passed to mapBindings.
        includedLayouts.setIncludes(1, layouts, indexes, layoutIds);
        // A null id map means no view is looked up by id alone; every slot comes from a binding
        // tag or an include.
        sparseIntArray = null;
    }

    public ActivityModifyPasswordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, sparseIntArray));
    }

    /**
     * Passes 6 as the local field count, one for each id 0 to 5 handled in onFieldChange; slot 5
     * becomes the confirm input, slot 3 the old one and slot 4 the new one.
     */
    private ActivityModifyPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 is passed as the long button and slot 2 as the header, as the include table
        // has them.
        super(bindingComponent, root, 6,
            (LongButtonBinding) bindings[6], 
            (AbstractInputBinding) bindings[5],
            (BaseLinearBinding)bindings[2], 
            (AbstractInputBinding) bindings[3],
            (AbstractInputBinding) bindings[4]);

        // Registers each child as contained by this binding, so the child's rebinds run through
        // this binding instead of being scheduled on their own.
        setContainedBinding(this.includeLongButton);
        setContainedBinding(this.includeConfirmPassword);
        setContainedBinding(this.includeHeader);
        setContainedBinding(this.includeOldPassword);
        setContainedBinding(this.includeNewPassword);


        this.llFirst = (LinearLayout) bindings[0];
        // Clearing the tag removes the binding marker that mapBindings used to find this view.
        this.llFirst.setTag(null);
        this.llSecond = (LinearLayout) bindings[1];
        this.llSecond.setTag(null);
        
        // Stores this binding on the root view so it can be looked up later from that view.
        setRootTag(root);

        // Marks this binding and every child dirty, so a first full bind is scheduled.
        invalidateAll();
    }


    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        // The flags are cleared before the children run, so any change noted during the pass sets
        // a fresh bit and leads to another pass.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        executeBindingsOn(this.includeHeader);
        executeBindingsOn(this.includeOldPassword);
        executeBindingsOn(this.includeNewPassword);
        executeBindingsOn(this.includeConfirmPassword);
        executeBindingsOn(this.includeLongButton);

    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {

        // Own flags are read under the lock first; the children are then asked in the same order
        // executeBindings runs them, and the first pending one ends the search.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includeHeader.hasPendingBindings()) {
            return true;
        }
        if (this.includeOldPassword.hasPendingBindings()) {
            return true;
        }
        if (this.includeNewPassword.hasPendingBindings()) {
            return true;
        }
        if (this.includeConfirmPassword.hasPendingBindings()) {
            return true;
        }
        if (this.includeLongButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only stores the reference; it registers no observer, sets no dirty bit and requests no
     * rebind.
     */
    public void setViewModel(@Nullable ChangePasswordViewModel changePasswordViewModel) {
        this.viewModel = changePasswordViewModel;
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits 1 to 32 are dropped and only 64 remains,
            // which still counts as pending.
            this.mDirtyFlags = 64;
        }

        this.includeHeader.invalidateAll();
        this.includeOldPassword.invalidateAll();
        this.includeNewPassword.invalidateAll();
        this.includeConfirmPassword.invalidateAll();
        this.includeLongButton.invalidateAll();
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps each local id to its handler and bit: 0 long button 1, 1 input 2, 2 input 4, 3 view
        // model 8, 4 header 16, 5 input 32; unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onLongButtonChange((LongButtonBinding) object, fieldId);
            case 1:
                return onSecondInputChange((AbstractInputBinding) object, fieldId);
            case 2:
                return onFirstInputChange((AbstractInputBinding) object, fieldId);
            case 3:
                return onViewModelChange((ChangePasswordViewModel) object, fieldId);
            case 4:
                return onHeaderChange((BaseLinearBinding) object, fieldId);
            case 5:
                return onThirdInputChange((AbstractInputBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The owner is forwarded to every child so they all observe with the same lifecycle as
        // this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
        this.includeOldPassword.setLifecycleOwner(lifecycleOwner);
        this.includeNewPassword.setLifecycleOwner(lifecycleOwner);
        this.includeConfirmPassword.setLifecycleOwner(lifecycleOwner);
        this.includeLongButton.setLifecycleOwner(lifecycleOwner);
    }
    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object object) {
        // Any id other than BR.data returns false so the caller knows the variable is not handled
        // here; an object of another type throws ClassCastException at the cast.
        if (BR.data != variableId) {
            return false;
        }
        setViewModel((ChangePasswordViewModel) object);
        return true;
    }
}
