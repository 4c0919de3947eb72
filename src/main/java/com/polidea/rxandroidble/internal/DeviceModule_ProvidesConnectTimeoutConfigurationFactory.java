package com.polidea.rxandroidble.internal;

import com.polidea.rxandroidble.internal.operations.TimeoutConfiguration;

import i0.c_2;
import i0.d_2;

import javax.inject.Provider;

import rx.Scheduler;

/**
 * Factory for the connect timeout configuration. It uses the same kind of scheduler input as the
 * disconnect and operation factories, and the module method chooses the timeout.
 */
public final class DeviceModule_ProvidesConnectTimeoutConfigurationFactory implements c_2<TimeoutConfiguration> {

    private final DeviceModule module;

    private final Provider<Scheduler> timeoutSchedulerProvider;

    public DeviceModule_ProvidesConnectTimeoutConfigurationFactory(
            final DeviceModule module,
            final Provider<Scheduler> timeoutSchedulerProvider) {
        this.module = module;
        this.timeoutSchedulerProvider = timeoutSchedulerProvider;
    }

    public static c_2<TimeoutConfiguration> create(
            final DeviceModule module,
            final Provider<Scheduler> timeoutSchedulerProvider) {
        return new DeviceModule_ProvidesConnectTimeoutConfigurationFactory(module, timeoutSchedulerProvider);
    }

    /**
     * Calls the module with a scheduler the caller supplies, so the provider is bypassed.
     */
    public static TimeoutConfiguration proxyProvidesConnectTimeoutConfiguration(
            final DeviceModule instance,
            final Scheduler timeoutScheduler) {
        return instance.providesConnectTimeoutConfiguration(timeoutScheduler);
    }

    @Override
    public TimeoutConfiguration get() {
        // Each get queries the scheduler provider and builds a configuration through the module.
        // No configuration is cached here.
        return d_2.b(
                module.providesConnectTimeoutConfiguration(timeoutSchedulerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
