/*
 * Binds a distance menu of four TextView rows separated by three included divider layouts. Each
 * row, when clicked, calls selectDistance on a DistanceDialogViewModel with a fixed value. The
 * model is only read at click time, so executeBindings does no model work. On a full invalidate it
 * attaches the four click listeners, and every pass also runs the divider bindings. Invalidation,
 * pending checks and the lifecycle owner are forwarded to the three divider bindings as well.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echolac.app.R;

import widget.ClickListener;
import app.settings.DistanceDialogViewModel;
import io.galvafen.library.BR;

public class MenuBinding extends ItemBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine binding slots: root 0, inner layout 1, rows 2 to 5, and the three divider includes
        // at 6, 7 and 8, all hosted in the layout at index 1.
        sIncludes = new IncludedLayouts(9);
        sIncludes.setIncludes(1
            , new String[] {"divider_grey_e5_1px", "divider_grey_e5_1px", "divider_grey_e5_1px"},
             new int[] {6, 7, 8},
            new int[]{R.layout.divider_grey_e5_1px, R.layout.divider_grey_e5_1px, R.layout.divider_grey_e5_1px});
        sViewsWithIds = null;
    }
    @Nullable
    private final AbstractDividerBinding mIncludedDivider1;
    @Nullable
    private final AbstractDividerBinding mIncludedDivider2;
    @Nullable
    private final AbstractDividerBinding mIncludedDivider3;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    // pending-change bits, all set until the first binding
    private long mDirtyFlags = -1L;


    public MenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the item model in slot 0.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mIncludedDivider1 = (AbstractDividerBinding) bindings[6];
        // Each divider is registered as a child before invalidateAll, which invalidates it.
        setContainedBinding(this.mIncludedDivider1);
        this.mIncludedDivider2 = (AbstractDividerBinding) bindings[7];
        setContainedBinding(this.mIncludedDivider2);
        this.mIncludedDivider3 = (AbstractDividerBinding) bindings[8];
        setContainedBinding(this.mIncludedDivider3);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // The id given here is the sourceId checked in onClick, so the
        // row-to-distance mapping depends on it.
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        mCallback4 = new ClickListener(this, 4);
        // mCallback3 and mCallback4 are built in swapped order, but only the id passed matters;
        // executeBindings attaches mCallback3 to mboundView4 and mCallback4 to mboundView5.
        mCallback3 = new ClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is a full invalidate and 0x1 the item model; executeBindings acts only
                // on 0x2.
                mDirtyFlags = 0x2L;
        }
        mIncludedDivider1.invalidateAll();
        mIncludedDivider2.invalidateAll();
        mIncludedDivider3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Any divider with unbound changes also counts as pending here.
        if (mIncludedDivider1.hasPendingBindings()) {
            return true;
        }
        if (mIncludedDivider2.hasPendingBindings()) {
            return true;
        }
        if (mIncludedDivider3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            // BR.data is routed to setItemViewModel; other ids return false.
            setItemViewModel((DistanceDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemViewModel(@Nullable DistanceDialogViewModel item) {
        // Slot 0 watches the item; a change sets bit 0x1, which requests a rebind but changes no
        // view, since clicks read this.item when they happen.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each divider gets the same lifecycle owner as this binding.
        mIncludedDivider1.setLifecycleOwner(lifecycleOwner);
        mIncludedDivider2.setLifecycleOwner(lifecycleOwner);
        mIncludedDivider3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemViewModel((DistanceDialogViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItemViewModel(DistanceDialogViewModel itemViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared under the lock, so changes made during the pass are kept for
        // the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are final, so they only need attaching on a full invalidate; a model
        // change alone (0x1) leaves them as they are.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView2.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView4.setOnClickListener(mCallback3);
            this.mboundView5.setOnClickListener(mCallback4);
        }
        // The dividers run on every pass, whatever this binding's bits are.
        executeBindingsOn(mIncludedDivider1);
        executeBindingsOn(mIncludedDivider2);
        executeBindingsOn(mIncludedDivider3);
    }

    // sourceId is the id each ClickListener was created with
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // Reads this.item at click time, so a null item makes any click do nothing. Mapping: row
        // mboundView2 (id 1) selects 6, mboundView3 (id 2) selects 4, mboundView4 (id 3) selects 2
        // and mboundView5 (id 4) selects -1; any other id does nothing.
        boolean itemNotNull = false;
        DistanceDialogViewModel item;
        if(sourceId == 1) {
            item = this.item;
            itemNotNull = (item) != (null);
            if (itemNotNull) {
                item.selectDistance(6);
            }
        }
        else if(sourceId == 2) {
            item = this.item;
            itemNotNull = (item) != (null);
            if (itemNotNull) {
                item.selectDistance(4);
            }
        }
        else if(sourceId == 3) {
            item = this.item;
            itemNotNull = (item) != (null);
            if (itemNotNull) {
                item.selectDistance(2);
            }
        }
        else if(sourceId == 4) {
            item = this.item;
            itemNotNull = (item) != (null);
            if (itemNotNull) {
                item.selectDistance(-1);
            }
        }
    }
}
