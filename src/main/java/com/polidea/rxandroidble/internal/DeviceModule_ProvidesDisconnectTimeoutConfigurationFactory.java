package com.polidea.rxandroidble.internal;

import com.polidea.rxandroidble.internal.operations.TimeoutConfiguration;

import i0.c_2;
import i0.d_2;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Factory for the disconnect timeout configuration. It matches the connect and operation factories
 * except for the module method it calls.
 */
public final class DeviceModule_ProvidesDisconnectTimeoutConfigurationFactory implements c_2<TimeoutConfiguration> {

    private final DeviceModule module;

    private final Provider<Scheduler> timeoutSchedulerProvider;

    public DeviceModule_ProvidesDisconnectTimeoutConfigurationFactory(
            final DeviceModule module,
            final Provider<Scheduler> timeoutSchedulerProvider) {
        this.module = module;
        this.timeoutSchedulerProvider = timeoutSchedulerProvider;
    }

    public static c_2<TimeoutConfiguration> create(
            final DeviceModule module,
            final Provider<Scheduler> timeoutSchedulerProvider) {
        return new DeviceModule_ProvidesDisconnectTimeoutConfigurationFactory(module, timeoutSchedulerProvider);
    }

    /**
     * Calls the module with a scheduler the caller supplies, so the provider is bypassed.
     */
    public static TimeoutConfiguration proxyProvidesDisconnectTimeoutConfiguration(
            final DeviceModule instance,
            final Scheduler timeoutScheduler) {
        return instance.providesDisconnectTimeoutConfiguration(timeoutScheduler);
    }

    @Override
    public TimeoutConfiguration get() {
        // Each get queries the scheduler provider again before the module builds the disconnect
        // configuration.
        return d_2.b(
                module.providesDisconnectTimeoutConfiguration(timeoutSchedulerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
