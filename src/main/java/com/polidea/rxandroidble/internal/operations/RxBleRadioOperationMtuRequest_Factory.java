package com.polidea.rxandroidble.internal.operations;

import android.bluetooth.BluetoothGatt;

import com.polidea.rxandroidble.internal.connection.RxBleGattCallback;

import dagger.internal.MembersInjectors;

import injection.MembersInjector;

import binding.BaseInputBinding;

import javax.inject.Provider;

/**
 * Factory for RxBleRadioOperationMtuRequest. Every get() builds a new request with constructor
 * arguments, then applies members injection.
 */
public final class RxBleRadioOperationMtuRequest_Factory implements BaseInputBinding<RxBleRadioOperationMtuRequest> {
    private final MembersInjector<RxBleRadioOperationMtuRequest> rxBleRadioOperationMtuRequestMembersInjector;

    private final Provider<RxBleGattCallback> rxBleGattCallbackProvider;

    private final Provider<BluetoothGatt> bluetoothGattProvider;

    private final Provider<TimeoutConfiguration> timeoutConfigurationProvider;

    /**
     * The requested MTU arrives boxed as an Integer. If the provider returns null, unboxing would
     * throw when the constructor takes a primitive int.
     */
    private final Provider<Integer> requestedMtuProvider;

    public RxBleRadioOperationMtuRequest_Factory(MembersInjector<RxBleRadioOperationMtuRequest> rxBleRadioOperationMtuRequestMembersInjector,
                                                 Provider<RxBleGattCallback> rxBleGattCallbackProvider,
                                                 Provider<BluetoothGatt> bluetoothGattProvider,
                                                 Provider<TimeoutConfiguration> timeoutConfigurationProvider,
                                                 Provider<Integer> requestedMtuProvider) {
        this.rxBleRadioOperationMtuRequestMembersInjector = rxBleRadioOperationMtuRequestMembersInjector;
        this.rxBleGattCallbackProvider = rxBleGattCallbackProvider;
        this.bluetoothGattProvider = bluetoothGattProvider;
        this.timeoutConfigurationProvider = timeoutConfigurationProvider;
        this.requestedMtuProvider = requestedMtuProvider;
    }

    @Override
    public RxBleRadioOperationMtuRequest get() {
        // The order callback, gatt, timeout, requested MTU matches the descriptor read factory's
        // layout, with the MTU value last.
        return MembersInjectors.injectMembers(rxBleRadioOperationMtuRequestMembersInjector, new RxBleRadioOperationMtuRequest(
                rxBleGattCallbackProvider.get(),
                bluetoothGattProvider.get(),
                timeoutConfigurationProvider.get(),
                requestedMtuProvider.get())
        );
    }

    /**
     * Returns the factory as a BaseInputBinding. Providers are stored, not invoked, until get().
     */
    public static BaseInputBinding<RxBleRadioOperationMtuRequest> create(MembersInjector<RxBleRadioOperationMtuRequest> rxBleRadioOperationMtuRequestMembersInjector,
                                                                         Provider<RxBleGattCallback> rxBleGattCallbackProvider,
                                                                         Provider<BluetoothGatt> bluetoothGattProvider,
                                                                         Provider<TimeoutConfiguration> timeoutConfigurationProvider,
                                                                         Provider<Integer> requestedMtuProvider) {
        return new RxBleRadioOperationMtuRequest_Factory(rxBleRadioOperationMtuRequestMembersInjector,
                rxBleGattCallbackProvider,
                bluetoothGattProvider,
                timeoutConfigurationProvider,
                requestedMtuProvider
        );
    }
}
