/*
 * Finds a trunk device over Bluetooth LE, connects to it through the trunk repository, and keeps
 * its per-connection streams alive until release. If a mac is known, it waits for that device.
 * Otherwise it scans for trunks the server does not report as bound and registers the single one
 * it finds. start must run first, because startConnect fetches the repository that syncBinding and
 * every later step use. When a connection arrives, the listeners for connection state,
 * notification setup and id verification subscribe, RSSI polling begins, and only then are the
 * reply and battery notifications enabled. Results go out as RxBus events keyed by the mac;
 * reconnect is release followed by start.
 */
package app.ble;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.echolac.app.R;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleScanResult;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.model.Status;
import com.zenrevia.app.model.Trunk;

import app.notify.AlertHelper;
import app.remote.TrunkModule;

import io.galvafen.library.AppManager;
import io.galvafen.library.BaseApp;
import io.galvafen.library.core.http.HttpErrorException;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.RxStatement;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.observables.GroupedObservable;
import rx.schedulers.Schedulers;

/**
 * Scans for a trunk, connects to it and keeps its notification, state and RSSI subscriptions.
 */
public class TrunkConnector {

    /**
     * Built in startConnect from the scan-and-connect chain, so it is null before start and again
     * after release; getConnection can return null.
     */
    private RxProperty<RxBleConnection> connection;
    /**
     * Set true by a non-disconnect state or a verified id, and false on disconnect or release; it
     * gates the bind commands in syncBinding and the RSSI readings.
     */
    private RxProperty<Boolean> connected = new RxProperty<>(false);
    /**
     * Kept so release can stop the reply notification stream that onConnected opens.
     */
    private Subscription notifySubscription;
    /**
     * Kept so release can stop the battery notification stream that onConnected opens.
     */
    private Subscription batterySubscription;
    /**
     * Kept so release can stop the bind-flag subscription made in syncBinding.
     */
    private Subscription bindingSubscription;
    /**
     * Created in listenConnectionState on each connection and unsubscribed and nulled by release.
     */
    private RxProperty<RxBleConnection.RxBleConnectionState> connectionState;
    /**
     * Created in listenVerifyId on each connection and unsubscribed and nulled by release.
     */
    private RxProperty<String> verifyIdState;
    /**
     * Fetched in startConnect and nulled by release; every repository call here assumes start has
     * run and release has not.
     */
    private TrunkRepository trunkRepository;
    /**
     * 如果当前行李箱是被中断的
     */
    private boolean cancelled = false;
    /**
     * 依靠mac地址去连接的。
     */
    private RxProperty<String> macAddress = new RxProperty<>("", 2);

    /**
     * Holds the RSSI polling chain from startRssiMonitor; unsubscribing it in release stops the
     * one-second reads.
     */
    private RxProperty<Double> rssiDistance;

    /**
     * Static, so one dialog is shared by every connector: showing a new one dismisses whatever
     * another connector left open.
     */
    private static MaterialDialog dialog;

    /**
     * Whether connecting should also send the bind command; syncBinding reacts to each value it
     * emits, and listenVerifyId reads its current value.
     */
    private RxProperty<Boolean> bindRequested = new RxProperty<>(false);

    /**
     * Created in listenSetupNotification; its subscription ends on release.
     */
    private RxProperty<String> setupNotifyState;

    /**
     * Set true once the connection subscriber has run all its setup steps.
     */
    private boolean setupFinished = false;

    /**
     * True only for the constructor without a mac; the connection subscriber resets it to false.
     */
    private boolean bindOnly = false;

    /**
     * With a mac, startConnect skips the unbound-trunk scan and waits in scanForMac for that exact
     * device.
     */
    public TrunkConnector(String mac, boolean requestBind) {
        macAddress.setValue(mac);
        bindRequested.setValue(requestBind);
        bindOnly = false;
    }

    /**
     * Without a mac, macAddress stays empty, so startConnect takes the scanOnce path, which looks
     * for a new trunk and registers it with the server.
     */
    public TrunkConnector(boolean requestBind) {
        bindRequested.setValue(requestBind);
        bindOnly = true;
    }

    /**
     * Returns a new listener on each call; both battery streams in onConnected get their own.
     */
    private Action1<byte[]> batteryListener() {
        return new Action1<byte[]>() {
            @Override
            public void call(byte[] bytes) {
                String hex = HexUtils.bytesToHex(bytes).replace(" ", "");
                // The hex text is parsed as base 16, so "64" gives 100 and 00 64 gives 100 too.
                // Text too large for an int makes Integer.valueOf throw a NumberFormatException.
                int battery = Integer.valueOf(hex, 16);
                Logger.d("batteryInt:" + battery);
                // Posted sticky under a key that holds the mac, so a subscriber that arrives later
                // still gets the last level, sent as a decimal string.
                RxBus.getDefault().sendSticky(battery + "", "key_battery_" + getMacAddress().getValue());
            }
        };
    }

    /**
     * Picks the single bindable trunk from the scan results, or shows a dialog explaining why none can be picked.
     */
    private Observable<ScanResultWrapper> pickScanResult(List<ScanResultWrapper> scanResultWrappers) {
        Logger.d("scan twicedoOnNext:run here!" + scanResultWrappers.size());
        // Entries whose exist flag is false are those not reported as bound; only they count as
        // bindable.
        int size = scanResultWrappers.size();
        int canBoundSize = 0;
        for (ScanResultWrapper scanResultWrapper : scanResultWrappers) {
            if(!scanResultWrapper.exist){
                canBoundSize++;
            }
        }
        // No entries shows the no-device dialog. Entries with none bindable shows the
        // none-can-bind dialog. Exactly one bindable registers it through uploadTrunk. Two or more
        // shows the multiple-devices dialog. Each failure shows its dialog and then ends the chain
        // with an error, which reaches bleErrorHandler in startConnect.
        if (size == 0) {
            showDialog(BaseApp.me().getString(R.string.scan_no_device));
            return Observable.error(new NullPointerException("non device"));
        } else {
            if (canBoundSize == 0) {
                Logger.d("scan twicetrunk size = 0");
                showDialog(BaseApp.me().getString(R.string.scan_has_no_device_can_bound));
                return Observable.error(new NullPointerException("non can connect device"));
            }
            if (canBoundSize == 1) {
                Logger.d("scan twicetrunk size = 1");
                return uploadTrunk(scanResultWrappers);
            }
            Logger.d("scan twicetrunk size >1");
            showDialog(BaseApp.me().getString(R.string.scan_multi_device));
            return Observable.error(new NullPointerException("multi device"));
        }
    }

    /**
     * Clears the shared static dialog; does nothing when no dialog exists.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Builds the scan-then-connect chain and subscribes to it. Each later listener is started from
     * inside that subscription, so nothing per-connection runs before a connection exists.
     */
    private void startConnect() {
        Logger.d("step1 scan");
        Logger.d("run here!");
        trunkRepository = TrunkManager.getInstance();

        // The branch is chosen from the mac at the moment startConnect runs: empty picks scanOnce,
        // which scans and registers an unbound trunk; otherwise scanForMac waits for the stored
        // mac.
        Observable<RxBleConnection> rxBleConnectionObservable = Observable.just(Strings.isEmpty(getMacAddress().getValue())).
                compose(RxStatement.<Boolean, ScanResultWrapper>ifThen(Strings.isEmpty(getMacAddress().getValue()), new Func1<Boolean, Observable<ScanResultWrapper>>() {
                    @Override
                    public Observable<ScanResultWrapper> call(Boolean aBoolean) {
                        Logger.d("run 1 scan");
                        return scanOnce();
                    }
                }, new Func1<Boolean, Observable<ScanResultWrapper>>() {
                    @Override
                    public Observable<ScanResultWrapper> call(Boolean aBoolean) {
                        Logger.d("run 2 connect");
                        return scanForMac();
                    }
                })).flatMap(new Func1<ScanResultWrapper, Observable<RxBleConnection>>() {
                    @Override
                    public Observable<RxBleConnection> call(ScanResultWrapper scanResultWrapper) {
                        // The mac is taken from the chosen scan result before connecting. The
                        // connector is then put in the repository's device map under that mac, so
                        // later lookups by mac reach this instance.
                        String mac = scanResultWrapper.result.getBleDevice().getMacAddress();
                        getMacAddress().setValue(mac);
                        Logger.d("step2 connect");
                        trunkRepository.getDeviceMap().put(getMacAddress().getValue(), TrunkConnector.this);
                        trunkRepository.setStatus(getMacAddress().getValue());
                        return trunkRepository.connect(mac);
                    }
                }).doOnNext(new Action1<RxBleConnection>() {
                    @Override
                    public void call(RxBleConnection rxBleConnection) {
                        Logger.d("step2 connect success");
                        Logger.d("connection run 12");
                        Logger.d("connection connection==null:" + (rxBleConnection == null));
                        Logger.d("connection packageManager.getConnections()==null:" + (trunkRepository.getDeviceMap() == null));
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.d("run doOnError" + throwable.toString());
                    }
                }).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        Logger.d("connect completed");
                    }
                });
        // Wrapping the chain in an RxProperty starts it; release stops it by unsubscribing this
        // property.
        connection = new RxProperty<RxBleConnection>(rxBleConnectionObservable, 2);

        // Runs on the main thread when the connection arrives. The state, setup and verify
        // listeners subscribe before onConnected enables notifications, so the setup event that
        // onConnected posts already has a receiver.
        connection.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RxBleConnection>() {
            @Override
            public void call(RxBleConnection rxBleConnection) {
                Logger.d("RxBleConnection run here2!");
                listenConnectionState();
                listenSetupNotification();
                listenVerifyId();
                Logger.d("RxBleConnection run here1!");
                startRssiMonitor();
                onConnected().call(rxBleConnection);
                bindOnly = false;
                setupFinished = true;
            }
        }, BluetoothHelper.bleErrorHandler());
    }

    /**
     * Needs trunkRepository, so it must follow startConnect. Each bind-flag value sends a command
     * only while connected. True with lockOnly off sends the version query; anything else sends
     * the lock command. Values emitted while disconnected are dropped, not queued.
     */
    private void syncBinding() {
        bindingSubscription = bindRequested.asObservable().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean requestBind) {
                if (connected.getValue()) {
                    if (requestBind && !AppContext.lockOnly) {
                        //绑定
                        trunkRepository.writeVersionQuery(getMacAddress().getValue());
                    } else {
                        trunkRepository.writeLockCommand(getMacAddress().getValue());
                    }
                }
            }
        }, RxActions.printThrowable());
    }

    /**
     * Waits for the event_success that onConnected posts once the reply notification is set up,
     * then asks the device for its weighing response. Other strings on the same key are ignored.
     */
    private void listenSetupNotification() {
        Logger.d("step5 setup notification listener");
        Observable<String> notificationSuccessObservable = RxBus.getDefault().receiveEvent(String.class, "key_setup_notification_" + getMacAddress().getValue())
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return Strings.isEquals(s, "event_success");
                    }
                }).doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Logger.d("step5 setup notification listener success");
                        Logger.d("step6  verify id");
                        // Fire-and-forget: the request's results are discarded and its errors are
                        // only printed.
                        trunkRepository.readWeighingResponse(getMacAddress().getValue()).subscribe(Actions.empty(), RxActions.printThrowable());
                    }
                });

        // Wrapping in an RxProperty starts the bus listener; release unsubscribes it.
        setupNotifyState = new RxProperty<>(notificationSuccessObservable, 2);
        setupNotifyState.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
    }

    /**
     * Every second, plus an immediate first tick, this reads RSSI on an io thread and turns it
     * into a distance. It drops readings while disconnected or at 15 and above, averages every
     * four kept readings, scales the result, and drives the distance alert on the main thread.
     */
    private void startRssiMonitor() {
        Logger.d("step5 setup rssi");
        // Collects up to four distances between averages. It is touched only from the map below
        // and emptied after each batch and on completion.
        final List<Double> readings = new ArrayList<>(4);
        Observable<Double> doubleObservable = Observable.interval(1, TimeUnit.SECONDS).
                startWith(Observable.just(1L)).
                subscribeOn(Schedulers.io()).//开启一个新的线程去做这件事情
                observeOn(Schedulers.io()).
                flatMap(new Func1<Long, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Long aLong) {
                        return trunkRepository.readRssi(getMacAddress().getValue());
                    }
                }).map(new Func1<Integer, Double>() {
                    @Override
                    public Double call(Integer integer) {
                        Logger.tag("CVTE ").d(" rssi value:" + integer);
                        // For example, RSSI -79 gives 10^((79-59)/20) = 10^1 = 10, -59 gives 1,
                        // and -65 gives 10^0.3, about 2.0.
                        return Math.pow(10, ((float) Math.abs(integer) - 59) / (10 * 2f));//对应关系距离 = 10的((abs值 - 59) / (10*2))次方
                    }
                }).filter(new Func1<Double, Boolean>() {
                    @Override
                    public Boolean call(Double distance) { // 此方法是状态判断 连接的时候打开读取RSSI
                        if (connected != null && connected.getValue()) {
                            return true;
                        }
                        return false;
                    }
                }).filter(new Func1<Double, Boolean>() {
                    @Override
                    public Boolean call(Double rate) {
                        // For example, RSSI -83 gives 10^1.2, about 15.8, and is dropped; -80
                        // gives 10^1.05, about 11.2, and is kept.
                        return rate < 15;
                    }
                }).map(new Func1<Double, Double>() {
                    @Override
                    public Double call(Double aDouble) {
                        Logger.tag("CVTE ").d(" distance value:" + aDouble);

                        Logger.d(" add rssi:" + aDouble);
                        readings.add(aDouble);
                        // Only every fourth kept reading produces an average; the three before it
                        // return 0.0, which the next filter removes.
                        if (readings.size() == 4) {
                            Logger.d(" size ==4");
                            double total = 0;
                            int size = readings.size();

                            double max = 0;
                            double min = 0;

                            for (int i = 0; i < readings.size(); i++) {
                                double temp = readings.get(i);
                                // Zero stands for unset. Distances from the power formula are
                                // always positive, so the first reading seeds both max and min.
                                if (max == 0) {
                                    max = temp;
                                }
                                if (min == 0) {
                                    min = temp;
                                }
                                if (max < temp) {
                                    max = temp;
                                }
                                if (min > temp) {
                                    min = temp;
                                }
                                total += temp;
                            }
                            // Cleared before the spread check, so a rejected batch does not carry
                            // into the next four readings.
                            readings.clear();

                            // For example, readings 2, 3, 4, 5 span 3, below 7. Dropping max 5 and
                            // min 2 leaves 7, which over 2 readings gives 3.5. Readings 1, 2, 3, 9
                            // span 8, so that batch returns 0.0 and is discarded.
                            if (Math.abs(max - min) >= MAX_MIN_OFFSET) {
                                Logger.d(" Math.abs(max - min) >= MAX_MIN_OFFSET:" + Math.abs(max - min));
                                return 0.0;
                            }
                            total = total - max - min;
                            size = size - 2;
                            total = total / size;
                            Logger.d(" total / size:" + total);
                            return total;
                        } else {
                            return 0.0;
                        }
                    }
                }).filter(new Func1<Double, Boolean>() {
                    @Override
                    public Boolean call(Double rate) {
                        return rate != 0;
                    }
                }).map(new Func1<Double, Double>() {
                    @Override
                    public Double call(Double aDouble) {
                        Logger.d("abs:" + aDouble.intValue());
                        final double offset;

                        // The whole-number part picks the scale, so farther averages shrink more.
                        // For example, 3.5 truncates to 3 and becomes 2.8, 0.6 stays 0.6, and 6.0
                        // becomes 4.2.
                        switch (aDouble.intValue()) {
                            case 0:
                                offset = 1.0;
                                break;
                            case 1:
                            case 2:
                                offset = 0.9;
                                break;
                            case 3:
                            case 4:
                                offset = 0.8;
                                break;
                            default:
                                offset = 0.7;
                                break;
                        }
                        return aDouble * offset;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Double>() {
                    @Override
                    public void call(Double rssi) {
                        Logger.d("run here: " + rssi);
                        // An alert distance of -1 turns alerting off. Otherwise the alert starts
                        // only when the scaled distance is strictly above it, and any reading at
                        // or below it stops the alert. For example, with an alert distance of 3, a
                        // reading of 2.8 stops it and 3.5 starts it.
                        if (AppContext.getInstance().getAlertDistance() == -1 || !(rssi > AppContext.getInstance().getAlertDistance())) {
                            AlertHelper.stopAlert();
                        }else {
                            AlertHelper.startAlert(AppManager.currentActivity());
                        }
                        // Sticky, keyed by the mac, so a subscriber that arrives later sees the
                        // last scaled distance.
                        RxBus.getDefault().sendSticky(rssi, "key_rssi_" + macAddress.getValue());
                    }
                }).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Drops partial readings if the polling chain completes.
                        readings.clear();
                    }
                });
        // Wrapping in an RxProperty starts the polling; release unsubscribes it.
        rssiDistance = new RxProperty<>(doubleObservable, 2);
        rssiDistance.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());


    }
    /**
     * The largest spread allowed between the biggest and smallest of four distances; a batch
     * spanning this much or more is discarded.
     */
    public static final float MAX_MIN_OFFSET = 7f;

    /**
     * Mirrors the repository's connection state into the connected flag and into non-sticky bus
     * events keyed by the mac.
     */
    private void listenConnectionState() {
        Logger.d("step4 setup state");
        Observable<RxBleConnection.RxBleConnectionState> stateObservable = trunkRepository.observeConnectionState(getMacAddress().getValue()).subscribeOn(Schedulers.io()).
                observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<RxBleConnection.RxBleConnectionState>() {
                    @Override
                    public void call(RxBleConnection.RxBleConnectionState rxBleConnectionState) {
                        Logger.d("run here:" + rxBleConnectionState);
                        // DISCONNECTED and DISCONNECTING count as down. Every other state,
                        // including CONNECTING, sets connected true, posts state_connected and
                        // stops any distance alert.
                        if (rxBleConnectionState == RxBleConnection.RxBleConnectionState.DISCONNECTED || rxBleConnectionState == RxBleConnection.RxBleConnectionState.DISCONNECTING) {
                            connected.setValue(false);
                            RxBus.getDefault().send("state_disconnected", "key_bluetooth_state_" + getMacAddress().getValue());
                        } else {
                            connected.setValue(true);
                            Logger.d("setup state success true");
                            RxBus.getDefault().send("state_connected", "key_bluetooth_state_" + getMacAddress().getValue());
                            AlertHelper.stopAlert();
                        }
                    }
                });
        connectionState = new RxProperty<RxBleConnection.RxBleConnectionState>(stateObservable, 2);
        connectionState.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
    }

    /**
     * Waits for the id-verification success event for this mac. It then sends the bind or lock
     * command if binding was requested, and marks the trunk connected.
     */
    private void listenVerifyId() {
        Logger.d("step5 setup verify id listener");
        // After the filter every item is the same string, so distinct lets only the first success
        // through per subscription. The commands and the connected event therefore fire once until
        // the next start.
        Observable<String> verifyObservable = RxBus.getDefault().receiveEvent(String.class, "key_verify_id_" + getMacAddress().getValue()).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return Strings.isEquals(s, "event_success");
            }
        }).distinct().doOnNext(new Action1<String>() {
            @Override
            public void call(String s) {
                Logger.d("step6  verify id success mac.getValue():" + getMacAddress().getValue());
                // Reads the current flag, so a bind requested after verification is handled by
                // syncBinding instead.
                if (bindRequested.getValue()) {
                    // send the binding command
                    Logger.d("BindMainViewModel run here enter");
                    if (!AppContext.lockOnly) {
                        //绑定
                        trunkRepository.writeVersionQuery(getMacAddress().getValue());
                    } else {
                        trunkRepository.writeLockCommand(getMacAddress().getValue());
                    }
                }
                connected.setValue(true);
                Logger.d("setup state success true");
                RxBus.getDefault().send("state_connected", "key_bluetooth_state_" + getMacAddress().getValue());
            }
        });

        verifyIdState = new RxProperty<>(verifyObservable, 2);
        verifyIdState.asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(Actions.empty(), BluetoothHelper.bleErrorHandler());
    }

    /**
     * Returns whether the mac is not among the known trunks.
     */
    private boolean isNewTrunk(String mac) {
        // A null or empty list counts every mac as new; otherwise a mac is new only if no stored
        // trunk has it.
        List<Trunk> trunkList = trunkRepository.getTrunks();
        if (trunkList == null || trunkList.size() == 0) {
            return true;
        }
        for (Trunk trunk : trunkList) {
            if (Strings.isEquals(trunk.macAddress, mac)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Has no timeout: it waits until a result with exactly this mac appears, takes the first one,
     * and marks it exist true because the trunk is already known.
     */
    private Observable<ScanResultWrapper> scanForMac() {
        return trunkRepository.scanDevices().filter(new Func1<RxBleScanResult, Boolean>() {
            @Override
            public Boolean call(RxBleScanResult rxBleScanResult) {
                return Strings.isEquals(rxBleScanResult.getBleDevice().getMacAddress(),
                        getMacAddress().getValue());
            }
        }).take(1).map(new Func1<RxBleScanResult, ScanResultWrapper>() {
            @Override
            public ScanResultWrapper call(RxBleScanResult rxBleScanResult) {
                return new ScanResultWrapper(rxBleScanResult, true);
            }
        });
    }

    /**
     * Scan twice while no trunk was found
     */
    private Observable<ScanResultWrapper> scanOnce() {
        // The first scan lasts 10 seconds. If it finds nothing, a second 10-second scan runs and
        // pickScanResult decides. Otherwise the same decision table is applied here directly, with
        // its dialogs and error ends.
        Logger.d("scan once");
        return scanTrunks(10, null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<List<ScanResultWrapper>, Observable<ScanResultWrapper>>() {
                    @Override
                    public Observable<ScanResultWrapper> call(List<ScanResultWrapper> scanResultWrappers) {
                        int size = scanResultWrappers.size();
                        int canBoundSize = 0;
                        for (ScanResultWrapper scanResultWrapper : scanResultWrappers) {
                            if(!scanResultWrapper.exist){
                                canBoundSize++;
                            }
                        }
                        if (size == 0) {
                            Logger.d("scan twice");
                            // The empty first result is passed as previous, which adds nothing to
                            // the second scan's list.
                            return scanTrunks(10, scanResultWrappers)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .flatMap(new Func1<List<ScanResultWrapper>, Observable<ScanResultWrapper>>() {
                                        @Override
                                        public Observable<ScanResultWrapper> call(List<ScanResultWrapper> scanResultWrappers) {
                                            return pickScanResult(scanResultWrappers);
                                        }
                                    });
                        } else {
                            if (canBoundSize == 0) {
                                Logger.d("scan twicetrunk size = 0");
                                showDialog(BaseApp.me().getString(R.string.scan_has_no_device_can_bound));
                                return Observable.error(new NullPointerException("non can connect device"));
                            }
                            if (canBoundSize == 1) {
                                Logger.d("scan once upload trunk");
                                return uploadTrunk(scanResultWrappers);
                            }
                            Logger.d("scan twice");
                            showDialog(BaseApp.me().getString(R.string.scan_multi_device));
                            return Observable.error(new NullPointerException("multi device"));
                        }
                    }
                });

    }

    /**
     * Collects scan results for timeout seconds, keeping only trunk names, macs not yet stored and
     * signals above -70. It keeps each device's last result in the window, merges in previous, and
     * emits one list with no repeated mac.
     */
    private Observable<List<ScanResultWrapper>> scanTrunks(int timeout, final List<ScanResultWrapper> previous) {
        return trunkRepository.scanDevices().take(timeout, TimeUnit.SECONDS).
                filter(new Func1<RxBleScanResult, Boolean>() {
                    @Override
                    public Boolean call(RxBleScanResult rxBleScanResult) {
                        // For example, RSSI -65 passes, while -70 and -75 are excluded as too
                        // weak.
                        return isTrunkName(rxBleScanResult.getBleDevice().getName()) &&
                                isNewTrunk(rxBleScanResult.getBleDevice().getMacAddress())
                                && rxBleScanResult.getRssi() > -70; // limit the range
                    }
                }).groupBy(new Func1<RxBleScanResult, String>() {
                    @Override
                    public String call(RxBleScanResult scanResult) {
                        return scanResult.getBleDevice().getMacAddress();
                    }
                }).flatMap(new Func1<GroupedObservable<String, RxBleScanResult>, Observable<ScanResultWrapper>>() {
                    @Override
                    public Observable<ScanResultWrapper> call(final GroupedObservable<String, RxBleScanResult> resultObservable) {
                        // With a mac already set, each device is taken as existing without a
                        // server call. Otherwise its last result is paired with the server's bound
                        // status.
                        if (Strings.isNotEmpty(getMacAddress().getValue())) {
                            Logger.d("run here3 1");
                            // last waits for the group to finish, which happens when the take
                            // window closes; a group always has at least one result.
                            return resultObservable.last().map(new Func1<RxBleScanResult, ScanResultWrapper>() {
                                @Override
                                public ScanResultWrapper call(RxBleScanResult scanResult) {
                                    return new ScanResultWrapper(scanResult, true);
                                }
                            });
                        } else {
                            Logger.d("run here3 2");
                            // zip emits once both sides finish. A failed server lookup errors this
                            // group, and the flatMap then errors the whole scan.
                            return resultObservable.last().
                                    zipWith(checkTrunkInService(resultObservable.getKey()),
                                            new Func2<RxBleScanResult, Boolean, ScanResultWrapper>() {
                                                @Override
                                                public ScanResultWrapper call(RxBleScanResult scanResult, Boolean exist) {
                                                    return new ScanResultWrapper(scanResult, exist);
                                                }
                                            });
                        }
                    }
                }).toList().map(new Func1<List<ScanResultWrapper>, List<ScanResultWrapper>>() {
                    @Override
                    public List<ScanResultWrapper> call(List<ScanResultWrapper> scanResultWrappers) {
                        // previous is appended after the fresh results, so when distinct keeps the
                        // first result per mac, the fresh one wins.
                        if (previous != null && previous.size() != 0) {
                            scanResultWrappers.addAll(previous);
                        }
                        return scanResultWrappers;
                    }
                }).flatMap(new Func1<List<ScanResultWrapper>, Observable<ScanResultWrapper>>() {
                    @Override
                    public Observable<ScanResultWrapper> call(List<ScanResultWrapper> scanResultWrappers) {
                        return Observable.from(scanResultWrappers);
                    }
                }).distinct(new Func1<ScanResultWrapper, String>() {
                    @Override
                    public String call(ScanResultWrapper scanResultWrapper) {
                        return scanResultWrapper.result.getBleDevice().getMacAddress();
                    }
                }).toList();
    }

    /**
     * Enables the reply and battery notifications on the connection; the listeners set up before
     * this receive their results.
     */
    private Action1<RxBleConnection> onConnected() {
        return new Action1<RxBleConnection>() {
            @Override
            public void call(RxBleConnection rxBleConnection) {
                // Returns before enabling any notification when cancelled is set.
                if (cancelled) {
                    return;
                }

                Logger.d("step3 setup notification");
                notifySubscription = rxBleConnection.setupNotification(BleUuids.replyUuid).
                        observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).doOnNext(new Action1<Observable<byte[]>>() {
                    @Override
                    public void call(Observable<byte[]> observable) {
                        Logger.d("step3 setup notification success " + macAddress.getValue());
                        // Tells listenSetupNotification the reply channel is ready, which triggers
                        // the weighing-response read.
                        RxBus.getDefault().send("event_success", "key_setup_notification_" + getMacAddress().getValue());
                    }
                }).flatMap(new Func1<Observable<byte[]>, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(Observable<byte[]> observable) {
                        return observable;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(BluetoothHelper.notifyHandler(getMacAddress().getValue()),
                        BluetoothHelper.bleErrorHandler());
//          notifyHandler is the Action1<byte[]> created in BluetoothHelper
                Logger.d("step3 setup battery");
                // The battery channel's packets go to one batteryListener below.
                batterySubscription = rxBleConnection.setupNotification(BleUuids.batteryUuid).
                        observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).doOnNext(new Action1<Observable<byte[]>>() {
                    @Override
                    public void call(Observable<byte[]> observable) {
                        Logger.d("step3 setup battery success!");
                        // On setup, the repository's battery stream is also subscribed with its
                        // own listener, and its values post to the same sticky key.
                        trunkRepository.observeBattery(getMacAddress().getValue()).observeOn(AndroidSchedulers.mainThread()).subscribe(batteryListener(), BluetoothHelper.bleErrorHandler());
                    }
                }).flatMap(new Func1<Observable<byte[]>, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> call(Observable<byte[]> observable) {
                        return observable;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(batteryListener(), BluetoothHelper.bleErrorHandler());

            }
        };
    }

    /**
     * Replaces any open dialog with a non-cancelable one on the current activity; its only button
     * restarts this connector through reconnect.
     */
    private void showDialog(String msg) {
        Context context = AppManager.currentActivity();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = new MaterialDialog.Builder(context)
                .backgroundColor(ContextCompat.getColor(AppContext.getInstance(),
                        R.color.white))
                .positiveColor(ContextCompat.getColor(AppContext.getInstance(),
                        R.color.black))
                .titleColor(ContextCompat.getColor(AppContext.getInstance(),
                        R.color.red))
                .contentColor(ContextCompat.getColor(AppContext.getInstance(),
                        R.color.black))
                .cancelable(false)
                .title(AppContext.getInstance().getResourceContext().getString(R.string.remind))
                .content(msg)
                .positiveText(context.getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Pressing OK after any failure dialog releases and restarts the whole
                        // connect chain.
                        reconnect();
                    }
                }).show();
    }

    // trunk names advertised by the ble device
    private boolean isTrunkName(String name) {
        // Only exact matches of these two advertised names are treated as trunks; other devices
        // are filtered out of the scan.
        return Strings.isEquals(name, "SL") ||
                Strings.isEquals(name, "Smart Luggage");
    }

    /**
     * Fetches the trunk list from the server and stores it in the repository, which isNewTrunk
     * then reads.
     */
    private Observable<List<Trunk>> updateTrunkList() {
        return TrunkModule.getInstance().listTrunks().doOnNext(new Action1<List<Trunk>>() {
            @Override
            public void call(List<Trunk> trunks) {
                trunkRepository.setTrunks(trunks);
            }
        });
    }

    /**
     * save the scanned trunk that is not bound yet to api server
     * update trunk list and fetch trunk id
     */
    private Observable<ScanResultWrapper> uploadTrunk(final List<ScanResultWrapper> scanResult) {
        // Registers the one entry the server reported as not bound, refreshes the trunk list, and
        // then adopts that entry's mac.
        int index = 0;
        // Needs at least one entry with exist false; callers reach here only when exactly one is
        // bindable, and the loop stops at the first such entry.
        while (scanResult.get(index).exist) {
            index++;
        }
        final ScanResultWrapper bindable = scanResult.get(index);
        final String mac = bindable.result.getBleDevice().getMacAddress();
        // addTrunk registers the mac, then the list is re-fetched and stored, so isNewTrunk treats
        // this mac as known on later scans.
        return fetchTrunk(mac).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Func1<Trunk, Observable<List<Trunk>>>() {
            @Override
            public Observable<List<Trunk>> call(Trunk trunk) {
                Logger.d("updateTrunkListmac:" + trunk.id);
                return updateTrunkList();
            }
        }).map(new Func1<List<Trunk>, ScanResultWrapper>() {
            @Override
            public ScanResultWrapper call(List<Trunk> trunks) {
                Logger.d("updateTrunkListsuccess:" + trunks.size());
                // An empty list after registering is treated as failure; its message is shown by
                // the error handler below.
                if (trunks.size() == 0) {
                    throw new IllegalStateException(BaseApp.me().getString(R.string.connect_failure));
                }
                // Stored here so the connect step and later reconnects use this mac.
                macAddress.setValue(mac);
                return bindable;
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.d("API run here do on error:" + throwable.toString());

                // A timeout or refused connection shows the network-error dialog.
                if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectException) {
                    showDialog(BaseApp.me().getString(R.string.network_error));
                }

                if (throwable instanceof HttpErrorException) {
                    showDialog(BaseApp.me().getString(R.string.scan_has_no_device_can_bound));
                }
                if (throwable instanceof IllegalStateException) {
                    showDialog(throwable.getMessage());
                }
            }
        });
    }

    /**
     * API ADD TRUNK
     *
     * @param mac scan result MacAddress
     * @return Trunk
     */
    private Observable<Trunk> fetchTrunk(String mac) {
        // Registers the mac with the server and returns the created trunk.
        return TrunkModule.getInstance().addTrunk(mac);
    }

    /**
     * Asks the server whether this mac is already bound. A missing status or missing field becomes
     * a NetworkErrorException, which shows its dialog and fails the scan.
     */
    private Observable<Boolean> checkTrunkInService(String mac) {
        return TrunkModule.getInstance().getTrunkStatus(mac).
                flatMap(new Func1<Status, Observable<Status>>() {
                    @Override
                    public Observable<Status> call(Status status) { //在这里做下绑定状态判断
                        if (status == null || status.isExist == null) {
                            return Observable.error(new NetworkErrorException(AppContext.getInstance().getResourceContext().getString(R.string.network_error)));
                        }
                        return Observable.just(status);
                    }
                }).map(new Func1<Status, Boolean>() {
                    @Override
                    public Boolean call(Status status) {
                        // Only the exact string false marks a trunk unbound; any other non-null
                        // value, such as true, counts as bound.
                        if (Strings.isEquals(status.isExist, "false")) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }).doOnNext(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Logger.d("checkTrunkInService aBoolean:" + aBoolean);
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof NetworkErrorException) {
                            showDialog(throwable.getMessage());
                        }
                    }
                });

    }

    /**
     * Order matters: syncBinding reads trunkRepository, which startConnect sets.
     */
    public void start() {
        startConnect();
        syncBinding();
    }

    /**
     * Stops every stream this connector opened and clears the connected flag, so later readings
     * and commands stop.
     */
    public void release() {
        Logger.d("run here destroy");
        cancelled = false;
        if (connected != null) {
            // Setting false rather than nulling lets subscribers see the drop before the streams
            // close.
            connected.setValue(false);
        }
        if (connection != null) {
            connection.unsubscribe();
            connection = null;
        }
        if (connectionState != null) {
            connectionState.unsubscribe();
            connectionState = null;
        }
        if (setupNotifyState != null) {
            setupNotifyState.unsubscribe();
            setupNotifyState = null;
        }
        if (verifyIdState != null) {
            verifyIdState.unsubscribe();
            verifyIdState = null;
        }
        if (notifySubscription != null) {
            notifySubscription.unsubscribe();
        }

        if (batterySubscription != null) {
            batterySubscription.unsubscribe();
        }

        if (bindingSubscription != null) {
            bindingSubscription.unsubscribe();
        }

        if (rssiDistance != null) {
            rssiDistance.unsubscribe();
        }
        // Dropped last, once the RSSI poll that reads through it on an io thread has stopped.
        if (trunkRepository != null) {
            trunkRepository = null;
        }
    }

    /**
     * Returns null before start and after release.
     */
    public RxProperty<RxBleConnection> getConnection() {
        return connection;
    }

    /**
     * Observable connected flag; it is never null.
     */
    public RxProperty<Boolean> getConnected() {
        return connected;
    }


    /**
     * Holds the mac this connector targets; it is empty until a scan picks a device.
     */
    public RxProperty<String> getMacAddress() {
        return macAddress;
    }

    /**
     * Because macAddress survives release, a reconnect after a successful scan goes straight to
     * scanForMac instead of scanning and registering again.
     */
    public void reconnect() {
        Logger.d("CONNECTION_STATE run here reconnect");
        release();
        start();
    }

}
