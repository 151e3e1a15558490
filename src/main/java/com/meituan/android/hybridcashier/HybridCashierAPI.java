/*
 * Launches a hybrid cashier screen by turning a Uri from the caller into a launch Uri and starting
 * it for a result, and sets up the SDK at startup. launchCashier copies the caller's string
 * parameters onto that Uri and derives a HybridCashierSetting, either from a supplied config or
 * from one loaded by last resumed page. It attaches the setting to a same-package intent and adds
 * single-top unless config says to skip it. initSDK installs activity hooks and lifecycle
 * callbacks, registers and refreshes remote config (refreshing again after each login), publishes
 * an SDK version, and registers the cashier fragment and the JS bridge handler.
 */
package com.meituan.android.hybridcashier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.hybridcashier.bridge.result.NotifyHybridProcessResultJSHandler;
import com.meituan.android.hybridcashier.cashier.HybridCashierFragment;
import com.meituan.android.hybridcashier.cashier.HybridCashierSetting;
import com.meituan.android.hybridcashier.config.ArenaAbTestConfig;
import com.meituan.android.hybridcashier.config.bean.HybridCashierConfig;
import com.meituan.android.hybridcashier.config.bean.HybridCashierGlobalConfig;
import com.meituan.android.hybridcashier.config.horn.HornConfigLoader;
import com.meituan.android.hybridcashier.config.horn.HornConfigRefresher;
import com.meituan.android.hybridcashier.hook.HybridHookFactory;
import com.meituan.android.neohybrid.NeoIntentHelper;
import com.meituan.android.neohybrid.container.NeoFragmentRegister;
import com.meituan.android.neohybrid.core.horn.HornConfigManager;
import com.meituan.android.neohybrid.init.NeoInit;
import com.meituan.android.neohybrid.neo.report.JsReporter;
import com.meituan.android.neohybrid.neo.tunnel.NeoTunnelRegistry;
import com.meituan.android.paybase.downgrading.PayCashierHornConfig;
import com.meituan.android.paybase.login.AccountLogin;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.IInitSDK;
import com.meituan.android.paycommon.lib.hybrid.ActivityTracker;
import com.meituan.android.paycommon.lib.hybrid.HybridPageUtils;

import java.util.Map;

public class HybridCashierAPI implements IInitSDK {

    public static final String launchUri = ("meituanpayment" + "://")
            + "cashier" + "/"
            + "launch";

    /**
     * Passed to startActivityForResult, so the launching activity tells cashier results apart by
     * this code.
     */
    public static final int requestCode = 92;

    /**
     * 拉起混合收银台
     */
    public static boolean launchCashier(Activity activity, @NonNull Map<String, Object> params) {
        // With empty params there is no Uri to launch, so nothing starts and false is returned.
        if (CollectionUtils.isEmpty(params)) {
            return false;
        }

        Uri uri = null;
        // Only an android.net.Uri value is accepted; a String Uri or a missing key returns false.
        Object uriObj = params.get("hybrid_cashier_uri");
        if (uriObj instanceof Uri) {
            uri = Uri.parse(uriObj.toString());
        } else {
            return false;
        }

        Uri.Builder builder = uri.buildUpon();
        // The build() result is discarded; the call matters only because it sets scheme, authority
        // and path on the builder, replacing those of the input while keeping its query.
        builder.scheme("meituanpayment").authority("hybrid_cashier").path("launch").build();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Non-string values, such as the Uri and config objects themselves, are skipped;
            // appendQueryParameter adds rather than replaces, so a key already in the input query
            // appears twice.
            if (TextUtils.isEmpty(key) || !(value instanceof String)) {
                continue;
            }
            builder.appendQueryParameter(key, (String) value);
        }
        // Appended after the caller's parameters, so a caller-supplied neo_scene ends up as two
        // entries.
        builder.appendQueryParameter("neo_scene", "hybrid_cashier");

        HybridCashierSetting setting = null;
        Object configObj = params.get("hybrid_cashier_config");
        // A supplied config object wins; otherwise config is loaded by the last resumed page, and
        // a missing value becomes the text "null" through String.valueOf.
        if (configObj instanceof HybridCashierConfig) {
            setting = ArenaAbTestConfig.create(((HybridCashierConfig) configObj)).initFromUri(builder.build());

        } else {
            setting = ArenaAbTestConfig.create(HornConfigLoader.loadConfig(String.valueOf(params.get("last_resumed_page"))))
                    .initFromUri(builder.build());
        }

        // Built again so the intent carries the same Uri the setting was initialized from.
        uri = builder.build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        NeoIntentHelper.putExtra(intent, "hybrid_cashier_setting", setting, NeoIntentHelper.ExtraType.OBJ);
        applyFoldScreenFlags(intent);
        // Restricting the VIEW intent to the host package keeps it from resolving to another app.
        intent.setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    @Override
    public void initSDK(@NonNull Context context) {
        ActivityTracker.getInstance().addListener(HybridHookFactory.create());
        HybridPageUtils.registerLifecycleCallbacks();
        initConfigs();
        // Exposes the fixed SDK version string through the shared tunnel registry.
        NeoTunnelRegistry.getInstance().put("app_hybrid_cashier_sdk_version", "1.22.2");
        // Same registration as registerFragment, done inline here.
        NeoFragmentRegister.registerFragment("hybrid_cashier", HybridCashierFragment.class);
        registerJsHandlers();
    }

    public static void registerFragment() {
        NeoFragmentRegister.registerFragment("hybrid_cashier", HybridCashierFragment.class);

    }

    /**
     * Unlike launchCashier, neo_scene is appended before the caller's args, all args with a
     * non-empty key are copied, and a null input returns null.
     */
    public static Uri buildLaunchUri(Uri uri, Map<String, String > args) {
        if (uri == null) {
            return null;
        }
        Uri buildUri = Uri.parse(uri.toString());

        Uri.Builder builder = buildUri.buildUpon();
        builder.scheme("meituanpayment").authority("hybrid_cashier").path("launch").build();
        builder.appendQueryParameter("neo_scene", "hybrid_cashier");

        if (args != null) {
            for (Map.Entry<String, String> entry : args.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return builder.build();
    }

    public static void applyFoldScreenFlags(Intent intent) {
        try {
            // Only an explicit skip answer leaves out the flag; any failure while reading the
            // config is reported and falls through, so single-top is still added.
            if (PayCashierHornConfig.getInstance().getConfig().shouldSkipSingleTopFlag()) {
                PayLogger.info("针对三星特定机型的折叠屏手机，不添加FLAG_ACTIVITY_SINGLE_TOP，以避免唤起hybrid收银台失败");
                return;
            }
        } catch (Exception e) {
            JsReporter.reportException(e, "HybridCashierAPI_dealWithSamsungFoldModel", null);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    public static void initConfigs() {
        HornConfigManager.getInstance().register("hybrid_cashier_configurations_global_alone_android", HybridCashierGlobalConfig.class);
        HornConfigRefresher.refresh();
        AccountLogin accountLogin = NeoInit.getInstance().getAccountLogin();
        // Without an account login source, configs are fetched only by the refresh above and never
        // again after login.
        if (accountLogin == null) {
            return;
        }
        accountLogin.setLoginListener(loggedIn -> refreshConfigs(loggedIn));
    }

    public static void refreshConfigs(boolean loggedIn) {
        // Logouts are ignored; only a login triggers another fetch.
        if (loggedIn) {
            HornConfigRefresher.refresh();
        }
    }

    public static void registerJsHandlers() {
        // Binds the bridge method name to its handler class, with the second argument passed
        // through as given.
        JsHandlerFactory.registerJsHandler("pay.notifyHybridProcessResult",
                "tGNQE8T/2KDqSxNOPHAiOaGDZvN/NneLnuM6CTb18cf6c7qVM6eYWZDW2k+IbEShzJQk1N9quhws3zKWuL/vRg==",
                NotifyHybridProcessResultJSHandler.class);
    }
}
