package viewmodel;

import android.support.v4.view.ViewPager;
import android.view.View;

import app.BR2;
import app.databinding2.SlidingTabBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

import java.util.List;

/**
 * Sliding tabs over a pager (layout include_tablayout_view_model); a subclass gives their look.
 * The tabs are read again on notifyChange().
 */
public abstract class TabModel extends BaseViewModel<ViewInterface<SlidingTabBinding>> {

    /**
     * The pager whose pages the tabs select.
     */
    public abstract ViewPager getPager();

    /**
     * One view per tab.
     */
    public abstract List<View> getCustomViews();

    /**
     * The getters below are read again only when notifyChange() runs, so a new value from a
     * subclass shows after that call.
     */
    public abstract boolean isDistributeEvenly();

    public abstract int getBackground();

    public abstract boolean isSelectedIndicatorVisible();

    public abstract int getSelectedIndicatorColor();

    public abstract int getSelectedIndicatorWidth();

    public abstract int getSelectedIndicatorHeight();

    @Override
    public int getItemLayoutId() {
        return LayoutConstants.INCLUDE_TABLAYOUT_VIEW_MODEL;
    }

    /**
     * The tabs' binding follows BR2.modelChanged only.
     */
    @Override
    public void notifyChange() {
        // Both notifications go out: the general one for bindings on other properties, then
        // modelChanged for the tabs. Without the second, the tabs keep their old pages and look
        // after a change.
        super.notifyChange();
        notifyPropertyChanged(BR2.modelChanged);
    }
}
