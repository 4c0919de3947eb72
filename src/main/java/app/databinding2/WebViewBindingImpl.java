/*
 * Loads a text item's content into a web view that is the layout's root. setModel registers the
 * item as observed field 0, so either a new item or a modelChanged event from the current one sets
 * bit 0x1; invalidateAll sets 0x2. executeBindings then hands the web view and the current item to
 * TextItem.loadContent once per pass.
 */
package app.databinding2;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import viewmodel.TextItem;

public class WebViewBindingImpl extends WebViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // dirty flag
    private  long dirtyFlags = -1L;


    public WebViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // One view is mapped: index 0 is the root, which is the web view itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private WebViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.webkit.WebView) bindings[0]
        );
        this.webView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only modelChanged counts; other property ids from the item leave the flags unchanged and
     * return false.
     */
    private boolean onModelChanged(TextItem model, int fieldId) {
        if (fieldId == app.BR2.modelChanged) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    public void setModel(@Nullable TextItem Model) {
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
        TextItem model = this.model;

        // The item is passed as is, null included, so loadContent itself decides what a null item
        // means for the view.
        if ((dirtyFlags & 0x3L) != 0) {

            TextItem.loadContent(this.webView, model);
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

    /**
     * 0x2 is within the 0x3 mask, so a full invalidation reloads the content even if the item did
     * not change.
     */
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
                return onModelChanged((TextItem) object, fieldId);
        }
        return false;
    }


    /**
     * Other ids return false; a value that is not a text item fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (app.BR2.model == variableId) {
                setModel((TextItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }


}
