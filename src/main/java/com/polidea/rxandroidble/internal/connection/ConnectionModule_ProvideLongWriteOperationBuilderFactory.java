package com.polidea.rxandroidble.internal.connection;

import com.polidea.rxandroidble.RxBleConnection;

import inject.BaseInputBinding;
import inject.TrunkAvatarView;

import javax.inject.Provider;

/**
 * Supplies the public LongWriteOperationBuilder by passing an implementation from its provider
 * through ConnectionModule.
 */
public final class ConnectionModule_ProvideLongWriteOperationBuilderFactory implements
        BaseInputBinding<RxBleConnection.LongWriteOperationBuilder> {
    private final ConnectionModule module;
    private final Provider<LongWriteOperationBuilderImpl> operationBuilderProvider;

    /**
     * Both arguments are stored as given; the builder provider is not called until get().
     */
    public ConnectionModule_ProvideLongWriteOperationBuilderFactory(ConnectionModule module,
                                                                    Provider<LongWriteOperationBuilderImpl> operationBuilderProvider) {
        this.module = module;
        this.operationBuilderProvider = operationBuilderProvider;
    }

    @Override
    public RxBleConnection.LongWriteOperationBuilder get() {
        // A fresh builder is requested from the provider on every call, so whether instances are
        // shared depends on that provider's scope. A null from the module method is rejected with
        // this message.
        return TrunkAvatarView.checkNotNull(module.provideLongWriteOperationBuilder(operationBuilderProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BaseInputBinding<RxBleConnection.LongWriteOperationBuilder> create(ConnectionModule module,
                                                                                     Provider<LongWriteOperationBuilderImpl>
                                                                                             operationBuilderProvider) {
        return new ConnectionModule_ProvideLongWriteOperationBuilderFactory(module, operationBuilderProvider);
    }

    /**
     * Direct call into the module for callers that already hold a builder; unlike get(), a null
     * result is passed back unchecked.
     */
    public static RxBleConnection.LongWriteOperationBuilder proxyProvideLongWriteOperationBuilder(ConnectionModule instance,
                                                                                  LongWriteOperationBuilderImpl operationBuilder) {
        return instance.provideLongWriteOperationBuilder(operationBuilder);
    }
}
