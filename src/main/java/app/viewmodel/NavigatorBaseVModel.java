package app.viewmodel;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import app.databinding2.IncludeTabsBinding;
import app.tab.TabEntry;

import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

import layouts.LayoutConstants;

/**
 * A page of tabs (layout include_base_bottom_tab_view_model): a tab bar and, above it, the
 * fragment of the selected tab. The pager adapter (createPagerAdapter) gives each tab position its
 * fragment; selecting a tab shows that fragment through the navigator, which keeps the other
 * tabs' fragments hidden rather than destroyed.
 * <p>
 * A subclass adds its tabs in onCreate with addTab, in the adapter's order.
 */
public abstract class NavigatorBaseVModel<V extends ViewInterface<IncludeTabsBinding>> extends BaseViewModel<V>
        implements TabLayout.OnTabSelectedListener {
    /**
     * Shows the fragment of the selected tab. Only the constructor sets it.
     */
    private final FragmentNavigator fragmentNavigator;
    /**
     * Null until onViewAttached creates it, so a tab selected earlier has no fragment to show.
     */
    private FragmentPagerAdapter pagerAdapter;

    public NavigatorBaseVModel(FragmentNavigator fragmentNavigator) {
        this.fragmentNavigator = fragmentNavigator;
    }

    public FragmentNavigator getFragmentNavigator() {
        return fragmentNavigator;
    }

    /**
     * The fragment of each tab position.
     */
    public abstract FragmentPagerAdapter createPagerAdapter();

    /**
     * Whether the tab bar sits on top of the page, as a title bar, rather than at its bottom.
     */
    protected boolean isTitleBar() {
        return true;
    }

    /**
     * Adds the tabs.
     */
    protected void onCreate() {
    }

    /**
     * Sets the tab bar's colour.
     */
    protected void initTabColor() {
    }

    /**
     * The tab bar's background, a colour resource.
     */
    public void setTabColor(int colorRes) {
        getView().getBinding().tabLayout.setBackgroundResource(colorRes);
    }

    /**
     * Adds a tab that shows the item's layout; selected as the entry says, it shows its fragment.
     */
    public void addTab(TabEntry entry, BaseViewModel item) {
        TabLayout tabLayout = getView().getBinding().tabLayout;
        // Inflated against the tab bar for its layout params but not attached, because the tab
        // takes the view as its custom view and a view can have only one parent.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), item.getItemLayoutId(), tabLayout, false);
        ViewModelHelper.bind(binding, this, item);
        // Tabs are appended, so the order of the addTab calls gives each tab its position, and
        // with it the adapter item it shows.
        tabLayout.addTab(tabLayout.newTab().setCustomView(binding.getRoot()), entry.isSelected());
    }

    @Override
    public int getItemLayoutId() {
        return LayoutConstants.INCLUDE_BASE_BOTTOM_TAB_VIEW_MODEL;
    }

    @Override
    public void onViewAttached(View view) {
        // Moves the tab bar from the container's bottom to index 0. It is removed first because
        // adding a view that still has a parent throws.
        if (isTitleBar()) {
            IncludeTabsBinding binding = getView().getBinding();
            binding.container.removeView(binding.tabLayout);
            binding.container.addView(binding.tabLayout, 0);
        }
        initTabColor();
        // Created before onCreate, so the tabs the subclass adds there already have fragments
        // behind them.
        pagerAdapter = createPagerAdapter();
        onCreate();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each position gets its own tag, e.g. "TAB2" for the third tab.
        fragmentNavigator.showFragment(pagerAdapter.getItem(tab.getPosition()), "TAB" + tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
