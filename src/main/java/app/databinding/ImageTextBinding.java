/*
 * Binds an InventoryItemViewModel to a tappable row that shows an icon and a name. setViewModel
 * and change notifications set bits in dirtyFlags and request a rebind; executeBindings takes
 * those bits and redraws only what they select. The bits are 0x1 for the name field, 0x2 for the
 * view model, 0x4 for the icon field and 0x8 for the one-time click setup. A tap on the row
 * reaches the view model's onClick through widget.ClickListener.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import inventory.InventoryItemViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.BR;

public class ImageTextBinding extends AbstractIconBinding implements widget.ClickListener.ClickCallback {

    /**
     * There are no included layouts and no views found by id alone, so mapBindings returns just
     * the three tagged views: root layout, icon and title.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView titleView;
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    private long dirtyFlags = -1;

    public ImageTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ImageTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The icon at index 1 is handed to AbstractIconBinding and read back as this.icon. Three
        // observable slots follow: 0 is the name field, 1 the view model and 2 the icon field.
        super(bindingComponent, root, 3, (ImageView) bindings[1]);
        this.icon.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new widget.ClickListener(this, 1);
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change that arrives during the update
        // sets a new bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InventoryItemViewModel inventoryItemViewModel = viewModel;
        ObservableField<Drawable> viewModelIconGet = null;
        ObservableField<String> viewModelNameGet = null;
        String viewModelNameGetGet = null;
        RxProperty<Drawable> viewModelIcon = null;
        RxProperty<String> viewModelName = null;
        android.graphics.drawable.Drawable viewModelIconGetGet = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xb is setup, view model or name field; mask 0xe below is setup, view model or
            // icon field. For example, a new view model sets 0x2, which hits both masks, so the
            // name and icon are re-read and both slots are re-registered.
            if ((dirtyFlags & 0xbL) != 0) {

                    viewModelName = null;
                    if (inventoryItemViewModel != null) {
                        viewModelName = inventoryItemViewModel.getName();
                    }

                    viewModelNameGet = null;
                    if (viewModelName != null) {
                        viewModelNameGet = viewModelName.getGet();
                    }
                // Points slot 0 at the current name field so its later changes reach onNameChange.
                // With a null view model, the slot is given null.
                updateRegistration(0, viewModelNameGet);


                viewModelNameGetGet = null;
                if (viewModelNameGet != null) {
                    viewModelNameGetGet = viewModelNameGet.get();
                }


            }
            if ((dirtyFlags & 0xeL) != 0) {


                    viewModelIcon = null;
                    if (inventoryItemViewModel != null) {
                        viewModelIcon = inventoryItemViewModel.getIcon();
                    }

                    viewModelIconGet = null;
                    if (viewModelIcon != null) {
                        viewModelIconGet = viewModelIcon.getGet();
                    }
                updateRegistration(2, viewModelIconGet);


                viewModelIconGetGet = null;
                if (viewModelIconGet != null) {
                    viewModelIconGetGet = viewModelIconGet.get();
                }


            }
        }
        // For example, an icon change sets only 0x4, so only the drawable is redrawn and the name
        // text and listener are left alone.
        if ((dirtyFlags & 0xeL) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.icon, viewModelIconGetGet);
        }
        // Bit 0x8 comes only from invalidateAll, so the row's click listener is set on the first
        // pass and after any later invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.titleView, viewModelNameGetGet);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x8, which hits both the 0xb and 0xe masks, so the next
            // pass redraws everything and attaches the listener.
            dirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.data is accepted; other ids return false and change nothing.
        if (BR.data == variableId) {
            setViewModel((InventoryItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable InventoryItemViewModel ViewModel) {
        // Slot 1 watches the view model object itself, so its whole-object notifications set 0x2
        // through onModelChange.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Each handler reacts only to
        // BR._all and returns false otherwise, so other field notifications do not cause a rebind.
        switch (localFieldId) {
            case 0 :
                return onNameChange((ObservableField<String>) object, fieldId);
            case 1 :
                return onModelChange((InventoryItemViewModel) object, fieldId);
            case 2 :
                return onIconChange((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    private boolean onModelChange(InventoryItemViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onIconChange(ObservableField<Drawable> ViewModelIconGet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onNameChange(ObservableField<String> ViewModelNameGet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    // Listener Stub Implementations

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg) {
        // A tap with no view model bound is dropped.
        InventoryItemViewModel inventoryItemViewModel = viewModel;
        // inventoryItemViewModel != null
        boolean inventoryItemViewModelJavaLangObjectNull = false;

        inventoryItemViewModelJavaLangObjectNull = (inventoryItemViewModel) != (null);
        if (inventoryItemViewModelJavaLangObjectNull) {



            inventoryItemViewModel.onClick();
        }
    }
}
