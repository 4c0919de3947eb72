package com.polidea.rxandroidble.internal;

import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.internal.connection.RxBleConnectionConnectorImpl;

import i0.c_2;
import i0.d_2;

import javax.inject.Provider;

/**
 * Factory exposing RxBleConnection.Connector. The provider yields RxBleConnectionConnectorImpl,
 * and the module returns it as the interface type.
 */
public final class DeviceModule_ProvideRxBleConnectionConnectorFactory implements c_2<RxBleConnection.Connector> {

    private final DeviceModule module;

    private final Provider<RxBleConnectionConnectorImpl> rxBleConnectionConnectorProvider;

    public DeviceModule_ProvideRxBleConnectionConnectorFactory(
            final DeviceModule module,
            final Provider<RxBleConnectionConnectorImpl> rxBleConnectionConnectorProvider) {
        this.module = module;
        this.rxBleConnectionConnectorProvider = rxBleConnectionConnectorProvider;
    }

    public static c_2<RxBleConnection.Connector> create(
            final DeviceModule module,
            final Provider<RxBleConnectionConnectorImpl> rxBleConnectionConnectorProvider) {
        return new DeviceModule_ProvideRxBleConnectionConnectorFactory(module, rxBleConnectionConnectorProvider);
    }

    /**
     * Calls the module directly with a connector implementation the caller supplies, so the
     * provider is bypassed. The result does not go through d_2.b.
     */
    public static RxBleConnection.Connector proxyProvideRxBleConnectionConnector(
            final DeviceModule instance,
            final RxBleConnectionConnectorImpl connectionImpl) {
        return instance.provideRxBleConnectionConnector(connectionImpl);
    }

    @Override
    public RxBleConnection.Connector get() {
        // Each get asks the provider for a connector implementation and passes it to the module.
        // Whether instances are reused is decided by the provider.
        return d_2.b(
                module.provideRxBleConnectionConnector(rxBleConnectionConnectorProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
