/*
 * View model for one bottom tab holding a title, an icon drawable and a text colour. When its view
 * attaches, it builds an icon button config and a text style and binds them into the header and
 * body areas of the tab layout. The text style is kept so the title can be changed later.
 */
package com.zenrevia.app.viewmodel.main;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.echolac.app.R;

import app.databinding.MainLayoutBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ViewInterface;

import app.viewmodel.BaseItemViewModel;
import app.viewmodel.DescriptionItem;

public class TabItemViewModel extends BaseViewModel<ViewInterface<MainLayoutBinding>> {

    private String title = null;
    private int icon = R.drawable.ic_launcher;
    private DescriptionItem tabStyle;
    /**
     * Read only in onViewAttached, so setTextColor takes effect only if called before the view
     * attaches.
     */
    private int textColor = Color.WHITE;
    private int indicatorColor = R.color.colorAccent;

    public TabItemViewModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * Null until onViewAttached has run; BottomTabVModel.refreshTitles edits its builder text and
     * then calls notifyChange to redraw.
     */
    public DescriptionItem getTabStyle() {
        return tabStyle;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_custom_tab;
    }

    @Override
    public void onViewAttached(View view) {
        BaseItemViewModel iconStyle = new BaseItemViewModel.ToolbarButtonConfigBuilder()
                .setIcon(icon)
                .setWidth(R.dimen.dp_25)
                .setBackground(R.color.transparent)
                .setHeight(R.dimen.dp_22)
                .setPadding(R.dimen.dp_1)
                .setClickable(false)
                .build();

        // A new style is built on every attach, replacing the one getTabStyle returned before.
        tabStyle = new DescriptionItem.DescriptionItemBuilder().setIndicatorColor(indicatorColor).setTextColor(textColor).setBackgroundColor(R.color.transparent)
                .setTextSize(R.dimen.font_10).setText(title).setGravity(Gravity.CENTER).setBold(false).build();

        ViewModelHelper.bind(getView().getBinding().headerBar, iconStyle);
        ViewModelHelper.bind(getView().getBinding().bodyContent, tabStyle);
    }

}
