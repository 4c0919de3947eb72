package com.polidea.rxandroidble;

import i0.c_2;
import i0.d_2;

import java.util.concurrent.ExecutorService;

/**
 * Factory for the executor service handed to the GATT callback scheduler factory.
 */
public final class ClientComponent_ClientModule_ProvideGattCallbackExecutorServiceFactory implements c_2<ExecutorService> {

    private final ClientComponent.ClientModule module;

    public ClientComponent_ClientModule_ProvideGattCallbackExecutorServiceFactory(
            final ClientComponent.ClientModule module) {
        this.module = module;
    }

    public static c_2<ExecutorService> create(final ClientComponent.ClientModule module) {
        return new ClientComponent_ClientModule_ProvideGattCallbackExecutorServiceFactory(module);
    }

    /**
     * Calls the module directly and skips the d_2.b step that get applies.
     */
    public static ExecutorService proxyProvideGattCallbackExecutorService(final ClientComponent.ClientModule instance) {
        return instance.provideGattCallbackExecutorService();
    }

    @Override
    public ExecutorService get() {
        // Each get calls the module again. Whether the executor is shared depends on the module,
        // not on this class.
        return d_2.b(
                module.provideGattCallbackExecutorService(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
