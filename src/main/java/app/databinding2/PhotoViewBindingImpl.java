/*
 * Copies the tap listener from a photo model onto the photo view inside a frame-layout root.
 * setModel registers the model as observed field 0, so a modelChanged notification reaches
 * onFieldChange, sets bit 0x1 and triggers a rebind just as a new model does; bit 0x2 marks full
 * invalidation. executeBindings swaps out the dirty bits under the lock and reapplies the listener
 * when either bit is set.
 */
package app.databinding2;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import viewmodel.PhotoModel;

public class PhotoViewBindingImpl extends PhotoViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = -1L;


    public PhotoViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Two views are mapped: index 0 is the frame-layout root and index 1 is the photo view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PhotoViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (uk.co.senab.photoview.PhotoView) bindings[1]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.photoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only the modelChanged property marks the binding dirty; other property ids return false and
     * leave the flags as they are.
     */
    private boolean onModelChanged(PhotoModel model, int fieldId) {
        if (fieldId == app.BR2.modelChanged) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    public void setModel(@Nullable PhotoModel Model) {
        // Moves the change registration from the previous model to the new one before the field is
        // replaced, so later change events come from this model only.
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
        PhotoModel model = this.model;
        // Stays null when the model is null, so setting a null model clears the tap listener on
        // the view.
        uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener modelOnPhotoTapListener = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (model != null) {
                // read model.onPhotoTapListener
                modelOnPhotoTapListener = model.getOnPhotoTapListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.photoView.setOnPhotoTapListener(modelOnPhotoTapListener);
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
     * Replaces the flags rather than adding to them; 0x2 falls inside the 0x3 mask tested in
     * executeBindings, so the listener is reapplied.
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
                return onModelChanged((PhotoModel) object, fieldId);
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (app.BR2.model == variableId) {
                setModel((PhotoModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }


}
