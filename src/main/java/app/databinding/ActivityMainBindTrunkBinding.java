/*
 * Binds a BindViewModel to a screen with a loading view, a hint, a message text, an action button
 * and an included header layout. Setters and observable callbacks OR bits into mDirtyFlags under
 * the instance lock. executeBindings takes and clears those bits, reads the view model's state and
 * height, re-registers the observables it read, and updates only the views whose bits are set. A
 * state of 0, 1 or 2 selects which of the hint and message show and which string the button
 * carries, and every pass ends by running the header's own bindings.
 */
package app.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.echolac.app.R;
import com.zenrevia.app.view.widget.LoadingView;

import app.databinding2.BaseLinearBinding;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.ui.bindingadapter.view.BaseBindingAdapter;
import trunk.BindViewModel;
import io.galvafen.library.BR;

public class ActivityMainBindTrunkBinding extends LoadingLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    private final RelativeLayout mboundView1;
    private final TextView mboundView3;
    private final Button mboundView5;
    /**
     * Pending-update bits: 0x1 view model, 0x2 state, 0x4 height, 0x8 header, 0x10 full
     * invalidation; executeBindings adds 0x20 to 0x400 to record derived cases. Starting at -1
     * leaves every bit set until the first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        // The root in slot 0 contains the include_header layout, which fills binding slot 6 of the
        // nine-slot array built by mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"include_header"}, new int[]{6}, new int[]{R.layout.include_header});
        sViewsWithIds = new SparseIntArray();
        // These two views are found by id only and fill slots 7 and 8, so they are not tag-cleared
        // in the constructor.
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.lly_container_hint, 8);
    }

    public ActivityMainBindTrunkBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        // mapBindings fills a nine-entry array whose indices must match the casts in the private
        // constructor.
        this(dataBindingComponent, root, ViewDataBinding.mapBindings(dataBindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ActivityMainBindTrunkBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // The four observed slots match the onFieldChange cases: view model, state, height and
        // header.
        super(dataBindingComponent, root, 4
                , (BaseLinearBinding) bindings[6]
                , (LinearLayout) bindings[8]
                , (LoadingView) bindings[2]
                , (TextView) bindings[7]
                , (TextView) bindings[4]
        );
        // Links the included header binding to this one before any rebind is requested.
        setContainedBinding(this.includeHeader);
        // The tags that let mapBindings locate each view are cleared once the view is held in a
        // field.
        this.loadingView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (Button) bindings[5];
        this.mboundView5.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first full bind sees them all.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header counts as well, even when this binding has none.
        if (includeHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is part of every mask tested in executeBindings, so one pass refreshes all
            // views. The header keeps its flags in its own binding, so it is invalidated
            // separately.
            mDirtyFlags = 0x10L;
        }
        includeHeader.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls: 0 view model, 1 state, 2 the height
        // property's observable, 3 header.
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((BindViewModel) object, fieldId);
            case 1:
                return onStateChanged((ObservableInt) object, fieldId);
            case 2:
                return onHeightChanged((ObservableField<Integer>) object, fieldId);
            case 3:
                return onHeaderChanged((BaseLinearBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included header gets the same owner, so its LiveData-style updates follow this
        // screen's lifecycle.
        this.includeHeader.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onViewModelChanged(BindViewModel ViewModel, int fieldId) {
        // Only the BR._all notification sets the bit; any other field id returns false, so no
        // rebind is requested.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onStateChanged(ObservableInt state, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else {
            return false;
        }
    }

    private boolean onHeightChanged(ObservableField<Integer> height, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 0x8 is in no view mask. A header-only change therefore reaches the header solely through
     * executeBindingsOn at the end of the pass.
     */
    private boolean onHeaderChanged(BaseLinearBinding header, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so bits set by callbacks during this
        // pass wait for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        BindViewModel viewModel = this.mViewModel;
        int stateGet;
        boolean isIdle;
        View.OnClickListener viewModelSearchClickListener;
        int loadingSize;
        boolean showMessage;
        // 0x17 covers every source except the header, so a header-only change skips all view-model
        // reads.
        if ((dirtyFlags & 0x17L) != 0) {
            long stateChangeFlags = dirtyFlags & 0x13L;
            if (stateChangeFlags != 0) {
                // Re-registering slot 1 moves the listener to the current model's state. With no
                // view model the state reads as 0, the idle case.
                ObservableInt state = viewModel != null ? viewModel.getState() : null;
                updateRegistration(1, state);
                stateGet = state != null ? state.get() : 0;
                isIdle = stateGet == 0;
                showMessage = stateGet == 1;
                if (stateChangeFlags != 0) {
                    // The derived bits record the branch: idle sets 0x40 and 0x400, any other
                    // state sets 0x20 and 0x200. 0x200 gates the action-button string below.
                    if (isIdle) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                    }
                }
            } else {
                stateGet = 0;
                isIdle = false;
                showMessage = false;
            }
            // The listener is rebuilt only when the view model changes or everything is
            // invalidated, not on state or height changes.
            viewModelSearchClickListener = (dirtyFlags & 0x11L) != 0 && viewModel != null
                    ? viewModel.createSearchClickListener() : null;
            if ((dirtyFlags & 0x15L) != 0) {
                RxProperty<Integer> height = viewModel != null ? viewModel.getHeightProperty() : null;
                ObservableField<Integer> heightGet = height != null ? height.getGet() : null;
                updateRegistration(2, heightGet);
                // safeUnbox turns a missing height into 0.
                loadingSize = ViewDataBinding.safeUnbox(heightGet != null ? heightGet.get() : null);
            } else {
                loadingSize = 0;
            }
        } else {
            viewModelSearchClickListener = null;
            loadingSize = 0;
            showMessage = false;
            stateGet = 0;
            isIdle = false;
        }

        boolean isSearch;
        String actionButtonText;
        // Example: state 2 sets 0x200, isSearch becomes true and the button string is
        // R.string.searching. State 1 gives R.string.confirm.
        if ((dirtyFlags & 0x220L) != 0) {
            isSearch = stateGet == 2;
            if ((dirtyFlags & 0x200L) != 0) {
                dirtyFlags |= isSearch ? 0x100L : 0x80L;
            }
            actionButtonText = (dirtyFlags & 0x200L) != 0
                    ? this.mboundView5.getResources().getString(isSearch ? R.string.searching : R.string.confirm)
                    : null;
        } else {
            actionButtonText = null;
            isSearch = false;
        }

        long stateFlags = dirtyFlags & 0x13L;
        String buttonText;
        boolean showHint;
        if (stateFlags != 0) {
            // Idle (0) shows the hint with R.string.search on the button. State 2 also shows the
            // hint. State 1 hides the hint and shows messageText instead.
            showHint = isIdle ? true : isSearch;
            buttonText = isIdle ? this.mboundView5.getResources().getString(R.string.search) : actionButtonText;
        } else {
            buttonText = null;
            showHint = false;
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // One size value sets both dimensions of the loading view and of its container, so
            // both come out square.
            BaseBindingAdapter.setHeight(this.loadingView, loadingSize);
            BaseBindingAdapter.setWidth(this.loadingView, loadingSize);
            BaseBindingAdapter.setHeight(this.mboundView1, loadingSize);
            BaseBindingAdapter.setWidth(this.mboundView1, loadingSize);
        }
        if (stateFlags != 0) {
            BaseBindingAdapter.visible(this.mboundView3, showHint);
            TextViewBindingAdapter.setText(this.mboundView5, buttonText);
            BaseBindingAdapter.visible(this.messageText, showMessage);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.mboundView5.setOnClickListener(viewModelSearchClickListener);
        }
        // This runs on every pass, whatever the flags, so the header applies its own pending bits
        // each time this binding executes.
        ViewDataBinding.executeBindingsOn(includeHeader);
    }

    public void setViewModel(@Nullable BindViewModel ViewModel) {
        // Registering slot 0 routes the model's own notifications to onViewModelChanged.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Only 0x1 is set, and it appears in every view-model mask (0x17, 0x13, 0x11, 0x15),
            // so the next pass refreshes everything except the header.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.data);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.data is accepted; any other id returns false and leaves the binding unchanged.
        if (BR.data == variableId) {
            setViewModel((BindViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
