package com.polidea.rxandroidble;

import i0.c_2;
import i0.d_2;

import javax.inject.Provider;

/**
 * Factory exposing the client interface. The provider yields RxBleClientImpl, and the module
 * narrows it to RxBleClient.
 */
public final class ClientComponent_ClientModule_ProvideRxBleClientFactory implements c_2<RxBleClient> {

    private final ClientComponent.ClientModule module;

    private final Provider<RxBleClientImpl> rxBleClientProvider;

    public ClientComponent_ClientModule_ProvideRxBleClientFactory(
            final ClientComponent.ClientModule module,
            final Provider<RxBleClientImpl> rxBleClientProvider) {
        this.module = module;
        this.rxBleClientProvider = rxBleClientProvider;
    }

    public static c_2<RxBleClient> create(
            final ClientComponent.ClientModule module,
            final Provider<RxBleClientImpl> rxBleClientProvider) {
        return new ClientComponent_ClientModule_ProvideRxBleClientFactory(module, rxBleClientProvider);
    }

    /**
     * Takes Object instead of RxBleClientImpl and casts inside. A value of any other type throws
     * ClassCastException here, before the module is called.
     */
    public static RxBleClient proxyProvideRxBleClient(
            final ClientComponent.ClientModule instance,
            final Object rxBleClient
    ) {
        //noinspection TypeMayBeWeakened
        final RxBleClientImpl bleClientImpl = (RxBleClientImpl) rxBleClient;
        return instance.provideRxBleClient(bleClientImpl);
    }

    @Override
    public RxBleClient get() {
        // A new value from the implementation provider is passed to the module on every get.
        return d_2.b(
                module.provideRxBleClient(rxBleClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
