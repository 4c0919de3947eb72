package com.polidea.rxandroidble.internal.connection;

import com.polidea.rxandroidble.internal.operations.OperationsProvider;
import com.polidea.rxandroidble.internal.operations.OperationsProviderImpl;

import inject.BaseInputBinding;
import inject.TrunkAvatarView;

import javax.inject.Provider;

/**
 * Supplies OperationsProvider by handing an OperationsProviderImpl from its provider to
 * ConnectionModule.
 */
public final class ConnectionModule_ProvideOperationsProviderFactory implements BaseInputBinding<OperationsProvider> {
    private final ConnectionModule module;
    private final Provider<OperationsProviderImpl> operationsProvider;

    public ConnectionModule_ProvideOperationsProviderFactory(ConnectionModule module, Provider<OperationsProviderImpl> operationsProvider) {
        this.module = module;
        this.operationsProvider = operationsProvider;
    }

    @Override
    public OperationsProvider get() {
        // The implementation is fetched from the provider on each get(), then the module result is
        // null-checked; a null fails here with this message.
        return TrunkAvatarView.checkNotNull(module.provideOperationsProvider(operationsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BaseInputBinding<OperationsProvider> create(ConnectionModule module, Provider<OperationsProviderImpl> operationsProvider) {
        return new ConnectionModule_ProvideOperationsProviderFactory(module, operationsProvider);
    }

    /**
     * Same module call as get() but with a caller-supplied implementation and no null check.
     */
    public static OperationsProvider proxyProvideOperationsProvider(ConnectionModule instance, OperationsProviderImpl operationsProviderImpl) {
        return instance.provideOperationsProvider(operationsProviderImpl);
    }
}
