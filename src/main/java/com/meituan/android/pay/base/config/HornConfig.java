/*
 * Holds one instance per Horn config key, each forwarding changed remote values to a single
 * KeyedConfigListener. setListener stores the listener, clears the last value and registers the
 * key with Horn. Horn then calls onHornChanged, which notifies the listener only for a successful,
 * non-empty result that differs from the last one delivered. refreshAllHorn registers every cached
 * key again, for example after the common parameters change.
 */
package com.meituan.android.pay.base.config;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.pay.base.utils.cache.ConcurrentCache;
import com.meituan.android.pay.base.utils.log.PayLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class HornConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Per-key cache; load creates a HornConfig through its constructor on the first request for a
     * key and returns that same instance afterwards.
     */
    public static final ConcurrentCache<String, HornConfig> instances = ConcurrentCache.create(HornConfig::new);

    /**
     * Last result passed to the listener; null means nothing has been delivered since the listener
     * was set.
     */
    public volatile String currentValue;
    public String key;
    public KeyedConfigListener listener;

    public HornConfig(String key) {
        Object[] args = {key};
        ChangeQuickRedirect changeQuickRedirect = HornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10398531)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10398531);
            return;
        }
        this.key = key;
    }

    private void onHornChanged(boolean success, String result) {
        Object[] args = {new Byte(success ? (byte) 1 : (byte) 0), result};
        ChangeQuickRedirect changeQuickRedirect = HornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16586689)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16586689);
            return;
        }
        PayLog.logVarargs(key, success, result);
        // Failed fetches and empty results are logged but never reach the listener, so the last
        // value stays in effect.
        if (!success || TextUtils.isEmpty(result)) {
            return;
        }
        // The class-wide lock makes the compare and update atomic across all instances; for
        // example, results "a", "a", "b" give two listener calls, with "a" then "b".
        synchronized (HornConfig.class) {
            if (!TextUtils.equals(currentValue, result)) {
                currentValue = result;
                listener.onValueChanged(result);
            }
        }
    }

    /**
     * 刷新所有Horn配置
     */
    public static synchronized void refreshAllHorn() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7821221)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7821221);
            return;
        }
        // Each cached key registers again through registerHorn; keys that never got a listener
        // return there without contacting Horn.
        for (HornConfig hornConfig : instances.values()) {
            PayLog.logInfo("refreshHorn", hornConfig.key);
            hornConfig.registerHorn();
        }
    }

    public void setListener(KeyedConfigListener listener) {
        Object[] args = {listener};
        ChangeQuickRedirect changeQuickRedirect = HornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6804086)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6804086);
            return;
        }
        if (listener != null) {
            this.listener = listener;
            // Clearing the last value ensures that the first successful result after the new
            // listener is set is always delivered, even when it equals the previous one.
            currentValue = null;
            registerHorn();
        }
    }

    public final void registerHorn() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15515125)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15515125);
            return;
        }
        // With no listener there is nothing to notify, so Horn is not contacted.
        if (listener == null) {
            return;
        }
        Map<String, Object> commonParams = ConfigManager2.getCommonParams();
        Horn.register(key, HornConfig.this::onHornChanged, commonParams);
    }

    public static synchronized HornConfig getInstance(String key) {
        Object[] args = {key};
        ChangeQuickRedirect changeQuickRedirect = HornConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 686580)) {
            return (HornConfig) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 686580);
        }
        // Returns the cached instance for the key, creating it on first use.
        return instances.load(key);
    }
}
