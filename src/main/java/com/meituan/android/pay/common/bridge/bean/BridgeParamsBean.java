/*
 * Gson-mapped, Serializable bean for bridge call parameters: url, scene, nsf and an open_refresh
 * flag, plus two free-form JSON objects, business_params and transmission_data, kept as JsonObject
 * trees. Each KEY_ constant matches one @SerializedName key exactly, so raw JSON can be read with
 * the same names the bean maps.
 */
package com.meituan.android.pay.common.bridge.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class BridgeParamsBean implements Serializable {
    public static final String KEY_BUSINESS_PARAMS = "business_params";
    public static final String KEY_NSF = "nsf";
    public static final String KEY_OPEN_REFRESH = "open_refresh";
    public static final String KEY_SCENE = "scene";
    public static final String KEY_TRANSMISSION_DATA = "transmission_data";
    public static final String KEY_URL = "url";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held as a raw JsonObject, so any nested structure passes through without a typed model. Gson
     * leaves it null when the key is absent.
     */
    @SerializedName("business_params")
    public JsonObject businessParams;
    @SerializedName("nsf")
    public String nsf;
    /**
     * A primitive, so a missing or JSON-null open_refresh key leaves it false rather than null.
     */
    @SerializedName("open_refresh")
    public boolean openRefresh;
    @SerializedName("scene")
    public String scene;
    /**
     * Like business_params, this is carried as an untyped JSON tree and is null when the key is
     * absent.
     */
    @SerializedName("transmission_data")
    public JsonObject transmissionData;
    @SerializedName("url")
    public String url;

    public JsonObject getBusinessParams() {
        return this.businessParams;
    }

    public String getNsf() {
        return this.nsf;
    }

    public String getScene() {
        return this.scene;
    }

    public JsonObject getTransmissionData() {
        return this.transmissionData;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isOpenRefresh() {
        return this.openRefresh;
    }

    public void setBusinessParams(JsonObject businessParams) {
        this.businessParams = businessParams;
    }

    public void setNsf(String nsf) {
        this.nsf = nsf;
    }

    public void setOpenRefresh(boolean openRefresh) {
        this.openRefresh = openRefresh;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTransmissionData(JsonObject transmissionData) {
        this.transmissionData = transmissionData;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
