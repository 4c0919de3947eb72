/*
 * Lists travel inventories in a recycler view, grouped under date headers, and supports adding,
 * editing and swipe-to-delete. loadInventoryList fetches the details, and groupByDate sorts them
 * into buckets by days until the trip and inserts a name-only header entry before each non-empty
 * bucket. Each entry then becomes either a swipe row or a TimeStatusViewModel header, and the
 * adapter contents are replaced. openedItem tracks the row whose swipe menu is open, and swipe,
 * scroll and delete all update it. A successful add, edit or delete sets RESULT_OK on the
 * activity.
 */
package inventory;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.echolac.app.R;
import com.zenrevia.app.model.InventoryDetail;
import com.zenrevia.app.view.activity.InventoryDetailActivity;

import app.databinding2.RecyclerPageBinding;
import decoration.DividerItemDecoration;
import app.viewmodel.BaseListViewModel;
import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;
import app.remote.InventoryModule;
import weather.ActionViewModel;
import weather.WeatherViewModel;

import io.galvafen.library.core.container.ActivityResult;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxActivityResult;
import io.galvafen.library.rx.RxLoadingHelper;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Collections;
import io.galvafen.utils.util.Strings;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;

public class InventoryListViewModel extends BaseListViewModel<ActivityInterface<RecyclerPageBinding>> {

    /**
     * Null when no swipe menu is known to be open. Delete, and scrolling while the row is
     * attached, reset it to null.
     */
    private SwipeInventoryItemViewModel openedItem;

    /**
     * One shared instance is handed to every swipe row created in loadInventoryList.
     */
    private Action1<SwipeInventoryItemViewModel> deleteAction = new Action1<SwipeInventoryItemViewModel>() {

        @Override
        public void call(final SwipeInventoryItemViewModel itemVM) {
            deleteInventory(itemVM);
        }

    };

    private Action1<SwipeInventoryItemViewModel> swipeAction = new Action1<SwipeInventoryItemViewModel>() {
        @Override
        public void call(SwipeInventoryItemViewModel itemVM) {
            // closeSwipeMenu is called on the previous item here to close its menu when a different
            // item is swiped, so only one menu stays open.
            if (openedItem != null && openedItem != itemVM) {
                openedItem.closeSwipeMenu();
            }
            openedItem = itemVM;
        }
    };

    /**
     * Sends the row's inventory id through submitChecklist. On success it shows a toast, sets
     * RESULT_OK and removes the row locally rather than reloading. Both finishLoading and the
     * loading-indicator hide run on unsubscribe.
     */
    private void deleteInventory(final SwipeInventoryItemViewModel itemVM) {
        InventoryModule.getInstance().submitChecklist(itemVM.getInventory().id)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(RxLoadingHelper.showLoadingAction0(getContext(), ""))
                .compose(RxVMLifecycle.bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        ToastHelper.showMessage(getContext(), getContext().getString(R.string.delete_complete));
                        getView().getActivity().setResult(Activity.RESULT_OK);
                        // indexOf runs after the call returns, so the position reflects any reload
                        // that happened meanwhile; it is -1 when such a reload replaced the rows,
                        // and that reload, asked for after the delete, already leaves the entry out.
                        int index = getAdapter().indexOf(itemVM);
                        if (index < 0) {
                            return;
                        }
                        // Drop the group header as well when the deleted item was the only one in its group
                        if (getAdapter().get(index - 1) instanceof TimeStatusViewModel
                                && ((getAdapter().size() - 1 == index)
                                || getAdapter().get(index + 1) instanceof TimeStatusViewModel)) {
                            // For example, with rows [Today header, A, Tomorrow header, B],
                            // deleting A at index 1 sees headers at 0 and 2. It removes 1 and then
                            // 0, and notifies the range starting at 0 with count 2. Removing index
                            // first keeps index - 1 pointing at the header.
                            getAdapter().remove(index);
                            getAdapter().remove(index - 1);
                            getAdapter().notifyItemRangeRemoved(index - 1, 2);
                            itemVM.closeSwipeMenu();
                        } else {
                            // The menu is closed before the row leaves the adapter, and a single
                            // removal is notified.
                            itemVM.closeSwipeMenu();
                            getAdapter().remove(index);
                            getAdapter().notifyItemRemoved(index);
                        }
                        // Clears tracking because the row whose menu was open is gone.
                        openedItem = null;
                    }
                })
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Ends the list's loading state once the delete chain unsubscribes,
                        // alongside the loading-indicator hide registered next.
                        finishLoading();
                    }
                })
                .doOnUnsubscribe(RxLoadingHelper.hideLoadingAction0())
                .subscribe(Actions.empty(),
                        RxActions.printThrowable(InventoryListViewModel.class.getSimpleName() + "_deleteInventory"));
    }


    /**
     * Each call builds a new action. The same behaviour is wired to the floating action view in
     * onCreateContent and to the header's right icon in bindView. Only a RESULT_OK return reloads
     * the list and passes RESULT_OK on to this activity's caller.
     */
    private Action1<View> addInventoryAction() {
        return new Action1<View>() {
            @Override
            public void call(View v) {
                RxActivityResult.startIntent(getView().getActivity(), InventoryDetailActivity.newIntent(getContext()))
                        .subscribe(new Action1<ActivityResult>() {
                            @Override
                            public void call(ActivityResult activityResult) {
                                if (activityResult.isResultOK()) {
                                    loadInventoryList();
                                    getView().getActivity().setResult(Activity.RESULT_OK);
                                }
                            }
                        });
            }
        };
    }

    /**
     * Same flow as adding, but the detail screen is opened with the row's inventory. The list is
     * reloaded rather than patched on success.
     */
    private Action1<SwipeInventoryItemViewModel> editInventoryAction() {
        return new Action1<SwipeInventoryItemViewModel>() {
            @Override
            public void call(SwipeInventoryItemViewModel itemVM) {
                RxActivityResult
                        .startIntent(getView().getActivity()
                                , InventoryDetailActivity.newIntentWithDetail(getContext(), itemVM.getInventory()))
                        .subscribe(new Action1<ActivityResult>() {
                            @Override
                            public void call(ActivityResult activityResult) {
                                if (activityResult.isResultOK()) {
                                    loadInventoryList();
                                    getView().getActivity().setResult(Activity.RESULT_OK);
                                }
                            }
                        });
            }
        };
    }

    /**
     * flatMap emits the grouped entries one by one, map turns each into a row or a header, and
     * toList gathers them. The adapter is then cleared and refilled in one step on the main
     * thread. An empty response reaches the adapter as an empty list, so the old rows are cleared.
     */
    private void loadInventoryList() {
        InventoryModule.getInstance()
                .listInventoryDetails()
                .compose(RxVMLifecycle.bindViewModel(this))
                .flatMap(new Func1<List<InventoryDetail>, Observable<InventoryDetail>>() {
                    @Override
                    public Observable<InventoryDetail> call(List<InventoryDetail> detailList) {
                        return Observable.from(groupByDate(detailList));
                    }
                })
                .map(new Func1<InventoryDetail, BaseViewModel>() {
                    @Override
                    public BaseViewModel call(InventoryDetail inventory) {
                        // Rows and headers are told apart only by whether id is empty. Any entry
                        // with an empty id is shown as a header titled by its name.
                        if (Strings.isNotEmpty(inventory.id)) {
                            return new SwipeInventoryItemViewModel(inventory)
                                    .setOnEditAction(editInventoryAction())
                                    .setOnSwipeAction(swipeAction)
                                    .setOnDeleteAction(deleteAction);
                        } else {
                            return new TimeStatusViewModel(inventory.name);
                        }
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<BaseViewModel>>() {
                    @Override
                    public void call(List<BaseViewModel> itemList) {
                        getAdapter().clear();
                        getAdapter().addAll(itemList);
                        getAdapter().notifyDataSetChanged();
                    }
                })
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        finishLoading();
                    }
                })
                .subscribe(Actions.empty(),
                        RxActions.printThrowable(WeatherViewModel.class.getSimpleName() + "_getInventoryList"));
    }

    // Header entries carry only a name and no id
    private List<InventoryDetail> addGroupHeader(List<InventoryDetail> detailList, String title) {
        // Adds the header at index 0 of the bucket and returns that same list. An empty bucket is
        // returned unchanged, so it gets no header.
        if (Collections.isNotEmpty(detailList)) {
            InventoryDetail header = new InventoryDetail();
            header.name = title;
            detailList.add(0, header);
        }
        return detailList;
    }

    /**
     * Buckets by getDaysUntilTrip: below 0 is overdue, 0 is today, 1 is tomorrow, 2–6 is within
     * seven days, and 7 or more is later. Output order is today, tomorrow, seven days, later, then
     * overdue last. Within each bucket the input order is kept. For example, days [-2, 0, 9] give
     * [Today header, 0, Later header, 9, Overdue header, -2].
     */
    private List<InventoryDetail> groupByDate(List<InventoryDetail> inventoryList) {
        if (Collections.isEmpty(inventoryList)) {
            return inventoryList;
        }
        List<InventoryDetail> resultList = new ArrayList<>();
        List<InventoryDetail> todayList = new ArrayList<>();
        List<InventoryDetail> tomorrowList = new ArrayList<>();
        List<InventoryDetail> sevenDayList = new ArrayList<>();
        List<InventoryDetail> overDueList = new ArrayList<>();
        List<InventoryDetail> nextList = new ArrayList<>();
        for (InventoryDetail inventory : inventoryList) {
            int days = inventory.getDaysUntilTrip();
            if (days < 0) {
                overDueList.add(inventory);
            } else if (days == 0) {
                todayList.add(inventory);
            } else if (days == 1) {
                tomorrowList.add(inventory);
            } else if (days < 7) {
                sevenDayList.add(inventory);
            } else {
                nextList.add(inventory);
            }
        }
        resultList.addAll(addGroupHeader(todayList, getContext().getString(R.string.today)));
        resultList.addAll(addGroupHeader(tomorrowList, getContext().getString(R.string.tomorrow)));
        resultList.addAll(addGroupHeader(sevenDayList, getContext().getString(R.string.seven_days)));
        resultList.addAll(addGroupHeader(nextList, getContext().getString(R.string.later)));
        resultList.addAll(addGroupHeader(overDueList, getContext().getString(R.string.overdue)));

        return resultList;
    }

    @Override
    public void onCreateContent(ViewGroup parent) {
        super.onCreateContent(parent);
        // Binds an action view whose click opens the detail screen for a new inventory.
        ViewModelHelper.bind(parent, this, new ActionViewModel().setOnClickListener(addInventoryAction()));
    }

    @Override
    public void bindView(ViewGroup parent) {
        ContentViewModel.TipItemBuilder builder = new ContentViewModel.TipItemBuilder();
        // The header's right icon triggers the same add flow as the action view.
        ViewModelHelper.bind(parent, this, builder
                .setActivityHolder(new ItemViewModel.ActivityHolder(getView().getActivity()))
                .setStringProvider(new ItemViewModel.StringProvider(getContext().getString(R.string.travel_inventory)))
                .setRightItem(new ItemViewModel().setOnClick(addInventoryAction())
                        .setIconRes(R.drawable.ic_add_28)
                        .setIconSize(R.dimen.dp_16))
                .build());
    }

    @Override
    public void onViewAttached(View view) {
        // The divider is added on the first attach only, so repeated attaches draw it once.
        getRecyclerView().setBackground(ContextCompat.getDrawable(getContext(), R.color.black));
        if (getRecyclerViewModel().getItemDecorations().isEmpty()) {
            getRecyclerViewModel().itemDecoration(new DividerItemDecoration(getContext()));
        }
        // The list is fetched again on every attach.
        loadInventoryList();
        // Clearing first keeps repeated attaches from stacking listeners.
        getRecyclerView().clearOnScrollListeners();
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change closes the open menu, but only while that row is
                // attached. Otherwise openedItem is left set.
                if (openedItem != null && openedItem.isAttach()) {
                    openedItem.closeSwipeMenu();
                    openedItem = null;
                }
            }
        });
    }
}
