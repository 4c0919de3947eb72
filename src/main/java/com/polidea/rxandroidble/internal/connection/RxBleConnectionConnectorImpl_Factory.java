package com.polidea.rxandroidble.internal.connection;

import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble.RxBleAdapterStateObservable;
import com.polidea.rxandroidble.internal.RxBleRadio;
import com.polidea.rxandroidble.internal.util.RxBleAdapterWrapper;

import inject.BaseInputBinding;

import javax.inject.Provider;

import rx.Observable;

/**
 * Builds RxBleConnectionConnectorImpl straight from its constructor, with no module method in
 * between, so no null check is applied to the result.
 */
public final class RxBleConnectionConnectorImpl_Factory implements BaseInputBinding<RxBleConnectionConnectorImpl> {
    private final Provider<BluetoothDevice> bluetoothDeviceProvider;
    private final Provider<RxBleRadio> rxBleRadioProvider;
    private final Provider<RxBleAdapterWrapper> rxBleAdapterWrapperProvider;
    private final Provider<Observable<RxBleAdapterStateObservable.BleAdapterState>> adapterStateObservableProvider;
    private final Provider<ConnectionComponent.Builder> connectionComponentBuilderProvider;

    /**
     * Stores the five providers as given; none is called until get().
     */
    public RxBleConnectionConnectorImpl_Factory(Provider<BluetoothDevice> bluetoothDeviceProvider, Provider<RxBleRadio> rxBleRadioProvider,
                                                Provider<RxBleAdapterWrapper> rxBleAdapterWrapperProvider,
                                                Provider<Observable<RxBleAdapterStateObservable.BleAdapterState>> adapterStateObservableProvider,
                                                Provider<ConnectionComponent.Builder> connectionComponentBuilderProvider) {
        this.bluetoothDeviceProvider = bluetoothDeviceProvider;
        this.rxBleRadioProvider = rxBleRadioProvider;
        this.rxBleAdapterWrapperProvider = rxBleAdapterWrapperProvider;
        this.adapterStateObservableProvider = adapterStateObservableProvider;
        this.connectionComponentBuilderProvider = connectionComponentBuilderProvider;
    }

    @Override
    public RxBleConnectionConnectorImpl get() {
        // Each provider is read once per call, in constructor argument order: device, radio,
        // adapter wrapper, adapter state observable, then the connection component builder. A new
        // connector is made every call, so any sharing comes only from the providers' own scopes.
        return new RxBleConnectionConnectorImpl(bluetoothDeviceProvider.get(), rxBleRadioProvider.get(),
                rxBleAdapterWrapperProvider.get(), adapterStateObservableProvider.get(), connectionComponentBuilderProvider.get());
    }

    /**
     * Static factory that makes the same object as the constructor.
     */
    public static BaseInputBinding<RxBleConnectionConnectorImpl> create(Provider<BluetoothDevice> bluetoothDeviceProvider, Provider<RxBleRadio> rxBleRadioProvider,
                                                                        Provider<RxBleAdapterWrapper> rxBleAdapterWrapperProvider, Provider<Observable<RxBleAdapterStateObservable.BleAdapterState>> adapterStateObservableProvider, Provider<ConnectionComponent.Builder> connectionComponentBuilderProvider) {
        return new RxBleConnectionConnectorImpl_Factory(bluetoothDeviceProvider, rxBleRadioProvider,
                rxBleAdapterWrapperProvider, adapterStateObservableProvider, connectionComponentBuilderProvider);
    }
}
