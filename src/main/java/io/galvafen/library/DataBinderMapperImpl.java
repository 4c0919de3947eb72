/*
 * A layout resource id is turned into a small local code, and the root view's tag is checked
 * against the tag expected for that layout. The matching binding class is then built. Two lookup
 * tables run the other way: tag string to layout id, and bindable property id to its name. Layouts
 * this module does not own give null. The base-adapters mapper is listed as the module's one
 * dependency.
 */
package io.galvafen.library;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.galvafen.library.databinding.ActivityBottomTabBinding;
import io.galvafen.library.databinding.ActivityTabBinding;
import io.galvafen.library.databinding.IncludeRecyclerBinding;

/**
 * Maps the layouts of the io.galvafen.library module to its binding classes. A layout is accepted
 * only when the root view carries that layout's "_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1: SparseIntArray.get gives 0 for a layout that is not this module's.
   */
  private static final int LAYOUT_INCLUDERECYCLER = 1;

  private static final int LAYOUT_ACTIVITYBOTTOMTAB = 2;

  private static final int LAYOUT_ACTIVITYTAB = 3;

  private static final SparseIntArray layoutCodes = new SparseIntArray(3);

  static {
    layoutCodes.put(R.layout.include_recycler, LAYOUT_INCLUDERECYCLER);
    layoutCodes.put(R.layout.activity_bottom_tab, LAYOUT_ACTIVITYBOTTOMTAB);
    layoutCodes.put(R.layout.activity_tab, LAYOUT_ACTIVITYTAB);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new base-adapters mapper is built on every call.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    return BrIdMap.names.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For another module's layout the lookup yields 0, the if is skipped and null is returned.
    int code = layoutCodes.get(layoutId);
    if(code > 0) {
      final Object tag = view.getTag();
      // The tag is required before the switch, so a root inflated without binding markup fails
      // here with one message.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(code) {
        case  LAYOUT_INCLUDERECYCLER: {
          // Example: include_recycler gives code 1. A root tagged "layout/include_recycler_0"
          // yields an IncludeRecyclerBinding, and any other tag throws with the received tag in
          // the message.
          if("layout/include_recycler_0".equals(tag)) {
            return new IncludeRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_recycler is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBOTTOMTAB: {
          if("layout/activity_bottom_tab_0".equals(tag)) {
            return new ActivityBottomTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bottom_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAB: {
          if("layout/activity_tab_0".equals(tag)) {
            return new ActivityTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tab is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of this module has several roots.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag gives.
    if (tag == null) {
      return 0;
    }
    // The map holds Integer, so the unboxing is guarded and an unknown tag returns 0 instead of
    // throwing NullPointerException.
    Integer tmpVal = LayoutIdMap.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * A nested class is initialised only on first use, so these names are built the first time
   * convertBrIdToString runs.
   */
  private static class BrIdMap {
    static final SparseArray<String> names = new SparseArray<String>(5);

    static {
      // The keys are the BR constants 0 to 4, so convertBrIdToString(2) returns "data" and an
      // unknown id returns null.
      names.put(BR._all, "_all");
      names.put(BR.adapter, "adapter");
      names.put(BR.data, "data");
      names.put(BR.listener, "listener");
      names.put(BR.vh, "vh");
    }
  }

  /**
   * Each tag here is the one getDataBinder accepts for the same layout, so this table and the
   * switch must be edited together.
   */
  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(3);

    static {
      layoutIdsByTag.put("layout/include_recycler_0", R.layout.include_recycler);
      layoutIdsByTag.put("layout/activity_bottom_tab_0", R.layout.activity_bottom_tab);
      layoutIdsByTag.put("layout/activity_tab_0", R.layout.activity_tab);
    }
  }
}
