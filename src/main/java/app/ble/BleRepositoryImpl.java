/*
 * Keeps one static RxBleClient shared by every instance, a map from mac address to TrunkConnector,
 * a status property and a system Bluetooth-state receiver. initClient must run before connect,
 * scanDevices and observeConnectionState, since each of them calls the client directly. The RSSI
 * and characteristic calls do not use the client: they find the connector by mac and use its
 * connection property, returning an empty observable when any link in that chain is missing.
 * release and close tear down the client, receiver and connectors in the same order.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.ObservableField;

import com.polidea.rxandroidble.RxBleClient;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleScanResult;
import com.zenrevia.app.AppContext;

import io.galvafen.library.rx.RxProperty;
import io.galvafen.library.rx.bus.RxBus;
import io.galvafen.utils.util.log.Logger;

import java.util.HashMap;

import rx.Observable;

/**
 * 蓝牙接口实现类；
 */
public class BleRepositoryImpl implements BleRepository {

    /**
     * Starts empty; BluetoothHelper's error handler reads its value as a key into the device map
     * to pick the connector to reconnect.
     */
    private RxProperty<String> status = new RxProperty<>("", 4);

    /**
     * Static, so an initClient call on any instance creates it for all, and release or close on
     * any instance clears it for all.
     */
    private static RxBleClient client;

    /**
     * 蓝牙系统状态；
     */
    private ObservableField<String> bluetoothState = new ObservableField<>("state_off");

    /**
     * Keyed by mac address; 6 is only the starting capacity.
     */
    private HashMap<String, TrunkConnector> devices = new HashMap<>(6);

    /**
     * The receiver initClient registered; release and close unregister it with the client.
     */
    private BroadcastReceiver stateReceiver;

    /**
     * 初始化
     */
    public void initClient() {

        // Makes initClient a no-op once a client exists, so a repeated call never registers a
        // second receiver.
        if (client != null) {
            return;
        }

        // Built from the application context, so the client does not hold on to any activity.
        client = RxBleClient.create(AppContext.getInstance());

        //注册状态改变广播接收器
        registerStateReceiver();
    }

    @Override
    public void release() {

        if (client != null) {
            // Clearing the client makes isClientReady false and lets the next initClient build a
            // fresh one.
            client = null;
        }
        if (stateReceiver != null) {
            // The receiver must go too: otherwise the next initClient would register a second
            // receiver next to this one.
            AppContext.getInstance().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }

        // The device map is emptied, not dropped, so getDeviceMap and the mac-based reads keep
        // working afterwards.
        if (devices != null) {
            for (TrunkConnector connector : devices.values()) {
                if (connector != null) {
                    // Each connector is released before the map is cleared; null values are
                    // skipped.
                    connector.release();
                }
            }
            devices.clear();
        }
    }

    /**
     * 注册状态接收器
     */
    private void registerStateReceiver() {
        // The receiver is assigned to the field inside the call so release and close can
        // unregister it later.
        AppContext.getInstance().registerReceiver(stateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra yields 0, which matches neither case, and the turning-on and
                // turning-off states fall through too, so only the final off and on states change
                // anything.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                Logger.d("TrunkMainViewModel initSysBluetoothListener:blueState:" + blueState);

                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF:
                        bluetoothState.set("state_off");
                        // Besides the local field, the state is posted to the bus under
                        // key_sys_bluetooth_state with sendSticky.
                        RxBus.getDefault().sendSticky("state_off", "key_sys_bluetooth_state");

                        break;
                    case BluetoothAdapter.STATE_ON:
                        bluetoothState.set("state_on");
                        RxBus.getDefault().sendSticky("state_on", "key_sys_bluetooth_state");

                        break;
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public RxProperty<String> getStatus() {
        return status;
    }

    @Override
    public void setStatus(String status) {
        this.status.setValue(status);
    }

    @Override
    public Observable<RxBleConnection> connect(String mac) {
        // Uses autoConnect false; the resulting connection is not stored in the device map here,
        // so readRssi and the characteristic calls see it only once a connector holds it.
        return client.getBleDevice(mac).establishConnection(AppContext.getInstance(), false);
    }

    @Override
    public Observable<Integer> readRssi(String mac) {
        // Returns an empty observable, which completes with no value, when there is no connector
        // for the mac, it has no connection property, or that property holds no connection yet.
        if (devices.get(mac) == null || devices.get(mac).getConnection() == null || devices.get(mac).getConnection().getValue() == null) {
            return Observable.empty();
        }

        return devices.get(mac).getConnection().getValue().readRssi();
    }

    @Override
    public void close() {

        if (client != null) {
            client = null;
        }
        if (stateReceiver != null) {
            AppContext.getInstance().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }

        if (devices != null) {
            for (TrunkConnector connector : devices.values()) {
                if (connector != null) {
                    connector.release();
                }
            }
            devices.clear();
        }
    }

    @Override
    public boolean isClientReady() {
        // True only between initClient and the next release or close.
        return client != null;
    }

    @Override
    public Observable<RxBleScanResult> scanDevices() {
        return client.scanBleDevices();
    }

    @Override
    public HashMap<String, TrunkConnector> getDeviceMap() {
        // Returns the live map, so entries callers add or remove are what the mac-based reads here
        // look up.
        return devices;
    }

    @Override
    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionState(String mac) {
        return client.getBleDevice(mac)
                .observeConnectionStateChanges();
    }

    /**
     * The lock is held only while the connection is looked up and the observable is built; the
     * read itself happens when it is subscribed.
     */
    public synchronized Observable<byte[]> readCharacteristic(String mac) {
        if (devices.get(mac) == null || devices.get(mac).getConnection() == null
                || devices.get(mac).getConnection().getValue() == null) {
            return Observable.empty();
        }
        // Reads the battery characteristic of the device's current connection.
        return devices.get(mac).getConnection().getValue().readCharacteristic(BleUuids.batteryUuid);
    }

    public synchronized Observable<byte[]> writeCharacteristic(String mac, byte[] data) {

        if (devices.get(mac) == null || devices.get(mac).getConnection() == null
                || devices.get(mac).getConnection().getValue() == null) {
            return Observable.empty();
        }
        // Writes using the command UUID, whereas reads use the battery UUID.
        return devices.get(mac).getConnection().getValue().writeCharacteristic(BleUuids.commandUuid, data);
    }
}
