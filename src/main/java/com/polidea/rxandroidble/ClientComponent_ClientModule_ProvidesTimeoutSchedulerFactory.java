package com.polidea.rxandroidble;

import i0.c_2;
import i0.d_2;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Factory for the timeout scheduler. The three DeviceModule timeout configuration factories each
 * take a Scheduler provider named timeoutSchedulerProvider.
 */
public final class ClientComponent_ClientModule_ProvidesTimeoutSchedulerFactory implements c_2<Scheduler> {

    private final ClientComponent.ClientModule module;
    private final Provider<Scheduler> computationSchedulerProvider;

    public ClientComponent_ClientModule_ProvidesTimeoutSchedulerFactory(
            final ClientComponent.ClientModule module,
            final Provider<Scheduler> computationSchedulerProvider) {
        this.module = module;
        this.computationSchedulerProvider = computationSchedulerProvider;
    }

    public static c_2<Scheduler> create(
            final ClientComponent.ClientModule module,
            final Provider<Scheduler> computationSchedulerProvider) {
        return new ClientComponent_ClientModule_ProvidesTimeoutSchedulerFactory(module, computationSchedulerProvider);
    }

    /**
     * Calls the module with a scheduler the caller supplies, so the computation provider is not
     * used.
     */
    public static Scheduler proxyProvidesTimeoutScheduler(final ClientComponent.ClientModule instance,
                                                          final Scheduler computatingScheduler) {
        return instance.providesTimeoutScheduler(computatingScheduler);
    }

    @Override
    public Scheduler get() {
        // The computation scheduler provider is queried on every get before the module is called.
        return d_2.b(
                module.providesTimeoutScheduler(computationSchedulerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
