/*
 * Describes one tab: its custom layout id, the class of the fragment to show, and whether it is
 * selected. The fragment is created by reflection on the first getFragment call and then reused.
 */
package app.tab;

import android.support.v4.app.Fragment;

public class TabEntry {

    private int icon;
    private String text;
    private Fragment fragment;

    /**
     * 是否选中
     */
    private boolean selected = false;

    private int customLayoutId;
    private Class fragmentClass;

    public TabEntry(int customLayoutId, Class fragmentClass) {
        this(customLayoutId, fragmentClass, false);
    }

    public TabEntry(int customLayoutId, Class fragmentClass, boolean selected) {
        this.customLayoutId = customLayoutId;
        this.fragmentClass = fragmentClass;
        this.selected = selected;
    }

    /**
     * newInstance needs an accessible no-argument constructor. If creation fails, the stack trace
     * is printed, null is returned, and the next call tries again.
     */
    public Fragment getFragment() {
        if (fragment == null) {
            try {
                fragment = (Fragment) fragmentClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return fragment;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "BottomTab{" +
                "icon=" + icon +
                ", text='" + text + '\'' +
                ", fragmentClass=" + fragmentClass +
                ", fragment=" + fragment +
                ", customLayoutId=" + customLayoutId +
                ", selected=" + selected +
                '}';
    }
}
