package com.meituan.passport.login;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.passport.plugins.OperatorPlugin;
import com.meituan.passport.plugins.PluginManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The pages whose term links wait for the agreement: a page binds its callback under its
 * sign-in channel, and the callback tells whether a link may open (false: the page shows its
 * agreement tip instead).
 */
public enum AgreementHelper {
    INSTANCE;

    public interface Callback {
        boolean callback(String url);
    }

    private final Map<String, WeakReference<Callback>> callbacks = new HashMap<>();

    public synchronized void bind(Fragment fragment, String channel, Callback callback) {
        callbacks.put(channel, new WeakReference<>(callback));
    }

    /**
     * Whether a page of the channel is there to take the agreement.
     */
    public synchronized boolean isAvailable(LoginChannel.Type type) {
        WeakReference<Callback> ref = type == null ? null : callbacks.get(type.value());
        return ref != null && ref.get() != null;
    }

    /**
     * Whether the terms of that operator apply: the SIM's operator (the host's operator plugin)
     * is that one.
     */
    public boolean isEnabled(LoginChannel.OperatorType type) {
        OperatorPlugin plugin = PluginManager.getInstance().getOperatorPlugin();
        return type != null && plugin != null && TextUtils.equals(type.getCode(), plugin.getOperatorType());
    }
}
