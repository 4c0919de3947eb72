/*
 * Binds the welcome screen layout to a WelcomeViewModel and to two included long-button layouts,
 * and turns a tap on the title into a call to the model's openWebsite. Each kind of change owns a
 * bit in mDirtyFlags. The change handlers and setViewModel set bits and request a rebind.
 * executeBindings later takes and clears the bits under the object's lock, updates views and runs
 * the two child bindings. Bit 0x8 is set only by invalidateAll, so the title listener is attached
 * on the first pass after construction or after a full invalidate, not when only the model
 * changes.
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
import android.widget.TextView;

import com.echolac.app.R;

import app.viewmodel.WelcomeViewModel;
import widget.ClickListener;
import io.galvafen.library.BR;

public class ActivityWelcomeBinding extends WelcomeBinding implements ClickListener.ClickCallback {

    //////////////////////////////////////////////////////////////////////////
    // region Properties
    //////////////////////////////////////////////////////////////////////////

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The layout is mapped into five view slots, and the included layouts are declared on slot
        // 2, the LinearLayout that holds both buttons.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Both include tags use the same layout, so their bindings land in slots 3 and 4 and
        // become mLeftButton and mRightButton in that order.
        sIncludes.setIncludes(2,
                        new String[]{"include_long_button", "include_long_button"},
                        new int[]{3, 4},
                        new int[]{R.layout.include_long_button, R.layout.include_long_button});
        // No view is looked up by ID alone, so no ID-to-slot table is passed to mapBindings.
        sViewsWithIds = null;
    }

    // 对view的引用
    @NonNull

    private final RelativeLayout mContainer;
    @NonNull

    private final TextView mTitle;
    @Nullable
    private final View.OnClickListener mClickListener;

    // endregion

    //////////////////////////////////////////////////////////////////////////
    // region Variables
    //////////////////////////////////////////////////////////////////////////

    // 标注脏状态
    private long mDirtyFlags = -1L;

    // endregion

    public ActivityWelcomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and returns the slot array that the private
        // constructor reads; the static block fills the tables before any instance is built.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityWelcomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, one for each case in onFieldChange: left
        // button, right button and view model.
        super(bindingComponent, root, 3
                , (LongButtonBinding) bindings[3]
                , (LongButtonBinding) bindings[4]
                , (LinearLayout) bindings[2]
        );
        // Registering the included bindings as contained makes them children of this binding;
        // hasPendingBindings, invalidateAll and setLifecycleOwner also forward to them.
        setContainedBinding(this.mLeftButton);
        setContainedBinding(this.mRightButton);


        // Tags are cleared so the binding tags left by inflation don't stay on the views.
        this.mRootLayout.setTag(null);
        this.mContainer = (RelativeLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mTitle = (TextView) bindings[1];
        this.mTitle.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener = new ClickListener(this, 1);
        // Replaces the all-ones starting flags with the single bit 0x8 and schedules the first
        // pass, which attaches the title listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock the writers use; the children are asked outside
        // the lock, and any child with work makes the answer true.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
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
            // Assigning instead of OR-ing drops pending 0x1, 0x2 or 0x4 bits; executeBindings does
            // nothing different for them, so nothing is lost.
            mDirtyFlags = 0x8L;
        }

        mLeftButton.invalidateAll();
        mRightButton.invalidateAll();

        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);

        mLeftButton.setLifecycleOwner(lifecycleOwner);
        mRightButton.setLifecycleOwner(lifecycleOwner);

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow registration order: 0 and 1 for the button bindings, 2 for the model
        // registered in setViewModel. Any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeLeftButton((LongButtonBinding) object, fieldId);
            case 1:
                return onChangeRightButton((LongButtonBinding) object, fieldId);
            case 2:
                return onChangeViewModel((WelcomeViewModel) object, fieldId);
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////
    // region Fields Change
    //////////////////////////////////////////////////////////////////////////
    private boolean onChangeLeftButton(LongButtonBinding leftButton, int fieldId) {
        // Only a whole-object change (BR._all) marks this binding dirty; any other field id
        // returns false and sets nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeRightButton(LongButtonBinding rightButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModel(WelcomeViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else {
            return false;
        }
    }
    //////////////////////////////////////////////////////////////////////////

    // endregion

    // region Fields Set

    public void setViewModel(@Nullable WelcomeViewModel viewModel) {
        // Moves the observer in slot 2 to the new model, so later changes of that model reach
        // onChangeViewModel.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Listeners on this binding hear that the data variable changed before the rebind is
        // requested.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    //////////////////////////////////////////////////////////////////////////

    // endregion
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the data variable is known here; any other id leaves state untouched and returns
        // false.
        if (BR.data == variableId) {
            setViewModel((WelcomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    //////////////////////////////////////////////////////////////////////////
    // region Listeners
    //////////////////////////////////////////////////////////////////////////

    @Override
    public final void onClick(int sourceId, View view) {
        WelcomeViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A tap before any model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.openWebsite();
        }
    }
    //////////////////////////////////////////////////////////////////////////

    // endregion

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear happen together under the lock, so a bit set by another thread during
            // the pass stays for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction the flags are 0x8, so the first pass sets the listener. A
        // later setViewModel sets only 0x4, 0x4 & 0x8 is 0, and the listener is not set again.
        if ((dirtyFlags & 0x8L) != 0) {
            // 脏状态判断，绑定的字段有改变


            this.mTitle.setOnClickListener(mClickListener);
        }
        // 绑定子布局
        ViewDataBinding.executeBindingsOn(this.mLeftButton);
        // 绑定子布局
        ViewDataBinding.executeBindingsOn(this.mRightButton);
    }

    //////////////////////////////////////////////////////////////////////////
    // region Flags
    //////////////////////////////////////////////////////////////////////////
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): leftButton
        flag 1 (0x2L): rightButton
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
    //////////////////////////////////////////////////////////////////////////
    // endregion

}
