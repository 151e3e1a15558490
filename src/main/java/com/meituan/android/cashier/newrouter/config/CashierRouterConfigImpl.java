/*
 * Holds the cashier's router switches, which are filled from a JSON string under the key
 * "new_router_config". onValueChanged parses each string it receives into a RemoteData and
 * replaces the volatile remoteData field. The RouterSwitches object from getDefaultValue reads
 * that field again on every call, so later updates show through the same object. Until a parse
 * succeeds, remoteData is null and each switch returns a fixed fallback.
 */
package com.meituan.android.cashier.newrouter.config;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.base.config.Config;
import com.meituan.android.pay.base.utils.exception.ThrowableWrapper;
import com.meituan.android.pay.base.utils.serialize.GsonProvider2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 收银台能够配置的开关
 */
public class CashierRouterConfigImpl implements Config<RouterSwitches> {

    /**
     * Each method first asks PatchProxy.isSupport with its own id; if that is true, the method
     * returns what accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    public static class RemoteData {

        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("cashier_switch")
        public boolean useNewRouter;

        // 默认使用新路由
        @SerializedName("cashier_use_new_router")
        public boolean cashierUseNewRouter;

        @SerializedName("request_predisplay")
        public boolean requestPreDisplay;

        @SerializedName("request_rules_engine")
        public boolean requestRulesEngine;

        @SerializedName("black_list")
        public List<String> blackList;

        /**
         * Gson builds the object through this constructor, so fields missing from the JSON keep
         * its values. For example, {"request_predisplay":true} leaves cashierUseNewRouter true and
         * requestRulesEngine false.
         */
        public RemoteData() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 334113)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 334113);
                return;
            }
            cashierUseNewRouter = true;
        }
    }

    /**
     * Volatile, so a replacement written by onValueChanged is seen by readers on other threads.
     * Each getter copies it into a local once, so its null check and field read use the same
     * object.
     */
    public volatile RemoteData remoteData;

    @Override
    public void onValueChanged(String value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 14878225)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 14878225);
            return;
        }
        try {
            // A null input gives a null result and clears the data back to the fallbacks. A parse
            // exception is only logged, and the previous data stays in place.
            remoteData = GsonProvider2.getAdaptedGson().fromJson(value, RemoteData.class);
        } catch (Exception e) {
            ThrowableWrapper.wrap(e).logError();
        }
    }

    public static RemoteData getRemoteData(CashierRouterConfigImpl instance) {
        return instance.remoteData;
    }

    @Override
    public String getKey() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13220721)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13220721);
        }
        return "new_router_config";
    }

    @Override
    public Class<RouterSwitches> getType2() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12781404)) {
            return (Class<RouterSwitches>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12781404);
        }
        return RouterSwitches.class;
    }

    @Override
    public RouterSwitches getDefaultValue() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15998141)) {
            return (RouterSwitches) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15998141);
        }
        return new RouterSwitches() {

            @Override
            public boolean isRequestRulesEngine() {
                RemoteData data = getRemoteData(CashierRouterConfigImpl.this);
                return data != null && data.requestRulesEngine;
            }

            @Override
            public boolean isRequestPreDisplay() {
                RemoteData data = getRemoteData(CashierRouterConfigImpl.this);
                return data != null && data.requestPreDisplay;
            }

            @Override
            public boolean isCashierUseNewRouter() {
                RemoteData data = getRemoteData(CashierRouterConfigImpl.this);
                // This fallback is the opposite of the others: with no data, the new router is on.
                return data == null || data.cashierUseNewRouter;
            }

            @Override
            public List<String> getRouterScenes() {
                // These scenes are fixed and are not taken from the remote data.
                return Arrays.asList("pre-cashier", "simplified-cashier");
            }

            @Override
            public List<String> getBlackList() {
                RemoteData data = getRemoteData(CashierRouterConfigImpl.this);
                // Never returns null. When the data or its list is missing, an empty list is
                // returned.
                return data != null && data.blackList != null ? data.blackList : Collections.<String>emptyList();
            }
        };
    }
}
