/*
 * Screen with a bottom TabLayout built from a subclass-supplied FragmentPagerAdapter. No ViewPager
 * is involved: the adapter only provides titles, icon ids and fragments. Selecting a tab asks a
 * FragmentNavigator to show that position's fragment under a position-based tag. Tabs are rebuilt
 * whenever the adapter reports a data change.
 */
package io.galvafen.library.ui.activity;

import android.database.DataSetObserver;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import io.galvafen.library.BR;
import io.galvafen.library.R;
import io.galvafen.library.databinding.ActivityBottomTabBinding;
import io.galvafen.library.ui.base.FragmentNavigator;

/**
 * @description 底部导航栏Activity
 */
public abstract class BottomTabActivity extends BaseActivity {
    private ActivityBottomTabBinding binding;
    private FragmentPagerAdapter adapter;
    private FragmentNavigator fragmentNavigator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set only here, after BaseActivity.onCreate has already run the init
        // hooks, so overrides of those hooks see a null binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bottom_tab);

        initFragmentNavigator(savedInstanceState);
        initPagerAdapter();
        initPagerTabs();
    }


    private void initFragmentNavigator(Bundle savedInstanceState) {
        fragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), savedInstanceState);
    }

    /**
     * 创建PagerAdapter
     */
    protected abstract FragmentPagerAdapter createPagerAdapter();

    protected ActivityBottomTabBinding getBinding() {
        return binding;
    }

    protected void initPagerAdapter() {
        adapter = createPagerAdapter();
        // Each later notifyDataSetChanged clears and rebuilds all tabs, so the tabs follow
        // getCount and getPageTitle.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                createTabs();
            }
        });
        // This first notification builds the initial tabs before initPagerTabs attaches the
        // selection listener.
        adapter.notifyDataSetChanged();
    }

    @LayoutRes
    protected int getTabLayoutId() {
        return 0;
    }

    private void createTab(TabLayout tabs, int position) {
        TabLayout.Tab tab = tabs.newTab();
        tab.setText(adapter.getPageTitle(position));
        // The adapter's item id is used directly as the tab's icon drawable resource id.
        tab.setIcon((int) adapter.getItemId(position));

        // A layout id of 0 keeps the default tab view; otherwise the layout is inflated with data
        // binding and gets the Tab itself as its data variable.
        if (getTabLayoutId() != 0) {
            ViewDataBinding customViewBinding = DataBindingUtil.inflate(getLayoutInflater(), getTabLayoutId(), null, false);
            customViewBinding.setVariable(BR.data, tab);
            customViewBinding.executePendingBindings();
            tab.setCustomView(customViewBinding.getRoot());
        }

        // Tabs are added unselected, so building them does not fire onTabSelected.
        tabs.addTab(tab, false);
    }

    private void createTabs() {
        TabLayout pagerTabs = binding.pagerTabs;
        pagerTabs.removeAllTabs();
        if (adapter != null) {
            for (int i = 0, c = adapter.getCount(); i < c; ++i) {
                createTab(pagerTabs, i);
            }
        } else {
            binding.pagerTabs.removeAllTabs();
        }
    }


    /**
     * 初始化Tabs
     */
    protected void initPagerTabs() {
        getBinding().pagerTabs.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        getBinding().pagerTabs.setTabMode(TabLayout.MODE_FIXED);
        getBinding().pagerTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        getBinding().pagerTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment currentFragment = adapter.getItem(tab.getPosition());
                // Each position gets its own tag, e.g. TAB2 for the third tab.
                fragmentNavigator.showFragment(currentFragment, "TAB" + String.valueOf(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {

    }

}
