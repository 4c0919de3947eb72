package io.galvafen.library.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;

import java.util.List;

/**
 * Shows one view model per page. A page is bound the first time the pager needs it, as a child of
 * the parent view model; later it is shown again with the same view, so it keeps its state until
 * the parent is destroyed.
 */
public class ViewModelPagerAdapter extends PagerAdapter {
    private final BaseViewModel parent;
    private final List<? extends BaseViewModel> pages;

    /**
     * The adapter shows the list itself: pages added to it later show after notifyDataSetChanged.
     */
    public ViewModelPagerAdapter(BaseViewModel parent, List<? extends BaseViewModel> pages) {
        this.parent = parent;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseViewModel page = pages.get(position);
        // An attached page was bound before and still has its view, so only the view is added
        // back. Binding again would attach it twice.
        if (page.isAttach()) {
            container.addView(page.getRootView());
        } else {
            // Bound as a child of parent, so it is destroyed when parent is destroyed.
            ViewModelHelper.bind(container, parent, page);
        }
        // The root view is the page's key: isViewFromObject compares views with it.
        return page.getRootView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the view. The view model stays attached, so the page can be shown again
        // with its state.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
