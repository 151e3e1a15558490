/*
 * Keeps one shared list of cashier router pre-guide configs, filled from a Horn remote config or
 * from a bundled default JSON. registerHorn registers the callback under HORN_KEY. Each
 * successful, non-empty update is parsed by onConfigUpdate into a fresh list that replaces
 * configs. getConfigs lazily loads the default whenever the list is empty, so calls made before
 * any update get the bundled configs.
 */
package com.meituan.android.cashier.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cashier.bean.CashierRouterPreGuideHornConfig;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.downgrading.DowngradingManager;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.DeviceUtils;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.PayUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CashierRouterHornService {
    public static final String HORN_KEY = "cashier_router";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    public static volatile CashierRouterHornService instance;

    @MTPaySuppressFBWarnings("IS2_INCONSISTENT_SYNC")
    public List<CashierRouterPreGuideHornConfig> configs;
    /**
     * Bound to this instance, so Horn updates always land in this object's configs.
     */
    public HornCallback callback = (isSuccess, result) -> onConfigUpdate(isSuccess, result);
    /**
     * Static and not volatile, so it is read as it stands whenever registerHorn runs.
     */
    public static boolean online = true;

    public CashierRouterHornService() {
    }

    public static CashierRouterHornService getInstance() {
        if (instance == null) {
            synchronized (CashierRouterHornService.class) {
                if (instance == null) {
                    instance = new CashierRouterHornService();
                }
            }
        }
        return instance;
    }

    private void onConfigUpdate(boolean isSuccess, String result) {
        PayLogger.logHornConfig(HORN_KEY, isSuccess, result);
        // A failed or empty result returns early and keeps the previous list.
        if (!isSuccess) {
            return;
        }

        try {
            if (TextUtils.isEmpty(result)) {
                return;
            }
            // Takes the instance lock, the same one getConfigs holds, so the two paths exclude
            // each other.
            synchronized (this) {
                JSONObject hornResultJson = new JSONObject(result);
                Iterator<String> iterator = hornResultJson.keys();
                List<CashierRouterPreGuideHornConfig> configsInner = new ArrayList<>();

                while (iterator.hasNext()) {
                    // Each key gets its own try, so one malformed value is logged and skipped. For
                    // keys a and b where only b fails, the list holds one config.
                    try {
                        String key = iterator.next();
                        String inner = hornResultJson.optString(key);
                        CashierRouterPreGuideHornConfig config = GsonUtils2.getGson().fromJson(inner, CashierRouterPreGuideHornConfig.class);
                        configsInner.add(config);
                    } catch (Exception e) {
                        PayLogger.error("CashierRouterHornService_callback", e.getMessage());
                    }
                }
                // The whole list is swapped, even when it is empty. If every entry failed, the
                // next getConfigs call reloads the default.
                configs = configsInner;
            }
        } catch (Exception e) {
            PayLogger.error("CashierRouterHornService_callback", e.getMessage());
        }
    }

    public synchronized List<CashierRouterPreGuideHornConfig> getConfigs() {
        // 没有horn配置时使用本地默认配置
        if (CollectionUtils.isEmpty(configs)) {
            Type type = new TypeToken<List<CashierRouterPreGuideHornConfig>>() {
            }.getType();
            // The parsed default is stored in configs, so later calls reuse it until an update
            // replaces it.
            configs = GsonUtils2.getGson().fromJson(PayDeferConfig.getDeferConfigJson(), type);
        }
        return configs;
    }

    /**
     * 注册horn配置回调
     */
    public void registerHorn(Context context) {
        // Horn debug mode is set only in debug builds, and is on unless DowngradingManager
        // disables it.
        if (DeviceUtils.isDebug(context)) {
            Horn.debug(context, HORN_KEY, !DowngradingManager.isHornDebugDisabled());
        }
        Map<String, Object> map = new HashMap<>();
        map.put("channel", PayBaseConfig.getProvider().getChannel());
        map.put("cityid", PayBaseConfig.getProvider().getCityId());
        map.put("net_status", PayUtils.getNetworkTypeCached(PayBaseConfig.getProvider().getApplicationContext()));
        map.put("userid", PayBaseConfig.getProvider().getUserId());
        map.put("pay_sdk_version", "13.6.0");
        // The env value is read from the static flag at registration time, so setOnline must run
        // before registerHorn to affect it.
        map.put("env", isOnline() ? "online" : "debug");
        Horn.register(HORN_KEY, callback, map);
    }

    public static boolean isOnline() {
        return online;
    }

    public static void setOnline(boolean online) {
        CashierRouterHornService.online = online;
    }

}
