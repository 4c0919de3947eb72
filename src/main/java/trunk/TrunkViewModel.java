/*
 * Drives the trunk screen. It turns events from the trunk's Bluetooth link into observable fields
 * for data binding, and turns button clicks into commands sent through the trunk repository.
 * onViewAttached subscribes the streams that do not depend on a device once, each bound to the
 * view model's lifecycle: the selected MAC, the repository status, system Bluetooth state,
 * connection errors, trunk switches, the trunk list and language changes. Each time the repository
 * status emits a non-empty MAC, the UI is reset, and the per-device streams, whose RxBus keys end
 * with that MAC, are dropped and subscribed again. Weight arrives in grams and is shown in
 * kilograms or pounds, with an extra-weight text chosen by weight band, while battery readings
 * raise low-battery notices when they cross set thresholds.
 */
package trunk;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.echolac.app.R;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.model.Trunk;
import com.zenrevia.app.view.activity.BindActivity;
import com.zenrevia.app.view.activity.DeviceActivity;
import com.zenrevia.app.view.activity.MainActivity;
import com.zenrevia.app.view.activity.TrunkListActivity;

import app.ble.BluetoothHelper;
import app.ble.TrunkManager;
import app.ble.TrunkRepository;

import app.databinding.ContentBaseBinding;

import app.notify.AlertHelper;
import app.notify.CheckListHelper;

import io.galvafen.library.core.event.extend.OnSingleClickListener;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.RxVMLifecycle;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.date.DateTime;
import io.galvafen.utils.util.log.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.viewmodel.BaseItemViewModel;
import app.viewmodel.ContentViewModel;
import app.viewmodel.ItemViewModel;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * View model for the trunk fragment; its view must expose a ContentBaseBinding, and most handlers
 * reach widgets through getView().getBinding(), so they expect the view to be attached.
 */
public class TrunkViewModel extends BaseViewModel<ActivityInterface<ContentBaseBinding>> {
    /**
     * UI connection flag; set true when a lock-state or weight event arrives, and false on
     * disconnect, on connection errors and while a lock or unlock command is pending.
     */
    private ObservableBoolean connected = new ObservableBoolean(false);
    /**
     * True means locked; it starts locked, resetState sets it back to locked, and bindLockState
     * turns its changes into the lock-button label size.
     */
    private RxProperty<Boolean> lockState = new RxProperty<>(Boolean.TRUE);
    /**
     * Holds either the formatted weight or the marker "no_weight"; setWeighting and the language
     * handler compare against that marker to tell whether a weight is on screen.
     */
    private ObservableField<String> weightText = new ObservableField<>("no_weight");
    private ObservableField<String> weightValueText = new ObservableField<>();
    private ObservableBoolean bluetoothEnabled = new ObservableBoolean(false);//蓝牙是否打开了
    private ObservableBoolean signalWeak = new ObservableBoolean(false);//信号是否弱了
    private ObservableBoolean showEmpty = new ObservableBoolean(false);//是否没有行李箱
    private ObservableField<String> timeText = new ObservableField<>();//时间
    /**
     * Time in milliseconds of the last reading of at least 1 kg; 0, or null after a disconnect,
     * means none, and the one-minute timer then leaves the time text alone.
     */
    private RxProperty<Long> lastWeightTime = new RxProperty<>();
    /**
     * Unit choice passed as isMetric: true is kilograms, false is pounds; it starts as kilograms.
     */
    private RxProperty<Boolean> weighting = new RxProperty<>(Boolean.TRUE);

    /**
     * Per-device subscriptions, created by subscribeToDevice for the current MAC and released by
     * unsubscribeAll, which also nulls each one so a second call does nothing.
     */
    private Subscription timerSub = null;
    private Subscription extraSub = null;
    private Subscription bluetoothSub = null;
    private Subscription lockOperateSub = null;
    private Subscription weightSub = null;
    private Subscription lockStateSub = null;
    private Subscription batterySub = null;
    private Subscription rssiSub = null;
    /**
     * Kept apart from the per-device subscriptions, so unsubscribeAll leaves it alone;
     * languageChange and onDestroy release it.
     */
    private Subscription languageChangeSub;

    private AvatarViewModel avatarView;
    private TrunkRepository deviceManager = TrunkManager.getInstance();
    /**
     * Trunk whose MAC matches the selected MAC; when no listed trunk matches, it keeps its
     * previous value.
     */
    private Trunk currentTrunk = null;
    /**
     * Last battery fraction (0 to 1) seen by the battery handler; 0 means no reading yet, so the
     * next reading uses the first-reading rule. A trunk switch clears it, but resetState does not.
     */
    private float level = 0;
    /**
     * Latest weight in kilograms (grams divided by 1000), kept so a unit or language change can
     * rebuild the texts without a new reading.
     */
    private double currentWeight = 0;

    @Override
    public int getItemLayoutId() {
        return R.layout.fragment_trunk;
    }

    /**
     * 初始化UI数据
     */
    private void resetState() {
        // Draws the battery through the binding, so this must only run while the view is attached;
        // it leaves currentWeight, level and the unit choice untouched.
        setBatteryLevel(0);
        weightText.set("no_weight");
        weightValueText.set("");
        connected.set(false);
        lockState.setValue(true);
        timeText.set(AppContext.getInstance().getAppContext().getString(R.string.start_weighting));
        lastWeightTime.setValue(0L);
        signalWeak.set(true);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Rebuilds the header from scratch; the language handler calls this again, and removing
        // the old views first keeps headers from stacking.
        ItemViewModel.StringProvider stringProvider = new ItemViewModel.StringProvider(AppContext.getInstance().getAppContext().getString(R.string.trunk_title));

        getView().getBinding().includeHeader.removeAllViews();
        avatarView = new AvatarViewModel();
        avatarView.setText("");
        avatarView.setClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The selected MAC is read at click time and passed on even when null or empty,
                // unlike the helper button below, which refuses an empty one.
                String mac = ((MainActivity) getView().getActivity()).getCurrentMac().getValue();
                Logger.d("onSingleClick run here:" + (mac == null) + " Strings.isEmpty(mac): " + Strings.isEmpty(mac));
                Intent intent = TrunkListActivity.newIntent(getContext(), mac);
                // Opens the trunk list for a result, with a fade transition in place of the
                // default animation.
                getView().getActivity().startActivityForResult(intent, 9999);
                getView().getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        BaseItemViewModel helperBtn = new BaseItemViewModel.ToolbarButtonConfigBuilder()
                .setIcon(R.drawable.ic_helper)
                .setBackground(R.drawable.ripple_default_light)
                .setPaddingHorizontal(R.dimen.dp_10)
                .setPaddingVertical(R.dimen.dp_8)
                .setWidth(-2)
                .setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        String mac = ((MainActivity) getView().getActivity()).getCurrentMac().getValue();
                        Logger.d("run here:" + (mac == null) + " Strings.isEmpty(mac): " + Strings.isEmpty(mac));
                        // Without a selected trunk the device screen is not opened.
                        if (mac == null || Strings.isEmpty(mac)) return;

                        Intent intent = DeviceActivity.newIntent(getContext(), mac);
                        getView().getActivity().startActivityForResult(intent, 11111);
                    }
                })
                .build();

       ContentViewModel tipItems = new ContentViewModel.TipItemBuilder()
                .setActivityHolder(avatarView)
                .setStringProvider(stringProvider)
                .setRightItem(helperBtn)
                .build();

        ViewModelHelper.bind(getView().getBinding().includeHeader, tipItems);
    }

    /**
     * 语言切换
     */
    private void languageChange() {
        // Dropping any earlier subscription first keeps repeated calls from stacking several
        // handlers on the same event.
        RxBus.unSubscribe(languageChangeSub);
        languageChangeSub =
                RxBus.getDefault()
                        .receiveEvent(Object.class, "language_change")
                        .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                        .doOnNext(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                Context context = AppContext.getInstance().getAppContext();
                                // Restores the time text in the new language: the friendly form of
                                // the last weighing time, or the start prompt when no time is
                                // recorded.
                                if (lastWeightTime.getValue() != null && lastWeightTime.getValue().doubleValue() > 0) {
                                    timeText.set(new DateTime(lastWeightTime.getValue()).toFriendly(getContext(), true));
                                } else {
                                    timeText.set(context.getString(R.string.start_weighting));
                                }
                                // Header, data-bound texts and button label are rebuilt so their
                                // strings are loaded again from the current resources.
                                initView();
                                notifyChange();
                                getView().getBinding().btnAction.setText(context.getString(R.string.weighting));
                                // With no weight shown the tolerance text stays blank.
                                if (!Strings.isEquals(weightText.get(), "no_weight")) {
                                    updateWeightValue(getWeighting().getValue(), currentWeight);
                                }
                                // Top margins are re-read from dimension resources and applied
                                // again to the battery view and the loading area, so the values
                                // for the current configuration take effect.
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getView().getBinding().viewBattery.getLayoutParams();
                                layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.trunk_battery_top);
                                getView().getBinding().viewBattery.setLayoutParams(layoutParams);
                                RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) getView().getBinding().rlyViewer.getLayoutParams();
                                loadingParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.trunk_loading_top);
                                getView().getBinding().rlyViewer.setLayoutParams(loadingParams);
                            }
                        })
                        .subscribe(Actions.empty(), RxActions.printThrowable(TrunkViewModel.class.getSimpleName() + "_initLanguageChangeSub"));
    }

    /**
     * 绑定设备事件
     */
    private void bindDeviceEvents() {
        ((MainActivity) getView().getActivity()).getCurrentMac()
                .asObservable()
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Looks up the selected MAC among the repository's trunks; a null list is
                        // treated as empty, and the first match wins.
                        List<Trunk> trunks = deviceManager.getTrunks();
                        for (Trunk temp : trunks == null ? new ArrayList<Trunk>(0) : trunks) {
                            if (Strings.isEquals(temp.macAddress, s)) {
                                Logger.d("temp:" + temp.toString());
                                currentTrunk = temp;
                                break;
                            }
                        }

                        if (currentTrunk != null) {
                            Logger.d("trunk.avator:" + currentTrunk.avator);
                            avatarView.setText(currentTrunk.avator);
                        }
                    }
                }, RxActions.printThrowable());
        deviceManager.getStatus()
                .asObservable()
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String mac) {
                        Logger.d("mac:"+mac);
                        // An empty status is ignored, so the current per-device subscriptions stay
                        // as they are. For a new MAC the order matters: resetState clears the
                        // previous trunk's readings, unsubscribeAll drops handlers keyed to the
                        // old MAC, then subscribeToDevice builds its keys from the new status
                        // value.
                        if (Strings.isNotEmpty(mac)) {
                            resetState();//重置UI
                            unsubscribeAll();
                            subscribeToDevice();
                        }
                    }
                }, RxActions.printThrowable());

        //系统蓝牙状态发生改变了（没打开到打开，或者相反）
        RxBus.getDefault().receiveStickyEvent(String.class, "key_sys_bluetooth_state")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        //初始化蓝牙状态
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        // Runs as the sticky subscription is made, so the Bluetooth flag and the
                        // error dialog reflect the adapter before any state event arrives.
                        bluetoothEnabled.set(adapter.isEnabled());
                        if (!adapter.isEnabled()) {
                            BluetoothHelper.showBluetoothErrorDialog();
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("s：" + s);
                        // Only "state_on" counts as enabled; every other value is handled as
                        // Bluetooth switched off, which also clears the connected flag.
                        if (Strings.isEquals(s, "state_on")) {
                            //蓝牙已打开
                            BluetoothHelper.dismissDialog();
                            bluetoothEnabled.set(true);
                            //恢复连接
                            if (Strings.isNotEmpty(deviceManager.getStatus().getValue()) && deviceManager.getDeviceMap().get(deviceManager.getStatus().getValue()) != null) {
                                Logger.d("run here reconnect");
                                deviceManager.getDeviceMap().get(deviceManager.getStatus().getValue()).reconnect();
                            } else {
                                Logger.d("run here onViewAttached");
                                ((MainActivity) getView().getActivity()).loadTrunks();
                            }

                        } else {
                            //蓝牙未打开
                            bluetoothEnabled.set(false);
                            connected.set(false);
                            BluetoothHelper.showBluetoothErrorDialog();
                        }
                    }
                }, RxActions.printThrowable());


        //连接异常
        RxBus.getDefault().receiveEvent(String.class, "key_connect_error")
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("run here KEY_CONNECT_ERROR!");
                        // Readings are cleared and the per-device streams dropped; they come back
                        // only when the status stream emits a non-empty MAC again. The spinner is
                        // stopped only while the view is attached.
                        resetState();
                        unsubscribeAll();
                        if(isAttach())
                            getView().getBinding().loadingView.stop();
                    }
                }, RxActions.printThrowable());

        //切换行李箱
        RxBus.getDefault().receiveEvent(String.class, "key_switch_trunk")
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Only a successful switch passes; any other result leaves the screen as
                        // it is.
                        return Strings.isEquals(s, "event_success");
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        resetState();
                        unsubscribeAll();
                        // The next trunk's first battery reading is judged on its own.
                        level = 0;
                        if(isAttach())
                            getView().getBinding().loadingView.stop();
                    }
                }, RxActions.printThrowable());

    }

    /**
     * 订阅来自设备的数据
     */
    private void subscribeToDevice() {
        //订阅时间变化
        timerSub = Observable.interval(1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The interval first fires one minute after subscribing and then every
                        // minute, refreshing the relative time text while a weighing time is
                        // recorded.
                        if (lastWeightTime.getValue() != null && lastWeightTime.getValue() != 0)
                            timeText.set(new DateTime(lastWeightTime.getValue()).toFriendly(getContext(), true));
                    }
                });


        // Each per-device RxBus key is an event name plus the status MAC read at subscription
        // time, so this method must run after the status holds the new MAC.
        lockStateSub = RxBus.getDefault().receiveEvent(String.class, "key_lock_state_" + deviceManager.getStatus().getValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("run here! lock State!");
                        // A lock-state event means the trunk answered, so the pending-command
                        // spinner stops and the connected flag, which the click handlers set to
                        // false, turns true again.
                        connected.set(true);
                        getView().getBinding().loadingView.stop();

                        // Any value other than "state_lock" counts as unlocked.
                        lockState.setValue(Strings.isEquals(s, "state_lock"));
                    }
                }, RxActions.printThrowable());

        lockOperateSub = RxBus.getDefault().receiveEvent(String.class, "key_lock_" + deviceManager.getStatus().getValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (isDeviceConnected()) {
                            Logger.d("run here! lock operate!");
                            // The lock event is acknowledged back to the trunk only while the
                            // device is connected.
                            deviceManager.confirmLock(deviceManager.getStatus().getValue());
                        }
                    }
                }, RxActions.printThrowable());

        weightSub = RxBus.getDefault().receiveEvent(Integer.class, "key_weighting_" + deviceManager.getStatus().getValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer res) {
                        connected.set(true);
                        Float weight = res / 1000.0f;
                        // Grams become kilograms, for example 1150 gives 1.15. The formatted
                        // number is written first, and below 1 kg it is then replaced by the
                        // marker.
                        currentWeight = res / 1000.0d;
                        updateWeightText(weighting.getValue());
                        // Below 1 kg the screen shows no weight and the time text goes back to the
                        // start prompt; at 1 kg or more the extra-weight text and the weighing
                        // time are set. For 1150 g in kilograms the text is "1.2", and the 1-3 kg
                        // band gives 500 with unit "g".
                        if (weight < 1.0f) {//无重
                            weightText.set("no_weight");
                            weightValueText.set("");
                            lastWeightTime.setValue(0l);
                            timeText.set(AppContext.getInstance().getAppContext().getString(R.string.start_weighting));

                        } else {//有重
                            updateWeightValue(weighting.getValue(), weight);
                            lastWeightTime.setValue(System.currentTimeMillis());
                            timeText.set(new DateTime(System.currentTimeMillis()).toFriendly(getContext(), true));
                        }

                        // The reading is acknowledged to the trunk and the spinner stopped only
                        // while the device is connected.
                        if (isDeviceConnected()) {
                            getView().getBinding().loadingView.stop();
                            deviceManager.confirmWeighing(deviceManager.getStatus().getValue());
                        }
                    }
                }, RxActions.printThrowable());

        batterySub = RxBus.getDefault().receiveStickyEvent(String.class, "key_battery_" + deviceManager.getStatus().getValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The event carries a percentage as text, so "15" becomes 0.15.
                        float temp = Float.valueOf(s) / 100;
                        Logger.d("battery:" + temp);
                        // With no earlier reading, any value from 0 to 0.2 raises a notice. After
                        // that a notice comes only on a downward crossing: into (0.1, 0.2] from
                        // above 0.2, or into (0, 0.1] from above 0.1. Example: 0.25, then 0.18
                        // gives a notice; 0.15 next gives none; 0.09 then gives another.
                        if (level == 0) {//初始状态
                            //低电量
                            if (temp <= 0.2f && temp >= 0) {
                                AlertHelper.showLowBatteryNotice(getContext());
                            }
                        } else {
                            if (temp <= 0.2f && temp > 0.1f && level > 0.2f) {
                                AlertHelper.showLowBatteryNotice(getContext());
                            }

                            if (temp <= 0.1f && temp > 0 && level > 0.1f) {
                                AlertHelper.showLowBatteryNotice(getContext());
                            }
                        }
                        // Stored before drawing, so the next event compares against this reading.
                        level = temp;
                        setBatteryLevel(temp);
                    }
                }, RxActions.printThrowable());

        //连接状态
        bluetoothSub = RxBus.getDefault().receiveEvent(String.class, "key_bluetooth_state_" + deviceManager.getStatus().getValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // At subscription time the UI flag is synced with the device's own
                        // connected state; a device missing from the map counts as disconnected
                        // with a weak signal.
                        if (deviceManager.getDeviceMap().get(deviceManager.getStatus().getValue()) != null) {
                            Boolean state = deviceManager.getDeviceMap().get(deviceManager.getStatus().getValue()).getConnected().getValue();
                            if (getConnected().get() != state) {
                                connected.set(state);
                                signalWeak.set(!state);
                            }
                        } else {
                            if (getConnected().get()) {
                                connected.set(false);
                                signalWeak.set(true);
                            }
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("KEY_BLUETOOTH_STATE s:" + s + "  mManager.getCurrentMac().getValue():" + deviceManager.getStatus().getValue());
                        getView().getBinding().loadingView.stop();
                        // Only "state_connected" counts as connected; any other state marks the
                        // signal weak, clears the weighing time and draws the battery empty, but
                        // leaves level as it was.
                        connected.set(Strings.isEquals(s, "state_connected"));
                        if (!Strings.isEquals(s, "state_connected")) {
                            signalWeak.set(true);
                            lastWeightTime.setValue(null);
                            setBatteryLevel(0);
                        }
                    }
                }, RxActions.printThrowable());

        //信号是否弱了
        rssiSub = RxBus.getDefault().receiveStickyEvent(Double.class, "key_rssi_" + deviceManager.getStatus().getValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs as this subscription is made, after the connection check above, so
                        // the weak flag starts false until the first reading arrives.
                        signalWeak.set(false);
                    }
                })
                .subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double s) {
                        int distance = AppContext.getInstance().getDistance();
                        // A reading above the distance setting counts as weak; with no setting
                        // (-1) the limit is 4, so 5.2 is weak and 3.8 is not.
                        if (distance == -1) distance = 4;//默认最远距离
                        signalWeak.set(s > distance);
                    }
                });
    }

    /**
     * 从千克转换为磅
     */
    private double toPounds(double weight) {
        // 2.2046 pounds per kilogram; 1.15 kg gives about 2.535 lb.
        return weight * 2.2046d;
    }

    private void bindLockState() {
        // combineLatest emits only after both sources have emitted, so lock-state changes refresh
        // the label only once a language_change event has been seen; the direct call below sizes
        // the label at start.
        Observable<Object> observableLockSize =
                Observable.combineLatest(lockState.asObservable(), RxBus.getDefault().receiveEvent(Object.class, "language_change"), new Func2<Boolean, Object, Object>() {
                    @Override
                    public Object call(Boolean isLock, Object o) {
                        updateLockLabel(isLock);
                        return null;
                    }
                });

        observableLockSize.compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .subscribe(Actions.empty(), RxActions.printThrowable("observableLockSize"));
        updateLockLabel(lockState.getValue());
    }

    /**
     * 根据文字长度调整锁按钮的字号
     */
    private void updateLockLabel(boolean isLock) {
        // Skipped while the view is detached. The unlock string is measured while locked and the
        // lock string while unlocked; CheckListHelper picks a size from the 15 and 10 font
        // dimensions to fit a 75 dp width.
        if (isAttach()) {
            String label = AppContext.getInstance().getAppContext().getString(isLock ? R.string.unlock : R.string.lock);
            int fontSize = CheckListHelper.fitTextSize(
                    getContext().getResources().getDimensionPixelSize(R.dimen.font_15),
                    getContext().getResources().getDimensionPixelSize(R.dimen.font_10),
                    label,
                    getContext().getResources().getDimensionPixelOffset(R.dimen.dp_75));
            getView().getBinding().btnLock.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }

    private void setBatteryLevel(float level) {
        // Battery fraction from 0 to 1 drawn by the battery view; resetState and disconnects pass
        // 0.
        getView().getBinding().viewBattery.setVolume(level);
    }

    /**
     * 更新称重的数据
     */
    private void updateWeightValue(boolean isMetric, double originWeight) {
        double scale;
        // Bands: [1, 3) gives 500 g, [3, 10] gives 300 g, (10, 30) gives 200 g, and anything else,
        // including 30 kg and up, gives 0. In pounds each band value is converted first, so 0.5 kg
        // becomes 1.1023 lb.
        if (originWeight >= 1 && originWeight < 3) {
            scale = isMetric ? 500d : toPounds(0.5d);
        } else if (originWeight >= 3 && originWeight <= 10) {
            scale = isMetric ? 300 : toPounds(0.3d);
        } else if (originWeight > 10 && originWeight < 30) {
            scale = isMetric ? 200 : toPounds(0.2d);
        } else {
            scale = 0d;
        }
        int weightScale = isMetric ? 0 : 2;
        // new BigDecimal(double) keeps the exact binary value before rounding half up: whole grams
        // for kilograms, two decimals for pounds, so 1.1023 shows as "1.10lbs".
        String resultText = String.valueOf(new BigDecimal(scale).setScale(weightScale, BigDecimal.ROUND_HALF_UP));
        String unit = isMetric ? "g" : "lbs";
        weightValueText.set(AppContext.getInstance().getAppContext().getString(R.string.extra_weight) + resultText + unit);
    }


    /**
     * 更新数据
     * 切换数据
     */
    private void updateWeightText(boolean isMetric) {
        // BigDecimal.valueOf takes the double's shortest decimal text, so rounding half up to one
        // decimal works on the grams the trunk sent; 1.15 kg shows as 1.2.
        BigDecimal bigDecimal = isMetric ? BigDecimal.valueOf(currentWeight) : BigDecimal.valueOf(toPounds(currentWeight));
        // For 1.15 kg in pounds, 2.53529 rounds to "2.5".
        weightText.set(String.valueOf(bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP)));
    }

    /**
     * 切换数据
     */
    public void setWeighting(boolean weighting) {
        // The texts are recomputed only when the unit actually changes and a weight is shown. They
        // are updated before the new value is stored because both methods take the unit as an
        // argument rather than reading the field.
        if (this.weighting.getValue() != weighting) {
            // Example: with 1.15 kg shown, switching to pounds gives "2.5" and an extra weight of
            // "1.10lbs".
            if (!Strings.isEquals(weightText.get(), "no_weight")) {
                updateWeightText(weighting);
                updateWeightValue(weighting, currentWeight);
            }
            this.weighting.setValue(weighting);
        }
    }

    @Override
    public void onViewAttached(View view) {
        // Order matters: resetState and the later helpers need the attached view, and initView
        // creates avatarView before bindDeviceEvents, whose MAC handler writes the trunk's text
        // into it.
        bindLockState();
        checkTrunkBinding();
        resetState();
        initView();
        bindDeviceEvents();
        languageChange();// 订阅语言变换事件
    }

    @Override
    public void onDestroy() {
        // Released explicitly because it is held in a field; the other streams are bound to the
        // view model's lifecycle.
        RxBus.unSubscribe(languageChangeSub);//取消语言切换订阅
        super.onDestroy();
    }


    /**
     * 取消所有订阅
     */
    private void unsubscribeAll() {

        if (timerSub != null) {
            timerSub.unsubscribe();
            timerSub = null;
        }

        if (extraSub != null) {
            extraSub.unsubscribe();
            extraSub = null;
        }
        if (bluetoothSub != null) {
            bluetoothSub.unsubscribe();
            bluetoothSub = null;
        }
        if (lockOperateSub != null) {
            lockOperateSub.unsubscribe();
            lockOperateSub = null;
        }
        if (weightSub != null) {
            weightSub.unsubscribe();
            weightSub = null;
        }

        if (lockStateSub != null) {
            lockStateSub.unsubscribe();
            lockStateSub = null;
        }
        if (batterySub != null) {
            batterySub.unsubscribe();
            batterySub = null;
        }
        if (rssiSub != null) {
            rssiSub.unsubscribe();
            rssiSub = null;
        }

    }

    public View.OnClickListener getUnlockClickListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The command goes out only while connected. After a 200 ms delay the handler
                // checks attachment again, starts the spinner and clears connected until the trunk
                // reports a lock state or weight again.
                if (isDeviceConnected()) {
                    getView().getBinding().loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!isAttach()) return;
                            getView().getBinding().loadingView.start();
                            connected.set(false);
                            if (deviceManager != null && deviceManager.getStatus().getValue() != null)
                                deviceManager.writeUnlockCommand(deviceManager.getStatus().getValue());
                        }
                    }, 200);
                }
            }
        };
    }

    /**
     * Each check short-circuits: a null manager, a client that is not ready, no status MAC or no
     * map entry each give false before the device's own flag is read.
     */
    public boolean isDeviceConnected() {
        // The connected state is unboxed, so a connector whose state is still null throws a
        // NullPointerException here rather than returning false.
        return deviceManager != null && deviceManager.isClientReady() && deviceManager.getStatus().getValue() != null && deviceManager.getDeviceMap().containsKey(deviceManager.getStatus().getValue())
                && deviceManager.getDeviceMap().get(deviceManager.getStatus().getValue()).getConnected().getValue();
    }

    public View.OnClickListener getLockClickListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same delay, attachment check and pending state as the unlock listener; the
                // stored lock state picks which command is written.
                if (isDeviceConnected()) {
                    getView().getBinding().loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!isAttach()) return;
                            getView().getBinding().loadingView.start();
                            connected.set(false);
                            if (deviceManager != null && deviceManager.getStatus().getValue() != null) {
                                // In the locked state this button unlocks: frame 03 is the
                                // trunk's Unlock code (NotifyType), which writeWeighing sends.
                                boolean isLock = getLockState().getValue();
                                if (isLock) {
                                    deviceManager.writeWeighing(deviceManager.getStatus().getValue());
                                } else {
                                    deviceManager.writeLockCommand(deviceManager.getStatus().getValue());
                                }
                            }
                        }
                    }, 200);
                }
            }
        };
    }

    public View.OnClickListener getBindClickListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the bind screen for a result; this needs no connection and no selected
                // trunk.
                Intent intent = BindActivity.newIntent(getContext());
                getView().getActivity().startActivityForResult(intent, 123);
            }
        };
    }

    /**
     * 检查是否绑定了行李箱
     */
    private void checkTrunkBinding() {
        // Counts the repository's trunks, treating null as zero, and turns on the empty state when
        // there are none; like the other streams it is bound to the view model's lifecycle.
        deviceManager.getTrunksProperty().asObservable()
                .subscribeOn(Schedulers.io())
                .compose(RxVMLifecycle.bindViewModel(TrunkViewModel.this))
                .map(new Func1<List<Trunk>, Integer>() {
                    @Override
                    public Integer call(List<Trunk> mTrunks) {
                        Logger.d("checkBind run here call");
                        return mTrunks == null ? 0 : mTrunks.size();
                    }
                })
                .doOnNext(new Action1<Integer>() {
                    @Override
                    public void call(final Integer sizeInteger) {
                        showEmpty.set(sizeInteger == 0);
                        Logger.d("checkBind showEmpty:" + showEmpty.get());
                    }
                })
                .subscribe(Actions.empty(), RxActions.printThrowable());

    }

    /**
     * The getters hand out the field instances themselves, so bound layouts observe the same
     * objects that the handlers update.
     */
    public ObservableField<String> getWeightText() {
        return weightText;
    }

    public ObservableField<String> getWeightValueText() {
        return weightValueText;
    }

    public ObservableBoolean getBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public ObservableBoolean getShowEmpty() {
        return showEmpty;
    }

    public ObservableBoolean getSignalWeak() {
        return signalWeak;
    }

    public RxProperty<Boolean> getLockState() {
        return lockState;
    }

    public RxProperty<Boolean> getWeighting() {
        return weighting;
    }

    public ObservableBoolean getConnected() {
        return connected;
    }

    public ObservableField<String> getTimeText() {
        return timeText;
    }

}
