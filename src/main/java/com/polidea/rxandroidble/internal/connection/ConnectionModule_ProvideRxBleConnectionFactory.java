package com.polidea.rxandroidble.internal.connection;

import com.polidea.rxandroidble.RxBleConnection;

import inject.BaseInputBinding;
import inject.TrunkAvatarView;

import javax.inject.Provider;

/**
 * Supplies the RxBleConnection interface by passing the RxBleConnectionImpl from its provider
 * through ConnectionModule.
 */
public final class ConnectionModule_ProvideRxBleConnectionFactory implements BaseInputBinding<RxBleConnection> {
    private final ConnectionModule module;
    private final Provider<RxBleConnectionImpl> rxBleConnectionProvider;

    public ConnectionModule_ProvideRxBleConnectionFactory(ConnectionModule module, Provider<RxBleConnectionImpl> rxBleConnectionProvider) {
        this.module = module;
        this.rxBleConnectionProvider = rxBleConnectionProvider;
    }

    @Override
    public RxBleConnection get() {
        // The implementation comes from the provider on each call; a null from the module method
        // fails here with this message.
        return TrunkAvatarView.checkNotNull(module.provideRxBleConnection(rxBleConnectionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BaseInputBinding<RxBleConnection> create(ConnectionModule module, Provider<RxBleConnectionImpl> rxBleConnectionProvider) {
        return new ConnectionModule_ProvideRxBleConnectionFactory(module, rxBleConnectionProvider);
    }

    /**
     * Bypasses the providers and the null check; the caller supplies the implementation.
     */
    public static RxBleConnection proxyProvideRxBleConnection(ConnectionModule instance, RxBleConnectionImpl rxBleConnection) {
        return instance.provideRxBleConnection(rxBleConnection);
    }
}
