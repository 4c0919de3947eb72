/*
 * Backs a screen that creates an inventory from a checklist name and a trip time, both held as
 * observable properties bound by the layout. Attaching the view binds a vertical recycler into the
 * page and sets the trip time to the moment the view model was created. Picking a new trip time
 * runs as a chain: the date picker's listener writes year, month and day into pickedCalendar and
 * opens the time picker, whose listener adds hour and minute and reformats tripTime. Submit saves
 * the name and trip time through InventoryModule, and a successful save shows a toast, sets
 * RESULT_OK and finishes the activity.
 */
package inventory;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echolac.app.R;
import com.zenrevia.app.model.param.InventoryParam;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.databinding.RecyclerPageBinding;
import app.remote.InventoryModule;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxLoadingHelper;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.RecyclerViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.LoadingHelper;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.date.DateUtils;
import io.galvafen.utils.util.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;

public class CreateInventoryViewModel extends BaseViewModel<ActivityInterface<RecyclerPageBinding>> {

    /**
     * Created in onViewAttached, so this field and adapter stay null until the view is attached.
     */
    private RecyclerViewModel recyclerViewModel;
    private ViewModelAdapter adapter;
    /**
     * Captured when the view model is constructed, so the default trip time reflects construction
     * time, not attach time.
     */
    private Calendar calendar = Calendar.getInstance();

    private RxProperty<String> checklistName = new RxProperty<>("");
    private RxProperty<String> tripTime = new RxProperty<>("");

    private RxProperty<String> inputText = new RxProperty<>("");

    /**
     * Shared by both picker listeners: the date step writes year, month and day, and the time step
     * keeps those and writes hour and minute. It also seeds the date picker, so reopening it
     * starts on the last picked date.
     */
    private Calendar pickedCalendar = Calendar.getInstance();

    public RxProperty<String> getInputText() {
        return inputText;
    }

    public RxProperty<String> getTripTime() {
        return tripTime;
    }
    public RxProperty<String> getChecklistName() {
        return checklistName;
    }

    private List<CheckItemViewModel> checks= new ArrayList<>();

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_create_inventory;
    }

    @Override
    public void onViewAttached(View view) {

        // The recycler model owns the adapter; adapter is read from it only after binding into the
        // page's includeRecycler slot.
        this.recyclerViewModel = RecyclerViewModel.linerLayout(getContext(), LinearLayout.VERTICAL);
        recyclerViewModel.isOverScroll(false);
        ViewModelHelper.bind(getView().getBinding().includeRecycler, this, recyclerViewModel);
        adapter = recyclerViewModel.getAdapter();

        setDefaultTripTime();
    }



    public TextView.OnEditorActionListener createEditorActionListener() {
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the Done action, and only when inputText is non-empty; returning
                // false lets every other action, or Done on empty input, fall through to the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE && Strings.isNotEmpty(inputText.getValue())) {

                    onInputDone();
                    return true;
                }

                return false;
            }
        };
    }

    public void refreshEmptyState() {
        if (!Strings.isNotEmpty(checklistName.getValue())) {
            adapter.size();
        }
    }

    public void onCancel() {
    }

    public void submit() {
        // When Strings.isNotEmpty rejects the name and trip time together, submit returns without
        // a save and without any message.
        if(Strings.isNotEmpty(checklistName.getValue(),tripTime.getValue())){
            createInventory();
        }

    }

    private void onInputDone() {
    }




    private void createInventory(){
        // Loading is shown on subscribe, and the chain is bound to this view model's lifecycle and
        // observed on the main thread. Each emission hides loading and then runs the success step.
        // An error hides loading and reaches the subscribe error action, which prints it tagged
        // "CreateInventoryViewModel_addInventory", so a failed save leaves the screen open.
        InventoryModule.getInstance()
                .saveInventory(buildInventoryParam())
                .doOnSubscribe(RxLoadingHelper.showLoadingAction0(getContext(), ""))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(RxLoadingHelper
                        .hideLoadingAction1())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        ToastHelper.showMessage(getContext(), getContext().getString(R.string.create_complete));
                        // The result is set before finish so the calling activity receives
                        // RESULT_OK.
                        getView().getActivity().setResult(Activity.RESULT_OK);
                        getView().getActivity().finish();
                    }
                })
                .doOnError(new Action1<Throwable>(){
                    @Override
                    public void call(Throwable throwable) {
                        LoadingHelper.hideMaterLoading();
                    }
                })
                .subscribe(Actions.empty(),
                          RxActions
                        .printThrowable(CreateInventoryViewModel.class.getSimpleName() + "_addInventory"));
    }

    /**
     * Reads the properties at call time, so it takes whatever the fields and pickers hold when the
     * save starts; checks is set to a new empty list.
     */
    private InventoryParam buildInventoryParam(){
        InventoryParam inventoryParam = new InventoryParam();
        inventoryParam.checklistname = checklistName.getValue();
        inventoryParam.tripTime = tripTime.getValue();
        inventoryParam.checks = new ArrayList<>();
        return inventoryParam;
    }

    private void setDefaultTripTime(){
        // HH is the 24-hour field, so a calendar at five past nine in the evening gives a time
        // part of "21:05".
        tripTime.setValue(DateUtils.format("yyyy-MM-dd HH:mm", calendar.getTime()));
    }

    public void onDateClick(){
        showDatePicker();
    }

    /**
     *
     * @return 日期选择监听，选定日期后显示时分选择
     */
    private DatePickerDialog.OnDateSetListener createDateListener() {
        return new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                Logger.e("InventoryDetailViewModel onTimeSet:year "+year+" monthOfYear "+monthOfYear+" dayOfMonth "+dayOfMonth);
                // monthOfYear is stored unchanged; the picker was seeded from Calendar.MONTH, so
                // both use the same zero-based months.
                pickedCalendar.set(year, monthOfYear, dayOfMonth);
                showTimePicker();
            }
        };
    }

    /**
     * @return 时分选择监听
     */
    private TimePickerDialog.OnTimeSetListener createTimeListener() {
        return new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

                // The date fields are read back from pickedCalendar itself, so only hour and
                // minute change; the picker's second argument is not used. Picking 14 and 30 after
                // a date gives a trip time ending in "14:30".
                pickedCalendar.set(pickedCalendar.get(Calendar.YEAR),pickedCalendar.get(Calendar.MONTH),pickedCalendar.get(Calendar.DAY_OF_MONTH),hourOfDay,minute);

                tripTime.setValue(DateUtils.format("yyyy-MM-dd HH:mm", pickedCalendar.getTime()));
            }
        };
    }

    /**
     * 显示日期选择
     */
    private void showDatePicker() {
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                createDateListener(),
                pickedCalendar.get(Calendar.YEAR),
                pickedCalendar.get(Calendar.MONTH),
                pickedCalendar.get(Calendar.DAY_OF_MONTH)
        );
        // Days before today cannot be chosen in the date picker; the later time picker sets no
        // lower bound on the time.
        dpd.setMinDate(Calendar.getInstance());
        dpd.show(getView().getActivity().getFragmentManager(), "show_date_tag");
    }

    /**
     * 显示时分选择
     */
    private void showTimePicker() {
        Calendar now = Calendar.getInstance();
        // Opens at the current clock time, not at the hour and minute held in pickedCalendar.
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                createTimeListener(),
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND),
                false
        );
        tpd.show(getView().getActivity().getFragmentManager(), "show_time_tag");
    }
}
