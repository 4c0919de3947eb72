/*
 * Binds a login screen built from five included layouts: a header, two inputs, a verify-code view
 * and a long button, each with its own binding held in BaseContentBinding's fields. It has no
 * variables of its own. It links the children as contained bindings and passes invalidation,
 * execution, pending checks and the lifecycle owner on to each of them in a fixed order. The
 * header is an app.databinding2.BaseLinearBinding.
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

import io.galvafen.library.BR;

public class LoginBinding extends BaseContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eight slots in all. setIncludes(i, ...) names the layouts the view at index i includes
        // and the slots their bindings land in. Root 0 includes the header at 3, view 1 an input
        // at 4 and the long button at 7, and view 2 the verify code at 5 and a second input at 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
                new String[]{"include_header"},
                new int[]{3},
                new int[]{R.layout.include_header});
        sIncludes.setIncludes(1,
                new String[]{"include_input", "include_long_button"},
                new int[]{4, 7},
                new int[]{R.layout.include_input, R.layout.include_long_button});
        sIncludes.setIncludes(2,
                new String[]{"include_verify_code", "include_input"},
                new int[]{5, 6},
                new int[]{R.layout.include_verify_code, R.layout.include_input});
        // No ids are mapped; slots 0 to 2 are the three LinearLayouts cast in the constructor.
        sViewsWithIds = null;
    }

    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final LinearLayout mboundView2;

    public LoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7 (long button) becomes longButtonBinding, 4 (input) becomes emailInputBinding,
        // 3 (header) becomes headerBinding.
        super(bindingComponent, root, 5
                , (LongButtonBinding) bindings[7]
                , (AbstractInputBinding) bindings[6]
                , (AbstractInputBinding) bindings[4]
                , (VerifyCodeBinding) bindings[5]
                , (BaseLinearBinding) bindings[3]
        );

        // setContainedBinding links each child to this parent; it has to follow the super call,
        // which is what fills these fields.
        setContainedBinding(this.longButtonBinding);
        setContainedBinding(this.verifyCodeInputBinding);
        setContainedBinding(this.emailInputBinding);
        setContainedBinding(this.verifyCodeBinding);
        setContainedBinding(this.headerBinding);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The five handlers map slots 0 to 4 onto bits 0x1 to 0x10; each reacts only to a whole-object
     * notification (BR._all) and returns false otherwise.
     */
    private boolean onChangeUsernameModel(AbstractInputBinding usernameModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeInputModel(AbstractInputBinding inputModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLongButtonModel(LongButtonBinding longButtonModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVerifyModel(VerifyCodeBinding verifyModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeHeaderModel(BaseLinearBinding headerModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUsernameModel((AbstractInputBinding) object, fieldId);
            case 1:
                return onChangeInputModel((AbstractInputBinding) object, fieldId);
            case 2:
                return onChangeLongButtonModel((LongButtonBinding) object, fieldId);
            case 3:
                return onChangeVerifyModel((VerifyCodeBinding) object, fieldId);
            case 4:
                return onChangeHeaderModel((BaseLinearBinding) object, fieldId);
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-invalidate bit; each child is invalidated too, so a full rebind of
            // the screen rebinds every included layout.
            mDirtyFlags = 0x20L;
        }
        headerBinding.invalidateAll();
        emailInputBinding.invalidateAll();
        verifyCodeBinding.invalidateAll();
        verifyCodeInputBinding.invalidateAll();
        longButtonBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Own flags are simply cleared because this layout has no expressions; the work is running
        // each child's pending bindings, header first and long button last.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerBinding);
        executeBindingsOn(emailInputBinding);
        executeBindingsOn(verifyCodeBinding);
        executeBindingsOn(verifyCodeInputBinding);
        executeBindingsOn(longButtonBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks its own flags first, then the children in the same order as executeBindings,
            // returning at the first one with work pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (emailInputBinding.hasPendingBindings()) {
            return true;
        }
        if (verifyCodeBinding.hasPendingBindings()) {
            return true;
        }
        if (verifyCodeInputBinding.hasPendingBindings()) {
            return true;
        }
        if (longButtonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing; the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passes the owner on to every child so the included bindings use the same lifecycle owner
        // as this one.
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        emailInputBinding.setLifecycleOwner(lifecycleOwner);
        verifyCodeBinding.setLifecycleOwner(lifecycleOwner);
        verifyCodeInputBinding.setLifecycleOwner(lifecycleOwner);
        longButtonBinding.setLifecycleOwner(lifecycleOwner);
    }
}
