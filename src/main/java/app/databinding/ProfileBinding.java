/*
 * Binds a profile screen that only contains five included layouts: a header, three info blocks and
 * a long button. It maps them from the inflated root, registers each as a contained binding and
 * passes every binding pass, pending check, invalidation and lifecycle owner on to all five in a
 * fixed order. setViewModel stores the view model but does not hand it to the included bindings or
 * register it for changes, and executeBindings reads none of its own dirty bits.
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

import com.echolac.app.R;

import app.databinding2.BaseLinearBinding;
import app.viewmodel.DeviceInfoViewModel;
import io.galvafen.library.BR;

public class ProfileBinding extends ProfileBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six slots: the root is slot 0, and the five layouts included in it fill slots 1 to 5 in
        // declaration order.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
                new String[]{"include_header", "include_info", "include_info", "include_info", "include_long_button"},
                new int[]{1, 2, 3, 4, 5},
                new int[]{R.layout.include_header, R.layout.include_info,
                        R.layout.include_info, R.layout.include_info,
                        R.layout.include_long_button});
        sViewsWithIds = null;
    }


    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Bits per onFieldChange slot: 1 info, 2 button, 4 third info, 8 second info, 16 model, 32
     * header, and 64 for full invalidation; executeBindings clears them without testing any.
     */
    private long dirtyFlags = -1L;

    public ProfileBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 6, sIncludes, sViewsWithIds));
    }

    private ProfileBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slot 4, the last info include, goes to infoBinding, slots 2 and 3 to the second and
        // third info bindings, slot 1 to the header and slot 5 to the button, in the superclass
        // parameter order.
        super(component, root, 6,
                (AbstractInfoBinding) bindings[4],
                (BaseLinearBinding) bindings[1],
                (LongButtonBinding) bindings[5],
                (AbstractInfoBinding) bindings[2], (AbstractInfoBinding) bindings[3]);
        // The contained registration has to follow the super call because that call assigns these
        // fields.
        this.setContainedBinding(this.infoBinding);
        this.setContainedBinding(this.headerBinding);
        this.setContainedBinding(this.buttonBinding);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.setContainedBinding(this.secondInfoBinding);
        this.setContainedBinding(this.thirdInfoBinding);
        this.setRootTag(root);
        // Runs only after every field is assigned because invalidateAll calls into all five
        // included bindings.
        this.invalidateAll();
    }

    private boolean onChangeInfoBinding(AbstractInfoBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeButtonBinding(LongButtonBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdInfoBinding(AbstractInfoBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }


    private boolean onChangeSecondInfoBinding(AbstractInfoBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderBinding(BaseLinearBinding binding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(DeviceInfoViewModel model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }


    /**
     * The snapshot is discarded; the pass only drives the includes, in the order header, second
     * info, third info, info, button.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        this.executeBindingsOn(this.headerBinding);
        this.executeBindingsOn(this.secondInfoBinding);
        this.executeBindingsOn(this.thirdInfoBinding);
        this.executeBindingsOn(this.infoBinding);
        this.executeBindingsOn(this.buttonBinding);
    }

    /**
     * Pending while any bit of its own is set or while any of the five includes has work, checked
     * in the same order as executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        if (this.secondInfoBinding.hasPendingBindings()) {
            return true;
        }
        if (this.thirdInfoBinding.hasPendingBindings()) {
            return true;
        }
        if (this.infoBinding.hasPendingBindings()) {
            return true;
        }
        if (this.buttonBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable DeviceInfoViewModel model) {
        // Only stores the model: no observer is registered, no dirty bit is set and no rebind is
        // requested.
        this.viewModel = model;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 marks a full pass, and each include is invalidated before a single rebind
            // request.
            this.dirtyFlags = 64L;
        }
        this.headerBinding.invalidateAll();
        this.secondInfoBinding.invalidateAll();
        this.thirdInfoBinding.invalidateAll();
        this.infoBinding.invalidateAll();
        this.buttonBinding.invalidateAll();
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots are not in field order: 4 is the view model and 5 the header; any other slot
        // reports no change.
        switch (localFieldId) {
            case 0:
                return this.onChangeInfoBinding((AbstractInfoBinding) object, fieldId);
            case 1:
                return this.onChangeButtonBinding((LongButtonBinding) object, fieldId);
            case 2:
                return this.onChangeThirdInfoBinding((AbstractInfoBinding) object, fieldId);
            case 3:
                return this.onChangeSecondInfoBinding((AbstractInfoBinding) object, fieldId);
            case 5:
                return this.onChangeHeaderBinding((BaseLinearBinding) object, fieldId);
            case 4:
                return this.onChangeViewModel((DeviceInfoViewModel) object, fieldId);
        }
        return false;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        // Passes the owner to all five includes so they observe under the same lifecycle as this
        // screen.
        super.setLifecycleOwner(owner);
        this.headerBinding.setLifecycleOwner(owner);
        this.secondInfoBinding.setLifecycleOwner(owner);
        this.thirdInfoBinding.setLifecycleOwner(owner);
        this.infoBinding.setLifecycleOwner(owner);
        this.buttonBinding.setLifecycleOwner(owner);
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR.data goes to setViewModel; other ids return false.
        switch (variableId) {
            case BR.data:
                this.setViewModel((DeviceInfoViewModel) variable);
                return true;
        }
        return false;
    }
}
