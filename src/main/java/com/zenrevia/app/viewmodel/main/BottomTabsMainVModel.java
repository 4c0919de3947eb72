/*
 * Main screen view model. Once its view is attached, it creates the bottom tab bar at the tab
 * named in the launching intent and keeps the tab titles in step with language changes from the
 * event bus.
 */
package com.zenrevia.app.viewmodel.main;

import android.view.View;

import com.echolac.app.R;

import app.databinding.MainBinding;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

import rx.Subscription;

public class BottomTabsMainVModel extends BaseViewModel<FragmentActivityInterface<MainBinding>> {
    //语言切换订阅
    private Subscription languageSubscription;
    private BottomTabVModel tabVModel;

    /**
     * 订阅语言切换事件
     */
    private void subscribeLanguageChange() {
        // Dropping any earlier subscription first keeps repeated attaches from stacking handlers;
        // the new one is also tied to this view model's lifecycle.
        RxBus.unSubscribe(languageSubscription);
        // On each "language_change" event the titles are reloaded and index 2, the third tab,
        // becomes selected; errors are only printed.
        languageSubscription = RxBus.getDefault()
                .receiveEvent(Object.class, "language_change")
                .compose(RxVMLifecycle.bindViewModel(BottomTabsMainVModel.this))
                .subscribe(o -> tabVModel.refreshTitles(2),
                        RxActions.printThrowable(BottomTabsMainVModel.class.getSimpleName()
                                + "_initLanguageChangeSub"));
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_bottom_tabs_main;
    }

    @Override
    public void onViewAttached(View view) {
        // The starting tab comes from the intent's "position" extra and defaults to the first tab.
        int position = getView().getActivity().getIntent().getIntExtra("position", 0);
        tabVModel = new BottomTabVModel(
                getView().getNavigator(),
                position
        );
        ViewModelHelper.bind(getView().getBinding().tabBar, tabVModel);
        // Must come after tabVModel is created, because the event handler calls refreshTitles on
        // it.
        subscribeLanguageChange();

    }

}
