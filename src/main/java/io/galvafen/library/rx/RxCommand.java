package io.galvafen.library.rx;

import android.databinding.ObservableBoolean;

/**
 * An action for a view (e.g. a click listener) with the enabled state a binding shows it in.
 */
public class RxCommand<T> {
    private final T exec;
    /**
     * Observable, so a binding redraws the view whenever the enabled state changes.
     */
    private final ObservableBoolean enabled;

    public RxCommand(T exec, boolean enabled) {
        this.exec = exec;
        this.enabled = new ObservableBoolean(enabled);
    }

    public T getExec() {
        return exec;
    }

    public ObservableBoolean getEnabled() {
        return enabled;
    }
}
