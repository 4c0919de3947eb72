/*
 * Configures a sliding tab layout from a tab model. It sets the background, custom tab views, even
 * spacing, the selection indicator's colour, visibility and size, and finally the pager the layout
 * follows. The model is registered as observed field 0, so either a new model from setModel or a
 * modelChanged event from the current one sets bit 0x1; invalidateAll sets 0x2. On the next pass
 * executeBindings reads every property again and applies all of them together, since a single bit
 * covers the whole model.
 */
package app.databinding2;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;

import viewmodel.TabModel;

public class SlidingTabBindingImpl extends SlidingTabBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = -1L;


    public SlidingTabBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Two views are mapped: index 0 is the linear-layout root and index 1 is the tab layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SlidingTabBindingImpl(android.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.galvafen.tab.SlidingTabLayout) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any property id other than modelChanged is ignored, so the model must signal modelChanged
     * for its edits to reach the tab layout.
     */
    private boolean onModelChanged(TabModel model, int fieldId) {
        if (fieldId == app.BR2.modelChanged) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    /**
     * Only sets the model's bit and asks for a rebind; the properties are read later in
     * executeBindings, not here.
     */
    public void setModel(@Nullable TabModel Model) {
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
        TabModel model = this.model;
        // Defaults used when the model is null: false, zero and null. These are then written to
        // the tab layout just like real values.
        boolean modelDistributeEvenly = false;
        boolean modelSelectedIndicatorVisible = false;
        int modelBackground = 0;
        int modelSelectedIndicatorheight = 0;
        int modelSelectedIndicatorWidth = 0;
        int modelSelectedIndicatorColor = 0;
        java.util.List<android.view.View> modelCustomViews = null;
        android.support.v4.view.ViewPager modelPager = null;

        if ((dirtyFlags & 0x3L) != 0) {

            if (model != null) {
                // read model.distributeEvenly
                modelDistributeEvenly = model.isDistributeEvenly();
                // read model.selectedIndicatorVisible
                modelSelectedIndicatorVisible = model.isSelectedIndicatorVisible();
                // read model.background
                modelBackground = model.getBackground();
                // read model.selectedIndicatorheight
                modelSelectedIndicatorheight = model.getSelectedIndicatorHeight();
                // read model.selectedIndicatorWidth
                modelSelectedIndicatorWidth = model.getSelectedIndicatorWidth();
                // read model.selectedIndicatorColor
                modelSelectedIndicatorColor = model.getSelectedIndicatorColor();
                // read model.customViews
                modelCustomViews = model.getCustomViews();
                // read model.pager
                modelPager = model.getPager();
            }
        }
        // Every setter runs on each pass, even for unchanged values, because one flag covers the
        // whole model. The pager is set last, after the custom views and indicator settings.
        if ((dirtyFlags & 0x3L) != 0) {

            BaseBindingAdapter.background(this.tabLayout, modelBackground);
            this.tabLayout.setCustomViews(modelCustomViews);
            this.tabLayout.setDistributeEvenly(modelDistributeEvenly);
            this.tabLayout.setSelectedIndicatorColor(modelSelectedIndicatorColor);
            this.tabLayout.setSelectedIndicatorVisible(modelSelectedIndicatorVisible);
            this.tabLayout.setSelectedIndicatorWidth(modelSelectedIndicatorWidth);
            this.tabLayout.setSelectedIndicatorheight(modelSelectedIndicatorheight);
            this.tabLayout.setViewPager(modelPager);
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
        // 0x2 lies inside the 0x3 mask, so a full invalidation reapplies every property; any bit
        // that was already pending is overwritten.
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((TabModel) object, fieldId);
        }
        return false;
    }


    /**
     * Only the model id is accepted; any other id returns false without touching the binding, and
     * a value that is not a tab model fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (app.BR2.model == variableId) {
                setModel((TabModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }


}
