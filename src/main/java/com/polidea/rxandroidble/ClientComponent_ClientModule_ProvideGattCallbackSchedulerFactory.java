package com.polidea.rxandroidble;

import i0.c_2;
import i0.d_2;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Factory for the GATT callback scheduler. It depends on an executor service provider, which is
 * how it is wired to the executor factory.
 */
public final class ClientComponent_ClientModule_ProvideGattCallbackSchedulerFactory implements c_2<Scheduler> {

    private final ClientComponent.ClientModule module;

    private final Provider<ExecutorService> executorServiceProvider;

    public ClientComponent_ClientModule_ProvideGattCallbackSchedulerFactory(
            final ClientComponent.ClientModule module,
            final Provider<ExecutorService> executorServiceProvider) {
        this.module = module;
        this.executorServiceProvider = executorServiceProvider;
    }

    public static c_2<Scheduler> create(
            final ClientComponent.ClientModule module,
            final Provider<ExecutorService> executorServiceProvider) {
        return new ClientComponent_ClientModule_ProvideGattCallbackSchedulerFactory(module, executorServiceProvider);
    }

    /**
     * Calls the module with an executor the caller supplies, so the executor provider is not used.
     */
    public static Scheduler proxyProvideGattCallbackScheduler(
            final ClientComponent.ClientModule instance,
            final ExecutorService executorService) {
        return instance.provideGattCallbackScheduler(executorService);
    }

    @Override
    public Scheduler get() {
        // The executor provider is queried on each get, before the module method runs. Any cost or
        // side effect of that provider happens every time.
        return d_2.b(
                module.provideGattCallbackScheduler(executorServiceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
