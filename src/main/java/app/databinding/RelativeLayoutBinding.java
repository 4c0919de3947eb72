/*
 * Binds a welcome layout whose LinearLayout holds two included long-button layouts. It updates no
 * views of its own, so binding, invalidation, pending checks and the lifecycle owner are all
 * forwarded to the two child bindings. A WelcomeViewModel can be stored through setVariable, but
 * executeBindings does not read it.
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
import android.widget.RelativeLayout;

import app.viewmodel.WelcomeViewModel;

import com.echolac.app.R;
import io.galvafen.library.BR;

public class RelativeLayoutBinding extends WelcomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Four slots in all. setIncludes(1, ...) places both includes inside the view at slot 1,
        // the LinearLayout, with the RelativeLayout root at slot 0.
        includes = new ViewDataBinding.IncludedLayouts(4);
        // Included-layout slots 2 and 3 hold mLeftButton and mRightButton. Their index order must
        // match the cast order in the constructor below.
        includes.setIncludes(1, new String[]{"include_long_button", "include_long_button"},
                new int[]{2, 3},
                new int[]{R.layout.include_long_button, R.layout.include_long_button});
        viewIdMap = null;
    }

    /**
     * Bits: 0x1 left include, 0x2 right include, 0x4 view model, 0x8 full refresh. Only whether
     * the value is zero is ever read, in hasPendingBindings.
     */
    private long dirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;

    public RelativeLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }
    private RelativeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (LongButtonBinding) bindings[2]
                , (LongButtonBinding) bindings[3]
                , (LinearLayout) bindings[1]
        );
        // Marks each include as contained in this binding, so the includes' rebind requests go
        // through this one.
        setContainedBinding(this.mLeftButton);
        setContainedBinding(this.mRightButton);
        this.mRootLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Clears the flags without reading them. Every pass re-runs both child bindings, whichever
        // bit was set.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(mLeftButton);
        executeBindingsOn(mRightButton);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include also counts, because this binding runs them.
        if (mLeftButton.hasPendingBindings()) {
            return true;
        }
        if (mRightButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        // A full refresh here also forces one in both includes.
        mLeftButton.invalidateAll();
        mRightButton.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both includes get the same lifecycle owner as this binding.
        mLeftButton.setLifecycleOwner(lifecycleOwner);
        mRightButton.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLeftButton((LongButtonBinding) object, fieldId);
            case 1 :
                return onChangeRightButton((LongButtonBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((WelcomeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(WelcomeViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeftButton(LongButtonBinding LeftButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightButton(LongButtonBinding RightButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setViewModel((WelcomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the model: it registers nothing, sets no dirty bit and requests no rebind.
     */
    public void setViewModel(@Nullable WelcomeViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }
}
