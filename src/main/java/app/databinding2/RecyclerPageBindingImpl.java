/*
 * Implements RecyclerPageBinding. It locates the views and a nested include_recycler binding in
 * the inflated tree, watches the view model and its three ObservableBoolean states, and pushes
 * their values into layout-animation and elevation adapters. Each change notification sets one bit
 * in mDirtyFlags and requests a rebind. executeBindings snapshots the bits, re-reads only the
 * states whose masks match, refreshes their observer registrations and applies the values.
 * Invalidation, pending-work checks, the lifecycle owner and execution are also forwarded to the
 * included binding.
 */
package app.databinding2;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zhy.android.percent.support.PercentRelativeLayout;

import io.galvafen.library.R;
import io.galvafen.library.databinding.IncludeRecyclerBinding;
import io.galvafen.library.ui.bindingadapter.viewgroup.BaseBindingAdapter;

import app.BR2;
import app.ViewIds;
import app.viewmodel.BaseListViewModel;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class RecyclerPageBindingImpl extends RecyclerPageBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Seven slots in total; the include_recycler layout inside the view at slot 3 is bound into
    // slot 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(3, new String[] { "include_recycler" },
        new int[] { 5 }, new int[] { R.layout.include_recycler });
    sViewsWithIds = new SparseIntArray();
    // The progress bar is only referenced, and mapBindings finds it by its id for slot 6. It
    // therefore carries no binding tag for the constructor to clear.
    sViewsWithIds.put(ViewIds.progressBar, 6);
  }

  /**
   * Starts as -1 so every bit is set and hasPendingBindings is true until the first
   * executeBindings.
   */
  private long mDirtyFlags = -1;

  public RecyclerPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private RecyclerPageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 5 gives observer slots 0 to 4, matching the cases in onFieldChange.
    super(bindingComponent, root, 5
        , (FrameLayout) bindings[3]
        , (IncludeRecyclerBinding) bindings[5]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[1]
        , (MaterialProgressBar) bindings[6]
        , (PercentRelativeLayout) bindings[0]
        );
    this.frameContainer.setTag(null);
    // Slot 5 holds a binding rather than a view, so it is registered as a child binding instead of
    // having a tag cleared.
    setContainedBinding(this.includeRecycler);
    this.loadingLayout.setTag(null);
    this.headerLayout.setTag(null);
    this.contentLayout.setTag(null);
    this.percentLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 alone is enough to make every mask in executeBindings match, since 0x31, 0x32 and
        // 0x34 all contain it.
        mDirtyFlags = 0x20L;
    }
    // The nested binding keeps its own dirty state, so it is invalidated separately.
    includeRecycler.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Work pending only in the included binding also counts, because executeBindings ends by
    // running it.
    if (includeRecycler.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR2.viewModel == variableId) {
      setViewModel((BaseListViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable BaseListViewModel ViewModel) {
    // Slot 4 observes the model object itself; slots 0 to 2 follow its ObservableBoolean fields
    // and are re-registered in executeBindings.
    updateRegistration(4, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR2.viewModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    includeRecycler.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeRefreshState((ObservableBoolean) object, fieldId);
        case 1 :
            return onChangeLoadingState((ObservableBoolean) object, fieldId);
        case 2 :
            return onChangeHeaderState((ObservableBoolean) object, fieldId);
        case 3 :
            return onChangeIncludeRecycler((IncludeRecyclerBinding) object, fieldId);
        case 4 :
            return onChangeViewModel((BaseListViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeRefreshState(ObservableBoolean viewModelRefreshState,
      int fieldId) {
    // Only the all-properties id sets the bit; any other id returns false and triggers no rebind.
    if (fieldId == BR2._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLoadingState(ObservableBoolean viewModelLoadingState,
      int fieldId) {
    if (fieldId == BR2._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeHeaderState(ObservableBoolean viewModelHeaderState,
      int fieldId) {
    if (fieldId == BR2._all) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeIncludeRecycler(IncludeRecyclerBinding IncludeRecycler, int fieldId) {
    if (fieldId == BR2._all) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModel(BaseListViewModel ViewModel, int fieldId) {
    if (fieldId == BR2._all) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // Snapshot and reset under the lock, so changes raised while binding mark bits for a later
        // pass.
        mDirtyFlags = 0;
    }
    BaseListViewModel viewModel = this.viewModel;
    boolean viewModelRefreshStateGet = false;
    boolean viewModelLoadingStateGet = false;
    boolean viewModelHeaderStateGet = false;

    // 0x37 is the union of the three state masks. A lone 0x8, a change in the included binding,
    // matches none of them, so only the nested binding runs.
    if ((dirtyFlags & 0x37L) != 0) {


        // Example: a refreshState change sets 0x1. Here 0x1 & 0x31 passes while the 0x32 and 0x34
        // tests give 0, so only the header elevation is updated below.
        if ((dirtyFlags & 0x31L) != 0) {
                ObservableBoolean viewModelRefreshState = null;

                if (viewModel != null) {
                    // read viewModel.refreshState
                    viewModelRefreshState = viewModel.getRefreshState();
                }
                // Re-registering on every pass moves the listener to whatever ObservableBoolean
                // the model returns now. With no model the value is null and the state reads as
                // false.
                updateRegistration(0, viewModelRefreshState);


                if (viewModelRefreshState != null) {
                    // read viewModel.refreshState.get()
                    viewModelRefreshStateGet = viewModelRefreshState.get();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {
                ObservableBoolean viewModelLoadingState = null;

                if (viewModel != null) {
                    // read viewModel.loadingState
                    viewModelLoadingState = viewModel.getLoadingState();
                }
                updateRegistration(1, viewModelLoadingState);


                if (viewModelLoadingState != null) {
                    // read viewModel.loadingState.get()
                    viewModelLoadingStateGet = viewModelLoadingState.get();
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {
                ObservableBoolean viewModelHeaderState = null;

                if (viewModel != null) {
                    // read viewModel.headerState
                    viewModelHeaderState = viewModel.getHeaderState();
                }
                updateRegistration(2, viewModelHeaderState);


                if (viewModelHeaderState != null) {
                    // read viewModel.headerState.get()
                    viewModelHeaderStateGet = viewModelHeaderState.get();
                }
        }
    }
    // The loading state drives layout-change animation on the content, header and percent layouts.
    if ((dirtyFlags & 0x32L) != 0) {
        BaseBindingAdapter.setAnimateLayoutChanges(this.contentLayout, viewModelLoadingStateGet);
        BaseBindingAdapter.setAnimateLayoutChanges(this.headerLayout, viewModelLoadingStateGet);
        BaseBindingAdapter.setAnimateLayoutChanges(this.percentLayout, viewModelLoadingStateGet);
    }
    // The header state switches elevation on the loading layout, and below it the refresh state
    // switches elevation on the header layout.
    if ((dirtyFlags & 0x34L) != 0) {
        BaseBindingAdapter.setEnableElevation(this.loadingLayout, viewModelHeaderStateGet);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        BaseBindingAdapter.setEnableElevation(this.headerLayout, viewModelRefreshStateGet);
    }
    // Runs the included binding's pending bindings after this binding's own views are set.
    executeBindingsOn(includeRecycler);
  }
  /* flag mapping
      flag 0 (0x1L): viewModel.refreshState
      flag 1 (0x2L): viewModel.loadingState
      flag 2 (0x4L): viewModel.headerState
      flag 3 (0x8L): includeRecycler
      flag 4 (0x10L): viewModel
      flag 5 (0x20L): null
  flag mapping end*/
}
