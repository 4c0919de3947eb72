/*
 * Binds a SwipeInventoryItemViewModel to a row with a swipe menu. The view model's ItemBinder
 * supplies a name, title and subtitle shown in three TextViews; a tap on the content area calls
 * triggerEdit and a tap on the left menu text calls triggerDelete. The three ObservableFields and
 * the view model are observed under local ids 0 to 3, each change sets one bit in mDirtyFlags, and
 * executeBindings refreshes only the views whose mask matches. There is no child binding, so
 * pending state is the flag word alone.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echolac.app.R;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import widget.ClickListener;
import inventory.SwipeInventoryItemViewModel;
import io.galvafen.library.rx.RxProperty;
import binder.ItemBinder;
import io.galvafen.library.BR;

public class SwipeMenuItemBinding extends SwipeMenuBinding implements ClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        // There are no included layouts; the id map puts the view with id smMenuViewRight in slot
        // 6, looked up by its id rather than by a binding tag.
        includedLayouts = null;
        sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.smMenuViewRight, 6);
    }

    // views
    @NonNull
    private final TextView tvMenuLeft;
    @NonNull
    private final TextView tvMenuRight;
    @Nullable
    private final View.OnClickListener deleteClickListener;
    @Nullable
    private final View.OnClickListener editClickListener;

    /**
     * Bits: 0x1 subtitle, 0x2 name, 0x4 title, 0x8 view model replaced, 0x10 full invalidate,
     * which also sets the click listeners; -1 keeps all pending until invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public SwipeMenuItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sparseIntArray));
    }

    private SwipeMenuItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, ids 0 to 3 as listed in onFieldChange; slots 1 and 4 are kept here as
        // the two menu TextViews.
        super(bindingComponent, root, 4,
            (LinearLayout) bindings[2],  // contentLayout
            (LinearLayout) bindings[6],  // smMenuViewRight
            (SwipeHorizontalMenuLayout) bindings[0],  // swipeLayout
            (TextView) bindings[5],  // titleView
            (TextView) bindings[3]);  // actionView

        this.tvMenuLeft = (TextView) bindings[1];
        this.tvMenuLeft.setTag(null);
        this.tvMenuRight = (TextView) bindings[4];
        this.tvMenuRight.setTag(null);
        // The superclass views get their binding tags cleared here too; the slot 6 view came from
        // the id map and is left as it is.
        contentLayout.setTag(null);
        swipeLayout.setTag(null);
        titleView.setTag(null);
        actionView.setTag(null);
        setRootTag(root);
        // listeners
        deleteClickListener = new ClickListener(this, 2);
        // The ids passed here become the sourceId in onClick: 1 means edit, 2 means delete.
        editClickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Each handler reacts only to BR._all and sets the bit for its own field; any other property
     * id returns false.
     */
    private boolean onMenuViewModelChange(SwipeInventoryItemViewModel viewModel, int propId) {
        if (propId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onMenuNameChanged(ObservableField<String> Observable, int propId) {
        if (propId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onMenuTitleChanged(ObservableField<String> Observable, int propId) {
        if (propId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onMenuSubtitleChanged(ObservableField<String> Observable, int propId) {
        if (propId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // Read once into a local so both branches use the same reference for the null check and
        // the call.
        final SwipeInventoryItemViewModel viewModel = this.viewModel;

        // Ids other than 1 or 2 are ignored, as is a missing view model.
        if (sourceId == 1) {

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.triggerEdit();
            }
        } else if (sourceId == 2) {

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.triggerDelete();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final SwipeInventoryItemViewModel viewModel = this.viewModel;
        String viewModelBinderNameGet = null;

        String viewModelBinderTitleGet = null;

        String viewModelBinderSubtitleGet = null;

        // Each mask pairs a field bit with 0x8 and 0x10: 0x1a name, 0x1c title, 0x19 subtitle. For
        // example, a name change gives 0x2, which passes only 0x1a, so only actionView is set;
        // setViewModel gives 0x8, which passes all three.
        if ((dirtyFlags & 0x1fL) != 0L) {
            // The binder is fetched once for all three fields; a null view model or binder leaves
            // every value null.
            ItemBinder binder = viewModel != null ? viewModel.getBinder() : null;
            if ((dirtyFlags & 0x1aL) != 0L) {
                RxProperty<String> name = binder != null ? binder.getName() : null;
                ObservableField<String> nameField = name != null ? name.getGet() : null;
                // Registering id 1 again moves the listener to the current field, or drops it when
                // the field is null, so the fields of a replaced binder stop notifying.
                updateRegistration(1, nameField);
                if (nameField != null) {
                    viewModelBinderNameGet = nameField.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0L) {
                RxProperty<String> title = binder != null ? binder.getTitle() : null;
                ObservableField<String> titleField = title != null ? title.getGet() : null;
                updateRegistration(2, titleField);
                if (titleField != null) {
                    viewModelBinderTitleGet = titleField.get();
                }
            }
            if ((dirtyFlags & 0x19L) != 0L) {
                RxProperty<String> subtitle = binder != null ? binder.getSubtitle() : null;
                ObservableField<String> subtitleField = subtitle != null ? subtitle.getGet() : null;
                updateRegistration(0, subtitleField);
                if (subtitleField != null) {
                    viewModelBinderSubtitleGet = subtitleField.get();
                }
            }
        }

        // Set only on a full invalidate; a new view model keeps the existing listeners, which read
        // this.viewModel at click time.
        if ((dirtyFlags & 0x10L) != 0L) {
            // The button in the swipe menu (deleteLayout) fires id 2, the delete callback.
            tvMenuLeft.setOnClickListener(deleteClickListener);
            // The content area fires id 1, the edit callback.
            contentLayout.setOnClickListener(editClickListener);
        }
        if((dirtyFlags & 0x19L)!=0L){
            // The subtitle (checked/total) is shown at the right end of the row.
            TextViewBindingAdapter.setText(this.tvMenuRight, viewModelBinderSubtitleGet);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            // The binder's title fills titleView and its name fills actionView.
            TextViewBindingAdapter.setText(this.titleView, viewModelBinderTitleGet);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            TextViewBindingAdapter.setText(this.actionView, viewModelBinderNameGet);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the flag word matters, as there is no child binding to ask.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; 0x10 passes every mask, so all texts and both listeners
            // are set on the next bind.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted; another type throws ClassCastException at the cast.
        if (BR.data == variableId) {
                setViewModel((SwipeInventoryItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable SwipeInventoryItemViewModel viewModel) {
        // Observing the model under id 3 routes its whole-object change through
        // onMenuViewModelChange to bit 0x8.
        updateRegistration(0x3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding, then schedules executeBindings to apply bit 0x8.
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The ids match the registrations in executeBindings and setViewModel: 0 subtitle, 1 name,
        // 2 title, 3 view model; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onMenuSubtitleChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onMenuNameChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onMenuTitleChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onMenuViewModelChange((SwipeInventoryItemViewModel) object, fieldId);
        }
        return false;
    }

}
