/*
 * Holds a pre-display payload read from JSON: a basic-info map, cashier info, a session id, and
 * client router info kept as a raw JSON string. getConfig parses that string into a key-to-element
 * map on first use and caches it, so later lookups read the cached map.
 */
package com.meituan.android.cashier.newrouter.predisplay.data;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.paybase.utils.GsonUtils2;

import java.io.Serializable;
import java.util.Map;

@Keep
public class PreDisplayInfo implements Serializable {

    @SerializedName("basicInfo")
    public Map<String, Object> basicInfo;

    @SerializedName("cashierInfo")
    public CashierInfo cashierInfo;

    @SerializedName("cashierSessionId")
    public String cashierSessionId;

    @SerializedName("clientRouterInfo")
    public String clientRouterInfo;

    /**
     * Transient, so Java serialization leaves it out; a deserialized copy parses the string again
     * on its first getConfig call.
     */
    public transient Map<String, JsonElement> clientRouterInfoJson;


    public JsonElement getConfig(String key) {
        if (clientRouterInfoJson == null) {
            // If parsing yields null, the cache stays null and the next call parses again.
            clientRouterInfoJson = GsonUtils2.getFixedNumberGson().fromJson(clientRouterInfo, new TypeToken<Map<String, JsonElement>>(){}.getType());
        }
        JsonElement element = clientRouterInfoJson != null ? clientRouterInfoJson.get(key) : null;
        // A missing key returns an empty JsonObject instead of null, so callers can read the
        // result without a null check; for example, getConfig("absent") returns {}.
        return element != null ? element : new JsonObject();
    }

    public Map<String, Object> getBasicInfo() {
        return basicInfo;
    }

    public CashierInfo getCashierInfo() {
        return cashierInfo;
    }

    public String getCashierSessionId() {
        return cashierSessionId;
    }

    public String getClientRouterInfo() {
        return clientRouterInfo;
    }
}
