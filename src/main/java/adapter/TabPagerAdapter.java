package adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.tab.TabEntry;

import java.util.List;

/**
 * One fragment per tab entry; an entry keeps the fragment it created, so a tab always gets the
 * same fragment back.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is held as given, not copied; the pager reads its size and entries each time it
     * asks.
     */
    private final List<TabEntry> tabs;

    public TabPagerAdapter(FragmentManager fragmentManager, List<TabEntry> tabs) {
        super(fragmentManager);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must lie between 0 and size minus 1, or List.get throws.
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
