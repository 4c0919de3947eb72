/*
 * Binds a swipe-refresh recycler page to a SwipeRecyclerViewModel. The constructor locates the
 * views and the nested include_recycler binding. executeBindings reads the model's refresh,
 * loading and header ObservableBooleans into animate-layout-changes and elevation adapters. Each
 * observed object owns one bit in mDirtyFlags; a notification sets its bit and requests a rebind,
 * and executeBindings snapshots the bits, recomputes only the matching states and re-registers
 * their observers. The included binding is invalidated, checked for pending work, given the
 * lifecycle owner and executed alongside this one.
 */
package app.databinding2;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.zhy.android.percent.support.PercentRelativeLayout;

import io.galvafen.library.R;
import io.galvafen.library.databinding.IncludeRecyclerBinding;
import io.galvafen.library.ui.bindingadapter.viewgroup.BaseBindingAdapter;

import app.BR2;
import app.ViewIds;
import app.viewmodel.SwipeRecyclerViewModel;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SwipeRecyclerBindingImpl extends SwipeRecyclerBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Seven binding slots; the include_recycler layout nested in the SwipeRefreshLayout at slot 3
    // becomes slot 5.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(3, new String[] { "include_recycler" },
        new int[] { 5 }, new int[] { R.layout.include_recycler });
    sViewsWithIds = new SparseIntArray();
    // The progress bar is collected by id into slot 6 rather than by binding tag, so the
    // constructor leaves its tag alone.
    sViewsWithIds.put(ViewIds.progressBar, 6);
  }

  /**
   * All bits are set at start, so a binding that has never executed reports pending work.
   */
  private long mDirtyFlags = -1;

  public SwipeRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private SwipeRecyclerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 0 is the root PercentRelativeLayout, and slots 1, 2 and 4 are the footer, header and
    // content layouts. Local field count 5 sizes observer slots 0 to 4.
    super(bindingComponent, root, 5
        , (IncludeRecyclerBinding) bindings[5]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[1]
        , (MaterialProgressBar) bindings[6]
        , (PercentRelativeLayout) bindings[0]
        , (SwipeRefreshLayout) bindings[3]
        );
    // The included binding is adopted as a child binding and has no tag of its own to clear.
    setContainedBinding(this.includeRecycler);
    this.contentLayout.setTag(null);
    this.footerLayout.setTag(null);
    this.headerLayout.setTag(null);
    this.percentLayout.setTag(null);
    this.swipeRefresh.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces all pending bits with 0x20, which every state mask in executeBindings contains,
        // so the next pass recomputes every state.
        mDirtyFlags = 0x20L;
    }
    // The nested binding tracks its own dirty bits and is invalidated in step with this one.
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
    // Counts work pending in the included binding, which executeBindings runs at its end.
    if (includeRecycler.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR2.viewModel == variableId) {
      setViewModel((SwipeRecyclerViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable SwipeRecyclerViewModel ViewModel) {
    // Observer slot 4 moves to the new model; a later whole-object notification from it sets 0x10
    // through onChangeViewModel.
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
    // Passes the same owner to the nested binding so both observe under one lifecycle.
    includeRecycler.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration: 0 to 2 are the three state booleans, 3
    // is the included binding and 4 is the model.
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
            return onChangeViewModel((SwipeRecyclerViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeRefreshState(ObservableBoolean viewModelRefreshState,
      int fieldId) {
    // Only an all-properties notification marks the refresh bit; other ids return false and leave
    // bindings unchanged.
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
  private boolean onChangeViewModel(SwipeRecyclerViewModel ViewModel, int fieldId) {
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
        mDirtyFlags = 0;
    }
    SwipeRecyclerViewModel viewModel = this.viewModel;
    boolean viewModelRefreshStateGet = false;
    boolean viewModelLoadingStateGet = false;
    boolean viewModelHeaderStateGet = false;

    // 0x37 covers every state mask; a lone 0x8 from the included binding skips all reads and view
    // updates here.
    if ((dirtyFlags & 0x37L) != 0) {


        if ((dirtyFlags & 0x31L) != 0) {
                ObservableBoolean viewModelRefreshState = null;

                if (viewModel != null) {
                    // read viewModel.refreshState
                    viewModelRefreshState = viewModel.getRefreshState();
                }
                updateRegistration(0, viewModelRefreshState);


                if (viewModelRefreshState != null) {
                    // read viewModel.refreshState.get()
                    viewModelRefreshStateGet = viewModelRefreshState.get();
                }
        }
        // Example: setViewModel leaves 0x10, and 0x10 falls in 0x31, 0x32 and 0x34, so all three
        // states are re-read from the new model.
        if ((dirtyFlags & 0x32L) != 0) {
                ObservableBoolean viewModelLoadingState = null;

                if (viewModel != null) {
                    // read viewModel.loadingState
                    viewModelLoadingState = viewModel.getLoadingState();
                }
                // Re-registering slot 1 on every pass keeps the listener on the loading state the
                // model currently returns. A null model yields null here and false for the value.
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
    // The loading state enables or disables layout-change animation on the content, footer and
    // percent layouts.
    if ((dirtyFlags & 0x32L) != 0) {
        BaseBindingAdapter.setAnimateLayoutChanges(this.contentLayout, viewModelLoadingStateGet);
        BaseBindingAdapter.setAnimateLayoutChanges(this.footerLayout, viewModelLoadingStateGet);
        BaseBindingAdapter.setAnimateLayoutChanges(this.percentLayout, viewModelLoadingStateGet);
    }
    // The header state sets elevation on the header layout, and below it the refresh state sets
    // elevation on the footer layout.
    if ((dirtyFlags & 0x34L) != 0) {
        BaseBindingAdapter.setEnableElevation(this.headerLayout, viewModelHeaderStateGet);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        BaseBindingAdapter.setEnableElevation(this.footerLayout, viewModelRefreshStateGet);
    }
    // The included binding executes last, after this binding's own views are set.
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
