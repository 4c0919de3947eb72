package io.galvafen.library.ui.bindingadapter.viewgroup;

import android.animation.LayoutTransition;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * ViewGroup attributes the bindings set.
 */
public class BaseBindingAdapter {
    /**
     * The list each group shows, so that binding the same list again keeps its views.
     */
    private static final Map<ViewGroup, List<BaseViewModel>> shownLists = new WeakHashMap<>();

    /**
     * Shows each view model of the list, in order, in the group; null shows nothing.
     */
    public static void appendViewList(ViewGroup group, List<BaseViewModel> viewModels) {
        // Compares references: the same list keeps its views even when its contents changed, while
        // a new list, even an equal one, rebuilds.
        if (shownLists.get(group) == viewModels) {
            return;
        }
        shownLists.put(group, viewModels);
        // Old views are removed, but their view models are not destroyed here.
        group.removeAllViews();
        if (viewModels != null) {
            for (BaseViewModel viewModel : viewModels) {
                ViewModelHelper.bind(group, viewModel);
            }
        }
    }

    public static void setAnimateLayoutChanges(ViewGroup group, boolean animate) {
        group.setLayoutTransition(animate ? new LayoutTransition() : null);
    }

    /**
     * Raises the view by 4dp, or lays it flat.
     */
    public static void setEnableElevation(View view, boolean enable) {
        // 4dp in pixels: density 2.0 gives 8px.
        ViewCompat.setElevation(view, enable ? 4 * view.getResources().getDisplayMetrics().density : 0);
    }
}
