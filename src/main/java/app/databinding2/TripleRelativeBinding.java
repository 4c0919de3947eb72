/*
 * Binds a click model onto the relative-layout root that holds header, body and footer linear
 * layouts. Only the root gets the model's click listener and clickable state, while the three
 * sections are exposed as plain fields. setModel registers the model as observed field 0, so
 * modelChanged events and new models both set bit 0x1. invalidateAll sets 0x2, and executeBindings
 * reapplies both values when either bit is set.
 */
package app.databinding2;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import app.ViewIds;
import viewmodel.ClickModel;

public class TripleRelativeBinding extends TripleLinearLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The three section ids map to indices 1 to 3 of the bindings array; index 0 is the root.
        sViewsWithIds.put(ViewIds.headerLayout, 1);
        sViewsWithIds.put(ViewIds.bodyLayout, 2);
        sViewsWithIds.put(ViewIds.footerLayout, 3);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = -1L;


    public TripleRelativeBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Four entries in all: the root plus the three sections.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TripleRelativeBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onModelChanged(ClickModel model, int fieldId) {
        if (fieldId == app.BR2.modelChanged) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    public void setModel(@Nullable ClickModel Model) {
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.BR2.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // With a null model these stay false and null, so the root loses its click listener and is
        // made not clickable.
        boolean modelEnabled = false;
        android.view.View.OnClickListener modelClickListener = null;
        ClickModel model = this.model;


        if ((dirtyFlags & 0x3L) != 0) {

            if (model != null) {
                // read model.enabled
                modelEnabled = model.isEnabled();
                // read model.clickListener
                modelClickListener = model.getClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Sets the listener and then the clickable state from the flag. A model with enabled
            // false keeps its listener attached, but the root ends up not clickable.
            ViewBindingAdapter.setOnClick(this.rootLayout, modelClickListener, modelEnabled);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Only local field 0, the model, is observed; events for any other index are ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((ClickModel) object, fieldId);
        }
        return false;
    }


    /**
     * Accepts only the model id; other ids return false, and a value that is not a click model
     * fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (app.BR2.model == variableId) {
                setModel((ClickModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }


}
