/*
 * Binds an item model into the layout behind a view stub that sits inside a linear-layout root.
 * The stub is wrapped in a ViewStubProxy that knows this binding, so once inflated it carries a
 * binding of its own. executeBindings forwards the model into that child binding only after
 * inflation, then runs the child's pending work. setModel registers the model as observed field 0,
 * so its modelChanged events set bit 0x1 as a new model does; invalidateAll sets 0x2.
 */
package app.databinding2;

import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.ViewIds;
import app.viewmodel.ItemModel;

public class StubBinding extends ViewStubBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The stub's view id is mapped to index 1, so mapBindings places the stub at that index of
        // the bindings array.
        sViewsWithIds.put(ViewIds.viewStub, 1);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = -1L;


    public StubBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private StubBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , new ViewStubProxy((android.view.ViewStub) bindings[1]));
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Gives the proxy this binding as its container, for use when the stub inflates.
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    private boolean onModelChanged(ItemModel viewModel, int fieldId) {
        if (fieldId == app.BR2.modelChanged) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    public void setModel(@Nullable ItemModel Model) {
        updateRegistration(0, Model);
        this.viewModel = Model;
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
        ItemModel viewModel = this.viewModel;


            // Before inflation there is no child binding to receive the model, so the value is
            // only kept in the field. It is passed on only by a pass that runs after inflation
            // with a dirty bit set.
            if (((dirtyFlags & 0x3L) != 0) && viewStub.isInflated() ) {
            viewStub.getBinding().setVariable(app.BR2.model, viewModel);
        }
        // Runs the child's pending bindings in the same pass whenever a child exists, even if this
        // binding had no dirty bits.
        if(viewStub.getBinding()!=null){
            executeBindingsOn(viewStub.getBinding());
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((ItemModel) object, fieldId);
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (app.BR2.model == variableId) {
                setModel((ItemModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

}
