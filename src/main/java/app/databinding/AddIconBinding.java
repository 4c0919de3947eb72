/*
 * Binds an icon layout to an AddIconViewModel. The root RelativeLayout gets the model's add-click
 * listener, and the ImageView with id tv_add_icon is handed to the ImageBinding superclass.
 * Setting the model, or a change notice on it with field id 0, sets a dirty bit and requests a
 * rebind. executeBindings then reads and clears the bits under the lock and applies the listener.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import trunk.AddIconViewModel;

import com.echolac.app.R;
import io.galvafen.library.BR;

public class AddIconBinding extends ImageBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only tv_add_icon gets a slot by id (slot 1); the root container takes slot 0, so
        // mapBindings below needs two slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_add_icon, 1);
    }
    // views
    @NonNull
    private final RelativeLayout mContainer;

    public AddIconBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private AddIconBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, for the observed model registered in setModel.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
        );
        this.mContainer = (RelativeLayout) bindings[0];
        this.mContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the catch-all bit, so the first executeBindings passes the 0x3 test
                // even before any model is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setModel((AddIconViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable AddIconViewModel Model) {
        updateRegistration(0, Model);
        // The viewModel field is declared in a superclass, not here.
        this.viewModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((AddIconViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the model dirty; any other property id returns false and causes no
     * rebind.
     */
    private boolean onChangeModel(AddIconViewModel Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        AddIconViewModel model = viewModel;
        // model.getAddClickListener()
        View.OnClickListener modelAddClickListener = null;

        // Mask 0x3 joins the model bit (0x1) and the catch-all bit (0x2); a set model gives 0x1 &
        // 0x3 = 0x1, so the listener is re-read.
        if ((dirtyFlags & 0x3L) != 0) {
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                modelAddClickListener = model.getAddClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model the listener stays null, so the container's click handler is
            // cleared rather than kept.
            this.mContainer.setOnClickListener(modelAddClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
