/*
 * Wraps a pre-display info object and exposes accessors over it: config entries as text or parsed
 * JSON, the session id, the merchant number, and a status-wrapped JSON result; lookups run through
 * SafeRunner or SafeGetter so a null info or a failed lookup gives a fallback value.
 */
package com.meituan.android.cashier.common;

import com.google.gson.JsonObject;
import com.meituan.android.cashier.newrouter.predisplay.data.PreDisplayInfo;
import com.meituan.android.pay.base.utils.exception.SafeGetter;
import com.meituan.android.pay.base.utils.serialize.GsonUtils;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.SafeRunner;

import java.util.Objects;

/**
 * 根据PreDisplayInfo封装出便捷访问方法
 */
public class PreDisplayData {

    public PreDisplayInfo preDisplayInfo;

    public PreDisplayData(PreDisplayInfo preDisplayInfo) {
        this.preDisplayInfo = preDisplayInfo;
    }

    /**
     * data内容转Json并拼接外层的简单结构，不含clientRouterInfo。
     */
    public JsonObject toResultJson() {
        // A missing info gives null, not an empty success object.
        if (preDisplayInfo == null) {
            return null;
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", "success");
        JsonObject data = GsonUtils2.getFixedNumberGson().toJsonTree(preDisplayInfo).getAsJsonObject();
        // Only the serialized tree loses clientRouterInfo; preDisplayInfo itself keeps it.
        data.remove("clientRouterInfo");
        result.add("data", data);
        return result;
    }

    public String getConfigString(String type) {
        // A null config entry falls back to the empty string.
        return SafeRunner.runNonNullOrDefault(
                () -> preDisplayInfo.getConfig(type).toString(), ""
        ).getValue();
    }

    public JsonObject getConfigJson(String type) {
        // The config value is parsed as a JSON string, so this returns an object only when the
        // entry holds valid JSON text.
        return SafeGetter.get(() -> GsonUtils.stringToJson(preDisplayInfo.getConfig(type)));
    }

    public String getSessionId() {
        return SafeRunner.runNonNullOrDefault(
                () -> preDisplayInfo.getCashierSessionId(), ""
        ).getValue();
    }

    /**
     * @return 有返回数据则返回真实merchantNo，否则返回空串
     */
    public String getMerchantNo() {
        // A missing key yields null, so the empty-string default applies.
        return SafeRunner.runNonNullOrDefault(
                () -> Objects.toString(preDisplayInfo.getBasicInfo().get("merchantNo"), null), ""
        ).getValue();
    }
}
