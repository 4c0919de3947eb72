/*
 * Runs a three-page screen of common checks: the life and travel pages are filled from one request
 * and the history page from another, each page being a CheckListViewModel inside a
 * ViewModelPagerAdapter. The selection lives in selectedChecks, which is seeded from
 * CheckListHelper on attach and written back to it when the top bar's action calls saveAndFinish.
 * When a row is toggled, a shared callback updates selectedChecks and pushes the new state to the
 * same check on every page. The header tabs and the pager stay in step: a tab tap moves the pager,
 * and the page change marks the matching tab.
 */
package inventory;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.echolac.app.R;
import com.zenrevia.app.bean.Constants;
import com.zenrevia.app.model.Check;
import com.zenrevia.app.model.CommonList;

import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;
import app.databinding.PagerBinding;
import app.notify.CheckListHelper;
import app.remote.InventoryModule;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.ui.adapter.ViewModelPagerAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;

public class CommonActivityViewModel extends BaseViewModel<ActivityInterface<PagerBinding>> {
    /**
     * Pages are added in the order life, travel, history, and every lookup by a Constants index
     * depends on that order.
     */
    private List<CheckListViewModel> sections = new ArrayList<>();
    private List<Check> selectedChecks = new ArrayList<>();

    private HeaderViewModel lifeTab;
    private HeaderViewModel travelTab;
    private HeaderViewModel historyTab;

    private ViewModelPagerAdapter pagerAdapter;

    private void loadCommonHistory() {
        InventoryModule.getInstance()
                .listChecks()
                .compose(RxVMLifecycle.<List<Check>>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<Check>>() {
                    @Override
                    public void call(List<Check> checks) {
                        sections.get(Constants.COMMON_HISTORY).populate(checks, selectedChecks);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the page still ends its loading state; the error itself goes
                        // on to the subscribe error handler built with the given tag.
                        sections.get(Constants.COMMON_HISTORY).finishLoading();
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(CommonActivityViewModel.class.getSimpleName() + "_getCommonHistory"));
    }

    private void loadCommonList() {
        InventoryModule.getInstance()
                .getCommonList()
                .compose(RxVMLifecycle.<CommonList>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<CommonList>() {
                    @Override
                    public void call(CommonList commonList) {
                        // One response fills two pages: dailys go to the life page and tools to
                        // the travel page.
                        sections.get(Constants.COMMON_LIFE).populate(commonList.dailys, selectedChecks);
                        sections.get(Constants.COMMON_TRAVEL).populate(commonList.tools, selectedChecks);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        sections.get(Constants.COMMON_LIFE).finishLoading();
                        sections.get(Constants.COMMON_TRAVEL).finishLoading();
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(CommonActivityViewModel.class.getSimpleName() + "_getCommonList"));
    }

    private Action1<Integer> onTabSelected = new Action1<Integer>() {

        @Override
        public void call(Integer index) {
            // This only moves the pager; tab states change afterwards, when the pager reports the
            // selection through pageChangeListener.
            getView().getBinding().pager.setCurrentItem(index);
        }
    };

    private void setupTabs() {
        // Only the life tab starts checked; the last argument is the page index each tab asks for
        // when tapped.
        lifeTab = new HeaderViewModel(true, getContext().getString(R.string.life_articles), onTabSelected, Constants.COMMON_LIFE);
        travelTab = new HeaderViewModel(false, getContext().getString(R.string.travel_articles), onTabSelected, Constants.COMMON_TRAVEL);
        historyTab = new HeaderViewModel(false, getContext().getString(R.string.history), onTabSelected, Constants.COMMON_HISTORY);

        ViewModelHelper.bind(getView().getBinding().lifeTabBinding, this, lifeTab);
        ViewModelHelper.bind(getView().getBinding().travelTabBinding, this, travelTab);
        ViewModelHelper.bind(getView().getBinding().historyTabBinding, this, historyTab);
    }

    public ViewModelPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_common;
    }

    private void setupSections() {
        Action1<CheckItemViewModel> onCheckChanged = new Action1<CheckItemViewModel>() {

            @Override
            public void call(CheckItemViewModel checkViewModel) {
                // The row has already flipped its flag, so this value is the new state; unchecking
                // removes one equal entry from selectedChecks.
                if (checkViewModel.getChecked().getValue()) {
                    selectedChecks.add(checkViewModel.getCheck());
                }
                else {
                    selectedChecks.remove(checkViewModel.getCheck());
                }

                // Every page gets the update, so a check listed both on a common page and in
                // history shows the same state on both; updateChecked does not call back, so this
                // cannot loop.
                sections.get(Constants.COMMON_LIFE).updateChecked(checkViewModel.getCheck(), checkViewModel.getChecked().getValue());
                sections.get(Constants.COMMON_TRAVEL).updateChecked(checkViewModel.getCheck(), checkViewModel.getChecked().getValue());
                sections.get(Constants.COMMON_HISTORY).updateChecked(checkViewModel.getCheck(), checkViewModel.getChecked().getValue());
            }
        };

        CheckListViewModel daily = new CheckListViewModel(onCheckChanged);
        CheckListViewModel tool = new CheckListViewModel(onCheckChanged);
        CheckListViewModel history = new CheckListViewModel(onCheckChanged);

        sections.add(daily);
        sections.add(tool);
        sections.add(history);

        // Must run after onViewAttached has created pagerAdapter, which would otherwise be null
        // here.
        pagerAdapter.notifyDataSetChanged();
    }

    private void bindTopBar() {
        ContentViewModel topBar = new ContentViewModel.TipItemBuilder()
                .setActivityHolder(new ItemViewModel.ActivityHolder(getView().getActivity()).setOnClick(new Action1<View>() {

                    @Override
                    public void call(View view) {
                        saveAndFinish();
                    }

                }))
                .setStringProvider(new ItemViewModel.StringProvider(getContext().getString(R.string.common)))
                .build();
        ViewModelHelper.bind(getView().getBinding().headerBinding, this, topBar);
    }

    @Override
    public void onViewAttached(View view) {
        bindTopBar();

        setupTabs();

        pagerAdapter = new ViewModelPagerAdapter(this, sections);
        // The binding ran when the top bar was bound, before the adapter existed: bind it again.
        notifyChange();

        // Sections must exist before the loads start, because the result handlers look pages up by
        // index; results arrive on the main thread after this method returns, so selectedChecks is
        // seeded below before any populate reads it.
        setupSections();
        loadCommonList();
        loadCommonHistory();

        selectedChecks.addAll(CheckListHelper.getChecks());
        // The stored checks are taken over and the holder cleared; saveAndFinish puts the current
        // selection back.
        CheckListHelper.setChecks(null);
    }

    public void saveAndFinish() {
        CheckListHelper.setChecks(selectedChecks);
        getView().getActivity().finish();
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {}

    };

    private void selectTab(int position) {
        // Exactly one tab ends up checked, the one whose position matches the page, which is why
        // HeaderViewModel.select ignores taps on it.
        lifeTab.getChecked().setValue(lifeTab.getPosition() == position);
        travelTab.getChecked().setValue(travelTab.getPosition() == position);
        historyTab.getChecked().setValue(historyTab.getPosition() == position);
    }

}
