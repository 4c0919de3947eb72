/*
 * View model for the bottom tab bar with three fixed entries, each pairing a fragment class with
 * the shared tab layout, an icon and a title from the tab string array. The constructor marks the
 * starting tab. onCreate builds one TabItemViewModel per entry and registers it through addTab.
 * createPagerAdapter hands the same entry list to the pager, so list order decides each tab's
 * position, icon and title. refreshTitles re-reads the titles and pushes them into the tab items
 * already created.
 */
package com.zenrevia.app.viewmodel.main;

import android.support.v4.app.FragmentPagerAdapter;

import com.echolac.app.R;
import com.zenrevia.app.AppContext;

import io.galvafen.library.rx.RxStatement;
import io.galvafen.library.ui.base.FragmentNavigator;
import io.galvafen.library.viewmodel.view.ViewInterface;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import app.databinding2.IncludeTabsBinding;

import app.viewmodel.NavigatorBaseVModel;

import app.tab.TabEntry;

import adapter.TabPagerAdapter;

import me.MeFragment;

import trunk.TrunkFragment;

import weather.WeatherFragment;

/**
 * Bottom Tab View Model
 */
public class BottomTabVModel extends NavigatorBaseVModel<ViewInterface<IncludeTabsBinding>> {
    /**
     * Inline defaults; the constructor overwrites them with the R.array.tab resource.
     */
    private String[] titles = new String[]{"\u5929\u6c14", "\u884c\u674e\u7bb1", "\u6211"};
    //图标
    private int[] icons = new int[]{R.drawable.selector_tab_weather, R.drawable.selector_tab_trunk, R.drawable.selector_tab_me};
    //tab页
    private List<TabEntry> tabs = new ArrayList<TabEntry>() {
        {
            // An entry's index here must match the indices of titles and icons, because
            // createTabAction looks all three up by the same position.
            add(new TabEntry(R.layout.item_custom_tab, WeatherFragment.class, true));
            add(new TabEntry(R.layout.item_custom_tab, TrunkFragment.class));
            add(new TabEntry(R.layout.item_custom_tab, MeFragment.class));
        }
    };

    private List<TabItemViewModel> tabItems = new ArrayList<>();

    public BottomTabVModel(FragmentNavigator fragmentNavigator, int selectedIndex) {
        super(fragmentNavigator);
        titles = AppContext.getInstance().getContext().getResources().getStringArray(R.array.tab);
        selectTab(selectedIndex);
    }

    @Override
    protected boolean isTitleBar() {
        return false;
    }

    @Override
    protected void onCreate() {
        // The list is emitted on an io thread and switched to the main thread before each indexed
        // entry becomes a tab, so addTab runs on the UI thread.
        Observable.just(tabs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new RxStatement.forEach<TabEntry>())
                .doOnNext(createTabAction())
                .subscribe();
    }

    @Override
    public FragmentPagerAdapter createPagerAdapter() {
        return new TabPagerAdapter(getFragmentNavigator().getFragmentManager(), tabs);
    }

    @Override
    protected void initTabColor() {
        setTabColor(R.color.black);
    }

    private Action1<RxStatement.Indexed<TabEntry>> createTabAction() {
        return index -> {
            // The position comes from the entry's index; titles and icons need at least as many
            // elements as tabs, or the array lookup throws.
            int position = (int) index.index();
            TabItemViewModel tabItem = new TabItemViewModel(titles[position], icons[position]);
            tabItems.add(tabItem);
            tabItem.setTextColor(R.color.selector_tab_text);
            addTab(tabs.get(position), tabItem);
        };
    }

    private void selectTab(int position) {
        // An index at or beyond the tab count leaves the previous selection unchanged; a negative
        // one clears every flag and then makes tabs.get throw.
        if (position < tabs.size()) {
            for (TabEntry entry : tabs) {
                entry.setSelected(false);
            }
            TabEntry entry = tabs.get(position);
            entry.setSelected(true);
        }
    }

    /**
     * 刷新标题
     */
    public void refreshTitles(int position) {
        titles = AppContext.getInstance().getContext().getResources().getStringArray(R.array.tab);
        selectTab(position);
        // Relies on each item's tab style already existing, which TabItemViewModel creates only in
        // onViewAttached, and on the reloaded array being at least as long as the item list.
        int length = tabItems.size();
        for (int j = 0; j < length; j++) {
            tabItems.get(j).getTabStyle().getBuilder().setText(titles[j]);
            tabItems.get(j).getTabStyle().notifyChange();
        }

    }
}
