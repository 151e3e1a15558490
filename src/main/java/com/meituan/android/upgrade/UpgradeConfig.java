/*
 * Holds the upgrade module's remote switches as static flags, filled from a Horn config stored
 * under "upgrade_config". init opens a CIPStorageCenter store and then builds an instance, whose
 * constructor registers a change callback and also parses any cached config at once; both paths
 * end in parseConfig. parseConfig writes three flags straight to static fields but saves the
 * new-UI flag to storage, which isUseNewUiAndOptions reads back. Because parseConfig needs storage
 * for that flag, init sets storage before constructing.
 */
package com.meituan.android.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class UpgradeConfig {
    public static final String CONFIG_KEY = "upgrade_config";
    public static final String KEY_ENABLE_ADD_MONITOR = "enable_add_monitor";
    public static final String KEY_HW_NOTIFICATION_CATEGORY = "hw_notification_category";
    public static final String KEY_SWITCH_MARKET = "switch_market";
    public static final String KEY_USE_NEW_UI_AND_OPTIONS = "use_new_ui_and_options";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guards the one-time storage read in isUseNewUiAndOptions; it stays false while storage is
     * null, so the read is tried again on later calls.
     */
    public static final AtomicBoolean cacheLoaded = new AtomicBoolean(false);
    /**
     * Field defaults hold until a config is parsed; parsing uses false for a missing monitor or
     * market key, so "{}" turns both to false while hwNotificationCategory stays true.
     */
    public static boolean enableAddMonitor = true;
    public static boolean hwNotificationCategory = true;
    public static boolean switchMarket = true;
    public static CIPStorageCenter storage = null;
    public static boolean useNewUiAndOptions = false;

    public UpgradeConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call goes to it and the body is
        // skipped; the same guard opens each method below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5380430)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5380430);
            return;
        }
        Horn.register(CONFIG_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean z, String str) {
                // Only a true first argument with a non-empty payload is applied; anything else
                // leaves the current flags as they are.
                if (z && !TextUtils.isEmpty(str)) {
                    UpgradeConfig.applyConfig(UpgradeConfig.this, str);
                }
            }
        });
        // Parsing the cached copy right away gives usable flags before Horn delivers a change.
        String access = Horn.accessCache(CONFIG_KEY);
        if (!TextUtils.isEmpty(access)) {
            parseConfig(access);
        }
    }

    public static synchronized boolean isUseNewUiAndOptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6044374)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6044374)).booleanValue();
        }
        // the stored flag is read only once
        if (storage != null && cacheLoaded.compareAndSet(false, true)) {
            // Later parseConfig calls write only to storage, so the value read here holds for the
            // rest of the process.
            useNewUiAndOptions = storage.getBoolean(KEY_USE_NEW_UI_AND_OPTIONS, false);
        }
        return useNewUiAndOptions;
    }

    public final synchronized void parseConfig(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7518351)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7518351);
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            enableAddMonitor = jSONObject.optBoolean(KEY_ENABLE_ADD_MONITOR, false);
            switchMarket = jSONObject.optBoolean(KEY_SWITCH_MARKET, false);
            hwNotificationCategory = jSONObject.optBoolean(KEY_HW_NOTIFICATION_CATEGORY, true);
            // Without storage the new-UI flag from the config is dropped, while the other three
            // flags are still set.
            if (storage != null) {
                storage.setBoolean(KEY_USE_NEW_UI_AND_OPTIONS, jSONObject.optBoolean(KEY_USE_NEW_UI_AND_OPTIONS, false));
            }
        } catch (Throwable th) {
            // a malformed config is ignored
        }
    }

    public static void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6193662)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6193662);
            return;
        }
        // If the manager has no context, storage stays null, so the new-UI flag is neither saved
        // nor read and isUseNewUiAndOptions returns false.
        Context context = UpgradeManager.getInstance().getContext();
        if (context != null) {
            storage = CIPStorageCenter.instance(context, "ddUpdateHorn", 0);
        }
        // Each call builds a new instance and so registers another Horn callback.
        new UpgradeConfig();
    }

    /**
     * Lets the anonymous callback reach the synchronized parseConfig of its enclosing instance.
     */
    public static void applyConfig(UpgradeConfig config, String str) {
        config.parseConfig(str);
    }
}
