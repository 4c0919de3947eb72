/*
 * Screen with an optional header, a pager and a sliding tab strip, all from the activity_tab
 * layout. Subclasses supply the header, the PagerAdapter and the tab item layout. Setup runs in
 * onCreate once the binding exists, and the BaseActivity hooks are sealed as empty.
 */
package io.galvafen.library.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import io.galvafen.library.R;
import io.galvafen.library.databinding.ActivityTabBinding;

/**
 * 一个带有TabBar的Activity
 */
public abstract class TabActivity extends BaseActivity {
    private ActivityTabBinding binding;
    private PagerAdapter pagerAdapter;


    /**
     * 创建头部View
     *
     * @return 头部的View，如果为null则忽略
     */
    protected abstract View onCreateHeaderView();

    /**
     * @return 创建滑动的PagerAdapter
     */
    protected abstract PagerAdapter createPagerAdapter();

    /**
     * @return TabLayout中的View Item
     */
    protected abstract int getTabLayoutId();

    /**
     * 初始化头部View
     */
    private void initHeader() {
        View headerView = onCreateHeaderView();
        // A null header leaves the header container empty.
        if (headerView != null) {
            binding.header.addView(headerView);
        }
    }

    /**
     * 初始化PagerAdapter
     */
    protected void initPagerAdapter() {
        pagerAdapter = createPagerAdapter();
        // The adapter is set on the pager before initPagerTabs links the tab strip to that pager.
        binding.vp.setAdapter(pagerAdapter);
    }

    /**
     * 初始化Tabs
     */
    protected void initPagerTabs() {
        binding.pagerTabs.setCustomTabView(getTabLayoutId(), android.R.id.text1);
        binding.pagerTabs.setDistributeEvenly(true);
        binding.pagerTabs.setSelectedIndicatorColors(getResources().getColor(R.color.colorPrimaryDark));
        binding.pagerTabs.setViewPager(binding.vp);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is created only after BaseActivity.onCreate returns, so header, pager and
        // tab setup must follow this line.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tab);
        initHeader();
        initPagerAdapter();
        initPagerTabs();
    }

    @Override
    public final void beforeInitView() {

    }

    @Override
    public final void initView() {

    }

    @Override
    public final void initData() {
    }


    @Override
    public final void initListener() {

    }

    protected ActivityTabBinding getBinding() {
        return binding;
    }
}
