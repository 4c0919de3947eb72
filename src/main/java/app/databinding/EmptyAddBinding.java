/*
 * Binds an ActionViewModel to a layout whose action container is clickable only while the model
 * supplies a click listener. Clicks on the container pass through a ClickListener to onClick,
 * which hands the clicked view to the model's performClick. The dirty bits 0x1 (model) and 0x2
 * (full invalidation) are guarded by the instance lock and cleared at the start of each
 * executeBindings pass.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.echolac.app.R;

import widget.ClickListener;
import weather.ActionViewModel;
import io.galvafen.library.BR;

public class EmptyAddBinding extends TextPairBinding implements ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private final RelativeLayout actionContainer;
    private final View.OnClickListener clickCallback;
    /**
     * -1 keeps every bit set until the first pass.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // There are no tagged includes. The two text views are found by id in slots 2 and 3 and
        // handed to the superclass constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_empty, 2);
        sViewsWithIds.put(R.id.tv_add, 3);
    }

    public EmptyAddBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 4, sIncludes, sViewsWithIds));
    }

    private EmptyAddBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 1
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionContainer = (RelativeLayout) bindings[1];
        this.actionContainer.setTag(null);
        setRootTag(view);
        // A single listener is used for the container's whole life; onClick ignores the source id
        // 1 it carries.
        clickCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // A null action turns the click into a no-op.
        ActionViewModel action = this.mViewModel;
        if (action != null) {
            action.performClick(view);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside the 0x3 mask, so invalidation rebinds the container's click
            // handling.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, the action registered in setAction.
        switch (localFieldId) {
            case 0:
                return onActionChanged((ActionViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onActionChanged(ActionViewModel Action, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActionViewModel action = this.mViewModel;
        long actionFlags = dirtyFlags & 0x3L;
        boolean hasClickListener = false;
        // Clickability depends only on whether getOnClickListener returns non-null; the click itself
        // is routed through onClick to the action.
        if (actionFlags != 0 && (action != null ? action.getOnClickListener() : null) != null) {
            hasClickListener = true;
        }
        if (actionFlags != 0) {
            // The same clickCallback is set on every pass; only the clickable flag follows the
            // action, and it is false when no action is set.
            ViewBindingAdapter.setOnClick(this.actionContainer, this.clickCallback, hasClickListener);
        }
    }

    public void setAction(@Nullable ActionViewModel Action) {
        // Registering slot 0 routes the action's change notifications to onActionChanged.
        updateRegistration(0, Action);
        this.mViewModel = Action;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id returns false.
        if (BR.data == variableId) {
            setAction((ActionViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
