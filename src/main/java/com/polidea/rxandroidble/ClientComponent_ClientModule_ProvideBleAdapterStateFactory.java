package com.polidea.rxandroidble;

import i0.c_2;
import i0.d_2;

import javax.inject.Provider;

import rx.Observable;

/**
 * Factory for the adapter-state observable. It holds the module and a provider for its input and
 * builds nothing until get is called.
 */
public final class ClientComponent_ClientModule_ProvideBleAdapterStateFactory implements c_2<Observable<RxBleAdapterStateObservable.BleAdapterState>> {

    private final ClientComponent.ClientModule module;

    private final Provider<RxBleAdapterStateObservable> stateObservableProvider;

    public ClientComponent_ClientModule_ProvideBleAdapterStateFactory(
            final ClientComponent.ClientModule module,
            final Provider<RxBleAdapterStateObservable> stateObservableProvider) {
        this.module = module;
        this.stateObservableProvider = stateObservableProvider;
    }

    /**
     * Static entry point. Each call returns a new factory over the same module and provider.
     */
    public static c_2<Observable<RxBleAdapterStateObservable.BleAdapterState>> create(
            final ClientComponent.ClientModule module,
            final Provider<RxBleAdapterStateObservable> stateObservableProvider) {
        return new ClientComponent_ClientModule_ProvideBleAdapterStateFactory(module, stateObservableProvider);
    }

    /**
     * Calls the module method directly with an observable the caller supplies, so no provider is
     * involved.
     */
    public static Observable<RxBleAdapterStateObservable.BleAdapterState> proxyProvideBleAdapterState(
            final ClientComponent.ClientModule instance,
            final RxBleAdapterStateObservable stateObservable) {
        return instance.provideBleAdapterState(stateObservable);
    }

    @Override
    public Observable<RxBleAdapterStateObservable.BleAdapterState> get() {
        // Asks the provider for a fresh input on every call, then passes the module result to
        // d_2.b along with the non-null message.
        return d_2.b(
                module.provideBleAdapterState(stateObservableProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
