package com.polidea.rxandroidble.internal;

import com.polidea.rxandroidble.RxBleDevice;

import i0.c_2;
import i0.d_2;

import javax.inject.Provider;

/**
 * Factory exposing RxBleDevice. The provider yields RxBleDeviceImpl, and the module returns it as
 * the interface type.
 */
public final class DeviceModule_ProvideRxBleDeviceFactory implements c_2<RxBleDevice> {

    private final DeviceModule module;

    private final Provider<RxBleDeviceImpl> rxBleDeviceProvider;

    public DeviceModule_ProvideRxBleDeviceFactory(
            final DeviceModule module,
            final Provider<RxBleDeviceImpl> rxBleDeviceProvider) {
        this.module = module;
        this.rxBleDeviceProvider = rxBleDeviceProvider;
    }

    public static c_2<RxBleDevice> create(
            final DeviceModule module,
            final Provider<RxBleDeviceImpl> rxBleDeviceProvider) {
        return new DeviceModule_ProvideRxBleDeviceFactory(module, rxBleDeviceProvider);
    }

    /**
     * The parameter is typed Object, so the cast happens here. Any value other than an
     * RxBleDeviceImpl fails with ClassCastException before the module runs.
     */
    public static RxBleDevice proxyProvideRxBleDevice(final DeviceModule instance, final Object rxBleDevice) {
        //noinspection TypeMayBeWeakened
        final RxBleDeviceImpl rxBleDeviceImpl = (RxBleDeviceImpl) rxBleDevice;
        return instance.provideRxBleDevice(rxBleDeviceImpl);
    }

    @Override
    public RxBleDevice get() {
        // Each get asks the device provider for a value and passes it to the module.
        return d_2.b(
                module.provideRxBleDevice(rxBleDeviceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
