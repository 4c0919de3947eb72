/*
 * Creates the binding for a view-pager layout. mapBindings finds the root FrameLayout by tag and
 * the divider and pager by id, and the constructor hands them to ViewPagerBinding. The view model
 * is only stored, and executeBindings clears the dirty bits without writing to any view.
 */
package app.databinding2;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import io.galvafen.viewmodel.view.widget.HackyViewPager;

import app.BR2;
import app.ViewIds;
import app.viewmodel.ViewPagerViewModel;

public class ViewPagerBindingImpl extends ViewPagerBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Views found by id go into slots 1 and 2 of a three-slot array; slot 0 is the root container.
    sViewsWithIds.put(ViewIds.dividerView, 1);
    sViewsWithIds.put(ViewIds.viewPager, 2);
  }

  private long mDirtyFlags = -1;

  public ViewPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ViewPagerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1 provides slot 0, which onFieldChange maps to the view model.
    super(bindingComponent, root, 1
        , (FrameLayout) bindings[0]
        , (View) bindings[1]
        , (HackyViewPager) bindings[2]
        );
    this.frameContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-invalidation bit; any nonzero value makes hasPendingBindings true until
        // executeBindings runs.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR2.viewModel == variableId) {
      setViewModel((ViewPagerViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable ViewPagerViewModel ViewModel) {
    // Stores the reference only: no observer registration, dirty bit or rebind request follows.
    this.viewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewModel((ViewPagerViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(ViewPagerViewModel ViewModel, int fieldId) {
    if (fieldId == BR2._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // With nothing to apply, a pass reduces to clearing the flags, so hasPendingBindings then
    // returns false.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
  flag mapping end*/
}
