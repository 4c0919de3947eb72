/*
 * Drives a screen for creating or editing an inventory: a title in the bottom bar, a date row, an
 * input row for adding checks, and one swipeable, checkable row per check. Three lists hold the
 * check models (checks), their row view models in the same order (items) and the checked subset
 * (checkedItems). The adapter shows the date row at position 0, the input row at 1 and check rows
 * from 2. Adding, picking or deleting checks updates all three lists and the select-all footer
 * counts. Saving sends an InventoryParam built from the title, date text and rows, then finishes
 * with RESULT_OK.
 */
package inventory;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.echolac.app.R;
import com.zenrevia.app.model.Check;
import com.zenrevia.app.model.InventoryDetail;
import com.zenrevia.app.model.param.CheckParam;
import com.zenrevia.app.model.param.InventoryParam;
import app.remote.InventoryModule;
import com.zenrevia.app.view.activity.CommonActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.galvafen.library.core.container.ActivityResult;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxActivityResult;
import io.galvafen.library.rx.RxLoadingHelper;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Collections;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.Systems;
import io.galvafen.utils.util.date.DateTime;
import io.galvafen.utils.util.date.DateUtils;
import io.galvafen.utils.util.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.viewmodel.BaseListViewModel;
import app.databinding2.RecyclerPageBinding;
import decoration.DividerItemDecoration;
import app.notify.CheckListHelper;
import app.notify.DialogFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Edit Inventory ViewModel
 */

public class EditInventoryViewModel extends BaseListViewModel<ActivityInterface<RecyclerPageBinding>> {
    /**
     * Detail of the inventory being edited. It is null for a new one, and it is replaced by the
     * fetched detail after loading; checkChangesOnBack compares against that fetched copy.
     */
    private InventoryDetail     inventoryDetail;
    /**
     * Chosen trip time. It starts at the current time for a new inventory or at the parsed
     * tripTime otherwise, and the date and time pickers write into it.
     */
    private Calendar            calendar       = Calendar.getInstance();
    private InventoryItemViewModel dateItem;
    private SearchInputViewModel   addItem;
    /**
     * Row whose swipe menu was opened last, kept so that opening another row or scrolling can
     * close it.
     */
    private SwipeCheckItemViewModel lastSwiped;
    private InventoryHeaderViewModel    bottomBar;
    private InventoryFooterViewModel selectAllBar;
    /**
     * True when no inventory was passed in. It decides between the exit-confirm and save-on-back
     * paths, shows the submit button, and leaves checklistid unset in the save param.
     */
    private boolean             isNew          = true;
    /**
     * Check models, newest first. They stay index-aligned with items, which the picker result
     * handler relies on when it removes entries by position.
     */
    private List<Check>         checks         = new ArrayList<>();
    private List<Check>         checkedItems   = new ArrayList<>();
    private List<SwipeCheckItemViewModel> items          = new ArrayList<>();
    /**
     * Set once the detail has loaded; before that, back just finishes, because there is nothing to
     * compare yet.
     */
    private boolean             loaded         = false;

    /**
     * Keeps checkedItems in step with a row's checkbox and pushes the new count to the footer. The
     * footer is only created in bindView, hence the null check.
     */
    private Action1<SwipeCheckItemViewModel> onCheckChanged =
            new Action1<SwipeCheckItemViewModel>() {
                @Override
                public void call(SwipeCheckItemViewModel item) {
                    if (item.getChecked().getValue()) {
                        checkedItems.add(item.getCheck());
                    } else {
                        checkedItems.remove(item.getCheck());
                    }
                    if (selectAllBar != null) {
                        selectAllBar.setCheckedCount(checkedItems.size());
                    }
                }
            };

    /**
     * Removes a deleted row from the adapter and from all three lists, then refreshes both footer
     * counts.
     */
    private Action1<SwipeCheckItemViewModel> onDeleteCheck =
            new Action1<SwipeCheckItemViewModel>() {
                @Override
                public void call(SwipeCheckItemViewModel item) {
                    // The position is looked up before removal, because afterwards the row is no
                    // longer in the adapter and no valid index could be found for the notify.
                    int index = getAdapter().indexOf(item);
                    Check ck = item.getCheck();
                    getAdapter().remove(item);
                    getAdapter().notifyItemRemoved(index);
                    items.remove(item);
                    checkedItems.remove(ck);
                    checks.remove(ck);
                    selectAllBar.setTotalCount(checks.size());
                    selectAllBar.setCheckedCount(checkedItems.size());
                }
            };

    /**
     * Lets only one swipe menu stay open: a different row opening its menu closes the previous
     * one.
     */
    private Action1<SwipeCheckItemViewModel> onSwipeCheck =
            new Action1<SwipeCheckItemViewModel>() {
                @Override
                public void call(SwipeCheckItemViewModel item) {
                    if (lastSwiped != null && lastSwiped != item) {
                        lastSwiped.closeSwipeMenu();
                    }
                    lastSwiped = item;
                }
            };

    /**
     * A null inventory means a new one. Otherwise the calendar is set from its tripTime, so the
     * date row and pickers start there.
     */
    public EditInventoryViewModel(InventoryDetail inventory) {
        if (inventory != null) {
            inventoryDetail = inventory;
            calendar.setTime(DateTime.parseFor(inventoryDetail.tripTime));
        }
        isNew = inventory == null;
    }

    /**
     * Add check item to top
     * @param check check
     */
    private void addCheckToTop(Check check) {
        // An empty checked value defaults to "0", so the row starts unchecked.
        if (Strings.isEmpty(check.checked)) {
            check.checked = "0";
        }
        checks.add(0, check);
        SwipeCheckItemViewModel item = new SwipeCheckItemViewModel(check)
                .setSwipeListener(onSwipeCheck)
                .setToggleListener(onCheckChanged)
                .setDeleteListener(onDeleteCheck);
        items.add(0, item);
        // Position 2 is just below the date row and the input row, matching index 0 in checks and
        // items.
        getAdapter().add(2, item);
        getAdapter().notifyItemRangeInserted(2, 1);
    }

    /**
     * back button clicked
     */
    public void onBackClick() {
        if (isNew) {
            confirmExit();
        } else {
            checkChangesOnBack();
        }
    }

    /**
     * Exit current view
     */
    private void confirmExit() {
        // A new inventory with no rows and no title has nothing to lose, so the screen closes at
        // once. Otherwise a quit dialog asks first, and its callback finishes the activity.
        if (Collections.isEmpty(items)
                && Strings.isEmpty(bottomBar.getTitle().getValue())) {
            getView().getActivity().finish();
            return;
        }

        DialogFactory.createQuitCreateDialog(getContext(), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                getView().getActivity().finish();
            }
        }).show();
    }

    /**
     * Check if rows, name or date of inventory is changed
     */
    private void checkChangesOnBack() {
        // Before the detail arrives there is no baseline to compare with, so back simply closes.
        if (!loaded) {
            getView().getActivity().finish();
            return;
        }
        if (Strings.isEmpty(bottomBar.getTitle().getValue())) {
            DialogFactory.createInventoryNameDialog(getContext()).show();
            return;
        }

        // The inventory counts as unchanged only if all of these match the stored detail: the
        // title, the date text formatted the same way, the row count, and each row's check with
        // its checked state. For example, deleting one of three stored checks and adding a new one
        // keeps the count at three, but the new check is not found, so saving runs.
        boolean saved = (Strings.isEquals(bottomBar.getTitle().getValue(), inventoryDetail.name)
                && Strings.isEquals(dateItem.getName().getValue(), DateUtils.format("yyyy-MM-dd HH:mm",
                DateTime.parseFor(inventoryDetail.tripTime))));
        if (saved && inventoryDetail.checkDetails.size() == checks.size()) {
            for (SwipeCheckItemViewModel item : items) {
                if (inventoryDetail.checkDetails.contains(item.getCheck())) {
                    int index = inventoryDetail.checkDetails.indexOf(item.getCheck());
                    // XOR is true exactly when the row's checkbox and the stored checked state
                    // differ.
                    if (item.getChecked().getValue() ^ inventoryDetail.checkDetails.get(index).isChecked()) {
                        saved = false;
                        break;
                    }
                } else {
                    saved = false;
                    break;
                }
            }
        } else {
            saved = false;
        }

        // Any difference is saved before leaving; an unchanged inventory just closes.
        if (!saved) {
            saveInventory();
        } else {
            getView().getActivity().finish();
        }
    }

    /**
     * Save button clicked
     */
    public void onSaveClick() {
        // A title is required; without one a dialog asks for a name and nothing is sent.
        if (Strings.isEmpty(bottomBar.getTitle().getValue())) {
            DialogFactory.createInventoryNameDialog(getContext()).show();
            return;
        }

        saveInventory();
    }

    /**
     * Save inventory into server
     */
    private void saveInventory() {
        // A loading indicator shows on subscribe and hides on the result or on unsubscribe, with
        // the request bound to this view model's lifecycle. On success the activity returns
        // RESULT_OK and closes. On failure the error is logged and a dialog offers either a retry,
        // which calls this method again for a fresh request, or closing without a result.
        InventoryModule.getInstance().saveInventory(buildInventoryParam())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(RxLoadingHelper.showLoadingAction0(getContext(), ""))
                .compose(RxVMLifecycle.<Object>bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(RxLoadingHelper.<Object>hideLoadingAction1())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        getView().getActivity().setResult(Activity.RESULT_OK);
                        getView().getActivity().finish();
                    }
                })
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(RxLoadingHelper.hideLoadingAction0())
                .subscribe(Actions.empty(), new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e(EditInventoryViewModel.class.getSimpleName()
                                + "_editInventory_onError: " + throwable);
                        DialogFactory.createSubmitErrorDialog(getContext(),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        saveInventory();
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        getView().getActivity().finish();
                                    }
                                }).show();
                    }
                });
    }

    /**
     * Build params to save inventory
     * @return inventory param
     * @see InventoryParam
     */
    private InventoryParam buildInventoryParam() {
        InventoryParam param = new InventoryParam();
        // Only an existing inventory sends its id.
        if (!isNew) {
            param.checklistid = inventoryDetail.id;
        }
        param.checklistname = bottomBar.getTitle().getValue();
        // The date is sent as the date row's text in yyyy-MM-dd HH:mm form, not read from
        // calendar.
        param.tripTime = dateItem.getName().getValue();
        param.checks = new ArrayList<>();
        int size = items.size();
        // One CheckParam per row, in row order (newest first), each holding the check name and the
        // row's current checked state.
        for (int i = 0; i < size; i++) {
            CheckParam cp = new CheckParam(items.get(i).getCheck().name,
                    items.get(i).getChecked().getValue());
            param.checks.add(cp);
        }
        return param;
    }

    @Override
    public void bindView(ViewGroup viewGroup) {
        // The select-all callback toggles only the rows whose state differs from the requested
        // one, so rows already in that state are left alone.
        selectAllBar = new InventoryFooterViewModel(new Action1<Boolean>() {
            @Override
            public void call(Boolean checked) {
                for (SwipeCheckItemViewModel item : items) {
                    if (checked ^ item.getChecked().getValue()) {
                        item.toggle();
                    }
                }
            }
        });
        ViewModelHelper.bind(viewGroup, this, selectAllBar);
    }

    @Override
    public void bindBottomBar(ViewGroup viewGroup) {
        // The bottom bar's back and submit buttons are wired to back and save here.
        bottomBar = new InventoryHeaderViewModel()
                .setSubmitVisible(isNew)
                .setBackAction(new Action0() {
                    @Override
                    public void call() {
                        onBackClick();
                    }
                })
                .setSubmitAction(new Action0() {
                    @Override
                    public void call() {
                        onSaveClick();
                    }
                });

        // An existing inventory starts with its stored name as the title.
        if (!isNew) {
            bottomBar.getTitle().setValue(inventoryDetail.name);
        }
        ViewModelHelper.bind(viewGroup, this, bottomBar);
    }

    @Override
    public void onViewAttached(View view) {
        // Header rows are created before loading so that dateItem and addItem exist when
        // updateEmptyState inserts them. A new inventory gets them inserted at once; an existing
        // one gets them after its checks arrive.
        getRecyclerView().setBackground(ContextCompat.getDrawable(getContext(), R.color.black));
        getRecyclerViewModel().itemDecoration(new DividerItemDecoration(getContext()));
        initHeaderItems();
        if (!isNew) {
            loadInventoryDetail();
        } else {
            updateEmptyState();
        }
        // Any scroll closes an open swipe menu, if its row is still attached, and hides the
        // keyboard.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (lastSwiped != null && lastSwiped.isAttach()) {
                    lastSwiped.closeSwipeMenu();
                    lastSwiped = null;
                }

                Systems.hideKeyboard(getContext());
            }
        });
    }

    /**
     * Init date-picker and search-input items
     */
    private void initHeaderItems() {
        // The date row shows the calendar formatted to minutes and opens the date picker when
        // tapped. The input row adds a typed check on submit or opens the check picker.
        dateItem = new InventoryItemViewModel(
                DateUtils.format("yyyy-MM-dd HH:mm", calendar.getTime()),
                R.drawable.ic_calendar,
                createDatePickAction());
        
        addItem = new SearchInputViewModel()
                .setOnSelectChecks(createSelectChecksAction())
                .setOnSubmit(createAddCheckAction());
    }

    /**
     * Insert header items once and toggle the empty view
     */
    @Override
    public void updateEmptyState() {
        // The dateItem test makes the header insertion happen once, however often this runs. After
        // loading, the check rows were appended at position 0 first, so inserting the headers at 0
        // and 1 pushes them to position 2 onward.
        if (!getAdapter().contains(dateItem)) {
            getAdapter().add(0, dateItem);
            getAdapter().add(1, addItem);
            getAdapter().notifyItemRangeInserted(0, 2);
        }
        getLoadingView().setVisibility(View.GONE);
        if (getAdapter().size() == 0) {
            getEmptyView().setVisibility(View.VISIBLE);
        } else {
            getEmptyView().setVisibility(View.GONE);
        }
    }

    private Action1<String> createAddCheckAction() {
        return new Action1<String>() {
            @Override
            public void call(String name) {
                // The name is trimmed and the new check starts unchecked. A check already in the
                // list, by Check's equality, is rejected with a toast instead of being added.
                Check ck = new Check(name.trim(), "0");
                if (!checks.contains(ck)) {
                    addCheckToTop(ck);
                    selectAllBar.setTotalCount(checks.size());
                    selectAllBar.setCheckedCount(checkedItems.size());
                } else {
                    ToastHelper.showMessage(getContext(), getContext().getString(R.string.check_exist));
                }
            }
        };
    }

    private Action0 createSelectChecksAction() {
        return new Action0() {
            @Override
            public void call() {
                // Opens the check picker with the current checks. On its result, the picked checks
                // are copied from CheckListHelper, which is then cleared.
                RxActivityResult.startIntent(getView().getActivity(),
                        CommonActivity.newIntent(getContext(), checks))
                        .subscribe(new Action1<ActivityResult>() {
                            @Override
                            public void call(ActivityResult result) {
                                List<Check> newChecks = new ArrayList<>();
                                newChecks.addAll(CheckListHelper.getChecks());
                                CheckListHelper.setChecks(null);

                                // Walks checks by index and advances only when nothing is removed,
                                // since a removal shifts the next element into slot i. A check
                                // with a non-empty id that was not picked is removed from checks,
                                // items, the adapter and checkedItems; checks with an empty id are
                                // kept.
                                for (int i = 0; i < checks.size();) {
                                    if (Strings.isNotEmpty(checks.get(i).id)
                                            && !newChecks.contains(checks.get(i))) {
                                        Check ck = checks.get(i);
                                        // items.get(i) is the row of checks.get(i) because both
                                        // lists are kept in the same order. The adapter position
                                        // is read before anything is removed.
                                        int index = getAdapter().indexOf(items.get(i));
                                        checks.remove(i);
                                        items.remove(i);
                                        getAdapter().remove(index);
                                        getAdapter().notifyItemRemoved(index);
                                        if (checkedItems.contains(ck)) {
                                            checkedItems.remove(ck);
                                        }
                                    } else {
                                        i++;
                                    }
                                }

                                // Picked checks not already present are each added at the top, so
                                // the last new one in the picked list ends up first.
                                for (Check ck : newChecks) {
                                    if (!checks.contains(ck)) {
                                        addCheckToTop(ck);
                                    }
                                }
                                selectAllBar.setTotalCount(checks.size());
                                selectAllBar.setCheckedCount(checkedItems.size());
                            }
                        });
            }
        };
    }

    private Action0 createDatePickAction() {
        return new Action0() {
            @Override
            public void call() {
                showDatePicker();
            }
        };
    }

    /**
     * Bind Date-Picker listener
     * @return DatePickerDialog.OnDateSetListener
     * @see DatePickerDialog.OnDateSetListener
     */
    private DatePickerDialog.OnDateSetListener createDateSetListener() {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Sets only the date, keeping the calendar's previous time fields, then asks for
                // the time.
                calendar.set(year, monthOfYear, dayOfMonth);
                showTimePicker();
            }
        };
    }

    /**
     * Bind Time-Picker listener
     * @return TimePickerDialog.OnTimeSetListener
     * @see TimePickerDialog.OnTimeSetListener
     */
    private TimePickerDialog.OnTimeSetListener createTimeSetListener() {
        return new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // Seconds from the picker are not used. The date row text is refreshed here, after
                // both date and time are chosen.
                calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);

                dateItem.getName().setValue(DateUtils.format("yyyy-MM-dd HH:mm", calendar.getTime()));
            }
        };
    }

    /**
     * Show Date-Picker Dialog
     */
    private void showDatePicker() {
        DatePickerDialog dialog = DatePickerDialog.newInstance(createDateSetListener(),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Dates before today cannot be picked.
        dialog.setMinDate(Calendar.getInstance());
        dialog.show(getView().getActivity().getFragmentManager(), "show_date_tag");
    }

    /**
     * Show Time-Picker Dialog
     */
    private void showTimePicker() {
        Calendar now = Calendar.getInstance();
        // The time picker starts at the current clock time, not at the calendar's time; false
        // selects 12-hour mode.
        TimePickerDialog tpd = TimePickerDialog.newInstance(createTimeSetListener(),
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE), now.get(Calendar.SECOND),
                false);
        tpd.show(getView().getActivity().getFragmentManager(), "show_time_tag");
    }

    /**
     * Fetches the detail, bound to the lifecycle. On an io thread it stores the detail, adds its
     * checks to checks and maps each check to a row, recording the checked ones in checkedItems.
     * The rows are then collected into one list.
     */
    private void loadInventoryDetail() {
        InventoryModule.getInstance().getInventoryDetail(inventoryDetail.id)
                .compose(RxVMLifecycle.<InventoryDetail>bindViewModel(this))
                .observeOn(Schedulers.io())
                .flatMap(new Func1<InventoryDetail, Observable<Check>>() {
                    @Override
                    public Observable<Check> call(InventoryDetail detail) {
                        inventoryDetail = detail;
                        checks.addAll(detail.checkDetails);
                        return Observable.from(detail.checkDetails);
                    }
                })
                .map(new Func1<Check, SwipeCheckItemViewModel>() {
                    @Override
                    public SwipeCheckItemViewModel call(Check check) {
                        if (check.isChecked()) {
                            checkedItems.add(check);
                        }
                        return new SwipeCheckItemViewModel(check)
                                .setSwipeListener(onSwipeCheck)
                                .setToggleListener(onCheckChanged)
                                .setDeleteListener(onDeleteCheck);
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<SwipeCheckItemViewModel>>() {
                    @Override
                    public void call(List<SwipeCheckItemViewModel> loadedItems) {
                        // Back on the main thread, the rows are appended at the adapter's current
                        // end. The counts are then refreshed, loaded is set and the headers are
                        // inserted in front.
                        int fromIndex = getAdapter().getItemCount();
                        getAdapter().addAll(loadedItems);
                        items.addAll(loadedItems);
                        getAdapter().notifyItemRangeInserted(fromIndex, loadedItems.size());
                        selectAllBar.setTotalCount(checks.size());
                        selectAllBar.setCheckedCount(checkedItems.size());
                        loaded = true;
                        updateEmptyState();
                        getView().getBinding().loadingLayout.setVisibility(View.VISIBLE);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    // On failure a dialog offers either a retry, which starts a fresh fetch, or
                    // closing the screen; the subscriber also prints the error.
                    @Override
                    public void call(Throwable throwable) {
                        DialogFactory.createLoadingErrorDialog(getContext(),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        loadInventoryDetail();
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        getView().getActivity().finish();
                                    }
                                }).show();
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable(
                        EditInventoryViewModel.class.getSimpleName() + "_getInventoryDetail"));
    }
}
