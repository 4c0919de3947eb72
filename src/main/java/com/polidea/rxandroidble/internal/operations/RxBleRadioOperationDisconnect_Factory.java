package com.polidea.rxandroidble.internal.operations;

import android.bluetooth.BluetoothManager;

import com.polidea.rxandroidble.internal.connection.BluetoothGattProvider;
import com.polidea.rxandroidble.internal.connection.RxBleGattCallback;

import dagger.internal.MembersInjectors;

import injection.MembersInjector;

import binding.BaseInputBinding;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Factory for RxBleRadioOperationDisconnect. Each get() creates a new operation, then runs members
 * injection on it after construction.
 */
public final class RxBleRadioOperationDisconnect_Factory implements BaseInputBinding<RxBleRadioOperationDisconnect> {
    private final MembersInjector<RxBleRadioOperationDisconnect> rxBleRadioOperationDisconnectMembersInjector;

    private final Provider<RxBleGattCallback> rxBleGattCallbackProvider;

    private final Provider<BluetoothGattProvider> bluetoothGattProvider;

    /**
     * The MAC address is provided as a plain String. Because both this and other String bindings
     * share the type, the right qualified provider has to be passed in at this position.
     */
    private final Provider<String> macAddressProvider;

    private final Provider<BluetoothManager> bluetoothManagerProvider;

    /**
     * Scheduler is passed through as given. The name suggests the main thread, but this factory
     * does not enforce which scheduler it is.
     */
    private final Provider<Scheduler> mainThreadSchedulerProvider;

    private final Provider<TimeoutConfiguration> timeoutConfigurationProvider;

    public RxBleRadioOperationDisconnect_Factory(
            MembersInjector<RxBleRadioOperationDisconnect> rxBleRadioOperationDisconnectMembersInjector, Provider<RxBleGattCallback> rxBleGattCallbackProvider, Provider<BluetoothGattProvider> bluetoothGattProvider, Provider<String> macAddressProvider, Provider<BluetoothManager> bluetoothManagerProvider, Provider<Scheduler> mainThreadSchedulerProvider, Provider<TimeoutConfiguration> timeoutConfigurationProvider) {
        this.rxBleRadioOperationDisconnectMembersInjector = rxBleRadioOperationDisconnectMembersInjector;
        this.rxBleGattCallbackProvider = rxBleGattCallbackProvider;
        this.bluetoothGattProvider = bluetoothGattProvider;
        this.macAddressProvider = macAddressProvider;
        this.bluetoothManagerProvider = bluetoothManagerProvider;
        this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
        this.timeoutConfigurationProvider = timeoutConfigurationProvider;
    }

    @Override
    public RxBleRadioOperationDisconnect get() {
        // Argument order is callback, gatt provider, MAC address, manager, scheduler, timeout. It
        // must match the constructor exactly, since swapping the two adjacent providers would
        // still compile only if their types matched.
        return MembersInjectors.injectMembers(rxBleRadioOperationDisconnectMembersInjector, new RxBleRadioOperationDisconnect(
                rxBleGattCallbackProvider.get(),
                bluetoothGattProvider.get(),
                macAddressProvider.get(),
                bluetoothManagerProvider.get(),
                mainThreadSchedulerProvider.get(),
                timeoutConfigurationProvider.get()
        ));
    }

    /**
     * Static creator mirroring the constructor parameter order one to one. It does not call any
     * provider.
     */
    public static BaseInputBinding<RxBleRadioOperationDisconnect> create(
            MembersInjector<RxBleRadioOperationDisconnect> rxBleRadioOperationDisconnectMembersInjector,
            Provider<RxBleGattCallback> rxBleGattCallbackProvider,
            Provider<BluetoothGattProvider> bluetoothGattProvider,
            Provider<String> macAddressProvider,
            Provider<BluetoothManager> bluetoothManagerProvider,
            Provider<Scheduler> mainThreadSchedulerProvider,
            Provider<TimeoutConfiguration> timeoutConfigurationProvider) {
        return new RxBleRadioOperationDisconnect_Factory(rxBleRadioOperationDisconnectMembersInjector,
                rxBleGattCallbackProvider,
                bluetoothGattProvider,
                macAddressProvider,
                bluetoothManagerProvider,
                mainThreadSchedulerProvider,
                timeoutConfigurationProvider
        );
    }
}
