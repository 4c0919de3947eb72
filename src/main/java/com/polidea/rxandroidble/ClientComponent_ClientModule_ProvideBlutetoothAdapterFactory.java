package com.polidea.rxandroidble;

import android.bluetooth.BluetoothAdapter;

import i0.c_2;
import i0.d_2;

/**
 * Factory for the BluetoothAdapter. It has no inputs, so only the module decides what comes back.
 */
public final class ClientComponent_ClientModule_ProvideBlutetoothAdapterFactory implements c_2<BluetoothAdapter> {

    private final ClientComponent.ClientModule module;

    public ClientComponent_ClientModule_ProvideBlutetoothAdapterFactory(
            final ClientComponent.ClientModule module) {
        this.module = module;
    }

    public static c_2<BluetoothAdapter> create(final ClientComponent.ClientModule module) {
        return new ClientComponent_ClientModule_ProvideBlutetoothAdapterFactory(module);
    }

    /**
     * Calls the module method directly and skips the d_2.b step that get applies.
     */
    public static BluetoothAdapter proxyProvideBlutetoothAdapter(final ClientComponent.ClientModule instance) {
        return instance.provideBlutetoothAdapter();
    }

    @Override
    public BluetoothAdapter get() {
        // Calls the module again on every get. This factory keeps no result between calls.
        return d_2.b(
                module.provideBlutetoothAdapter(),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
