/*
 * Static entry point for the verification SDK. init runs one-time setup of the activity utilities
 * and network client and keeps the application context. The setters pass UI, launch and verify
 * configuration to their managers, and the clear methods reset them. recycle clears all three
 * configurations and then releases sessions, the model registry, behavior data, the data store and
 * plugins. Every method first asks PatchProxy whether its id is supported, and if so dispatches
 * there and returns without running its own body.
 */
package com.meituan.android.yoda;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.android.yoda.config.launch.LaunchConfig;
import com.meituan.android.yoda.config.launch.LaunchConfigManager;
import com.meituan.android.yoda.config.ui.BaseUiConfig;
import com.meituan.android.yoda.config.ui.UiConfigManager;
import com.meituan.android.yoda.config.verify.VerifyConfig;
import com.meituan.android.yoda.config.verify.VerifyConfigManager;
import com.meituan.android.yoda.data.DataStore;
import com.meituan.android.yoda.model.ModelRegistry;
import com.meituan.android.yoda.model.behavior.BehaviorUtils;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.network.NetworkClient;
import com.meituan.android.yoda.plugins.PluginManager;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public final class YodaEntrance {

    public static final String TAG = "Entrance";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Switched to true once, by compareAndSet in init; recycle does not reset it here, so a later
     * init call does not repeat the setup.
     */
    public static AtomicBoolean sInitialized = new AtomicBoolean(false);
    /**
     * Set only inside init's one-time block, so it stays null until the first init call.
     */
    public static Context appContext = null;
    public static VerifyConfig verifyConfig = null;

    public static void init(Context context) {
        // When PatchProxy supports this id, the call goes to accessDispatch and the return skips
        // the body below; the same check opens each method.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16456933)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16456933);
            return;
        }
        // 只初始化一次
        if (sInitialized.compareAndSet(false, true)) {
            ActivityUtils.init(context);
            NetworkClient.getInstance().init(context);
            // Keeps the application context rather than the one passed in, so a passed Activity is
            // not held by this static field.
            appContext = context.getApplicationContext();
        }
    }

    /**
     * 清除各项配置并释放缓存
     */
    public static void recycle() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 11324022)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 11324022);
            return;
        }
        YodaLogger.warn(TAG, "recycle", true);
        // The three configurations are cleared through this class's own methods, so each goes
        // through its PatchProxy check before the shared caches below are released.
        clearUiConfig();
        clearLaunchConfig();
        clearVerifyConfig();
        YodaConfirm.clearSessions();
        ModelRegistry.recycle();
        BehaviorUtils.recycle();
        DataStore.recycle();
        PluginManager.getInstance().recycle();
    }

    public static void setUiConfig(Context context, @Nullable BaseUiConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, 12717997)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, 12717997);
            return;
        }
        // The context is passed along with the config; clearUiConfig is the matching reset.
        UiConfigManager.set(context, config);
    }

    public static void setLaunchConfig(@Nullable LaunchConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect, 6137923)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect, 6137923);
            return;
        }
        // Unlike the other two setters, this takes no context; clearLaunchConfig resets it.
        LaunchConfigManager.setConfig(config);
    }

    public static void setVerifyConfig(Context context, @Nullable VerifyConfig config) {
        if (PatchProxy.isSupport(new Object[]{context, config}, null, changeQuickRedirect, 9975478)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, null, changeQuickRedirect, 9975478);
            return;
        }
        VerifyConfigManager.set(context, config);
    }

    public static void clearUiConfig() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 14260985)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 14260985);
            return;
        }
        UiConfigManager.clear();
    }

    public static void clearLaunchConfig() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 16408291)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 16408291);
            return;
        }
        LaunchConfigManager.resetConfig();
    }

    public static void clearVerifyConfig() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 10784186)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 10784186);
            return;
        }
        VerifyConfigManager.clear();
    }
}
