package com.polidea.rxandroidble.internal.operations;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

import com.polidea.rxandroidble.internal.connection.RxBleGattCallback;

import dagger.internal.MembersInjectors;

import injection.MembersInjector;

import binding.BaseInputBinding;

import javax.inject.Provider;

/**
 * Factory for RxBleRadioOperationDescriptorRead. Each get() builds a new operation from the
 * current provider values, then applies members injection to it.
 */
public final class RxBleRadioOperationDescriptorRead_Factory implements BaseInputBinding<RxBleRadioOperationDescriptorRead> {
    private final MembersInjector<RxBleRadioOperationDescriptorRead> rxBleRadioOperationDescriptorReadMembersInjector;

    private final Provider<RxBleGattCallback> rxBleGattCallbackProvider;

    /**
     * Takes a BluetoothGatt directly, whereas the connect and disconnect factories take a
     * BluetoothGattProvider. The gatt must already be available when get() is called.
     */
    private final Provider<BluetoothGatt> bluetoothGattProvider;

    private final Provider<TimeoutConfiguration> timeoutConfigurationProvider;

    private final Provider<BluetoothGattDescriptor> descriptorProvider;

    public RxBleRadioOperationDescriptorRead_Factory(MembersInjector<RxBleRadioOperationDescriptorRead> rxBleRadioOperationDescriptorReadMembersInjector,
                                                     Provider<RxBleGattCallback> rxBleGattCallbackProvider,
                                                     Provider<BluetoothGatt> bluetoothGattProvider,
                                                     Provider<TimeoutConfiguration> timeoutConfigurationProvider,
                                                     Provider<BluetoothGattDescriptor> descriptorProvider) {
        this.rxBleRadioOperationDescriptorReadMembersInjector = rxBleRadioOperationDescriptorReadMembersInjector;
        this.rxBleGattCallbackProvider = rxBleGattCallbackProvider;
        this.bluetoothGattProvider = bluetoothGattProvider;
        this.timeoutConfigurationProvider = timeoutConfigurationProvider;
        this.descriptorProvider = descriptorProvider;
    }

    @Override
    public RxBleRadioOperationDescriptorRead get() {
        // Constructor arguments are callback, gatt, timeout, descriptor in that order. The
        // descriptor to read comes from its own provider, so each call reads whatever descriptor
        // that provider currently yields.
        return MembersInjectors.injectMembers(rxBleRadioOperationDescriptorReadMembersInjector, new RxBleRadioOperationDescriptorRead(
                rxBleGattCallbackProvider.get(),
                bluetoothGattProvider.get(),
                timeoutConfigurationProvider.get(),
                descriptorProvider.get()
        ));
    }

    /**
     * Creates the factory without calling any provider. All provider lookups are deferred until
     * get().
     */
    public static BaseInputBinding<RxBleRadioOperationDescriptorRead> create(MembersInjector<RxBleRadioOperationDescriptorRead> rxBleRadioOperationDescriptorReadMembersInjector,
                                                                             Provider<RxBleGattCallback> rxBleGattCallbackProvider,
                                                                             Provider<BluetoothGatt> bluetoothGattProvider,
                                                                             Provider<TimeoutConfiguration> timeoutConfigurationProvider,
                                                                             Provider<BluetoothGattDescriptor> descriptorProvider) {
        return new RxBleRadioOperationDescriptorRead_Factory(rxBleRadioOperationDescriptorReadMembersInjector,
                rxBleGattCallbackProvider,
                bluetoothGattProvider,
                timeoutConfigurationProvider,
                descriptorProvider
        );
    }
}
