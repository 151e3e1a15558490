/*
 * Loads the Horn config and answers queries about it. load() builds an Observable whose
 * subscription registers a Horn callback. Each new non-empty config string passes through
 * dispatchIfChanged to HornResultAction and then to applyConfig, which parses it into
 * currentConfig, indexes its projects, refreshes polling and initializes KqManager. The query
 * methods read getConfig(), which falls back to a default config until the first config arrives.
 * The shared static state is currentConfig and lastConfigJson, and only lastConfigJson is guarded
 * by the class lock.
 */
package com.meituan.android.paykeqing.horn;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paykeqing.PayKeqingSdk;
import com.meituan.android.paykeqing.KqManager;
import com.meituan.android.paykeqing.core.action.KQPollManager;
import com.meituan.android.paykeqing.serialize.GsonProvider2;
import com.meituan.android.paykeqing.utils.GlobalFlag;
import com.meituan.android.paykeqing.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public final class KQHornManager {

    /**
     * Horn key under which the config is registered and delivered.
     */
    public static final String CONFIG_KEY = "kq_project_config";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The last config set by applyConfig. It is null before any config arrives or when Gson
     * returns null, and in both cases getConfig() substitutes DEFAULT_CONFIG.
     */
    public static KQHornConfig currentConfig;
    /**
     * Fallback with Java defaults: no list, no map and both flags false. With it, isTestMode and
     * isPollingActive return false and getPollingMinute returns 0.
     */
    public static final KQHornConfig DEFAULT_CONFIG = new KQHornConfig();
    /**
     * The last config string passed to the subscriber, used to drop repeats. It is read and
     * written only under the class lock.
     */
    public static String lastConfigJson;

    public static Map<String, Object> buildCommonParams() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch redirect supports this call, its result is returned instead of running the
        // body. Every patch-guarded method in this class opens with the same check under its own
        // ID.
        if (PatchProxy.isSupport(args, null, redirect, 10266912)) {
            return (Map) PatchProxy.accessDispatch(args, null, redirect, 10266912);
        }
        // Device and user attributes are read from the SDK config provider on each call. register
        // sends them to Horn together with the config key.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", PayKeqingSdk.getConfigProvider().getUserId());
        hashMap.put("platform", PayKeqingSdk.getConfigProvider().getPlatform());
        hashMap.put("channel", PayKeqingSdk.getConfigProvider().getChannel());
        hashMap.put("osVersion", PayKeqingSdk.getConfigProvider().getOsVersion());
        hashMap.put("cityId", PayKeqingSdk.getConfigProvider().getCityId());
        hashMap.put("uuid", PayKeqingSdk.getConfigProvider().getUuid());
        hashMap.put("appName", PayKeqingSdk.getConfigProvider().getAppName());
        hashMap.put("appVersion", PayKeqingSdk.getConfigProvider().getAppVersionName());
        return hashMap;
    }

    public static void applyConfig(String str) {
        Object[] args = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 2269697)) {
            PatchProxy.accessDispatch(args, null, redirect, 2269697);
            return;
        }
        LogUtils.log("horn-result", str);
        // Gson returns null for input such as the JSON literal null. That leaves currentConfig
        // null, so getConfig() falls back to the default.
        currentConfig = GsonProvider2.getGsonWithAdapters().fromJson(str, KQHornConfig.class);
        // The project map is built before the refresh and init, so lookups through getConfig()
        // made during those calls already see the new projects.
        KQHornConfig.buildConfigMap(currentConfig);
        KQPollManager.refreshPolling();
        KqManager.init();
    }

    // Emits the config only when it is non-empty and differs from the last one emitted.
    public static void dispatchIfChanged(Subscriber subscriber, boolean enabled, String str) {
        // The boolean is boxed as a byte, 1 or 0, in the argument array passed to the patch check.
        Object[] args = {subscriber, Byte.valueOf(enabled ? (byte) 1 : 0), str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14593829)) {
            PatchProxy.accessDispatch(args, null, redirect, 14593829);
            return;
        }
        // The lock makes the compare, emit and record steps one unit, so two callbacks carrying
        // the same string cannot both emit it.
        synchronized (KQHornManager.class) {
            if (enabled) {
                // Nothing is emitted for a disabled notification, a null or empty string, or a
                // repeat of lastConfigJson. For example, receiving A, A, B emits A and then B.
                if (!TextUtils.isEmpty(str) && !TextUtils.equals(lastConfigJson, str)) {
                    subscriber.onNext(str);
                    // The string is recorded after onNext, so if onNext throws it is not recorded
                    // and a later identical notification is emitted again.
                    lastConfigJson = str;
                }
            }
        }
    }

    public static void register(Subscriber subscriber) {
        Object[] args = {subscriber};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8109474)) {
            PatchProxy.accessDispatch(args, null, redirect, 8109474);
        } else {
            // Each call registers a new callback bound to this subscriber. The common params are
            // built at registration time.
            Horn.register(CONFIG_KEY, HornChangeCallback.create(subscriber), buildCommonParams());
        }
    }

    /**
     * Returns the polling interval in minutes for one project ID. The result is 0 when there is no
     * map or no entry for the ID. Otherwise it is a parsed minute value, which is -1 when the
     * chosen string does not parse.
     */
    public static long getPollingMinute(String str) {
        Object[] args = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15461607)) {
            return ((Long) PatchProxy.accessDispatch(args, null, redirect, 15461607)).longValue();
        }
        Map<String, KQPollingConfig> pollingConfigMap = getConfig().getPollingConfigMap();
        if (CollectionUtils.isMapEmpty(pollingConfigMap)) {
            return 0;
        }
        // Example: background "30" and polling "5" give 30 with the flag off and 5 with it on. A
        // background of "x" parses to -1, so 5 is used either way.
        KQPollingConfig pollingConfig = pollingConfigMap.get(str);
        if (pollingConfig == null) {
            return 0;
        }
        // The background interval applies only while the flag is off and a positive value is configured.
        return (GlobalFlag.isEnabled() || pollingConfig.getBackgroundMinute() <= 0) ? pollingConfig.getPollingTimeMinute() : pollingConfig.getBackgroundMinute();
    }

    public static void load() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 6838991)) {
            PatchProxy.accessDispatch(args, null, redirect, 6838991);
        } else {
            // Subscribing runs HornRegisterOnSubscribe, which registers a Horn callback for this
            // subscriber, and every config it emits goes to HornResultAction. Each call to load()
            // registers with Horn once more.
            Observable.create(HornRegisterOnSubscribe.getInstance()).subscribe(HornResultAction.getInstance());
        }
    }

    public static void forEachProjectId(Action1<String> action1) {
        Object[] args = {action1};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13545709)) {
            PatchProxy.accessDispatch(args, null, redirect, 13545709);
            return;
        }
        Map<String, KQPollingConfig> pollingConfigMap = getConfig().getPollingConfigMap();
        if (!CollectionUtils.isMapEmpty(pollingConfigMap)) {
            // Passes each project ID key to the action in HashMap iteration order, which is
            // unspecified. Nothing is passed when no map exists.
            Observable.from(pollingConfigMap.keySet()).subscribe(action1);
        }
    }

    public static void onConfigReceived(String str) {
        applyConfig(str);
    }

    public static boolean isTestMode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3378270)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 3378270)).booleanValue();
        }
        // Reads the keqing_test flag, which is false before any config arrives.
        return getConfig().isKqTest();
    }

    public static KQHornConfig getConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7434276)) {
            return (KQHornConfig) PatchProxy.accessDispatch(args, null, redirect, 7434276);
        }
        // The field is read once into a local, so the null check and the return use the same
        // reference even if applyConfig replaces the field in between.
        KQHornConfig config = currentConfig;
        return config == null ? DEFAULT_CONFIG : config;
    }

    public static boolean isPollingActive() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16604150)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 16604150)).booleanValue();
        }
        // True only when enable_polling is set and polling_configs is non-empty. For example,
        // enable_polling true with an empty list gives false.
        return getConfig().isPollingEnabled() && !CollectionUtils.isEmpty(getConfig().getPollingConfigList());
    }
}
