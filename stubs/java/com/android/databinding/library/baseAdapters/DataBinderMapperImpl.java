/*
 * Stand-in for the mapper of the data binding adapters module (com.android.databinding:adapters,
 * 3.1 era), which no registry serves. That module has no layouts, only its BR table.
 */
package com.android.databinding.library.baseAdapters;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.view.View;

/**
 * Maps no layouts; names the BR ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseArray<String> brIdNames = new SparseArray<String>(5);

    static {
        brIdNames.put(0, "_all");
        brIdNames.put(1, "adapter");
        brIdNames.put(2, "data");
        brIdNames.put(3, "listener");
        brIdNames.put(4, "vh");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return brIdNames.get(id);
    }
}
