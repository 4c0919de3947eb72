package com.polidea.rxandroidble;

import i0.c_2;
import i0.d_2;

import rx.Scheduler;

/**
 * Factory for the main-thread scheduler. The callback scheduler factory's provider input is named
 * for this scheduler.
 */
public final class ClientComponent_ClientModule_ProvideMainThreadSchedulerFactory implements c_2<Scheduler> {

    private final ClientComponent.ClientModule module;

    public ClientComponent_ClientModule_ProvideMainThreadSchedulerFactory(final ClientComponent.ClientModule module) {
        this.module = module;
    }

    public static c_2<Scheduler> create(final ClientComponent.ClientModule module) {
        return new ClientComponent_ClientModule_ProvideMainThreadSchedulerFactory(module);
    }

    /**
     * Calls the module directly and skips the d_2.b step that get applies.
     */
    public static Scheduler proxyProvideMainThreadScheduler(final ClientComponent.ClientModule instance) {
        return instance.provideMainThreadScheduler();
    }

    @Override
    public Scheduler get() {
        // Each get calls the module again. No scheduler is cached here.
        return d_2.b(
                module.provideMainThreadScheduler(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
