/*
 * Binds an InventoryHeaderViewModel to a header row: the EditText edits the view model's title
 * both ways, the action view shows and fires a submit, and the icon calls back. setViewModel and
 * change notifications set bits in dirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits under the lock and updates only the views whose masks they hit. Text typed
 * into the EditText goes back through textChangedListener, and taps return through
 * widget.ClickListener as source ids that onClick turns into view model calls.
 */
package app.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import inventory.InventoryHeaderViewModel;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import io.galvafen.library.BR;

/**
 * Header row for an InventoryHeaderViewModel: a text field with a clear icon and an action view.
 * Dirty bits are 0x1 for the title field, 0x2 for the view model, 0x4 for the submitVisible field
 * and 0x8 for the one-time setup. Bits 0x10 and 0x20 record which branch submitVisible took.
 */
public class ClearableEditBinding extends ClearableEditBase implements widget.ClickListener.ClickCallback {

    /**
     * There are no included layouts and no views found by id alone, so the bindings array holds
     * just the four tagged views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView clearIcon;
    @NonNull
    private final EditText editText;
    @NonNull
    private final TextView actionView;
    @Nullable
    private final android.view.View.OnClickListener clearClickListener;
    @Nullable
    private final android.view.View.OnClickListener actionClickListener;

    /**
     * This is the two-way path from the EditText. It reads the current text and stores it in the
     * view model's title field, and it null-checks the view model, the title property and the
     * field in turn, so any gap drops the edit.
     */
    private InverseBindingListener textChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textNew = TextViewBindingAdapter.getTextString(editText);
            InventoryHeaderViewModel inventoryHeaderViewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = (inventoryHeaderViewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                RxProperty<String> viewModelTitle = null;
                viewModelTitle = inventoryHeaderViewModel.getTitle();

                boolean viewModelTitleJavaLangObjectNull = (viewModelTitle) != (null);
                if (viewModelTitleJavaLangObjectNull) {

                    ObservableField<String> viewModelTitleGet = viewModelTitle.getGet();

                    boolean viewModelTitleGetJavaLangObjectNull = (viewModelTitleGet) != (null);
                    if (viewModelTitleGetJavaLangObjectNull) {


                        viewModelTitleGet.set(textNew);
                    }
                }
            }
        }
    };
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x8
     * before any rebind runs.
     */
    private long dirtyFlags = -1;

    public ClearableEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ClearableEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 3 slots: the title field, the view model and the submitVisible field.
        super(bindingComponent, root, 3);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.clearIcon = (ImageView) bindings[1];
        this.clearIcon.setTag(null);
        this.editText = (EditText) bindings[2];
        this.editText.setTag(null);
        this.actionView = (TextView) bindings[3];
        this.actionView.setTag(null);
        setRootTag(root);
        // listeners
        clearClickListener = new widget.ClickListener(this, 2);
        actionClickListener = new widget.ClickListener(this, 1);
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that lands while views are being
        // updated sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int actionVisibility = 0;
        InventoryHeaderViewModel inventoryHeaderViewModel = mViewModel;
        ObservableField<Boolean> viewModelSubmitVisibleGet = null;
        ObservableField<String> viewModelTitleGet = null;
        RxProperty<Boolean> viewModelSubmitVisible = null;
        RxProperty<String> viewModelTitle = null;
        boolean androidDatabindingViewDataBindingSafeUnboxViewModelSubmitVisibleGet = false;
        String viewModelTitleGetGet = null;

        // When none of the four bits is set, no view model value is read and no view is touched.
        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xb is setup, view model or title field. For example, the first pass has only
            // 0x8, and 0x8 & 0xb is nonzero, so the title is read even though no field changed.
            if ((dirtyFlags & 0xbL) != 0) {

                    viewModelTitle = null;
                    if (inventoryHeaderViewModel != null) {
                        viewModelTitle = inventoryHeaderViewModel.getTitle();
                    }

                    viewModelTitleGet = null;
                    if (viewModelTitle != null) {
                        viewModelTitleGet = viewModelTitle.getGet();
                    }
                // Points observation slot 0 at whichever title field is reached now, so later
                // changes to it come back through onTextChange.
                updateRegistration(0, viewModelTitleGet);


                viewModelTitleGetGet = null;
                if (viewModelTitleGet != null) {
                    viewModelTitleGetGet = viewModelTitleGet.get();
                }


            }
            // Mask 0xe is setup, view model or submitVisible field. For example, a submitVisible
            // change sets only 0x4: 0x4 & 0xb is 0, so the title is skipped, while 0x4 & 0xe is 4,
            // so visibility and clickability are recomputed.
            if ((dirtyFlags & 0xeL) != 0) {


                    viewModelSubmitVisible = null;
                    if (inventoryHeaderViewModel != null) {
                        viewModelSubmitVisible = inventoryHeaderViewModel.getSubmitVisible();
                    }

                    viewModelSubmitVisibleGet = null;
                    if (viewModelSubmitVisible != null) {
                        viewModelSubmitVisibleGet = viewModelSubmitVisible.getGet();
                    }
                updateRegistration(2, viewModelSubmitVisibleGet);


                // safeUnbox turns a missing field or a null value into false, so without a
                // submitVisible value the action view is INVISIBLE and its click handler is
                // inactive.
                androidDatabindingViewDataBindingSafeUnboxViewModelSubmitVisibleGet = ViewDataBinding.safeUnbox(viewModelSubmitVisibleGet != null ? viewModelSubmitVisibleGet.get() : null);


                if((dirtyFlags & 0xeL) != 0) {
                    if(androidDatabindingViewDataBindingSafeUnboxViewModelSubmitVisibleGet) {
                        dirtyFlags |= 0x20L;
                    }
                    else {
                        dirtyFlags |= 0x10L;
                    }
                }


                    // INVISIBLE keeps the action view's space in the layout while the submit is
                    // hidden.
                    actionVisibility = (androidDatabindingViewDataBindingSafeUnboxViewModelSubmitVisibleGet) ? View.VISIBLE : View.INVISIBLE;
            }
        }
        // Bit 0x8 is set only by invalidateAll, so the click listener and text watcher are
        // attached on the first pass after construction and again after any later invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            this.clearIcon.setOnClickListener(actionClickListener);
            // The watcher is attached before the text is set below, so on a pass that runs both,
            // setText runs with textChangedListener already attached.
            TextViewBindingAdapter.setTextWatcher(this.editText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, textChangedListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.editText, viewModelTitleGetGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            BaseBindingAdapter.visibility(this.actionView, actionVisibility);
            // The third argument is the clickable flag, so the click handler is active only while
            // submitVisible is true.
            ViewBindingAdapter.setOnClick(this.actionView, clearClickListener, androidDatabindingViewDataBindingSafeUnboxViewModelSubmitVisibleGet);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This replaces the flags rather than ORing them, so pending change bits are dropped.
            // 0x8 alone still hits both the 0xb and 0xe masks, so everything is rebound.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.data == variableId) {
            setViewModel((InventoryHeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable InventoryHeaderViewModel ViewModel) {
        // Slot 1 watches the view model object itself, so a whole-object notification from it sets
        // bit 0x2 through onViewModelChange.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x2 is in both masks, so the title and submitVisible chains are both re-read.
            // notifyPropertyChanged reports the new variable before the rebind is requested.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration: 0 is the title field, 1 the
        // view model and 2 the submitVisible field.
        switch (localFieldId) {
            case 0:
                return onTextChange((ObservableField<String>) object, fieldId);
            case 1:
                return onViewModelChange((InventoryHeaderViewModel) object, fieldId);
            case 2:
                return onVisibleChange((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChange(InventoryHeaderViewModel ViewModel, int fieldId) {
        // Only whole-object notifications (BR._all) mark the binding dirty; any other field id
        // returns false, and no rebind follows.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onVisibleChange(ObservableField<Boolean> ViewModelSubmitVisibleGet, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onTextChange(ObservableField<String> ViewModelTitleGet, int fieldId) {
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
        // The source ids are the ones given to widget.ClickListener in the constructor. With no
        // view model bound, a click does nothing.
        switch (sourceId) {
            case 1: {
                InventoryHeaderViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // viewModel.onBack()
                    viewModel.onBack();
                }
                break;
            }
            case 2: {
                InventoryHeaderViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onSubmit();
                }
                break;
            }
        }
    }
}
