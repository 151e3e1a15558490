package com.meituan.passport.controller;

/**
 * An outside switch of a button, on top of the state of its input fields.
 */
public class EnableController {

    /**
     * Told when the switch changes.
     */
    public interface Listener {
        void onChanged();
    }

    private boolean enabled = true;
    private final Listener listener;

    public EnableController(Listener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (listener != null) {
            listener.onChanged();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }
}
