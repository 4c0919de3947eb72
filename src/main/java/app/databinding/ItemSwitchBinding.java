/*
 * Binds a HeaderViewModel into a RelativeLayout row: the model's title field fills the inherited
 * titleView, its checked field drives a second view through BaseBindingAdapter.visible, and a row
 * click calls the model's select(). Field callbacks set bits in mDirtyFlags: 0x1 checked, 0x2
 * title, 0x4 view model, 0x8 full invalidate. executeBindings re-reads only what those bits
 * require.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import widget.ClickListener;
import inventory.HeaderViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import io.galvafen.library.BR;

public class ItemSwitchBinding extends TitleBinding implements ClickListener.ClickCallback{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final View mboundView2;

    /**
     * Built once in the constructor with index 1 and this binding as callback; executeBindings
     * attaches it only on a full invalidate, because the object never changes.
     */
    @Nullable
    private final View.OnClickListener clickListener;

    public ItemSwitchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 the root RelativeLayout, 1 the title TextView handed to the superclass, 2
        // the view whose visibility follows the checked flag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private  ItemSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings){
        super(bindingComponent, root, 3
                , (TextView) bindings[1]
        );

        this.mboundView0 =  (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.mboundView2 =  (View) bindings[2];
        this.mboundView2.setTag(null);

        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Reacts only to a whole-object notification (BR._all) from the registered model; any other id
     * returns false.
     */
    private boolean onChangeViewModel(HeaderViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0 is the checked field; bit 0x1 lies only in the 0xd mask, so a checked change updates
     * visibility without touching the title.
     */
    private boolean onChangeChecked(ObservableField<Boolean> checked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeChecked((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModel((HeaderViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is the only bit that re-attaches the click listener, and it falls in both read
            // masks, so everything is rebound.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int index, View callbackArg_0) {
        HeaderViewModel item = viewModel;
        if (item != null) {
            item.select();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderViewModel item = viewModel;
        // item.checked.get()
        boolean itemCheckedGet = false;
        // item.title.get()
        String itemTitleGet = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xe is full invalidate, model or title change; 0xd below is full invalidate, model
            // or checked change.
            if ((dirtyFlags & 0xeL) != 0) {
                RxProperty<String> itemTitle = null;
                if (item != null) {
                    itemTitle = item.getTitle();
                }
                ObservableField<String> itemTitleField = null;
                if (itemTitle != null) {
                    itemTitleField = itemTitle.getGet();
                }
                // Moves the slot-1 listener to the current title field, or drops it when model or
                // property is missing, so later title changes keep raising 0x2.
                updateRegistration(1, itemTitleField);
                if (itemTitleField != null) {
                    itemTitleGet = itemTitleField.get();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                RxProperty<Boolean> itemChecked = null;
                if (item != null) {
                    itemChecked = item.getChecked();
                }
                ObservableField<Boolean> itemCheckedField = null;
                if (itemChecked != null) {
                    itemCheckedField = itemChecked.getGet();
                }
                updateRegistration(0, itemCheckedField);
                // safeUnbox turns a missing field or null Boolean into false, so the visibility
                // adapter always gets a primitive.
                itemCheckedGet = ViewDataBinding.safeUnbox(itemCheckedField != null ? itemCheckedField.get() : null);
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            mboundView0.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            BaseBindingAdapter.visible(this.mboundView2, itemCheckedGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, itemTitleGet);
        }
    }

    /**
     * Registers slot 2 on the new model and stores it in the inherited viewModel field. It then
     * sets 0x4 so title and checked are both re-read, notifies BR.data and requests a rebind.
     */
    public void setViewModel(@Nullable HeaderViewModel viewModel) {
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
