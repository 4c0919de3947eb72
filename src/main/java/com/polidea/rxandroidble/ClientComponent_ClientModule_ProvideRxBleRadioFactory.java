package com.polidea.rxandroidble;

import com.polidea.rxandroidble.internal.RxBleRadio;
import com.polidea.rxandroidble.internal.radio.RxBleRadioImpl;

import i0.c_2;
import i0.d_2;

import javax.inject.Provider;

/**
 * Factory exposing RxBleRadio. The provider yields RxBleRadioImpl, and the module returns it as
 * the interface type.
 */
public final class ClientComponent_ClientModule_ProvideRxBleRadioFactory implements c_2<RxBleRadio> {

    private final ClientComponent.ClientModule module;

    private final Provider<RxBleRadioImpl> rxBleRadioProvider;

    public ClientComponent_ClientModule_ProvideRxBleRadioFactory(
            final ClientComponent.ClientModule module,
            final Provider<RxBleRadioImpl> rxBleRadioProvider) {
        this.module = module;
        this.rxBleRadioProvider = rxBleRadioProvider;
    }


    public static c_2<RxBleRadio> create(
            final ClientComponent.ClientModule module,
            final Provider<RxBleRadioImpl> rxBleRadioProvider) {
        return new ClientComponent_ClientModule_ProvideRxBleRadioFactory(module, rxBleRadioProvider);
    }

    /**
     * Calls the module with a radio implementation the caller supplies, so the provider is
     * bypassed.
     */
    public static RxBleRadio proxyProvideRxBleRadio(final ClientComponent.ClientModule instance, final RxBleRadioImpl rxBleRadio) {
        return instance.provideRxBleRadio(rxBleRadio);
    }

    @Override
    public RxBleRadio get() {
        // Queries the radio provider on every get. Sharing one radio instance depends on that
        // provider, not on this factory.
        return d_2.b(
                module.provideRxBleRadio(rxBleRadioProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
