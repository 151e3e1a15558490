/*
 * Gson-bound click configuration: each JSON key maps to a field through @SerializedName, and a
 * section missing from the JSON stays null, which is how a handler tells which action applies.
 */
package com.meituan.android.qcsc.business.operation.templates.dlnativeview.clickpresenter.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.network.error.CarType;

import java.util.List;

public class ClickModel {

    @SerializedName("onlyCallTaxi")
    public TaxiConfig onlyCallTaxi;

    @SerializedName("jumpWeb")
    public WebJump jumpWeb;

    //选项卡名称
    @SerializedName("options")
    public List<String> options;

    public static class TaxiConfig {
        @SerializedName("carTypes")
        public List<CarType> carTypes;
    }

    public static class WebJump {
        @SerializedName("url")
        public String url;
    }
}
