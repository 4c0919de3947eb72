/*
 * Static helpers that connect Bluetooth events to the UI and the RxBus. The error handler turns
 * connection, service-discovery, descriptor-write and disconnect errors into a key_connect_error
 * event and asks the connector whose mac is the repository status to reconnect. The notify handler
 * reads the notification type from byte 2 and turns each known type into a bus event whose key
 * ends with the device mac. The permission methods wrap runtime permission requests in observables
 * chosen by SDK level, and a single static dialog offers to turn Bluetooth on, whose confirm
 * button runs the permission check and then the system enable request.
 */
package app.ble;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.echolac.app.R;
import com.polidea.rxandroidble.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble.exceptions.BleGattException;
import com.polidea.rxandroidble.exceptions.BleGattOperationType;
import com.zenrevia.app.AppContext;
import com.zenrevia.app.bluetooth.NotifyType;

import app.permission.PermissionHelper;
import io.galvafen.library.AppManager;
import io.galvafen.library.rx.RxActions;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.utils.common.UIHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class BluetoothHelper {

    /**
     * At most one dialog is tracked: showBluetoothErrorDialog dismisses and replaces it,
     * dismissDialog dismisses and forgets it.
     */
    private static MaterialDialog dialog;

    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * 处理蓝牙错误
     */
    public static Action1<Throwable> bleErrorHandler() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // A null throwable is ignored before any logging.
                if (throwable == null) {
                    return;
                }
                Logger.d("TrunkBluetooth handleBleError:" + throwable.toString());
                RxActions.printThrowable().call(throwable);
                if (throwable instanceof BleGattException) {
                    BleGattException bleGattException = (BleGattException) throwable;
                    // Only these three GATT operation types post the error event and reconnect;
                    // any other GATT error is only logged and printed.
                    if (bleGattException.getBleGattOperationType() == BleGattOperationType.CONNECTION_STATE
                            || bleGattException.getBleGattOperationType() == BleGattOperationType.SERVICE_DISCOVERY
                            || bleGattException.getBleGattOperationType() == BleGattOperationType.DESCRIPTOR_WRITE
                    ) {
                        // The value sent is "event_success" even though the key reports a
                        // connection error; subscribers of key_connect_error receive that string.
                        RxBus.getDefault().send("event_success", "key_connect_error");  //蓝牙连接错误；

                        BleRepository bleRepository = TrunkManager.getInstance();
                        // The status value is used as the device map key: with an empty status, or
                        // one that no connector is stored under, no reconnect happens, but the
                        // event above has already been sent.
                        if (bleRepository.getDeviceMap() != null && bleRepository.getStatus() != null && !Strings.isEmpty(bleRepository.getStatus().getValue())
                                && bleRepository.getDeviceMap().containsKey(bleRepository.getStatus().getValue())) {
                            Logger.d("TrunkBluetooth run here reconnect 1");
                            bleRepository.getDeviceMap().get(bleRepository.getStatus().getValue()).reconnect();

                        }
                    }

                }
                // A separate if rather than else-if; a disconnect posts the same event and takes
                // the same reconnect path as the GATT errors above.
                if (throwable instanceof BleDisconnectedException) {
                    RxBus.getDefault().send("event_success", "key_connect_error");  //蓝牙连接错误；
                    BleRepository bleRepository = TrunkManager.getInstance();
                    if (bleRepository.getDeviceMap() != null && bleRepository.getStatus() != null && !Strings.isEmpty(bleRepository.getStatus().getValue())
                            && bleRepository.getDeviceMap().containsKey(bleRepository.getStatus().getValue())) {
                        Logger.d("TrunkBluetooth run here reconnect 2");
                        bleRepository.getDeviceMap().get(bleRepository.getStatus().getValue()).reconnect();
                    }
                }

            }
        };
    }

    /**
     * 通知处理
     */
    public static Action1<byte[]> notifyHandler(final String mac) {
        return new Action1<byte[]>() {
            @Override
            public void call(byte[] bytes) {

                // Null frames are dropped before logging.
                if (bytes == null) {
                    return;
                }
                Logger.d("PackageManagerImpl bytes :" + HexUtils.bytesToHex(bytes));
                // Frames shorter than 3 bytes carry no type byte and are dropped silently.
                if (bytes.length < 3) {
                    return;
                }
                // hexToInt yields the unsigned value 0 to 255, so a type byte of 0xA1 compares as
                // 161, not -95.
                int type = HexUtils.hexToInt(bytes[2]);
                if (type == NotifyType.VerifyID.getType()) {

                    // Success and failure go to the same key, key_verify_id_ plus mac, told apart
                    // by the "event_success" or "event_fail" value.
                    if (isVerifyIdSuccess(bytes)) {
                        RxBus.getDefault().send("event_success", "key_verify_id_" + mac);
                    } else {
                        RxBus.getDefault().send("event_fail", "key_verify_id_" + mac);
                    }

                } else if (type == NotifyType.BeginWeighting.getType()) {
                    // Skips frames shorter than 8 bytes or whose byte 4 is not 0x01, so bytes 5 to
                    // 7 below are always present.
                    if (!isWeightingResult(bytes)) {
                        return;
                    }
                    // Bytes 5, 6 and 7 form a big-endian 24-bit value: 00 01 2C gives the text
                    // "00012C", parsed as 300.
                    int result = Integer.parseInt(HexUtils.toHex(
                            bytes[5])
                            + HexUtils.toHex(bytes[6])
                            + HexUtils.toHex(bytes[7]), 16);
                    Logger.d("result:" + result);
                    RxBus.getDefault().send(result, "key_weighting_" + mac);

                } else if (type == NotifyType.Lock.getType()) {
                    // Lock and Unlock both report on key_lock_ plus mac, told apart by the value.
                    RxBus.getDefault().send("state_lock", "key_lock_" + mac);

                } else if (type == NotifyType.Unlock.getType()) {
                    RxBus.getDefault().send("state_unlock", "key_lock_" + mac);

                } else if (type == NotifyType.LockState.getType()) {
                    // isLockStateSet reads byte 6 with no length check of its own, so frames
                    // shorter than 7 bytes must be dropped here.
                    if (bytes.length < 7) {
                        return;
                    }
                    // Byte 6 equal to 15 is posted as state_unlock, any other value as state_lock.
                    if (isLockStateSet(bytes)) {
                        RxBus.getDefault().send("state_unlock", "key_lock_state_" + mac);

                    } else {
                        RxBus.getDefault().send("state_lock", "key_lock_state_" + mac);
                    }

                } else if (type == NotifyType.Version.getType()) {

                    // The version text comes from bytes 4 to 9, so at least 10 bytes are needed.
                    if (bytes.length < 10) {
                        return;
                    }
                    try {
                        ByteArrayOutputStream os = new ByteArrayOutputStream();

                        os.write(bytes[4]);
                        os.write(bytes[5]);
                        os.write(bytes[6]);
                        os.write(bytes[7]);
                        os.write(bytes[8]);
                        os.write(bytes[9]);

                        // ByteArrayOutputStream.toString decodes the six bytes with the platform
                        // default charset.
                        String version = os.toString();

                        RxBus.getDefault().send(version, "key_version_" + mac);

                        os.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (type == NotifyType.AppState.getType()) {
                    // Sent with sendSticky, unlike the other notification events, which use send.
                    RxBus.getDefault().sendSticky("event_success", "key_app_state_" + mac);

                } else if (type == NotifyType.GetADC.getType()) {
                    // Same 24-bit layout as the weighing result: bytes 5 to 7 read big-endian.
                    if (bytes.length < 8) {
                        return;
                    }
                    int adcFromTrunk = Integer.parseInt(HexUtils.toHex(
                            bytes[5])
                            + HexUtils.toHex(bytes[6])
                            + HexUtils.toHex(bytes[7]), 16);
                    RxBus.getDefault().send(adcFromTrunk, "key_get_adc_" + mac);

                } else if (type == NotifyType.SetADC.getType()) {
                    if (bytes.length < 8) {
                        return;
                    }
                    // Four bytes here, 4 to 7, joined big-endian: 00 00 01 F4 gives "000001F4",
                    // parsed as 500.
                    int adcFromTrunk = Integer.parseInt(HexUtils.toHex(
                            bytes[4])
                            + HexUtils.toHex(bytes[5])
                            + HexUtils.toHex(bytes[6])
                            + HexUtils.toHex(bytes[7]), 16);
                    Logger.e("run here:" + adcFromTrunk);
                    RxBus.getDefault().send(adcFromTrunk, "key_set_adc_" + mac);

                }

            }
        };
    }

    /**
     * 处理权限错误
     */
    public static Action1<Throwable> permissionErrorHandler() {
        // Logs the error and tells the user through a snackbar on the current activity.
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                RxActions.printThrowable().call(throwable);
                showPermissionErrorSnackBar();
            }
        };
    }

    public static Observable<Boolean> checkBluetoothScanPermission(final Activity activity) {
        // Emits once and completes: true at once when both permissions are held, otherwise the
        // single Boolean the permission request produces; request errors go to onError.
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> emitter) {
                PermissionHelper permissionHelper = new PermissionHelper(activity);
                Subscription subscription = null;
                // If either permission is missing, both are requested together.
                if (!permissionHelper.isGranted(Manifest.permission.BLUETOOTH_SCAN)
                        || !permissionHelper.isGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
                    subscription = permissionHelper.request(Manifest.permission.BLUETOOTH_SCAN
                            , Manifest.permission.BLUETOOTH_CONNECT)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    emitter.onNext(granted);
                                    emitter.onCompleted();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    emitter.onError(throwable);
                                    RxActions.printThrowable().call(throwable);
                                }
                            });
                } else {
                    emitter.onNext(true);
                    emitter.onCompleted();
                }
                // Copied into a final local so the Cancellable can reach it; it stays null when
                // nothing was requested, and cancelling then does nothing.
                final Subscription finalSubscription = subscription;
                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() {
                        if (finalSubscription != null) {
                            // Unsubscribing when the caller unsubscribes drops a request still
                            // waiting for an answer.
                            finalSubscription.unsubscribe();
                        }
                    }
                });
            }
        }, Emitter.BackpressureMode.NONE);
    }

    /**
     * 检测蓝牙权限
     */
    public static Observable<Boolean> checkBluetoothPermissions(final Activity activity) {
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> emitter) {
                PermissionHelper permissionHelper = new PermissionHelper(activity);
                Subscription subscription = null;
                // From Android 12 the set is fine location plus scan and connect; earlier releases
                // need fine and coarse location plus the legacy BLUETOOTH and BLUETOOTH_ADMIN
                // permissions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (!permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                            || !permissionHelper.isGranted(Manifest.permission.BLUETOOTH_SCAN)
                            || !permissionHelper.isGranted(Manifest.permission.BLUETOOTH_CONNECT)) {
                        subscription = permissionHelper.request(Manifest.permission.ACCESS_FINE_LOCATION
                                , Manifest.permission.BLUETOOTH_SCAN
                                , Manifest.permission.BLUETOOTH_CONNECT
                        )
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        emitter.onNext(granted);
                                        emitter.onCompleted();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        emitter.onError(throwable);
                                        RxActions.printThrowable().call(throwable);
                                    }
                                });
                    } else {
                        emitter.onNext(true);
                        emitter.onCompleted();
                    }
                } else {
                    if (!permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                            || !permissionHelper.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                            || !permissionHelper.isGranted(Manifest.permission.BLUETOOTH)
                            || !permissionHelper.isGranted(Manifest.permission.BLUETOOTH_ADMIN)) {
                        subscription = permissionHelper.request(Manifest.permission.ACCESS_FINE_LOCATION
                                , Manifest.permission.ACCESS_COARSE_LOCATION
                                , Manifest.permission.BLUETOOTH
                                , Manifest.permission.BLUETOOTH_ADMIN
                        )
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        emitter.onNext(granted);
                                        emitter.onCompleted();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        emitter.onError(throwable);
                                        RxActions.printThrowable().call(throwable);
                                    }
                                });
                    } else {
                        emitter.onNext(true);
                        emitter.onCompleted();
                    }
                }

                final Subscription finalSubscription = subscription;

                emitter.setCancellation(new Cancellable() {
                    @Override
                    public void cancel() {
                        if (finalSubscription != null) {
                            finalSubscription.unsubscribe();
                        }
                    }
                });
            }
        }, Emitter.BackpressureMode.NONE);
    }

    /**
     * 显示蓝牙错误提示
     */
    public static void showBluetoothErrorDialog() {

        // The old dialog is always dropped; an error while dismissing it is logged and does not
        // stop the new dialog being shown.
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            dialog = null;
        }

        // Built on whatever activity AppManager reports as current; cancelable(false) means only
        // the two buttons close it.
        dialog = new MaterialDialog.Builder(AppManager.currentActivity())
                .title(AppContext.getInstance().getContext().getString(R.string.handle_bluetooth_error_title))
                .content(AppContext.getInstance().getContext()
                        .getString(R.string.handle_bluetooth_error_content))
                .negativeText(AppContext.getInstance().getContext().getString(R.string.cancel))
                .positiveText(AppContext.getInstance().getContext().getString(R.string.confirm))

                .backgroundColor(ContextCompat.getColor(AppContext.getInstance(), R.color.white))
                .positiveColor(ContextCompat.getColor(AppContext.getInstance(), R.color.black))
                .negativeColor(ContextCompat.getColor(AppContext.getInstance(), R.color.black))

                .contentColor(ContextCompat.getColor(AppContext.getInstance(), R.color.black))
                .titleColor(ContextCompat.getColor(AppContext.getInstance(), R.color.black))
                .cancelable(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Dismisses the dialog handed to the callback, which shadows the static
                        // field, so the field keeps its reference until the next show or
                        // dismissDialog.
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Looks up the current activity again at click time rather than using the
                        // one the dialog was built on.
                        requestEnableBluetooth(AppManager.currentActivity());
                    }
                })
                .show();
    }

    /**
     * 验证id结果
     */
    private static boolean isVerifyIdSuccess(byte[] bytes) {
        // Fewer than 7 bytes counts as failure.
        if (bytes.length < 7) {
            return false;
        }
        // Only 0x09 in byte 6 is success; 0x05 and every other value give false.
        if (bytes[6] == 0x09) {
            return true;
        } else if (bytes[6] == (byte) 0x05) {
            return false;
        }
        return false;
    }

    /**
     * 开始称重结果
     */
    private static boolean isWeightingResult(byte[] bytes) {
        // The length check comes first, so byte 4 is only read when the bytes 5 to 7 the caller
        // parses also exist.
        return bytes.length >= 8 && bytes[4] == 0x01;
    }

    /**
     * 锁状态
     */
    private static boolean isLockStateSet(byte[] bytes) {
        // No bounds check: callers must pass at least 7 bytes.
        return bytes[6] == 15;
    }

    public static void showPermissionErrorSnackBar() {
        // Anchored to the content view of the current activity.
        UIHelper.snackBar(AppManager.currentActivity().findViewById(android.R.id.content),
                AppContext.getInstance().getContext().getString(R.string.request_bluetooth_permission_error));
    }

    /**
     * 请求打开蓝牙
     */
    @SuppressLint("MissingPermission")
    private static void requestEnableBluetooth(final Activity activity) {
        final Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Below Android 12 this replaces the enable action, so the intent asks for discoverability
        // for 250 seconds, which also turns Bluetooth on. From Android 12 on, discoverability needs
        // the advertise permission, which the app does not ask for, so the enable action stays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            intent.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 250);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12 the scan and connect permissions are checked first; the intent
            // starts only on true, a denial does nothing, and an error shows the permission
            // snackbar.
            BluetoothHelper.checkBluetoothScanPermission(activity)
                    .subscribe(new Action1<Boolean>() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void call(Boolean granted) {

                            if (granted) {
                                activity.startActivity(intent);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            BluetoothHelper.permissionErrorHandler().call(throwable);
                        }
                    });
        } else {
            // Below Android 12 no runtime permission is checked before starting the intent.
            activity.startActivity(intent);
        }
    }
}
