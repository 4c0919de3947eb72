package com.polidea.rxandroidble;

import i0.c_2;
import i0.d_2;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Factory for the callback scheduler. It is built from the scheduler returned by
 * mainThreadSchedulerProvider.
 */
public final class ClientComponent_ClientModule_ProvidesCallbackSchedulerFactory implements c_2<Scheduler> {

    private final ClientComponent.ClientModule module;
    private final Provider<Scheduler> mainThreadSchedulerProvider;

    public ClientComponent_ClientModule_ProvidesCallbackSchedulerFactory(
            final ClientComponent.ClientModule module,
            final Provider<Scheduler> mainThreadSchedulerProvider) {
        this.module = module;
        this.mainThreadSchedulerProvider = mainThreadSchedulerProvider;
    }

    public static c_2<Scheduler> create(
            final ClientComponent.ClientModule module,
            final Provider<Scheduler> mainThreadSchedulerProvider) {
        return new ClientComponent_ClientModule_ProvidesCallbackSchedulerFactory(module, mainThreadSchedulerProvider);
    }

    /**
     * Calls the module with a scheduler the caller supplies, so the provider is bypassed.
     */
    public static Scheduler proxyProvidesCallbackScheduler(final ClientComponent.ClientModule instance,
                                                           final Scheduler mainThreadScheduler) {
        return instance.providesCallbackScheduler(mainThreadScheduler);
    }

    @Override
    public Scheduler get() {
        // The main-thread provider is queried on each get, and the module derives the callback
        // scheduler from that result.
        return d_2.b(
                module.providesCallbackScheduler(mainThreadSchedulerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
