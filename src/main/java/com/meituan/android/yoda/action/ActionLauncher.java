package com.meituan.android.yoda.action;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.config.launch.LaunchConfig;

/**
 * Hands a check over to the other check the server asked for (by its request code): that check
 * is started over the screen, and the listener hears how it ended.
 */
public final class ActionLauncher {

    /** Kind 1: the other check gets its own screen. */
    public static final int KIND_SCREEN = 1;

    private static final ActionLauncher SCREEN = new ActionLauncher();

    private ActionLauncher() {
    }

    public static ActionLauncher get(int kind) {
        return SCREEN;
    }

    /** Starts the check of {@code requestCode} that replaces the one of {@code fromRequestCode}. */
    public void launch(LaunchConfig source, String fromRequestCode, String requestCode, FragmentActivity activity,
            int flags, Bundle extras, YodaResponseListener listener) {
        YodaConfirm.getInstance(activity, listener).startConfirm(requestCode);
    }

    public void launch(LaunchConfig source, String fromRequestCode, String requestCode, FragmentActivity activity,
            int flags, YodaResponseListener listener, Bundle extras) {
        launch(source, fromRequestCode, requestCode, activity, flags, extras, listener);
    }
}
