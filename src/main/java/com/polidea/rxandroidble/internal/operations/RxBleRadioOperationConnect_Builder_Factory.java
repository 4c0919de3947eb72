package com.polidea.rxandroidble.internal.operations;

import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble.internal.connection.BluetoothGattProvider;
import com.polidea.rxandroidble.internal.connection.RxBleGattCallback;
import com.polidea.rxandroidble.internal.util.BleConnectionCompat;

import binding.BaseInputBinding;

import javax.inject.Provider;

/**
 * Factory that builds a new RxBleRadioOperationConnect.Builder on every get() call, pulling each
 * dependency from its own Provider at that moment. No instance is cached here, so two get() calls
 * yield two distinct builders.
 */
public final class RxBleRadioOperationConnect_Builder_Factory implements BaseInputBinding<RxBleRadioOperationConnect.Builder> {
    private final Provider<BluetoothDevice> bluetoothDeviceProvider;

    private final Provider<BleConnectionCompat> connectionCompatProvider;

    private final Provider<RxBleGattCallback> rxBleGattCallbackProvider;

    private final Provider<TimeoutConfiguration> connectionTimeoutProvider;

    private final Provider<BluetoothGattProvider> bluetoothGattProvider;

    public RxBleRadioOperationConnect_Builder_Factory(Provider<BluetoothDevice> bluetoothDeviceProvider,
                                                      Provider<BleConnectionCompat> connectionCompatProvider,
                                                      Provider<RxBleGattCallback> rxBleGattCallbackProvider,
                                                      Provider<TimeoutConfiguration> connectionTimeoutProvider,
                                                      Provider<BluetoothGattProvider> bluetoothGattProvider) {
        this.bluetoothDeviceProvider = bluetoothDeviceProvider;
        this.connectionCompatProvider = connectionCompatProvider;
        this.rxBleGattCallbackProvider = rxBleGattCallbackProvider;
        this.connectionTimeoutProvider = connectionTimeoutProvider;
        this.bluetoothGattProvider = bluetoothGattProvider;
    }

    @Override
    public RxBleRadioOperationConnect.Builder get() {
        // Argument order must match the Builder constructor: device, compat, callback, timeout,
        // gatt provider. The timeout comes before the gatt provider here, unlike in
        // RxBleRadioOperationConnect_Factory, so reordering either file independently would pass
        // the wrong argument.
        return new RxBleRadioOperationConnect.Builder(
                bluetoothDeviceProvider.get(),
                connectionCompatProvider.get(),
                rxBleGattCallbackProvider.get(),
                connectionTimeoutProvider.get(),
                bluetoothGattProvider.get()
        );
    }

    /**
     * Static entry point returning the factory typed as BaseInputBinding. It only stores the
     * providers; no provider is invoked until get().
     */
    public static BaseInputBinding<RxBleRadioOperationConnect.Builder> create(Provider<BluetoothDevice> bluetoothDeviceProvider,
                                                                              Provider<BleConnectionCompat> connectionCompatProvider,
                                                                              Provider<RxBleGattCallback> rxBleGattCallbackProvider,
                                                                              Provider<TimeoutConfiguration> connectionTimeoutProvider,
                                                                              Provider<BluetoothGattProvider> bluetoothGattProvider) {
        return new RxBleRadioOperationConnect_Builder_Factory(
                bluetoothDeviceProvider,
                connectionCompatProvider,
                rxBleGattCallbackProvider,
                connectionTimeoutProvider,
                bluetoothGattProvider
        );
    }
}
