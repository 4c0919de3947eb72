/*
 * Binds a tabbed screen to a CommonActivityViewModel. A top container holds an included header, a
 * bottom container holds three included tab titles, and there is a ViewPager. The view model
 * supplies the pager adapter and page-change listener, which are applied when the model changes or
 * on a full invalidate. Invalidation, pending-binding checks, lifecycle owners and executeBindings
 * are all passed on to the four included bindings. Each included binding is rebound after this
 * binding's own views.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.echolac.app.R;

import app.databinding2.BaseLinearBinding;
import inventory.CommonActivityViewModel;
import io.galvafen.library.ui.adapter.ViewModelPagerAdapter;
import io.galvafen.library.ui.bindingadapter.viewpager.BaseBindingAdapter;
import io.galvafen.library.BR;

public class HeaderPagerBinding extends PagerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all: 0 top container, 1 bottom container, 2 pager, 3 header, 4 to 6 the
        // tab titles.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include list is attached to slot 0, so the header layout belongs to the top
        // container.
        sIncludes.setIncludes(0, 
            new String[] {"include_header"},
            new int[] {3},
            new int[] {R.layout.include_header});
        // Three copies of the same title layout go into slot 1, filling slots 4, 5 and 6 in order.
        sIncludes.setIncludes(1, 
            new String[] {"item_common_header", "item_common_header", "item_common_header"},
            new int[] {4, 5, 6},
            new int[] {R.layout.item_common_header, R.layout.item_common_header, R.layout.item_common_header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mTopContainer;
    @NonNull
    private final LinearLayout mBottomContainer;

    public HeaderPagerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private HeaderPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Five local fields: 0 history tab, 1 travel tab, 2 life tab, 3 view model, 4 header. Slot
        // 6 becomes the history tab, slot 4 the life tab and slot 5 the travel tab.
        super(bindingComponent, root, 5
            , (BaseLinearBinding) bindings[3]
            , (TitleBinding) bindings[6]
            , (TitleBinding) bindings[4]
            , (TitleBinding) bindings[5]
            , (ViewPager) bindings[2]
        );
        // Marks each included binding as contained in this one, so the two are linked for
        // rebinding.
        setContainedBinding(this.headerBinding);
        setContainedBinding(this.historyTabBinding);
        setContainedBinding(this.lifeTabBinding);
        setContainedBinding(this.travelTabBinding);
        this.mTopContainer = (LinearLayout) bindings[0];
        this.mTopContainer.setTag(null);
        this.mBottomContainer = (LinearLayout) bindings[1];
        this.mBottomContainer.setTag(null);
        // Clearing the tags on the two containers and the pager, and then setting the root tag,
        // finishes the view setup.
        this.pager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the catch-all bit; it also gates the one-time offscreen page limit.
                mDirtyFlags = 0x20L;
        }
        // Children are invalidated too, so a full invalidate rebinds every included layout and not
        // just this one.
        headerBinding.invalidateAll();
        lifeTabBinding.invalidateAll();
        travelTabBinding.invalidateAll();
        historyTabBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true as soon as this binding or any of the four included bindings has dirty bits.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        if (lifeTabBinding.hasPendingBindings()) {
            return true;
        }
        if (travelTabBinding.hasPendingBindings()) {
            return true;
        }
        if (historyTabBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setViewModel((CommonActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable CommonActivityViewModel ViewModel) {
        // Slot 3 and bit 0x8 belong to the view model.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    /**
     * Each included binding gets the same owner, so all of them follow the same lifecycle.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        lifeTabBinding.setLifecycleOwner(lifecycleOwner);
        travelTabBinding.setLifecycleOwner(lifecycleOwner);
        historyTabBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local fields 0 to 4 map to dirty bits 0x1 to 0x10 in the same order.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHistoryTab((TitleBinding) object, fieldId);
            case 1 :
                return onChangeTravelTab((TitleBinding) object, fieldId);
            case 2 :
                return onChangeLifeTab((TitleBinding) object, fieldId);
            case 3 :
                return onChangeViewModel((CommonActivityViewModel) object, fieldId);
            case 4 :
                return onChangeHeader((BaseLinearBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHistoryTab(TitleBinding HistoryTab, int fieldId) {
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
    private boolean onChangeTravelTab(TitleBinding TravelTab, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLifeTab(TitleBinding LifeTab, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(CommonActivityViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeHeader(BaseLinearBinding Header, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
        // viewModel
        CommonActivityViewModel viewModel = mViewModel;
        // viewModel.pagerAdapter
        ViewModelPagerAdapter viewModelPagerAdapter = null;
        // viewModel.pageChangeListener
        ViewPager.OnPageChangeListener viewModelPageChangeListener = null;

        // 0x28 is the view model (0x8) plus the catch-all (0x20); a header-only change (0x10)
        // leaves the adapter and listener as they are.
        if ((dirtyFlags & 0x28L) != 0) {
                if (viewModel != null) {
                    // read viewModel.pageChangeListener
                    viewModelPageChangeListener = viewModel.pageChangeListener;
                    // read viewModel.pagerAdapter
                    viewModelPagerAdapter = viewModel.getPagerAdapter();
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Keeps up to four pages on each side of the current page alive; this is set only on a
            // full invalidate.
            this.pager.setOffscreenPageLimit(4);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // With a null view model both values stay null, so null is passed for the adapter and
            // the listener.
            BaseBindingAdapter.setAdapter(this.pager, viewModelPagerAdapter);
            BaseBindingAdapter.setPagerListener(this.pager, viewModelPageChangeListener);
        }
        // Included bindings run after this binding's own views are updated, in the same order used
        // by invalidateAll.
        executeBindingsOn(headerBinding);
        executeBindingsOn(lifeTabBinding);
        executeBindingsOn(travelTabBinding);
        executeBindingsOn(historyTabBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): historyTab
        flag 1 (0x2L): travelTab
        flag 2 (0x4L): lifeTab
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): header
        flag 5 (0x20L): null
    flag mapping end*/
}
