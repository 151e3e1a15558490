/*
 * Holds three routing switches in a lazily created singleton and fills them from the remote Horn
 * config named new_router_config. registerHornConfig sends app, user and device details with the
 * registration. Horn then reports to the callback built in the constructor, which calls
 * parseConfig to overwrite the switches. Until a changed config arrives or setCashierSwitch is
 * called, every switch reads false.
 */
package com.meituan.android.paybase.payrouter;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.RouteFlowMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付路由服务
 */

public class RouterHornService {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String CONFIG_NAME = "new_router_config";
    /**
     * The field is volatile so that the double-checked locking in getInstance publishes a fully
     * built service to other threads.
     */
    public static volatile RouterHornService instance;

    @SerializedName("request_rules_engine")
    public boolean requestRulesEngine;

    @SerializedName("request_predisplay")
    public boolean requestPredisplay;

    /**
     * Set from the cashier_switch key in parseConfig, or directly through setCashierSwitch.
     */
    public boolean cashierSwitch;

    public HornCallback hornCallback;

    @MTPaySuppressFBWarnings({"UR_UNINIT_READ"})
    public RouterHornService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9220379)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9220379);
            return;
        }
        // The callback holds this service, so the single object handed to Horn writes results back
        // into these fields.
        this.hornCallback = RouterHornCallback.create(this);
        RouteFlowMonitor.reportOldRoute("RouterHornService", "constructor");
    }

    public static RouterHornService getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 721318)) {
            return (RouterHornService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 721318);
        }
        // This is double-checked locking. The unlocked check skips synchronizing once the instance
        // exists, and the second check stops two threads that both saw null from building two
        // services.
        if (instance == null) {
            synchronized (RouterHornService.class) {
                if (instance == null) {
                    instance = new RouterHornService();
                }
            }
        }
        return instance;
    }

    public static void parseConfig(RouterHornService service, boolean isChanged, String config) {
        Object[] objArr = {service, (byte) (isChanged ? (byte) 1 : 0), config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9753441)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9753441);
            return;
        }
        // Every notification is logged, including unchanged ones, which then return without
        // touching the switches.
        PayLogger.logHornConfig(CONFIG_NAME, isChanged, config);
        if (!isChanged) {
            return;
        }
        try {
            // optBoolean gives false for a missing key, so a changed config that omits a key turns
            // that switch off. Text that is not a JSON object throws before any field is written;
            // the exception is logged and the switches keep their values.
            JSONObject json = new JSONObject(config);
            service.cashierSwitch = json.optBoolean("cashier_switch");
            service.requestRulesEngine = json.optBoolean("request_rules_engine");
            service.requestPredisplay = json.optBoolean("request_predisplay");
        } catch (Exception e) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("scene", "RouterHornService_callback_Exception");
            data.put("message", e.getMessage());
            PayLogger.logMap("路由异常", data, PayLogger.ROUTER_ERROR_TAGS);
        }
    }

    public void registerHornConfig(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11266264)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11266264);
            return;
        }
        // Values come from the PayConfig provider and Build.MODEL. Some are sent under two keys:
        // uuid and deviceid, user_id and hybrid_user_id, and device_type and deviceModel.
        Map<String, Object> envInfo = new HashMap<>();
        envInfo.put("app", PayConfig.getProvider().getAppName());
        envInfo.put("uuid", PayConfig.getProvider().getUuid());
        envInfo.put("user_id", PayConfig.getProvider().getUserId());
        envInfo.put("channel", PayConfig.getProvider().getChannel());
        envInfo.put("city", PayConfig.getProvider().getCityId());
        envInfo.put("hybrid_user_id", PayConfig.getProvider().getUserId());
        envInfo.put("pay_sdk_version", PayConfig.getProvider().getPayVersion());
        envInfo.put("device_type", Build.MODEL);
        envInfo.put("platform", PayConfig.getProvider().getPlatform());
        envInfo.put("deviceid", PayConfig.getProvider().getUuid());
        envInfo.put("deviceModel", Build.MODEL);
        envInfo.put("packageName", PayConfig.getProvider().getApplicationContext().getPackageName());
        // Results for this config reach parseConfig through the callback built in the constructor.
        Horn.register(CONFIG_NAME, this.hornCallback, envInfo);
    }

    public boolean getCashierSwitch() {
        return this.cashierSwitch;
    }

    public boolean getRequestPredisplay() {
        return this.requestPredisplay;
    }

    public boolean getRequestRulesEngine() {
        return this.requestRulesEngine;
    }

    public void setCashierSwitch(boolean cashierSwitch) {
        this.cashierSwitch = cashierSwitch;
    }
}
