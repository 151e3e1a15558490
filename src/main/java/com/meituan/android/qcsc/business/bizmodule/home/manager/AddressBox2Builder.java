package com.meituan.android.qcsc.business.bizmodule.home.manager;

import android.content.Context;

/**
 * Puts up the pick-up picker of the home address box each time the box starts, unless the user
 * has closed the box's destination suggestion, which keeps it down for the rest of the run.
 */
public class AddressBox2Builder {
    private static volatile boolean suppressed;

    private final OnPickerVisibilityListener listener;
    private boolean started;

    public AddressBox2Builder(Context context, OnPickerVisibilityListener listener) {
        this.listener = listener;
    }

    public static void setSuppressed(boolean isSuppressed) {
        suppressed = isSuppressed;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (!suppressed && listener != null) {
            listener.onPickerShown();
        }
    }

    public void stop() {
        started = false;
    }

    public interface OnPickerVisibilityListener {
        void onPickerShown();
    }
}
