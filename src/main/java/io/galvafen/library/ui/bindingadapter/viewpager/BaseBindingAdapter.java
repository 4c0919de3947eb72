/*
 * Static setters for a pager's adapter and for the one page listener its binding gives it; a weak
 * map remembers that listener per pager, so the next call can remove it.
 */
package io.galvafen.library.ui.bindingadapter.viewpager;

import android.support.v4.view.ViewPager;

import io.galvafen.library.ui.adapter.ViewModelPagerAdapter;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * ViewPager attributes the bindings set.
 */
public class BaseBindingAdapter {
    /**
     * Weak keys let a pager that is no longer referenced drop out of the map.
     */
    private static final Map<ViewPager, ViewPager.OnPageChangeListener> listeners = new WeakHashMap<>();

    public static void setAdapter(ViewPager pager, ViewModelPagerAdapter adapter) {
        if (pager.getAdapter() != adapter) {
            pager.setAdapter(adapter);
        }
    }

    /**
     * The pager has one listener from its binding; a new one replaces the last.
     */
    public static void setPagerListener(ViewPager pager, ViewPager.OnPageChangeListener listener) {
        // Removing the old listener first means a null listener just clears it. For example,
        // binding A and then B leaves only B; binding null after that leaves none.
        ViewPager.OnPageChangeListener old = listeners.remove(pager);
        if (old != null) {
            pager.removeOnPageChangeListener(old);
        }
        if (listener != null) {
            listeners.put(pager, listener);
            pager.addOnPageChangeListener(listener);
        }
    }
}
