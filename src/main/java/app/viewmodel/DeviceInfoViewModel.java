/*
 * Drives the detail screen for one device, identified by the MAC address passed to the
 * constructor. It binds a header, a name row, a number row, a zero-adjust row and a delete button,
 * and keeps the name row in step with the shared trunk list. Zero adjustment runs as a chain: the
 * adjust row checks Bluetooth and the connection, the confirm dialog subscribes two RxBus
 * listeners and then starts the readings, the first listener averages five readings and sends the
 * average to the device, and the second checks the value the device reports back. adcSubject,
 * adcValue and progressDialog are shared between these steps.
 */
package app.viewmodel;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.echolac.app.R;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.model.Trunk;

import app.ble.BluetoothHelper;
import app.ble.TrunkManager;
import app.ble.TrunkRepository;
import app.databinding.ProfileBaseBinding;
import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;
import app.remote.TrunkModule;
import app.notify.CheckListHelper;

import io.galvafen.library.AppManager;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.UIHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * Description：设备详情
 */
public class DeviceInfoViewModel extends BaseViewModel<ActivityInterface<ProfileBaseBinding>> {
    /**
     * Starts true and is not changed anywhere in this class.
     */
    private RxProperty<Boolean> enabled = new RxProperty<>(true);
    /**
     * The shared trunk manager, seen through its repository interface; loadTrunkInfo reads the
     * trunk list from it.
     */
    private TrunkRepository deviceManager = TrunkManager.getInstance();
    private RxProperty<String> deviceName = new RxProperty<>();
    private RxProperty<String> macAddress = new RxProperty<>();
    /*------------------↓↓↓调零相关↓↓↓--------------------------*/
    private PublishSubject<Integer> adcSubject = PublishSubject.create();
    /**
     * The average sent by the last successful zero-adjust round. The second listener in
     * waitForAdcResults compares the device's reply with it, and it stays 0 until the first round
     * succeeds.
     */
    private int adcValue = 0;


    /**
     * Each of the three dialog fields holds at most one live dialog; the show methods dismiss and
     * replace the old one before building a new one.
     */
    private MaterialDialog weightDialog = null;
    private MaterialDialog progressDialog = null;
    private MaterialDialog deleteDialog = null;

    /**
     * The MAC address is fixed here and is used as the key for trunk lookup, device commands and
     * the RxBus event names.
     */
    public DeviceInfoViewModel(String mac) {
        macAddress.setValue(mac);
    }


    /**
     * 删除弹窗
     */
    private void showDeleteDialog() {
        //如果mac地址为空则不显示
        if (macAddress.getValue() == null || Strings.isEmpty(macAddress.getValue())) {
            // A null or empty address means there is nothing to delete, so no dialog appears.
            return;
        }
        // 确保只显示一个弹窗
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        // The dialog is built on the current foreground activity. It can't be dismissed by tapping
        // outside (cancelable false), so only the two buttons close it.
        deleteDialog = new MaterialDialog.Builder(AppManager.currentActivity())
                .content(AppContext.getInstance().getAppResources().getString(R.string.delete_dialog_content))
                .title(AppContext.getInstance().getAppResources().getString(R.string.delete_dialog_title))
                .negativeText(AppContext.getInstance().getAppResources().getString(R.string.cancel))
                .positiveText(AppContext.getInstance().getAppResources().getString(R.string.confirm))
                .backgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white))
                .positiveColor(ContextCompat.getColor(AppContext.getInstance(), R.color.black))
                .negativeColor(ContextCompat.getColor(AppContext.getInstance(), R.color.black))
                .contentColor(ContextCompat.getColor(AppContext.getInstance(), R.color.black))
                .titleColor(ContextCompat.getColor(AppContext.getInstance(), R.color.black))
                .cancelable(false)
                .onPositive((dialog, action) -> {
                    // Only the confirm button starts the delete; cancel just closes the dialog.
                    dialog.dismiss();
                    deleteDevice();
                })
                .show();
    }


    /**
     * 删除
     */
    private void deleteDevice() {
        // On success the user sees a snackbar, and the activity returns RESULT_OK and finishes so
        // the caller can refresh. Errors are only printed, and the screen stays open.
        TrunkModule.getInstance().deleteTrunk(macAddress.getValue()).subscribe(
                obj -> {
                    UIHelper.snackBar(getRootView(), getResources().getString(R.string.delete_complete));
                    getView().getActivity().setResult(Activity.RESULT_OK);
                    getView().getActivity().finish();
                }, RxActions.printThrowable()
        );
    }


    /**
     * 加载设备信息
     */
    private void loadTrunkInfo() {
        // Each new emission of the trunk list runs the whole chain again, so the name row follows
        // later changes. The lifecycle binding ends the subscription with the view model.
        deviceManager.getTrunksProperty().asObservable()
                .compose(RxVMLifecycle.bindViewModel(this))
                .flatMap(new Func1<List<Trunk>, Observable<Trunk>>() {
                    @Override
                    public Observable<Trunk> call(List<Trunk> trunks) {
                        // Flattens the list so each trunk passes the MAC filter on its own.
                        return Observable.from(trunks);
                    }
                })
                .filter(new Func1<Trunk, Boolean>() {
                    @Override
                    public Boolean call(Trunk trunk) {
                        // Only the trunk whose MAC equals this screen's address goes on; if none
                        // matches, deviceName keeps its old value.
                        return Strings.isEquals(trunk.macAddress, macAddress.getValue());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(trunk -> {
                    // The shown name comes from CheckListHelper using the trunk's name and its
                    // size as an int, and is set on the main thread.
                    deviceName.setValue(CheckListHelper.getLanguageCheckText(trunk.name, trunk.getSizeAsInt()));
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }


    /**
     * 调零数据处理
     */
    private void handleAdcValues(List<Integer> resultList) {
        // Expects the five readings collected by waitForAdcResults. If the spread is at most 20,
        // it stores and sends their average; if not, it reports failure.
        int total = 0;
        int min = 0;
        int max = 0;
        int average;
        for (Integer adc : resultList) {
            // Zero means "not yet set" for min and max, so the first nonzero reading seeds both.
            // Example: 100, 105, 110, 108, 102 gives min 100, max 110 and total 525.
            if (max == 0) {
                max = adc;
            }
            if (min == 0) {
                min = adc;
            }
            if (adc > max) {
                max = adc;
            }
            if (adc < min) {
                min = adc;
            }
            total += adc;
        }
        // The divisor is fixed at 5, matching take(5) upstream; 525 / 5 = 105 in integer division.
        average = total / 5;
        if ((max - min) > 20) {
            //如果传回的多个数据之间最大差值超过20，认为调零失败
            // 弹框提示当前调整失败
            Logger.d("DeviceViewModel get adc error!");
            // With a spread above 20 (say min 90, max 115), the progress dialog shows the failure
            // text and closes one second later.
            progressDialog.setContent(AppContext.getInstance().getAppResources().getString(R.string.adjust_failure));
            progressDialog.getContentView().postDelayed(() -> {
                progressDialog.dismiss();
            }, 1000);
            // Emitting on adcSubject ends the second listener through takeUntil, so it no longer
            // waits for a set-ADC reply.
            adcSubject.onNext(0);
        } else {
            Logger.d("DeviceViewModel KEY_GET_ADC:result max:" + max + " min:" + min + " total :" + total + " average: " + average);
            Logger.d("hex:" + Integer.toHexString(average));
            // The stored average is what the reply from the device must equal for success.
            setAdcValue(average);
            // The hex string gets a leading "0": 105 becomes "69", so "069" is sent.
            String averageHex = "0" + Integer.toHexString(average);
            TrunkManager.getInstance().sendAdcCommand(macAddress.getValue(), averageHex);
        }
    }


    /**
     * Binds the zero-adjust row. Its click runs two checks before the confirm dialog can open.
     */
    private void bindAdjustAction() {
        InfoViewModel infoViewModel = new InfoViewModel()
                .setTitleText(getContext().getString(R.string.adjust_weighting))
                .setContentText("")
                .setVisible(true)
                .setAction(new Action0() {
                    @Override
                    public void call() {
                        // With Bluetooth off, an error dialog is shown and nothing else happens.
                        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            BluetoothHelper.showBluetoothErrorDialog();
                            return;
                        }
                        // The manager's status value holds the MAC of the connected device. It
                        // must be non-empty, be a key in the device map, and that device's
                        // connected flag must be true; if any check fails, a "disconnected"
                        // snackbar appears instead.
                        String connectedMac = TrunkManager.getInstance().getStatus().getValue();
                        if (Strings.isEmpty(connectedMac) || !TrunkManager.getInstance().getDeviceMap().containsKey(connectedMac)
                                || !TrunkManager.getInstance().getDeviceMap().get(connectedMac).getConnected().getValue()) {
                            UIHelper.snackBar(getRootView(),
                                    getResources().getString(R.string.disconnected));
                            return;
                        }
                        // Reached only when Bluetooth is on and a connected device is present.
                        showWeightingDialog();
                    }
                });
        ViewModelHelper.bind(getView().getBinding().infoBinding, this, infoViewModel);
    }

    /**
     * Order sets the sequence of binding calls only; each row has its own slot in the binding.
     */
    private void bindViews() {
        bindDetailHeader();
        bindAdjustAction();
        bindDeleteAction();
        bindDeviceName();
        bindDeviceNumber();
    }

    private void bindDeleteAction() {
        ButtonViewModel buttonItem = new ButtonViewModel.ButtonBuilder()
                .setText(getResources().getString(R.string.delete_device))
                .setBackground(R.drawable.select_green_rec_1px)
                .setTextColor(R.color.text_logout)
                .setOnClick(new Action0() {
                    @Override
                    public void call() {
                        // The stop command goes out as soon as the button is pressed, even if the
                        // user then cancels the dialog.
                        TrunkManager.getInstance().sendStop(macAddress.getValue());//删除设备之前发送停止读数的指令
                        showDeleteDialog();
                    }
                })
                .build();
        ViewModelHelper.bind(getView().getBinding().buttonBinding, this, buttonItem);
    }

    private void bindDetailHeader() {
        // Header shows the device detail title and gets the activity, which it can use for page
        // actions.
        ContentViewModel contentViewModel = new ContentViewModel.TipItemBuilder()
                .setActivityHolder(new ItemViewModel.ActivityHolder(getView().getActivity()))
                .setStringProvider(new ItemViewModel.StringProvider(getResources().getString(R.string.device_detail_title)))
                .build();
        ViewModelHelper.bind(getView().getBinding().headerBinding, this, contentViewModel);
    }

    /**
     * 等待调零数据返回
     */
    private void waitForAdcResults() {
        // 跳过前五组调零数据，取之后的五组数据，再判断误差
        RxBus.getDefault().receiveEvent(Integer.class, "key_get_adc_" + macAddress.getValue())
                .timeout(15, TimeUnit.SECONDS)
                .skip(5)
                .take(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(this))
                .toList()
                .doOnNext(resultList -> {
                    // Runs on the main thread with the five readings that came after the first
                    // five were skipped.
                    handleAdcValues(resultList);
                })
                .doOnCompleted(() -> {
                    // Once the five readings have been handled, the device is told to stop sending
                    // readings.
                    TrunkManager.getInstance().sendStop(macAddress.getValue());
                })
                .doOnError(throwable -> {
                    // Any error, including a timeout, emits on adcSubject so the second listener
                    // ends as well.
                    adcSubject.onNext(0);
                    // Only a timeout changes the dialog; other errors close nothing and are left
                    // to the subscriber's printThrowable.
                    if (!(throwable instanceof TimeoutException) || progressDialog == null) {
                        return;
                    }
                    progressDialog.setContent(AppContext.getInstance().getAppResources().getString(R.string.adjust_timeout));
                    progressDialog.getContentView().postDelayed(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }, 1000);
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
        // 等待调零结果
        RxBus.getDefault().receiveEvent(Integer.class, "key_set_adc_" + macAddress.getValue())
                .timeout(15, TimeUnit.SECONDS)
                .takeUntil(adcSubject.asObservable())
                .take(1)
                .flatMap(new Func1<Integer, Observable<Integer>>() {
                    // The first set-ADC event only confirms the command arrived. The device is
                    // then queried, and the next set-ADC event carries the value to check.
                    @Override
                    public Observable<Integer> call(Integer o) {
                        TrunkManager.getInstance().sendAdcQuery(macAddress.getValue());
                        // This inner wait has no timeout of its own; the outer timeout applies to
                        // the first event only.
                        return RxBus.getDefault().receiveEvent(Integer.class, "key_set_adc_" + macAddress.getValue())
                                .take(1);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(this))
                .doOnNext(success -> {
                    Logger.d("DeviceViewModel KEY_SET_ADC:result:" + success);
                    // Success means the reported value equals adcValue. With the example, a reply
                    // of 105 shows the success text and any other value shows the failure text.
                    // Both close the dialog after one second.
                    if (success == getAdcValue()) {
                        Logger.d("DeviceViewModel success");
                        // 弹框提示当前调整成功
                        progressDialog.setContent(AppContext.getInstance().getAppResources().getString(R.string.adjust_success));
                        progressDialog.getContentView().postDelayed(() -> {
                            progressDialog.dismiss();
                        }, 1000);
                    } else {
                        Logger.d("DeviceViewModel failure");
                        // 弹框提示当前调整失败
                        progressDialog.setContent(AppContext.getInstance().getAppResources().getString(R.string.adjust_failure));
                        progressDialog.getContentView().postDelayed(() -> {
                            progressDialog.dismiss();
                        }, 1000);
                    }
                })
                .doOnError(throwable -> {
                    // As in the first listener, only a timeout with a live progress dialog changes
                    // the dialog; other errors are just printed.
                    if (!(throwable instanceof TimeoutException) || progressDialog == null) {
                        return;
                    }
                    progressDialog.setContent(AppContext.getInstance().getAppResources().getString(R.string.adjust_timeout));
                    progressDialog.getContentView().postDelayed(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }, 1000);
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    private void bindDeviceName() {
        // The content comes from the deviceName observable, so the row updates when loadTrunkInfo
        // finds the trunk. setClickable(false) makes this row the only one here marked not
        // clickable.
        InfoViewModel infoViewModel = new InfoViewModel()
                .setTitleText(getContext().getString(R.string.device_name))
                .setContentSource(deviceName.asObservable())
                .setClickable(false)
                .setVisible(true);
        ViewModelHelper.bind(getView().getBinding().secondInfoBinding, this, infoViewModel);
    }

    private void bindDeviceNumber() {
        // Shows the MAC address as the device number, read from the same property used in the
        // commands.
        InfoViewModel infoViewModel = new InfoViewModel()
                .setTitleText(getContext().getString(R.string.device_number))
                .setContentSource(macAddress.asObservable())
                .setVisible(true);
        ViewModelHelper.bind(getView().getBinding().thirdInfoBinding, this, infoViewModel);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_device_info;
    }

    /**
     * 显示重量校准对话框
     */
    private void showWeightingDialog() {
        // 确保只显示一个弹窗
        if (weightDialog != null) {
            // An old weighting dialog is closed if it is showing and then dropped before the new
            // one is built.
            if (weightDialog.isShowing()) {
                weightDialog.dismiss();
            }
            weightDialog = null;
        }
        // Uses the item_adjust_weighting layout as a scrollable custom view. Confirm starts the
        // adjust flow, and cancel only closes the dialog.
        weightDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.item_adjust_weighting, true)
                .title(AppContext.getInstance().getAppResources().getString(R.string.remind))
                .negativeText(AppContext.getInstance().getAppResources().getString(R.string.cancel))
                .positiveText(AppContext.getInstance().getAppResources().getString(R.string.confirm))
                .positiveColor(ContextCompat.getColor(getContext(), R.color.black))
                .negativeColor(ContextCompat.getColor(getContext(), R.color.black))
                .onPositive((dialog, which) -> {
                    Logger.d("PackageManagerImpl run here initAdjustWeighting:" + macAddress.getValue());
                    // Both listeners are subscribed before sendAdcStart starts the readings, so
                    // early events are not missed.
                    waitForAdcResults();
                    // The device is told to start sending readings, which feed the key_get_adc_
                    // event for this MAC.
                    TrunkManager.getInstance().sendAdcStart(macAddress.getValue());
                    dialog.dismiss();
                    showAdjustingDialog();
                })
                .build();
        weightDialog.show();
    }


    /**
     * Shows a spinner with the adjusting text that can't be cancelled by the user; only the
     * handlers in waitForAdcResults and handleAdcValues close it.
     */
    private void showAdjustingDialog() {
        // 确保只显示一个弹窗
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        progressDialog = new MaterialDialog.Builder(getContext())
                .content(AppContext.getInstance().getAppResources().getString(R.string.adjusting))
                .progress(true, 0)
                .itemsGravity(GravityEnum.CENTER)
                .cancelable(false)
                .contentColor(ContextCompat.getColor(getContext(), R.color.black))
                .build();
        progressDialog.show();
    }

    @Override
    public void onViewAttached(View view) {
        // Trunk loading starts before the rows are bound; the name row gets its value later
        // through deviceName.
        loadTrunkInfo();
        bindViews();
    }

    public int getAdcValue() {
        return adcValue;
    }

    public void setAdcValue(int adcValue) {
        this.adcValue = adcValue;
    }
}
