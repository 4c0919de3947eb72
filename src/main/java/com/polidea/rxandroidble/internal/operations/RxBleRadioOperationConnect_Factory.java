package com.polidea.rxandroidble.internal.operations;

import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble.internal.connection.BluetoothGattProvider;
import com.polidea.rxandroidble.internal.connection.RxBleGattCallback;
import com.polidea.rxandroidble.internal.util.BleConnectionCompat;

import dagger.internal.MembersInjectors;

import injection.MembersInjector;

import binding.BaseInputBinding;

import javax.inject.Provider;

/**
 * Factory for RxBleRadioOperationConnect that constructs the operation with constructor-injected
 * values and then runs members injection on the new instance. A fresh operation is produced on
 * every get().
 */
public final class RxBleRadioOperationConnect_Factory implements BaseInputBinding<RxBleRadioOperationConnect> {
    private final MembersInjector<RxBleRadioOperationConnect> rxBleRadioOperationConnectMembersInjector;

    private final Provider<BluetoothDevice> bluetoothDeviceProvider;

    private final Provider<BleConnectionCompat> connectionCompatProvider;

    private final Provider<RxBleGattCallback> rxBleGattCallbackProvider;

    private final Provider<BluetoothGattProvider> bluetoothGattProvider;

    private final Provider<TimeoutConfiguration> connectTimeoutProvider;

    /**
     * Supplies the autoConnect flag as a boxed Boolean. get() passes it on unchanged.
     */
    private final Provider<Boolean> autoConnectProvider;

    public RxBleRadioOperationConnect_Factory(MembersInjector<RxBleRadioOperationConnect> rxBleRadioOperationConnectMembersInjector,
                                              Provider<BluetoothDevice> bluetoothDeviceProvider,
                                              Provider<BleConnectionCompat> connectionCompatProvider,
                                              Provider<RxBleGattCallback> rxBleGattCallbackProvider,
                                              Provider<BluetoothGattProvider> bluetoothGattProvider,
                                              Provider<TimeoutConfiguration> connectTimeoutProvider,
                                              Provider<Boolean> autoConnectProvider) {
        this.rxBleRadioOperationConnectMembersInjector = rxBleRadioOperationConnectMembersInjector;
        this.bluetoothDeviceProvider = bluetoothDeviceProvider;
        this.connectionCompatProvider = connectionCompatProvider;
        this.rxBleGattCallbackProvider = rxBleGattCallbackProvider;
        this.bluetoothGattProvider = bluetoothGattProvider;
        this.connectTimeoutProvider = connectTimeoutProvider;
        this.autoConnectProvider = autoConnectProvider;
    }

    @Override
    public RxBleRadioOperationConnect get() {
        // Members injection runs after the constructor has finished, so field or method injected
        // members are not yet set while the constructor executes. The constructor takes the gatt
        // provider before the timeout, the reverse of the Builder factory.
        return MembersInjectors.injectMembers(rxBleRadioOperationConnectMembersInjector, new RxBleRadioOperationConnect(
                bluetoothDeviceProvider.get(),
                connectionCompatProvider.get(),
                rxBleGattCallbackProvider.get(),
                bluetoothGattProvider.get(),
                connectTimeoutProvider.get(),
                autoConnectProvider.get()
        ));
    }

    /**
     * Parameter order here must stay aligned with the constructor, since several providers share
     * no type check beyond their generic parameter at the call site.
     */
    public static BaseInputBinding<RxBleRadioOperationConnect> create(MembersInjector<RxBleRadioOperationConnect> rxBleRadioOperationConnectMembersInjector,
                                                                      Provider<BluetoothDevice> bluetoothDeviceProvider,
                                                                      Provider<BleConnectionCompat> connectionCompatProvider,
                                                                      Provider<RxBleGattCallback> rxBleGattCallbackProvider,
                                                                      Provider<BluetoothGattProvider> bluetoothGattProvider,
                                                                      Provider<TimeoutConfiguration> connectTimeoutProvider,
                                                                      Provider<Boolean> autoConnectProvider) {
        return new RxBleRadioOperationConnect_Factory(rxBleRadioOperationConnectMembersInjector,
                bluetoothDeviceProvider,
                connectionCompatProvider,
                rxBleGattCallbackProvider,
                bluetoothGattProvider,
                connectTimeoutProvider,
                autoConnectProvider
        );
    }
}
