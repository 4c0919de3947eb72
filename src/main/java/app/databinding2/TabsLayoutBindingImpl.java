/*
 * Binds a TabLayout and two included ViewStubBinding children to a NavigatorBaseVModel. The
 * constructor, setViewModel and child change callbacks set bits in dirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits, makes the view model the tab-selection
 * listener when it changed, applies fixed tab styling on a full refresh, and runs the children's
 * pending bindings on every pass. The bits are 0x1 for stub one, 0x2 for the view model, 0x4 for
 * stub two and 0x8 for a full refresh.
 */
package app.databinding2;

import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Color;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.BR2;
import layouts.LayoutConstants;
import app.viewmodel.NavigatorBaseVModel;

/**
 * Binds a tab layout with two included stub layouts to a {@link NavigatorBaseVModel}.
 */

public class TabsLayoutBindingImpl extends IncludeTabsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS = null;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        // Slot 1, the RelativeLayout, holds both includes of the same stub layout; their bindings
        // land in slots 3 and 4 of the five-slot array.
        INCLUDES.setIncludes(1, new String[]{"include_stub_view_model", "include_stub_view_model"}, new int[]{3, 4}, new int[]{LayoutConstants.INCLUDE_STUB_VIEW_MODEL, LayoutConstants.INCLUDE_STUB_VIEW_MODEL});
    }

    @NonNull
    private final RelativeLayout relativeLayout;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x8.
     */
    private long dirtyFlags = -1;

    public TabsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS));
    }

    private TabsLayoutBindingImpl( DataBindingComponent bindingComponent,  View root, Object[] bindings) {
        // bindings[4] becomes includeStubOne and bindings[3] becomes includeStubTwo, the reverse
        // of their slot order.
        super(bindingComponent, root, 3
                , (TabLayout) bindings[2]
                , (LinearLayout) bindings[0]
                , (ViewStubBinding) bindings[4]
                , (ViewStubBinding) bindings[3]
        );
        this.relativeLayout = (RelativeLayout) bindings[1];
        this.relativeLayout.setTag(null);
        this.tabLayout.setTag(null);
        this.container.setTag(null);
        // Ties each included binding to this one as its containing binding.
        setContainedBinding(this.includeStubOne);
        setContainedBinding(this.includeStubTwo);

        // setRootTag marks the root view with this binding; invalidateAll then schedules the first
        // full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-refresh bit; the children get their own invalidateAll so that
            // their views are redrawn as well.
            dirtyFlags = 0x8L;
        }
        includeStubTwo.invalidateAll();
        includeStubOne.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks its own bits first; failing that, pending work in either child also counts.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (includeStubTwo.hasPendingBindings()) {
            return true;
        }
        if (includeStubOne.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown variable ids are ignored and reported with false.
        if (BR2.viewModel == variableId) {
            setViewModel((NavigatorBaseVModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable NavigatorBaseVModel viewModel) {
        // Observes the view model as local field 1, so its change notifications reach
        // onChangeViewModel.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR2.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeStubTwo.setLifecycleOwner(lifecycleOwner);
        includeStubOne.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers must match the updateRegistration slots: 0 is stub one, 1 is the view model
        // and 2 is stub two.
        switch (localFieldId) {
            case 0:
                return onChangeIncludeStubOne((ViewStubBinding) object, fieldId);
            case 1:
                return onChangeViewModel((NavigatorBaseVModel) object, fieldId);
            case 2:
                return onChangeIncludeStubTwo((app.databinding2.ViewStubBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeStubOne(ViewStubBinding includeStubOne, int fieldId) {
        // Only a whole-object change sets bit 0x1; no view update in executeBindings reads it, so
        // it only keeps hasPendingBindings true.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(NavigatorBaseVModel viewModel, int fieldId) {
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeIncludeStubTwo(ViewStubBinding includeStubTwo, int fieldId) {
        // Bit 0x4, like 0x1, only flags pending work.
        if (fieldId == BR2._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the bits under the lock, so changes that arrive during this
            // pass set fresh bits for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NavigatorBaseVModel viewModel = this.viewModel;

        // 0xa is 0x8 | 0x2. After setViewModel alone the flags are 0x2, so 0x2 & 0xa is 2 and the
        // listener is replaced, while 0x2 & 0x8 is 0 and the tab styling is skipped. A null view
        // model sets a null listener.
        if ((dirtyFlags & 0xaL) != 0) {
            this.tabLayout.setOnTabSelectedListener(viewModel);

        }
        // The fixed styling is applied only on a full refresh, which the constructor triggers.
        if ((dirtyFlags & 0x8L) != 0) {
            this.tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
            this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            this.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // The children run on every pass, whatever the parent's own bits.
        ViewDataBinding.executeBindingsOn(includeStubTwo);
        ViewDataBinding.executeBindingsOn(includeStubOne);
    }
}
