package com.polidea.rxandroidble.internal.connection;

import inject.BaseInputBinding;
import inject.TrunkAvatarView;

import java.util.concurrent.Callable;

import javax.inject.Provider;

/**
 * Supplies the Callable<Integer> for the current MTU, built by ConnectionModule from the
 * RxBleConnectionImpl that the provider hands out at each get().
 */
public final class ConnectionModule_ProvideCurrentMtuProviderFactory implements BaseInputBinding<Callable<Integer>> {
    private final ConnectionModule module;
    private final Provider<RxBleConnectionImpl> rxBleConnectionProvider;

    public ConnectionModule_ProvideCurrentMtuProviderFactory(ConnectionModule module, Provider<RxBleConnectionImpl> rxBleConnectionProvider) {
        this.module = module;
        this.rxBleConnectionProvider = rxBleConnectionProvider;
    }

    @Override
    public Callable<Integer> get() {
        // A null from the module method fails here with this message instead of reaching the
        // consumer; the connection is fetched before the module call.
        return TrunkAvatarView.checkNotNull(module.provideCurrentMtuProvider(rxBleConnectionProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BaseInputBinding<Callable<Integer>> create(ConnectionModule module, Provider<RxBleConnectionImpl> rxBleConnectionProvider) {
        return new ConnectionModule_ProvideCurrentMtuProviderFactory(module, rxBleConnectionProvider);
    }

    /**
     * Calls the module method directly, skipping the null check that get() applies.
     */
    public static Callable<Integer> proxyProvideCurrentMtuProvider(ConnectionModule instance, RxBleConnectionImpl rxBleConnection) {
        return instance.provideCurrentMtuProvider(rxBleConnection);
    }
}
