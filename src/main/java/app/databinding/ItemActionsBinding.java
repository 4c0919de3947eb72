/*
 * Binds a row of three size choices to an ActionViewModel: a tap on the title, subtitle or value
 * text calls onSizeSelected with 20, 24 or 28. It also owns two included divider bindings and
 * passes binding passes, pending checks, invalidation and the lifecycle owner on to both, so they
 * update together with this row. The model is registered in slot 0, but executeBindings acts only
 * on the full-invalidation bit, which attaches the three listeners; a model change still triggers
 * a pass, and that pass runs the dividers.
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
import android.widget.TextView;

import com.echolac.app.R;

import widget.ClickListener;
import trunk.ActionViewModel;
import io.galvafen.library.BR;

public class ItemActionsBinding extends AbstractLuggageSizeBinding implements ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven binding slots: the two divider layouts are included inside view 1 and land in
        // slots 5 and 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
                new String[]{"divider_grey_e5_1px", "divider_grey_e5_1px"},
                new int[]{5, 6},
                new int[]{R.layout.divider_grey_e5_1px,
                        R.layout.divider_grey_e5_1px});
        sViewsWithIds = null;
    }


    @NonNull
    private final LinearLayout topLayout;
    @Nullable
    private final AbstractDividerBinding dividerTop;
    @Nullable
    private final AbstractDividerBinding dividerBottom;
    @NonNull
    private final LinearLayout bottomLayout;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final TextView valueView;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    /**
     * Bits: 1 model, 2 full invalidation.
     */
    private long dirtyFlags = -1L;

    public ItemActionsBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemActionsBinding(DataBindingComponent component, View root, Object[] bindings) {
        // One local field: the model registration in slot 0.
        super(component, root, 1);
        this.topLayout = ((LinearLayout) bindings[0]);
        this.topLayout.setTag(null);
        this.bottomLayout = ((LinearLayout) bindings[1]);
        this.bottomLayout.setTag(null);
        this.dividerTop = ((AbstractDividerBinding) bindings[5]);
        // As a contained binding, the divider sends its rebind requests through this binding.
        this.setContainedBinding(this.dividerTop);
        this.dividerBottom = ((AbstractDividerBinding) bindings[6]);
        this.setContainedBinding(this.dividerBottom);
        this.titleView = ((TextView) bindings[2]);
        this.titleView.setTag(null);
        this.subtitleView = ((TextView) bindings[3]);
        this.subtitleView.setTag(null);
        this.valueView = ((TextView) bindings[4]);
        this.valueView.setTag(null);
        this.setRootTag(root);
        this.clickListener3 = new ClickListener(this, 3);
        this.clickListener1 = new ClickListener(this, 1);
        this.clickListener2 = new ClickListener(this, 2);
        // Ids 1 to 3 are the source ids that onClick switches on; each listener is created once
        // and reused.
        this.invalidateAll();
    }

    private boolean onChangeModel(ActionViewModel model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Ids map to views and sizes: 1 title gives 20, 2 subtitle gives 24, 3 value gives 28;
        // with no model a tap does nothing.
        switch (sourceId) {
            case 3:
                if ((this.viewModel != null) != false) {
                    this.viewModel.onSizeSelected(28);
                }
                return;
            case 1:
                if ((this.viewModel != null) != false) {
                    this.viewModel.onSizeSelected(20);
                }
                return;
            case 2:
                if ((this.viewModel != null) != false) {
                    this.viewModel.onSizeSelected(24);
                }
                return;
        }
    }

    public void setModel(@Nullable ActionViewModel model) {
        // Registering slot 0 lets whole-object notifications from the model set bit 1.
        this.updateRegistration(0, model);
        this.viewModel = model;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(BR.data);
        super.requestRebind();
    }


    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The listeners never change, so they are attached only on full invalidation.
        if ((dirtyFlags & 2L) != 0L) {
            this.titleView.setOnClickListener(this.clickListener1);
            this.subtitleView.setOnClickListener(this.clickListener2);
            this.valueView.setOnClickListener(this.clickListener3);
        }
        // The dividers' pending bindings run on every pass, whichever bits were set here.
        executeBindingsOn(this.dividerTop);
        executeBindingsOn(this.dividerBottom);
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // The row still counts as pending while either divider has work left.
        if (this.dividerTop.hasPendingBindings()) {
            return true;
        }
        if (this.dividerBottom.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        // Invalidating the dividers makes the next pass rebind them fully as well.
        this.dividerTop.invalidateAll();
        this.dividerBottom.invalidateAll();
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeModel((ActionViewModel) object, fieldId);
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        // Passes the owner on so the dividers observe under the same lifecycle as this row.
        super.setLifecycleOwner(owner);
        this.dividerTop.setLifecycleOwner(owner);
        this.dividerBottom.setLifecycleOwner(owner);
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.data is accepted; other ids return false.
        switch (variableId) {
            case BR.data:
                this.setModel((ActionViewModel) variable);
                return true;
        }
        return false;
    }
}
